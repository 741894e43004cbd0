/*
 * Has no layout of its own. On create it asks for the storage-write and phone-state permissions
 * that are not yet granted, using request code 7301, then reports 1 when all of them are granted
 * or 10510 otherwise through PermissionLauncher's callback, and finishes. If both are already
 * granted, it reports success at once without showing a prompt.
 */
package com.ixnetia.sts.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ixnetia.sts.apply.PermissionLauncher;
import com.ixnetia.sts.models.CommonResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限动态申请页：申请存储及手机状态权限，无论是否授予都回调 PermissionLauncher 后关闭
 */
public class StsPermissionActivity extends StsBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> needRequestList = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            needRequestList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            needRequestList.add(Manifest.permission.READ_PHONE_STATE);
        }
        // Nothing to request means success straight away, with no system prompt.
        if (needRequestList.isEmpty()) {
            permissionComplete(true);
        } else {
            requestPermissions(needRequestList.toArray(new String[0]), 7301);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 申请被取消时结果为空数组，按未授予处理
        boolean granted = grantResults.length > 0;
        // Any single denial makes the result false; for example, [GRANTED, DENIED] gives false and
        // reports 10510.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        permissionComplete(granted);
    }

    /**
     * 调用方不看结果码，未授予也必须回调，否则流程会一直等待
     */
    private void permissionComplete(boolean granted) {
        // The callback carries only a code and message, so the caller cannot tell which permission
        // was refused.
        if (granted) {
            PermissionLauncher.getInstance().callback.permissionCallBack(new CommonResult(1, "成功"));
        } else {
            PermissionLauncher.getInstance().callback.permissionCallBack(new CommonResult(10510, "权限未授予"));
        }
        finish();
    }
}
