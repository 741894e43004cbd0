/*
 * A Dagger factory. Each call to get builds a new LogoutPresenter and runs the given members
 * injector over it before returning it. The static create method wraps an injector in a new
 * factory.
 */
package app.account.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class LogoutPresenterFactory implements Factory<LogoutPresenter> {
    public final MembersInjector<LogoutPresenter> membersInjector;

    public LogoutPresenterFactory(MembersInjector<LogoutPresenter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public LogoutPresenter get() {
        LogoutPresenter presenter = new LogoutPresenter();
        // Injection runs after construction, so injected members are set on the fresh instance
        // before anyone receives it.
        MembersInjectors.injectMembers(membersInjector, presenter);
        return presenter;
    }

    public static Factory<LogoutPresenter> create(
            MembersInjector<LogoutPresenter> membersInjector) {
        return new LogoutPresenterFactory(membersInjector);
    }
}
