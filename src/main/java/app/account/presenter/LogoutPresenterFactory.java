package app.account.presenter;

import dagger.MembersInjector;

public final class LogoutPresenterFactory implements f.a.a_2<LogoutPresenter> {
    public final MembersInjector<LogoutPresenter> membersInjector;

    public LogoutPresenterFactory(MembersInjector<LogoutPresenter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public LogoutPresenter get() {
        LogoutPresenter presenter = new LogoutPresenter();
        f.a.b_2.a(membersInjector, presenter);
        return presenter;
    }

    public static f.a.a_2<LogoutPresenter> create(
            MembersInjector<LogoutPresenter> membersInjector) {
        return new LogoutPresenterFactory(membersInjector);
    }
}
