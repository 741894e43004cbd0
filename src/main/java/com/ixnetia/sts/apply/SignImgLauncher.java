/*
 * Opens the handwritten-signature screen with a SignImgSetting, in two variants that differ only
 * in the boolean "withServer" extra: true for startSignImgWithServer and false for startSignImg.
 * Both store the listener in the static instance's signImgCallback first, replacing any listener
 * from an earlier call.
 */
package com.ixnetia.sts.apply;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.models.SignImgSetting;
import com.ixnetia.sts.view.StsSignatureActivity;

public class SignImgLauncher {
    @SuppressLint("StaticFieldLeak")
    public static SignImgLauncher instance = new SignImgLauncher();

    public OnSignImgResult signImgCallback;

    public static SignImgLauncher getInstance() {
        return instance;
    }

    /**
     * 手写签名，签名图片上传服务器
     */
    public void startSignImgWithServer(Context context, SignImgSetting signImgSetting, OnSignImgResult listener) {
        this.signImgCallback = listener;
        Intent intent = new Intent(context, StsSignatureActivity.class);
        intent.putExtra("withServer", true);
        // SignImgSetting goes through an Intent extra, so it must be Parcelable or Serializable
        // for putExtra to accept it.
        intent.putExtra("signImgSetting", signImgSetting);
        context.startActivity(intent);
    }

    /**
     * 手写签名，签名图片不上传服务器
     */
    public void startSignImg(Context context, SignImgSetting signImgSetting, OnSignImgResult listener) {
        this.signImgCallback = listener;
        Intent intent = new Intent(context, StsSignatureActivity.class);
        // false marks the mode in which the signature image is not uploaded to the server.
        intent.putExtra("withServer", false);
        intent.putExtra("signImgSetting", signImgSetting);
        context.startActivity(intent);
    }
}
