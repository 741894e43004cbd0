/*
 * Fills the presenter field of a RegisterActivity with a RegisterPresenter from a Dagger provider.
 * create only wraps the provider. Every injectMembers call fetches again, and a null activity
 * throws before the provider is touched.
 */
package ui.login.wiring;

import com.ixnetia.ecs.hospital.ui.login.RegisterActivity;

import dagger.MembersInjector;

import app.account.presenter.RegisterPresenter;

import javax.inject.Provider;

public final class RegisterActivityInjector implements MembersInjector<RegisterActivity> {
    public final Provider<RegisterPresenter> dataProvider;

    public RegisterActivityInjector(Provider<RegisterPresenter> provider) {
        super();
        dataProvider = provider;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(RegisterActivity activity) {
        if(activity != null) {
            // The target field here is named presenter, not registerPresenter as in the other
            // injectors that supply a RegisterPresenter.
            activity.presenter = dataProvider.get();
            return;
        }

        throw new NullPointerException("Cannot inject members into a null reference");
    }

    public static MembersInjector<RegisterActivity> create(Provider<RegisterPresenter> provider) {
        return new RegisterActivityInjector(provider);
    }
}
