package app.account.presenter;

import dagger.MembersInjector;

public final class CancelUserPresenterFactory implements f.a.a_2<CancelUserPresenter> {
  public final MembersInjector<CancelUserPresenter> membersInjector;

  public CancelUserPresenterFactory(MembersInjector<CancelUserPresenter> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public CancelUserPresenter get() {
    CancelUserPresenter presenter = new CancelUserPresenter();
    f.a.b_2.a(membersInjector, presenter);
    return presenter;
  }

  public static f.a.a_2<CancelUserPresenter> create(
      MembersInjector<CancelUserPresenter> membersInjector) {
    return new CancelUserPresenterFactory(membersInjector);
  }
}
