/*
 * Opens the certificate download screen, passing the type, phone number and department number as
 * Intent extras. The listener is stored on the static instance, because an Intent cannot carry a
 * callback object, and each call replaces the previous listener.
 */
package com.ixnetia.sts.apply;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import com.ixnetia.sts.listener.OnGetCertResult;
import com.ixnetia.sts.view.StsDownloadCertActivity;

/**
 * 启动证书下载页面
 */
public class CertDownloadLauncher {
    @SuppressLint("StaticFieldLeak")
    public static CertDownloadLauncher instance = new CertDownloadLauncher();

    public OnGetCertResult callback;

    public static CertDownloadLauncher getInstance() {
        return instance;
    }

    public void startDownloadCert(Activity activity, String phoneNum, String departmentNo, int type,
                                  OnGetCertResult listener) {
        callback = listener;
        Intent intent = new Intent(activity, StsDownloadCertActivity.class);
        // type is forwarded unchanged under the extra key "certType".
        intent.putExtra("certType", type);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra("departmentNo", departmentNo);
        activity.startActivity(intent);
    }
}
