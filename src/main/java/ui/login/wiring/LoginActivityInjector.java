package ui.login.wiring;

import com.ixnetia.ecs.hospital.ui.login.LoginActivity;

import dagger.MembersInjector;

import app.account.presenter.LoginPresenter;
import app.account.presenter.RegisterPresenter;
import app.account.presenter.QueryUserInfoPresenter;

import javax.inject.Provider;

/**
 * infoProvider supplies loginPresenter, tokenProvider supplies queryUserInfoPresenter and dataProvider
 * supplies registerPresenter. The constructor and create take them in that order.
 */
public final class LoginActivityInjector implements MembersInjector<LoginActivity> {
    public final Provider<LoginPresenter> infoProvider;
    public final Provider<QueryUserInfoPresenter> tokenProvider;
    public final Provider<RegisterPresenter> dataProvider;

    public LoginActivityInjector(Provider<LoginPresenter> loginProvider, Provider<QueryUserInfoPresenter> certProvider, Provider<RegisterPresenter> userInfoProvider) {
        super();
        infoProvider = loginProvider;
        tokenProvider = certProvider;
        dataProvider = userInfoProvider;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(LoginActivity activity) {
        // All three presenters are assigned together, so a non-null activity never ends up half
        // injected.
        if(activity != null) {
            activity.loginPresenter = infoProvider.get();
            activity.queryUserInfoPresenter = tokenProvider.get();
            activity.registerPresenter = dataProvider.get();
            return;
        }

        // A null activity gets no presenters and fails here, at injection time.
        throw new NullPointerException("Cannot inject members into a null reference");
    }

    public static MembersInjector<LoginActivity> create(Provider<LoginPresenter> loginProvider, Provider<QueryUserInfoPresenter> certProvider,
            Provider<RegisterPresenter> userInfoProvider) {
        return new LoginActivityInjector(loginProvider, certProvider, userInfoProvider);
    }
}
