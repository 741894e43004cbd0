package app.cert.ui;

import com.ixnetia.ecs.hospital.ui.cert.ApplyCertActivity;

import app.account.presenter.LogoutPresenter;
import app.account.presenter.SmsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the two presenter fields of an ApplyCertActivity from the providers given at construction.
 */
public final class ApplyCertMembersInjector implements MembersInjector<ApplyCertActivity> {
  public final Provider<SmsPresenter> presenterProvider;

  public final Provider<LogoutPresenter> modelProvider;

  public ApplyCertMembersInjector(Provider<SmsPresenter> presenterProvider,
      Provider<LogoutPresenter> modelProvider) {
    this.presenterProvider = presenterProvider;
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<ApplyCertActivity> create(
      Provider<SmsPresenter> presenterProvider, Provider<LogoutPresenter> modelProvider) {
    return new ApplyCertMembersInjector(presenterProvider, modelProvider);
  }

  @Override
  public void injectMembers(ApplyCertActivity instance) {
    // A null activity fails here, before either provider is asked for a presenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.smsPresenter = presenterProvider.get();
    // modelProvider supplies the LogoutPresenter that is stored in logoutPresenter.
    instance.logoutPresenter = modelProvider.get();
  }
}
