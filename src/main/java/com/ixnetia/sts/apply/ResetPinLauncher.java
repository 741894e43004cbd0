/*
 * Starts a PIN reset for a personal, company or VH certificate. Each entry point stores the
 * listener on the shared instance and then chooses the screen from the cached reset-apply status.
 * At status 4 it opens the PIN reset screen directly with no extras. Otherwise it opens the reset
 * application screen with a certType of 10010, 10011 or 10012 and the matching info object. The
 * three methods differ only in that code and the extra's key.
 */
package com.ixnetia.sts.apply;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.ixnetia.sts.listener.OnResetPinResult;
import com.ixnetia.sts.models.StsCompanyInfo;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.models.StsVHInfo;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.view.StsResetApplyActivity;
import com.ixnetia.sts.view.StsResetPinActivity;

/**
 * 重置PIN码
 */
public class ResetPinLauncher {
    @SuppressLint("StaticFieldLeak")
    public static ResetPinLauncher instance = new ResetPinLauncher();

    public OnResetPinResult callback;

    public static ResetPinLauncher getInstance() {
        return instance;
    }

    /**
     * 重置自己的证书PIN码
     */
    public void startResetPinWithUser(Context context, StsUserInfo userInfo, OnResetPinResult listener) {
        this.callback = listener;
        Intent intent = new Intent();
        // Status 4 is the same value that blocks decryption and scan requests in this package; on
        // this branch the passed info object is not forwarded.
        if (StsCacheUtil.getResetApplyStatus(context) == 4) {
            intent.setClass(context, StsResetPinActivity.class);
        } else {
            intent.setClass(context, StsResetApplyActivity.class);
            intent.putExtra("certType", 10010);
            // The info object travels as an extra, so its type must be Parcelable or Serializable
            // for putExtra to accept it; the receiving screen reads it under "stsUserInfo".
            intent.putExtra("stsUserInfo", userInfo);
        }
        context.startActivity(intent);
    }

    /**
     * 重置自己单位证书PIN码
     */
    public void startResetPinWithCompany(Context context, StsCompanyInfo companyInfo, OnResetPinResult listener) {
        this.callback = listener;
        Intent intent = new Intent();
        if (StsCacheUtil.getResetApplyStatus(context) == 4) {
            intent.setClass(context, StsResetPinActivity.class);
        } else {
            intent.setClass(context, StsResetApplyActivity.class);
            intent.putExtra("certType", 10011);
            // The company variant uses the key "stsCompanyInfo" and certType 10011.
            intent.putExtra("stsCompanyInfo", companyInfo);
        }
        context.startActivity(intent);
    }

    /**
     * 重置自己的VH证书PIN码
     */
    public void startResetPinWithVH(Context context, StsVHInfo vhInfo, OnResetPinResult listener) {
        this.callback = listener;
        Intent intent = new Intent();
        if (StsCacheUtil.getResetApplyStatus(context) == 4) {
            intent.setClass(context, StsResetPinActivity.class);
        } else {
            intent.setClass(context, StsResetApplyActivity.class);
            intent.putExtra("certType", 10012);
            // The VH variant uses the key "stsVHInfo" and certType 10012.
            intent.putExtra("stsVHInfo", vhInfo);
        }
        context.startActivity(intent);
    }
}
