/*
 * Reports whether both write-external-storage and read-phone-state permissions are held. On API 23
 * and later it checks both at runtime: if both are granted it reports success code 1 at once,
 * otherwise it opens the SDK permission screen instead of reporting a failure here. On older
 * versions it reports success directly, since permissions there are granted at install time.
 */
package com.ixnetia.sts.apply;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ixnetia.sts.listener.OnPermissionResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.view.StsPermissionActivity;

/**
 * 检测权限
 */
public class PermissionLauncher {
    @SuppressLint("StaticFieldLeak")
    public static PermissionLauncher instance = new PermissionLauncher();

    public OnPermissionResult callback;

    public static PermissionLauncher getInstance() {
        return instance;
    }

    /**
     * 检测读写和手机权限
     */
    public void checkPermissions(Context context, OnPermissionResult listener) {
        this.callback = listener;
        Intent intent = new Intent();
        // checkSelfPermission on Context exists only from API 23 (M), so it is called only inside
        // this branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean readAndWrite = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean readPhone = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            // Both permissions are needed; for example, storage granted but phone state denied
            // still leads to the permission screen.
            if (readAndWrite && readPhone) {
                // 有存储权限及手机状态权限
                callback.permissionCallBack(new CommonResult(1, "成功"));
                return;
            } else {
                // 跳转SDK权限动态申请页
                intent.setClass(context, StsPermissionActivity.class);
            }
        } else {
            callback.permissionCallBack(new CommonResult(1, "成功"));
            return;
        }
        // This line is reached only in the missing-permission case, because both success branches
        // return; in that case the Intent's target class has been set.
        context.startActivity(intent);
    }
}
