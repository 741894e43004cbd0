/*
 * Fills the versionPresenter field of a LaunchActivity from a Dagger provider. create only wraps
 * the provider in a new injector, and each injectMembers call asks the provider again, so whether
 * activities share one presenter depends on the provider's scope.
 */
package ui.launch.wiring;

import com.ixnetia.ecs.hospital.ui.launch.LaunchActivity;

import dagger.MembersInjector;

import app.account.presenter.VersionPresenter;

import javax.inject.Provider;

public final class LaunchActivityInjector implements MembersInjector<LaunchActivity> {
    public final Provider<VersionPresenter> dataProvider;

    public LaunchActivityInjector(Provider<VersionPresenter> provider) {
        super();
        dataProvider = provider;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(LaunchActivity activity) {
        if(activity != null) {
            // The presenter is fetched at injection time, so a provider that throws makes the
            // injection fail here.
            activity.versionPresenter = dataProvider.get();
            return;
        }

        // A null activity fails here at injection time rather than at the first use of versionPresenter.
        throw new NullPointerException("Cannot inject members into a null reference");
    }

    public static MembersInjector<LaunchActivity> create(Provider<VersionPresenter> provider) {
        return new LaunchActivityInjector(provider);
    }
}
