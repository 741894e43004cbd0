package app.account.presenter;

import dagger.MembersInjector;

public final class ModifyPasswordPresenterFactory implements f.a.a_2<ModifyPasswordPresenter> {
    public final MembersInjector<ModifyPasswordPresenter> membersInjector;

    public ModifyPasswordPresenterFactory(MembersInjector<ModifyPasswordPresenter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public ModifyPasswordPresenter get() {
        ModifyPasswordPresenter presenter = new ModifyPasswordPresenter();
        f.a.b_2.a(membersInjector, presenter);
        return presenter;
    }

    public static f.a.a_2<ModifyPasswordPresenter> create(
            MembersInjector<ModifyPasswordPresenter> membersInjector) {
        return new ModifyPasswordPresenterFactory(membersInjector);
    }
}
