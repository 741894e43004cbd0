/*
 * Dagger factory for LoginPresenter. Each get call builds a new presenter and passes it to the
 * stored MembersInjector, so field injection is done before the instance is returned. The static
 * create is only a shortcut for the constructor.
 */
package app.account.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class LoginPresenterFactory implements Factory<LoginPresenter> {

    public final MembersInjector<LoginPresenter> membersInjector;

    public LoginPresenterFactory(MembersInjector<LoginPresenter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public LoginPresenter get() {
        LoginPresenter presenter = new LoginPresenter();
        MembersInjectors.injectMembers(membersInjector, presenter);
        return presenter;
    }

    public static Factory<LoginPresenter> create(
            MembersInjector<LoginPresenter> membersInjector) {
        return new LoginPresenterFactory(membersInjector);
    }
}
