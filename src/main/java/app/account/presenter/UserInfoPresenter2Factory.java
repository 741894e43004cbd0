package app.account.presenter;

import dagger.MembersInjector;

public final class UserInfoPresenter2Factory implements f.a.a_2<UserInfoPresenter2> {
  public final MembersInjector<UserInfoPresenter2> membersInjector;

  public UserInfoPresenter2Factory(MembersInjector<UserInfoPresenter2> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public UserInfoPresenter2 get() {
    UserInfoPresenter2 presenter = new UserInfoPresenter2();
    f.a.b_2.a(membersInjector, presenter);
    return presenter;
  }

  public static f.a.a_2<UserInfoPresenter2> create(
      MembersInjector<UserInfoPresenter2> membersInjector) {
    return new UserInfoPresenter2Factory(membersInjector);
  }
}
