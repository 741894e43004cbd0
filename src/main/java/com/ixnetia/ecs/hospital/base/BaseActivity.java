/*
 * Base for the app's activities. onCreate registers the activity in App's stack, loads the current
 * user and builds a Dagger AppComponent around this activity, and onDestroy takes it off the stack
 * again. It implements MvpView, so presenters can show toasts and one reused progress dialog.
 */
package com.ixnetia.ecs.hospital.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.ixnetia.ecs.hospital.App;
import com.ixnetia.ecs.hospital.greendao.UserInfo;
import com.ixnetia.ecs.hospital.service.DownloadAppService;

import app.inject.AppComponent;
import app.inject.AppModule;
import app.inject.DaggerAppComponent;
import app.support.CommonUtils;
import app.support.QrScanLauncher;
import app.support.ToastUtils;
import app.user.view.MvpView;

/**
 * 所有页面的基类
 */
public class BaseActivity extends Activity implements MvpView {
    public UserInfo userInfo; // 当前登录的用户
    public AppComponent activityComponent;
    public DownloadAppService.DownloadBinder downloadService; // 下载服务，由服务连接赋值
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().activityStack.add(this);
        // userInfo is read once here, so a later login or logout is not seen until the activity is
        // created again or the field is reassigned.
        userInfo = App.getInstance().getUserInfo();
        activityComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        App.getInstance().activityStack.remove(this);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void showLoading(String msg) {
        // The dialog is created on first use and then reused, so repeated calls only change its
        // message before showing it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // Calling this before any showLoading does nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 有网络时打开扫码，否则提示开启网络
     */
    public void checkNetwork() {
        if (CommonUtils.isNetworkAvailable()) {
            QrScanLauncher.launchQrScanner(this);
        } else {
            showToast("请开启网络");
        }
    }
}
