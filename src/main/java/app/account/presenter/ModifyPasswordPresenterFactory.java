/*
 * A Dagger factory. Each call to get creates a new ModifyPasswordPresenter and applies the members
 * injector to it before returning it. create is the static way to build the factory from an
 * injector.
 */
package app.account.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ModifyPasswordPresenterFactory implements Factory<ModifyPasswordPresenter> {
    public final MembersInjector<ModifyPasswordPresenter> membersInjector;

    public ModifyPasswordPresenterFactory(MembersInjector<ModifyPasswordPresenter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public ModifyPasswordPresenter get() {
        ModifyPasswordPresenter presenter = new ModifyPasswordPresenter();
        // Injection runs on the newly constructed instance, so injected members are set before the
        // caller receives the presenter.
        MembersInjectors.injectMembers(membersInjector, presenter);
        return presenter;
    }

    public static Factory<ModifyPasswordPresenter> create(
            MembersInjector<ModifyPasswordPresenter> membersInjector) {
        return new ModifyPasswordPresenterFactory(membersInjector);
    }
}
