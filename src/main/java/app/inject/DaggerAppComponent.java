/*
 * Wires presenters to activities for AppComponent. initialize first builds one Provider per
 * presenter type from its factory, then one members injector per activity from the providers that
 * activity needs. Each inject method simply forwards to the matching injector. Several providers
 * are shared: the logout presenter serves the main and certificate-apply screens, the version
 * presenter serves settings and launch, and the register presenter serves login, registration and
 * user-info editing. Components are created through Builder.build, whose constructor call runs
 * initialize once.
 */
package app.inject;

import com.ixnetia.ecs.hospital.ui.MainActivity;
import com.ixnetia.ecs.hospital.ui.cert.ApplyCertActivity;
import com.ixnetia.ecs.hospital.ui.cert.SignImgActivity;
import com.ixnetia.ecs.hospital.ui.launch.LaunchActivity;
import com.ixnetia.ecs.hospital.ui.login.ChangeUserInfoActivity;
import com.ixnetia.ecs.hospital.ui.login.LoginActivity;
import com.ixnetia.ecs.hospital.ui.login.RegisterActivity;
import com.ixnetia.ecs.hospital.ui.setting.SettingActivity;
import com.ixnetia.ecs.hospital.ui.user.ModifyPhoneNumActivity;
import com.ixnetia.ecs.hospital.ui.user.ModifyPswActivity;
import com.ixnetia.ecs.hospital.ui.user.WriteOffAccountActivity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import app.account.presenter.CancelUserPresenter;
import app.account.presenter.CancelUserPresenterFactory;
import app.account.presenter.LoginPresenter;
import app.account.presenter.LogoutPresenter;
import app.account.presenter.LogoutPresenterFactory;
import app.account.presenter.ModifyPasswordPresenter;
import app.account.presenter.ModifyPasswordPresenterFactory;
import app.account.presenter.ModifyPhonePresenter;
import app.account.presenter.ModifyPhonePresenterFactory;
import app.account.presenter.LoginPresenterFactory;
import app.account.presenter.SignImagePresenter;
import app.account.presenter.SignImagePresenterFactory;
import app.account.presenter.SmsPresenter;
import app.account.presenter.SmsPresenterFactory;
import app.account.presenter.RegisterPresenter;
import app.account.presenter.QueryUserInfoPresenter;
import app.account.presenter.QueryUserInfoPresenterFactory;
import app.account.presenter.RegisterPresenterFactory;
import app.account.presenter.VersionPresenter;
import app.account.presenter.VersionPresenterFactory;
import app.cert.ui.ApplyCertMembersInjector;
import app.cert.ui.SignImgMembersInjector;
import app.main.MainActivityInjector;
import app.setting.listeners.SettingActivityInjector;
import app.user.listeners.ModifyPhoneNumInjector;
import app.user.listeners.ModifyPswInjector;
import app.user.listeners.WriteOffAccountInjector;
import ui.launch.wiring.LaunchActivityInjector;
import ui.login.wiring.ChangeUserInfoActivityInjector;
import ui.login.wiring.LoginActivityInjector;
import ui.login.wiring.RegisterActivityInjector;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Every provider and injector field starts as null and is assigned only in initialize, which the
   * constructor calls before returning.
   */
  public Provider<LogoutPresenter> logoutPresenterProvider;

  public MembersInjector<MainActivity> mainInjector;

  public Provider<LoginPresenter> loginPresenterProvider;

  public Provider<QueryUserInfoPresenter> queryUserInfoPresenterProvider;

  public Provider<RegisterPresenter> registerPresenterProvider;

  public MembersInjector<LoginActivity> loginInjector;

  /**
   * This provider supplies VersionPresenter, and the launch injector reads from it as well as the
   * settings injector.
   */
  public Provider<VersionPresenter> settingPresenterProvider;

  public MembersInjector<SettingActivity> settingInjector;

  public MembersInjector<LaunchActivity> launchInjector;

  public MembersInjector<RegisterActivity> registerInjector;

  public Provider<SmsPresenter> smsPresenterProvider;

  public MembersInjector<ApplyCertActivity> applyCertInjector;

  public Provider<ModifyPasswordPresenter> modifyPasswordPresenterProvider;

  public MembersInjector<ModifyPswActivity> modifyPswInjector;

  public MembersInjector<ChangeUserInfoActivity> changeUserInfoInjector;

  public Provider<ModifyPhonePresenter> modifyPhonePresenterProvider;

  public MembersInjector<ModifyPhoneNumActivity> modifyPhoneInjector;

  /**
   * Supplies CancelUserPresenter and feeds the WriteOffAccountActivity injector.
   */
  public Provider<CancelUserPresenter> writeOffPresenterProvider;

  public MembersInjector<WriteOffAccountActivity> writeOffInjector;

  public Provider<SignImagePresenter> signImgPresenterProvider;

  public MembersInjector<SignImgActivity> signImgInjector;

  public DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a new Builder; components are obtained as builder().build().
   */
  public static Builder builder() {
    return new Builder();
  }


  /**
   * Order matters here. Each provider must be assigned before any injector that takes it, because
   * create receives the field's value at the moment of the call. If a provider were assigned
   * later, the injector would keep null.
   */
  public final void initialize(final Builder builder) {
    // Each factory receives MembersInjectors.noOp(), so presenters get no member injection of
    // their own. No provider is wrapped in a caching provider; CancelUserPresenterFactory and
    // SmsPresenterFactory, for example, build a new presenter on every get().
    this.logoutPresenterProvider = LogoutPresenterFactory.create(MembersInjectors.noOp());
    this.mainInjector = MainActivityInjector.create(logoutPresenterProvider);
    this.loginPresenterProvider = LoginPresenterFactory.create(MembersInjectors.noOp());
    this.queryUserInfoPresenterProvider = QueryUserInfoPresenterFactory.create(MembersInjectors.noOp());
    this.registerPresenterProvider = RegisterPresenterFactory.create(MembersInjectors.noOp());
    // The login screen draws on three presenters: login, user-info query and register.
    this.loginInjector =
        LoginActivityInjector.create(loginPresenterProvider, queryUserInfoPresenterProvider, registerPresenterProvider);
    this.settingPresenterProvider = VersionPresenterFactory.create(MembersInjectors.noOp());
    this.settingInjector = SettingActivityInjector.create(settingPresenterProvider);
    // Launch reuses the VersionPresenter provider created just above for settings.
    this.launchInjector = LaunchActivityInjector.create(settingPresenterProvider);
    this.registerInjector = RegisterActivityInjector.create(registerPresenterProvider);
    this.smsPresenterProvider = SmsPresenterFactory.create(MembersInjectors.noOp());
    // The certificate screen takes both the SMS presenter and the logout presenter shared with the
    // main screen.
    this.applyCertInjector =
        ApplyCertMembersInjector.create(smsPresenterProvider, logoutPresenterProvider);
    this.modifyPasswordPresenterProvider =
        ModifyPasswordPresenterFactory.create(MembersInjectors.noOp());
    this.modifyPswInjector = ModifyPswInjector.create(modifyPasswordPresenterProvider);
    // User-info editing shares the register presenter provider with login and registration.
    this.changeUserInfoInjector = ChangeUserInfoActivityInjector.create(registerPresenterProvider);
    this.modifyPhonePresenterProvider = ModifyPhonePresenterFactory.create(MembersInjectors.noOp());
    this.modifyPhoneInjector = ModifyPhoneNumInjector.create(modifyPhonePresenterProvider);
    this.writeOffPresenterProvider = CancelUserPresenterFactory.create(MembersInjectors.noOp());
    this.writeOffInjector = WriteOffAccountInjector.create(writeOffPresenterProvider);
    this.signImgPresenterProvider = SignImagePresenterFactory.create(MembersInjectors.noOp());
    this.signImgInjector = SignImgMembersInjector.create(signImgPresenterProvider);
  }

  /**
   * Each inject override forwards to the injector built for that activity type in initialize.
   * Adding an activity means adding a field, an initialize line and an override like this one.
   */
  @Override
  public void inject(MainActivity activity) {
    mainInjector.injectMembers(activity);
  }

  @Override
  public void inject(LoginActivity activity) {
    loginInjector.injectMembers(activity);
  }

  @Override
  public void inject(SettingActivity activity) {
    settingInjector.injectMembers(activity);
  }

  @Override
  public void inject(LaunchActivity activity) {
    launchInjector.injectMembers(activity);
  }

  @Override
  public void inject(RegisterActivity activity) {
    registerInjector.injectMembers(activity);
  }

  @Override
  public void inject(ApplyCertActivity activity) {
    applyCertInjector.injectMembers(activity);
  }

  @Override
  public void inject(ModifyPswActivity activity) {
    modifyPswInjector.injectMembers(activity);
  }

  @Override
  public void inject(ChangeUserInfoActivity activity) {
    changeUserInfoInjector.injectMembers(activity);
  }

  @Override
  public void inject(ModifyPhoneNumActivity activity) {
    modifyPhoneInjector.injectMembers(activity);
  }

  @Override
  public void inject(WriteOffAccountActivity activity) {
    writeOffInjector.injectMembers(activity);
  }

  @Override
  public void inject(SignImgActivity activity) {
    signImgInjector.injectMembers(activity);
  }

  /**
   * Builds the component; build works without any module being set.
   */
  public static final class Builder {
    public Builder() {}



    /**
     * Rejects a null module through Preconditions.checkNotNull and returns this builder so calls
     * can be chained.
     */
    @Deprecated
    public Builder appModule(AppModule appModule) {
      Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Each call creates a new component, which runs initialize and builds fresh providers and
     * injectors.
     */
    public AppComponent build() {
      return new DaggerAppComponent(this);
    }
  }
}
