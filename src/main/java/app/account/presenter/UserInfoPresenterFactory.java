package app.account.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class UserInfoPresenterFactory implements Factory<UserInfoPresenter> {
    public final MembersInjector<UserInfoPresenter> membersInjector;

    public UserInfoPresenterFactory(MembersInjector<UserInfoPresenter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public UserInfoPresenter get() {
        UserInfoPresenter presenter = new UserInfoPresenter();
        MembersInjectors.injectMembers(membersInjector, presenter);
        return presenter;
    }

    public static Factory<UserInfoPresenter> create(
            MembersInjector<UserInfoPresenter> membersInjector) {
        return new UserInfoPresenterFactory(membersInjector);
    }
}
