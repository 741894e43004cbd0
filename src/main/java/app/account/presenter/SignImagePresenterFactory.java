/*
 * A Dagger factory. Each call to get creates a SignImagePresenter and applies the members injector
 * before returning it. create builds the factory from an injector.
 */
package app.account.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SignImagePresenterFactory implements Factory<SignImagePresenter> {
    public final MembersInjector<SignImagePresenter> membersInjector;

    public SignImagePresenterFactory(MembersInjector<SignImagePresenter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public SignImagePresenter get() {
        SignImagePresenter presenter = new SignImagePresenter();
        // Injection happens on the fresh instance, before it is handed out.
        MembersInjectors.injectMembers(membersInjector, presenter);
        return presenter;
    }

    public static Factory<SignImagePresenter> create(
            MembersInjector<SignImagePresenter> membersInjector) {
        return new SignImagePresenterFactory(membersInjector);
    }
}
