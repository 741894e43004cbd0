package app.account.presenter;

import dagger.MembersInjector;

public final class UserInfoPresenterFactory implements f.a.a_2<UserInfoPresenter> {
    public final MembersInjector<UserInfoPresenter> membersInjector;

    public UserInfoPresenterFactory(MembersInjector<UserInfoPresenter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public UserInfoPresenter get() {
        UserInfoPresenter presenter = new UserInfoPresenter();
        f.a.b_2.a(membersInjector, presenter);
        return presenter;
    }

    public static f.a.a_2<UserInfoPresenter> create(
            MembersInjector<UserInfoPresenter> membersInjector) {
        return new UserInfoPresenterFactory(membersInjector);
    }
}
