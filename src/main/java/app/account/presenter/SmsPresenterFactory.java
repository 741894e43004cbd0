/*
 * Dagger factory that builds a new SmsPresenter on each get() and applies the members injector to
 * it, so each get() returns a separate instance.
 */
package app.account.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SmsPresenterFactory implements Factory<SmsPresenter> {
  public final MembersInjector<SmsPresenter> membersInjector;

  public SmsPresenterFactory(MembersInjector<SmsPresenter> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public SmsPresenter get() {
    SmsPresenter presenter = new SmsPresenter();
    MembersInjectors.injectMembers(membersInjector, presenter);
    return presenter;
  }

  /**
   * Static entry point that DaggerAppComponent uses to obtain the provider.
   */
  public static Factory<SmsPresenter> create(MembersInjector<SmsPresenter> membersInjector) {
    return new SmsPresenterFactory(membersInjector);
  }
}
