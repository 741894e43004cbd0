package app.account.presenter;

import dagger.MembersInjector;

public final class SmsPresenterFactory implements f.a.a_2<SmsPresenter> {
  public final MembersInjector<SmsPresenter> membersInjector;

  public SmsPresenterFactory(MembersInjector<SmsPresenter> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public SmsPresenter get() {
    SmsPresenter presenter = new SmsPresenter();
    f.a.b_2.a(membersInjector, presenter);
    return presenter;
  }

  public static f.a.a_2<SmsPresenter> create(MembersInjector<SmsPresenter> membersInjector) {
    return new SmsPresenterFactory(membersInjector);
  }
}
