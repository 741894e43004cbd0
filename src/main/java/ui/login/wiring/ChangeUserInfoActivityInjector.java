/*
 * Fills the registerPresenter field of a ChangeUserInfoActivity from a Dagger provider. create
 * only wraps the provider in a new injector. Each injectMembers call fetches from the provider
 * again, and a null activity throws before the provider is asked.
 */
package ui.login.wiring;

import com.ixnetia.ecs.hospital.ui.login.ChangeUserInfoActivity;

import dagger.MembersInjector;

import app.account.presenter.RegisterPresenter;

import javax.inject.Provider;

public final class ChangeUserInfoActivityInjector implements MembersInjector<ChangeUserInfoActivity> {
    public final Provider<RegisterPresenter> dataProvider;

    public ChangeUserInfoActivityInjector(Provider<RegisterPresenter> provider) {
        super();
        dataProvider = provider;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(ChangeUserInfoActivity activity) {
        if(activity != null) {
            // Assigned directly, so the field must be reachable from this package.
            activity.registerPresenter = dataProvider.get();
            return;
        }

        throw new NullPointerException("Cannot inject members into a null reference");
    }

    public static MembersInjector<ChangeUserInfoActivity> create(Provider<RegisterPresenter> provider) {
        return new ChangeUserInfoActivityInjector(provider);
    }
}
