/*
 * A Dagger factory. Each call to get constructs a ModifyPhonePresenter and runs the members
 * injector over it before returning it. The static create method builds the factory from an
 * injector.
 */
package app.account.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ModifyPhonePresenterFactory implements Factory<ModifyPhonePresenter> {
    public final MembersInjector<ModifyPhonePresenter> membersInjector;

    public ModifyPhonePresenterFactory(MembersInjector<ModifyPhonePresenter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public ModifyPhonePresenter get() {
        ModifyPhonePresenter presenter = new ModifyPhonePresenter();
        // Members are injected after construction, so the returned presenter already has its
        // injected fields set.
        MembersInjectors.injectMembers(membersInjector, presenter);
        return presenter;
    }

    public static Factory<ModifyPhonePresenter> create(
            MembersInjector<ModifyPhonePresenter> membersInjector) {
        return new ModifyPhonePresenterFactory(membersInjector);
    }
}
