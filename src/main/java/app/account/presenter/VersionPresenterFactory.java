package app.account.presenter;

import dagger.MembersInjector;

public final class VersionPresenterFactory implements f.a.a_2<VersionPresenter> {
    public final MembersInjector<VersionPresenter> membersInjector;

    public VersionPresenterFactory(MembersInjector<VersionPresenter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public VersionPresenter get() {
        VersionPresenter presenter = new VersionPresenter();
        f.a.b_2.a(membersInjector, presenter);
        return presenter;
    }

    public static f.a.a_2<VersionPresenter> create(
            MembersInjector<VersionPresenter> membersInjector) {
        return new VersionPresenterFactory(membersInjector);
    }
}
