package app.account.presenter;

import dagger.MembersInjector;

public final class PageFactory implements f.a.a_2<LoginPresenter> {

    public final MembersInjector<LoginPresenter> membersInjector;

    public PageFactory(MembersInjector<LoginPresenter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public LoginPresenter get() {
        LoginPresenter presenter = new LoginPresenter();
        f.a.b_2.a(membersInjector, presenter);
        return presenter;
    }

    public static f.a.a_2<LoginPresenter> create(
            MembersInjector<LoginPresenter> membersInjector) {
        return new PageFactory(membersInjector);
    }
}
