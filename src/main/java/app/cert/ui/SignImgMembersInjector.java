/*
 * Dagger members injector for SignImgActivity, built directly or through the static create
 * factory. Each injectMembers call fetches a presenter from the provider anew. The scoping of that
 * provider therefore decides whether activities share one presenter or each get their own.
 */
package app.cert.ui;

import com.ixnetia.ecs.hospital.ui.cert.SignImgActivity;

import app.account.presenter.SignImagePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets SignImgActivity.signImagePresenter from the provider given at construction.
 */
public final class SignImgMembersInjector implements MembersInjector<SignImgActivity> {
  public final Provider<SignImagePresenter> signImgPresenterProvider;

  public SignImgMembersInjector(Provider<SignImagePresenter> signImgPresenterProvider) {
    this.signImgPresenterProvider = signImgPresenterProvider;
  }

  public static MembersInjector<SignImgActivity> create(
      Provider<SignImagePresenter> signImgPresenterProvider) {
    return new SignImgMembersInjector(signImgPresenterProvider);
  }

  @Override
  public void injectMembers(SignImgActivity instance) {
    // A null target fails fast with a NullPointerException before the provider is asked for a
    // presenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.signImagePresenter = signImgPresenterProvider.get();
  }
}
