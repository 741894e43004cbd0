/*
 * Launch screen that routes the user once a version check answers through the UpdateView
 * callbacks. onCreate binds the views, injects the presenter, attaches it, and starts
 * LaunchDelayTask on a background thread. Both callbacks go through navigateNext, which records an
 * update flag, the update info and an auto-logout choice. It then either opens MainActivity, when
 * a logged-in certificate user is stored, or reveals the login and register buttons. The recorded
 * values are passed as extras to whichever screen comes next, including LoginActivity after
 * registration returns a job number.
 */
package com.ixnetia.ecs.hospital.ui.launch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnetia.ecs.hospital.R;
import com.ixnetia.ecs.hospital.base.BaseActivity;
import com.ixnetia.ecs.hospital.beans.UpdateInfo;
import com.ixnetia.ecs.hospital.ui.MainActivity;
import com.ixnetia.ecs.hospital.ui.login.LoginActivity;
import com.ixnetia.ecs.hospital.ui.login.RegisterActivity;

import app.account.presenter.VersionPresenter;
import app.user.view.UpdateView;
import ui.launch.wiring.LaunchDelayTask;
import app.support.AppDatabase;

import javax.inject.Inject;

/**
 * 立即注册，立即登录
 */
public class LaunchActivity extends BaseActivity implements UpdateView {

    /**
     * Created in onCreate and released in onDestroy.
     */
    public Unbinder unbinder;

    @Inject
    public VersionPresenter versionPresenter;

    @BindView(R.id.ll_login_and_register)
    public LinearLayout llLoginAndRegister;

    /**
     * Set only by navigateNext, and sent unchanged as the updateFlag, autoLogout and updateInfo
     * extras to the next screen.
     */
    public int updateFlag;
    public boolean autoLogout;
    public UpdateInfo updateInfo;
    /**
     * Matched in onActivityResult, so only a result from the register screen started here is
     * handled.
     */
    public final int registerRequestCode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        // Views must be bound before navigateNext can touch llLoginAndRegister.
        unbinder = ButterKnife.bind(this);

        activityComponent.inject(this);
        versionPresenter.attachView(this);

        startWorker();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        versionPresenter.detachView();
    }

    public final void startWorker() {
        // LaunchDelayTask runs on a plain new thread, off the UI thread. navigateNext touches
        // views and starts activities, so it must be reached on the UI thread.
        new Thread(new LaunchDelayTask(this)).start();
    }

    @Override
    public void showUpdateInfo(int updateType, UpdateInfo updateInfo) {
        // Update type 365 maps to flag 3, and any other type maps to flag 2. For example, type 364
        // gives flag 2 together with the received update info.
        if (updateType == 365) {
            navigateNext(3, updateInfo, false);
        } else {
            navigateNext(2, updateInfo, false);
        }
    }

    @Override
    public void showUpdateFailure(int code, String msg) {
        // Every failure uses flag 1 with no update info. Codes 403 and 411 also set autoLogout to
        // true, while code 500, for example, leaves it false.
        if (code == 403 || code == 411) {
            navigateNext(1, null, true);
        } else {
            navigateNext(1, null, false);
        }
    }

    public final void navigateNext(int updateFlag, UpdateInfo updateInfo, boolean autoLogout) {
        this.updateFlag = updateFlag;
        this.autoLogout = autoLogout;
        this.updateInfo = updateInfo;
        // a stored logged-in user goes straight to the main screen
        if (AppDatabase.initDao().getLoggedInCertUser() != null) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.putExtra("updateFlag", updateFlag);
            intent.putExtra("autoLogout", autoLogout);
            intent.putExtra("updateInfo", updateInfo);
            startActivity(intent);
            // Finishing the launch screen keeps Back from returning to it.
            finish();
        } else {
            // With no stored logged-in user, the screen stays open and shows the login and
            // register choices.
            llLoginAndRegister.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.bt_register, R.id.btn_login})
    public void onBtnCLick(View v) {
        switch (v.getId()) {
            case R.id.bt_register:
                Intent intent = new Intent();
                intent.setClass(this, RegisterActivity.class);
                intent.putExtra("updateFlag", updateFlag);
                intent.putExtra("autoLogout", autoLogout);
                intent.putExtra("updateInfo", updateInfo);
                // Started for a result, so that a registration can hand its job number back
                // through onActivityResult.
                startActivityForResult(intent, registerRequestCode);
                break;
            case R.id.btn_login:
                Intent loginIntent = new Intent();
                loginIntent.setClass(this, LoginActivity.class);
                loginIntent.putExtra("updateFlag", updateFlag);
                loginIntent.putExtra("autoLogout", autoLogout);
                loginIntent.putExtra("updateInfo", updateInfo);
                startActivity(loginIntent);
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null jobNum extra is still forwarded. LoginActivity then fills the field with the last
        // saved user instead.
        if (resultCode == RESULT_OK && requestCode == registerRequestCode && data != null) {
            String jobNum = data.getStringExtra("jobNum");
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            intent.putExtra("updateFlag", updateFlag);
            intent.putExtra("autoLogout", autoLogout);
            intent.putExtra("updateInfo", updateInfo);
            intent.putExtra("jobNum", jobNum);
            startActivity(intent);
            finish();
        }
    }
}
