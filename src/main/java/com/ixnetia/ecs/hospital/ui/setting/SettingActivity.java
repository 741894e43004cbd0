/*
 * Shows the settings screen: the installed version name, an update check, the user agreement and a
 * dial shortcut. onCreate binds views, injects and attaches the VersionPresenter, and starts and
 * binds DownloadAppService, and onDestroy undoes each of these. A check-update click shows a
 * loading indicator and sends the installed version code to the presenter. The answer returns
 * through showUpdateInfo or showUpdateFailure, and both hide the indicator before showing a dialog
 * or a toast.
 */
package com.ixnetia.ecs.hospital.ui.setting;

import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnetia.ecs.hospital.R;
import com.ixnetia.ecs.hospital.base.BaseActivity;
import com.ixnetia.ecs.hospital.beans.LoginEvent;
import com.ixnetia.ecs.hospital.beans.UpdateInfo;
import com.ixnetia.ecs.hospital.service.DownloadAppService;
import com.ixnetia.ecs.hospital.ui.login.UserAgreementActivity;

import app.account.presenter.VersionPresenter;
import app.user.view.UpdateView;
import app.setting.listeners.SettingServiceConnection;
import app.support.UpdateDialog;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

public class SettingActivity extends BaseActivity implements UpdateView {

    @Inject
    public VersionPresenter versionPresenter;
    @BindView(R.id.tv_version_name)
    public TextView versionName;

    /**
     * Created with the activity instance when the field is initialized, before onCreate runs. The
     * same object must go to both bindService and unbindService for the unbind to match the bind.
     */
    public ServiceConnection serviceConnection = new SettingServiceConnection(this);
    public boolean serviceBound;

    public Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        unbinder = ButterKnife.bind(this);
        // Injection must come before attachView, because versionPresenter is null until the
        // component fills it.
        activityComponent.inject(this);
        versionPresenter.attachView(this);
        Intent intent = new Intent(this, DownloadAppService.class);
        startService(intent);
        // startService keeps the service running on its own after this activity unbinds.
        // bindService's return value is kept so that onDestroy unbinds only a connection that was
        // actually made.
        serviceBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        try {
            String versionN = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // For a versionName of 2.1.0 the label reads V2.1.0. If the package lookup fails, the
            // label keeps its layout text.
            versionName.setText(String.format("V%s", versionN));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        versionPresenter.detachView();
        if (serviceBound) unbindService(serviceConnection);
    }

    @OnClick({R.id.back_btn, R.id.tv_check_update, R.id.tv_user_agreement, R.id.iv_service_call})
    public void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.tv_check_update:
                try {
                    // versionCode is the integer build number and is sent as its decimal string,
                    // so 42 becomes "42".
                    int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    // The loading indicator shown here is hidden again in showUpdateInfo and in
                    // showUpdateFailure.
                    showLoading("检查中···");
                    versionPresenter.checkVersion(this, String.valueOf(versionCode));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_user_agreement:
                startActivity(new Intent(this, UserAgreementActivity.class));
                break;
            case R.id.iv_service_call:
                // ACTION_DIAL only opens the dialer with the number filled in, and the user must
                // press call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:4000000000");
                intent.setData(data);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void showUpdateInfo(int resultCode, UpdateInfo updateInfo) {
        hideLoading();
        int type;
        // Only a resultCode of exactly 365 selects dialog type 3. Every other code, for example
        // 200, selects type 2.
        if (resultCode == 365) type = 3;
        else type = 2;
        UpdateDialog.getInstance().show(this, type, updateInfo);
    }

    @Override
    public void showUpdateFailure(int resultCode, String msg) {
        hideLoading();
        // Codes 403 and 411 post a LoginEvent asking for automatic logout and an info refresh. The
        // message toast is shown for every code.
        if (resultCode == 403 || resultCode == 411) {
            LoginEvent event = new LoginEvent();
            event.autoLogout = true;
            event.refreshInfo = true;
            EventBus.getDefault().post(event);
        }
        showToast(msg);
    }
}
