package app.account.presenter;

import dagger.MembersInjector;

public final class SignImagePresenterFactory implements f.a.a_2<SignImagePresenter> {
    public final MembersInjector<SignImagePresenter> membersInjector;

    public SignImagePresenterFactory(MembersInjector<SignImagePresenter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public SignImagePresenter get() {
        SignImagePresenter presenter = new SignImagePresenter();
        f.a.b_2.a(membersInjector, presenter);
        return presenter;
    }

    public static f.a.a_2<SignImagePresenter> create(
            MembersInjector<SignImagePresenter> membersInjector) {
        return new SignImagePresenterFactory(membersInjector);
    }
}
