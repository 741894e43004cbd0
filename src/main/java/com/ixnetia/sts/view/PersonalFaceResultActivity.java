/*
 * Runs a face liveness check on top of FaceLivenessActivity and returns its outcome to the caller
 * as an activity result. onCreate first sets up the liveness SDK through setFaceConfig, which
 * draws three distinct actions at random. If that setup fails, the screen ends at once. Otherwise
 * the screen goes full screen and asks for the camera permission. A denied request comes back
 * through onRequestPermissionsResult into requestPermissions(true), which either asks again or
 * shows a blocking dialog that ends the check. Every exit path (success, error, back press) sets a
 * result Intent and calls finish.
 */
package com.ixnetia.sts.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import cn.unitid.liveness.FaceConfig;
import cn.unitid.liveness.FaceLivenessActivity;
import cn.unitid.liveness.FaceSDKManager;
import cn.unitid.liveness.FaceStatusEnum;
import cn.unitid.liveness.LivenessTypeEnum;

import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class PersonalFaceResultActivity extends FaceLivenessActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // super.onCreate still runs on this path before error() finishes the activity, since an
        // Activity's onCreate must call through to its superclass.
        if (!setFaceConfig())
        {
            // 活体检测SDK授权未通过：不打开相机，以失败结束
            super.onCreate(savedInstanceState);
            error("活体检测授权失败");
            return;
        }
        // The title-bar removal and full-screen flags are applied before super.onCreate builds the
        // liveness screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestPermissions(false);

        super.onCreate(savedInstanceState);
        // mImageLayout is inherited from FaceLivenessActivity and hidden here. onNewIntent hides
        // it again after the superclass handles the new intent.
        super.mImageLayout.setVisibility(View.GONE);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        requestPermissions(false);
        super.mImageLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageCropMap)
    {
        super.onLivenessCompletion(status, message, base64ImageCropMap);
        // Only a completed OK status and the three timeout statuses end the activity here. Any
        // other status is left to the superclass, and the check keeps running.
        if (status == FaceStatusEnum.OK && mIsCompletion)
        {
            stopPreview();
            try
            {
                // The cropped image under "bestImage0" is returned to the caller under the extra
                // "bestImage". A missing key gives null and is reported as an image parse error
                // instead.
                String image = base64ImageCropMap.get("bestImage0");
                if (image != null)
                {
                    success(image);
                }
                else
                {
                    error("活体检测失败，图片解析错误");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                StsLogUtil.logE(this, "活体检测 Exception e：" + e.getMessage());
                error("活体检测失败");
            }
        }
        else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout)
        {
            error("活体检测超时");
        }
    }

    private void success(String bestImage)
    {
        Intent data = new Intent();
        data.putExtra("bestImage", bestImage);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Every failure path returns RESULT_CANCELED with a human-readable reason in the "resultMsg"
     * extra.
     */
    private void error(String message)
    {
        Intent data = new Intent();
        data.putExtra("resultMsg", message);
        setResult(RESULT_CANCELED, data);
        finish();
    }

    @Override
    public void onBackPressed()
    {
        Intent data = new Intent();
        data.putExtra("resultMsg", "用户取消");
        setResult(RESULT_CANCELED, data);
        finish();
    }

    /**
     * Android6.0以上申请相机权限，权限被永久禁止时弹窗提示并结束检测
     */
    public void requestPermissions(final boolean showTip)
    {
        // Runtime permission checks exist only from API 23. Below that, the camera permission is
        // granted at install and nothing happens here.
        if (Build.VERSION.SDK_INT >= 23)
        {
            StringBuilder forbiddenPermissions = new StringBuilder();
            List<String> needRequestPermissionList = new ArrayList<String>();
            String cameraPermissionName = "相机";
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            {
                // With showTip true (the retry after a denial), a false rationale flag means the
                // user chose not to be asked again. The camera is then listed as forbidden instead
                // of being requested.
                if (showTip && !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA))
                {
                    forbiddenPermissions.append(cameraPermissionName).append("、");
                }
                else
                {
                    needRequestPermissionList.add(Manifest.permission.CAMERA);
                }
            }

            if (needRequestPermissionList.size() != 0)
            {
                String[] permissions = new String[needRequestPermissionList.size()];
                needRequestPermissionList.toArray(permissions);
                requestPermissions(permissions, 0);

            }
            else if (!TextUtils.isEmpty(forbiddenPermissions.toString()))
            {
                // substring drops the trailing "、" separator appended above. The dialog cannot be
                // cancelled, so its only button is the way out, and it ends the activity with an
                // error.
                new AlertDialog.Builder(this).setMessage("您已禁止" + forbiddenPermissions.substring(0, forbiddenPermissions.length() - 1) + "权限，请在权限设置里开启权限").setCancelable(false).setNegativeButton("确定", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        error("开启摄像头失败，权限被禁止");
                    }
                }).create().show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        boolean permissionRequestSuccess = true;
        // Any single denied permission marks the whole request as failed. A failed request
        // re-enters requestPermissions with showTip true, which either re-requests or shows the
        // forbidden dialog.
        for (int i = 0; i < permissions.length; i++)
        {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
            {
                permissionRequestSuccess = false;
            }
        }
        if (!permissionRequestSuccess)
        {
            requestPermissions(true);
        }
    }

    private boolean setFaceConfig()
    {
        String mFaceLicenseID = StsCacheUtil.getFaceLicenseID(this);
        String mFaceLicenseFileName = StsCacheUtil.getFaceLicenseFileName(this);
        // Returns false without touching the config when the license ID and file name cached by
        // StsCacheUtil fail SDK initialisation.
        if (!FaceSDKManager.getInstance().initialize(this, mFaceLicenseID, mFaceLicenseFileName))
        {
            return false;
        }
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

        // 从七种动作中随机选出三种不重复的活体动作
        List<LivenessTypeEnum> livenessList = new ArrayList<>();
        List<LivenessTypeEnum> livenessTypeList = new ArrayList<>();
        livenessTypeList.add(LivenessTypeEnum.Eye);
        livenessTypeList.add(LivenessTypeEnum.Mouth);
        livenessTypeList.add(LivenessTypeEnum.HeadUp);
        livenessTypeList.add(LivenessTypeEnum.HeadDown);
        livenessTypeList.add(LivenessTypeEnum.HeadLeft);
        livenessTypeList.add(LivenessTypeEnum.HeadRight);
        livenessTypeList.add(LivenessTypeEnum.HeadLeftOrRight);
        List<Integer> integerList = new ArrayList<>();
        // Indices already drawn are skipped, so the loop ends with three distinct indices in 0..6.
        // For example, draws of 4, 4, 1, 6 keep 4, 1 and 6, giving HeadLeft, Mouth,
        // HeadLeftOrRight in that order.
        while (integerList.size() != 3)
        {
            Random r = new Random();
            int h = r.nextInt(7);
            if (!integerList.contains(h))
            {
                integerList.add(h);
                livenessList.add(livenessTypeList.get(h));
            }
        }
        config.setLivenessTypeList(livenessList);
        config.setLivenessRandom(true);
        config.setBlurnessValue(0.5f);
        config.setBrightnessValue(40f);
        config.setCropFaceValue(400);
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.6f);
        config.setOcclusionValue(0.5f);
        config.setCheckFaceQuality(true);
        config.setFaceDecodeNumberOfThreads(2);
        FaceSDKManager.getInstance().setFaceConfig(config);
        return true;
    }
}
