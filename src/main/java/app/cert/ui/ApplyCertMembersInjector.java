/*
 * Fills the smsPresenter and logoutPresenter fields of an ApplyCertActivity from the Dagger
 * providers given at construction, either directly or through the static create factory. Each
 * injectMembers call asks both providers again. Whether the activity gets a shared or a fresh
 * presenter therefore depends on how those providers are scoped.
 */
package app.cert.ui;

import com.ixnetia.ecs.hospital.ui.cert.ApplyCertActivity;

import app.account.presenter.LogoutPresenter;
import app.account.presenter.SmsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApplyCertMembersInjector implements MembersInjector<ApplyCertActivity> {
  public final Provider<SmsPresenter> smsPresenterProvider;

  public final Provider<LogoutPresenter> logoutPresenterProvider;

  public ApplyCertMembersInjector(Provider<SmsPresenter> smsPresenterProvider,
      Provider<LogoutPresenter> logoutPresenterProvider) {
    this.smsPresenterProvider = smsPresenterProvider;
    this.logoutPresenterProvider = logoutPresenterProvider;
  }

  public static MembersInjector<ApplyCertActivity> create(
      Provider<SmsPresenter> smsPresenterProvider, Provider<LogoutPresenter> logoutPresenterProvider) {
    return new ApplyCertMembersInjector(smsPresenterProvider, logoutPresenterProvider);
  }

  @Override
  public void injectMembers(ApplyCertActivity instance) {
    // A null target fails fast with a NullPointerException before either provider is asked for a
    // presenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.smsPresenter = smsPresenterProvider.get();
    instance.logoutPresenter = logoutPresenterProvider.get();
  }
}
