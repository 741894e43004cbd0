/*
 * Runs a certificate application for a scanned QR code id. startPreprocess sends the app keys,
 * unique id, device info, nonce and time to CertApiClient.preprocessCert. The map that comes back
 * decides whether a confirm dialog appears first, and in startCertApply whether the user goes to a
 * PIN screen or the certificate is requested directly through CertApiClient.untiePhone. Results
 * reach the caller as an ApplyCertResult through the OnApplyCertResult listener. One shared
 * instance serves all callers.
 */
package com.ixnetia.sts.apply;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.net.CertApiClient;
import com.ixnetia.sts.net.NetworkCallback;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;
import com.ixnetia.sts.view.StsInputPinActivity;

import java.util.HashMap;

/**
 * describe：扫码申请证书帮助类
 */
public class QrCodeCertApplier {

    /**
     * startCertApply sets this to the latest listener, so a second application replaces the first
     * one's listener.
     */
    public OnApplyCertResult callback;

    /*-----------------------------  单例模式  ------------------------------*/
    @SuppressLint("StaticFieldLeak")
    public static QrCodeCertApplier instance = new QrCodeCertApplier();

    /**
     * Returns the instance created at class load, so every caller shares the callback field.
     */
    public static QrCodeCertApplier getInstance() {
        return instance;
    }


    public void startPreprocess(Activity activity, String qcid, OnApplyCertResult listener) {
        // 组装参数
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", StsCacheUtil.getAppKey(activity));
        params.put("secret_key", StsCacheUtil.getSecretKey(activity));
        params.put("pn", "");
        params.put("unique_id", StsCacheUtil.getUniqueId(activity));
        params.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
        params.put("nonce", StsBaseUtil.getRandomNumber());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        // 开始申请前操作
        CertApiClient.preprocessCert(activity, params, new StsPreprocessListener() {
            // Here params is the map from the preprocess reply and shadows the request map. popup
            // must equal exactly "true" to show the dialog. A missing or different value goes
            // straight to startCertApply, which gets the same reply map for its spi check.
            @Override
            public void onPreprocessSuccess(HashMap<String, String> params) {
                // 获取下发来的是否需要弹窗标识
                String popup = params.get("popup");
                // 获取弹窗内容
                String popupMsg = params.get("popupMsg");
                if ("true".equals(popup)) {
                    // 需要弹窗提示
                    showConfirmDialog(activity, popupMsg, qcid, params, listener);
                } else {
                    // 不需要弹窗提示，直接向下执行
                    startCertApply(activity, qcid, listener, params);
                }
            }

            @Override
            public void onPreprocessFailure(int errCode, String errMsg) {
                // Preprocess errors are passed on with the server's code and message, and no
                // dialog or apply follows.
                listener.applyCertCallBack(new ApplyCertResult(errCode, errMsg));
            }
        });

    }

    /**
     * Refusing reports a fixed refusal result, and agreeing continues to startCertApply with the
     * preprocess reply. No cancel listener is set, so closing the dialog without pressing a button
     * reports nothing.
     */
    private void showConfirmDialog(final Activity activity, final String message, final String qcid, final HashMap<String, String> params, final OnApplyCertResult listener) {
        // 开始申请前提示框
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.applyCertCallBack(new ApplyCertResult(10514, "用户拒绝"));
                    }
                })
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startCertApply(activity, qcid, listener, params);
                    }
                })
                .create()
                .show();
    }

    private void startCertApply(final Activity activity, final String qcid,
                                final OnApplyCertResult listener, final HashMap<String, String> params) {
        // The listener is stored before branching, so it is kept even on the PIN path, where this
        // method reports no result itself.
        this.callback = listener;
        // 判断是否输入pin
        if ("1".equals(params.get("spi"))) {
            // 需要输入密码
            Intent intent = new Intent(activity, StsInputPinActivity.class);
            // 要申请的证书，传到设置密码页
            intent.putExtra("qcid", qcid);
            // On the PIN path, the qcid and a fixed certType go to StsInputPinActivity and no
            // request is sent from here.
            intent.putExtra("certType", 10013);
            activity.startActivity(intent);
        } else {
            // 组装参数
            HashMap<String, String> applyParams = new HashMap<>();
            // The direct path builds a fresh map instead of reusing the reply: cached keys, SDK
            // version, device info, and a new nonce and time.
            applyParams.put("app_key", StsCacheUtil.getAppKey(activity));
            applyParams.put("secret_key", StsCacheUtil.getSecretKey(activity));
            applyParams.put("qcid", qcid);
            applyParams.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
            applyParams.put("version", StsConTable.sdk_version);
            applyParams.put("equipment_type", "android");
            applyParams.put("nonce", StsBaseUtil.getRandomNumber());
            applyParams.put("time", String.valueOf(System.currentTimeMillis()));
            applyParams.put("ci", "a");

            // 申请证书到保存
            CertApiClient.untiePhone(activity, applyParams, new NetworkCallback() {
                // Both network outcomes are wrapped in an ApplyCertResult with the code and
                // message as received.
                @Override
                public void onNetworkSuccess(int code, String message) {
                    // 保存证书成功
                    listener.applyCertCallBack(new ApplyCertResult(code, message));
                }

                @Override
                public void onNetworkFailure(int errCode, String errMsg) {
                    listener.applyCertCallBack(new ApplyCertResult(errCode, errMsg));
                }
            });
        }
    }
}
