package app.account.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class UserInfoPresenter2Factory implements Factory<UserInfoPresenter2> {
  public final MembersInjector<UserInfoPresenter2> membersInjector;

  public UserInfoPresenter2Factory(MembersInjector<UserInfoPresenter2> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public UserInfoPresenter2 get() {
    UserInfoPresenter2 presenter = new UserInfoPresenter2();
    MembersInjectors.injectMembers(membersInjector, presenter);
    return presenter;
  }

  public static Factory<UserInfoPresenter2> create(
      MembersInjector<UserInfoPresenter2> membersInjector) {
    return new UserInfoPresenter2Factory(membersInjector);
  }
}
