/*
 * Dagger component that lists the activities able to receive injected presenters, with one inject
 * method per activity type. DaggerAppComponent implements it using AppModule.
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

import dagger.Component;

/**
 * Java picks the overload from the argument's static type, so inject must be called with a
 * reference typed as one of the listed activities. A new activity needs its own method here and in
 * DaggerAppComponent.
 */
@Component(modules = {AppModule.class})
public interface AppComponent {
    void inject(MainActivity activity);

    void inject(LoginActivity activity);

    void inject(SettingActivity activity);

    void inject(LaunchActivity activity);

    void inject(RegisterActivity activity);

    void inject(ApplyCertActivity activity);

    void inject(ModifyPswActivity activity);

    void inject(ChangeUserInfoActivity activity);

    void inject(ModifyPhoneNumActivity activity);

    void inject(WriteOffAccountActivity activity);

    void inject(SignImgActivity activity);
}
