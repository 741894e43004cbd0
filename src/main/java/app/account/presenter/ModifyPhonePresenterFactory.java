package app.account.presenter;

import dagger.MembersInjector;

public final class ModifyPhonePresenterFactory implements f.a.a_2<ModifyPhonePresenter> {
    public final MembersInjector<ModifyPhonePresenter> membersInjector;

    public ModifyPhonePresenterFactory(MembersInjector<ModifyPhonePresenter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public ModifyPhonePresenter get() {
        ModifyPhonePresenter presenter = new ModifyPhonePresenter();
        f.a.b_2.a(membersInjector, presenter);
        return presenter;
    }

    public static f.a.a_2<ModifyPhonePresenter> create(
            MembersInjector<ModifyPhonePresenter> membersInjector) {
        return new ModifyPhonePresenterFactory(membersInjector);
    }
}
