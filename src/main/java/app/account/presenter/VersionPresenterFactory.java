package app.account.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * A Dagger factory. Each call to get constructs a VersionPresenter and runs the members injector
 * over it before returning it. The static create method wraps an injector in a new factory.
 */
public final class VersionPresenterFactory implements Factory<VersionPresenter> {
    public final MembersInjector<VersionPresenter> membersInjector;

    public VersionPresenterFactory(MembersInjector<VersionPresenter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public VersionPresenter get() {
        VersionPresenter presenter = new VersionPresenter();
        // Injection follows construction, so injected members are set before the presenter is
        // returned.
        MembersInjectors.injectMembers(membersInjector, presenter);
        return presenter;
    }

    public static Factory<VersionPresenter> create(
            MembersInjector<VersionPresenter> membersInjector) {
        return new VersionPresenterFactory(membersInjector);
    }
}
