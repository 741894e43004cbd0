/*
 * Fills the three presenter fields of a LoginActivity from Dagger providers. create forwards its
 * arguments unchanged to the constructor, so providers of the wrong kind cannot reach the wrong
 * field: each type parameter differs. Every injectMembers call asks each provider again, which
 * means the providers' scopes decide whether presenters are shared between activities.
 */
package ui.login.wiring;

import com.ixnetia.ecs.hospital.ui.login.LoginActivity;

import dagger.MembersInjector;

import app.account.presenter.LoginPresenter;
import app.account.presenter.RegisterPresenter;
import app.account.presenter.QueryUserInfoPresenter;

import javax.inject.Provider;

/**
 * Each provider supplies the presenter field of the same name. The constructor and create take
 * them in that order.
 */
public final class LoginActivityInjector implements MembersInjector<LoginActivity> {
    public final Provider<LoginPresenter> loginPresenterProvider;
    public final Provider<QueryUserInfoPresenter> queryUserInfoPresenterProvider;
    public final Provider<RegisterPresenter> registerPresenterProvider;

    public LoginActivityInjector(Provider<LoginPresenter> loginProvider, Provider<QueryUserInfoPresenter> queryUserInfoProvider, Provider<RegisterPresenter> registerProvider) {
        super();
        loginPresenterProvider = loginProvider;
        queryUserInfoPresenterProvider = queryUserInfoProvider;
        registerPresenterProvider = registerProvider;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(LoginActivity activity) {
        if(activity != null) {
            // The get calls run in the order login, query user info, then register. If a later get
            // throws, the fields already assigned keep their new values, since nothing is rolled
            // back.
            activity.loginPresenter = loginPresenterProvider.get();
            activity.queryUserInfoPresenter = queryUserInfoPresenterProvider.get();
            activity.registerPresenter = registerPresenterProvider.get();
            return;
        }

        // A null activity throws here before any provider is asked.
        throw new NullPointerException("Cannot inject members into a null reference");
    }

    public static MembersInjector<LoginActivity> create(Provider<LoginPresenter> loginProvider, Provider<QueryUserInfoPresenter> queryUserInfoProvider,
            Provider<RegisterPresenter> registerProvider) {
        return new LoginActivityInjector(loginProvider, queryUserInfoProvider, registerProvider);
    }
}
