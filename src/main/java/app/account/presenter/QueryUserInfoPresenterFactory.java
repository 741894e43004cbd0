/*
 * Dagger factory for QueryUserInfoPresenter. Every get call constructs a new presenter and runs
 * the stored MembersInjector on it before returning, so injected fields are set by the time
 * callers use it. create only wraps the constructor.
 */
package app.account.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class QueryUserInfoPresenterFactory implements Factory<QueryUserInfoPresenter> {
  public final MembersInjector<QueryUserInfoPresenter> membersInjector;

  public QueryUserInfoPresenterFactory(MembersInjector<QueryUserInfoPresenter> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public QueryUserInfoPresenter get() {
    QueryUserInfoPresenter presenter = new QueryUserInfoPresenter();
    MembersInjectors.injectMembers(membersInjector, presenter);
    return presenter;
  }

  public static Factory<QueryUserInfoPresenter> create(
      MembersInjector<QueryUserInfoPresenter> membersInjector) {
    return new QueryUserInfoPresenterFactory(membersInjector);
  }
}
