/*
 * A Dagger members injector that fills MainActivity's logoutPresenter field from a provider.
 */
package app.main;

import com.ixnetia.ecs.hospital.ui.MainActivity;

import app.account.presenter.LogoutPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivityInjector implements MembersInjector<MainActivity> {

    public final Provider<LogoutPresenter> presenterProvider;

    public MainActivityInjector(Provider<LogoutPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<MainActivity> create(Provider<LogoutPresenter> provider) {
        return new MainActivityInjector(provider);
    }

    @Override
    public void injectMembers(MainActivity instance) {
        // A null target is rejected before the provider is asked for anything.
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get() is called on each injection, so the instance depends on the provider's binding.
        instance.logoutPresenter = presenterProvider.get();
    }
}
