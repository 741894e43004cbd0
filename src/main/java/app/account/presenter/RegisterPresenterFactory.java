/*
 * Dagger factory for RegisterPresenter. get makes a fresh presenter on each call and hands it to
 * the stored MembersInjector, so its injected fields are filled before return. The static create
 * just calls the constructor.
 */
package app.account.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class RegisterPresenterFactory implements Factory<RegisterPresenter> {
    public final MembersInjector<RegisterPresenter> membersInjector;

    public RegisterPresenterFactory(MembersInjector<RegisterPresenter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public RegisterPresenter get() {
        RegisterPresenter presenter = new RegisterPresenter();
        MembersInjectors.injectMembers(membersInjector, presenter);
        return presenter;
    }

    public static Factory<RegisterPresenter> create(
            MembersInjector<RegisterPresenter> membersInjector) {
        return new RegisterPresenterFactory(membersInjector);
    }
}
