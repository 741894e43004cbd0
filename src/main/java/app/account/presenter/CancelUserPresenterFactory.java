/*
 * Dagger factory that creates a new CancelUserPresenter on every get() and runs the given members
 * injector on it before returning it.
 */
package app.account.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CancelUserPresenterFactory implements Factory<CancelUserPresenter> {
  public final MembersInjector<CancelUserPresenter> membersInjector;

  public CancelUserPresenterFactory(MembersInjector<CancelUserPresenter> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public CancelUserPresenter get() {
    CancelUserPresenter presenter = new CancelUserPresenter();
    MembersInjectors.injectMembers(membersInjector, presenter);
    return presenter;
  }

  /**
   * DaggerAppComponent passes MembersInjectors.noOp() here, so the presenter gets no extra members
   * injected.
   */
  public static Factory<CancelUserPresenter> create(
      MembersInjector<CancelUserPresenter> membersInjector) {
    return new CancelUserPresenterFactory(membersInjector);
  }
}
