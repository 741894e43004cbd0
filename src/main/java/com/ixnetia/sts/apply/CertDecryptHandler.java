/*
 * Decrypts caller-supplied data by sending it to the server together with the locally cached
 * encrypted private key, optionally after the user proves their identity. startCertDecrypt stores
 * its arguments on the shared instance and rejects empty data or type, or a pending PIN reset. It
 * then calls sendDecryptRequest directly, or calls verifyIdentity, which reaches
 * sendDecryptRequest only after a fingerprint or keyboard check passes. The dialog callbacks run
 * later and read the stored fields, so those fields must not change until the request is sent.
 * Early errors go straight to the stored OnCertDecryptResult, and the final request is handed to
 * CertApiClient along with that listener.
 */
package com.ixnetia.sts.apply;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.ixnetia.sts.listener.OnCertDecryptResult;
import com.ixnetia.sts.listener.StsBiometricListener;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.models.CertDecryptResult;
import com.ixnetia.sts.net.CertApiClient;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsBiometricUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsKeyboardUtil;
import com.ixnetia.sts.util.StsToastUtil;

import java.util.HashMap;

public class CertDecryptHandler {
    /**
     * One shared instance holds the activity and listener, so a second startCertDecrypt made
     * before the first finishes replaces what the pending dialog callbacks will use.
     */
    @SuppressLint("StaticFieldLeak")
    public static CertDecryptHandler instance = new CertDecryptHandler();

    public OnCertDecryptResult certCallback;
    public Activity activity;
    public String data;
    public String dataFormat;
    public String dataType;

    public static CertDecryptHandler getInstance() {
        return instance;
    }

    /**
     * params must not be null because params.get is called on it; "vpd" equal to "1" forces
     * identity verification, and any other value, including a missing key, sends the request at
     * once.
     */
    public void startCertDecrypt(Activity activity, String data, String dataFormat, String dataType, OnCertDecryptResult listener,
                                 HashMap<String, String> params) {
        this.activity = activity;
        this.data = data;
        this.dataFormat = dataFormat;
        this.dataType = dataType;
        this.certCallback = listener;
        // The fields are assigned before this check so the listener is available to report the
        // error; dataFormat is not checked and may be empty.
        if (TextUtils.isEmpty(this.data) || TextUtils.isEmpty(this.dataType)) {
            certCallback.certDecryptCallBack(new CertDecryptResult(10501, "参数不全或为空"));
            return;
        }
        // A cached reset-apply status of 4 stops decryption with code 10506, which asks the user
        // to finish resetting the PIN first.
        if (StsCacheUtil.getResetApplyStatus(activity) == 4) {
            certCallback.certDecryptCallBack(new CertDecryptResult(10506, "请完成PIN码的重置"));
            return;
        }
        if ("1".equals(params.get("vpd"))) {
            // 进行验证用户
            verifyIdentity();
        } else {
            sendDecryptRequest();
        }
    }

    private void verifyIdentity() {
        // pinResult 1 means the user cancelled (10303), 2 means the PIN passed and the request is
        // sent, and any other value is reported as a wrong PIN (10302).
        StsKeyboardDialogListener listener = new StsKeyboardDialogListener() {
            @Override
            public void pinResult(int result) {
                if (result == 1) {
                    certCallback.certDecryptCallBack(new CertDecryptResult(10303, "失败，用户点击取消"));
                } else if (result == 2) {
                    sendDecryptRequest();
                } else {
                    certCallback.certDecryptCallBack(new CertDecryptResult(10302, "失败，PIN错误"));
                }
            }
        };
        // 先判断是否开启指纹
        if (!StsCacheUtil.getFingerprintFlag(activity)) {
            new StsKeyboardUtil().init(activity, listener);
        } else {
            // 开启指纹验证
            new StsBiometricUtil().verifyBiometric(activity, new StsBiometricListener() {
                @Override
                public void onBiometricResult(boolean flag, boolean lock, String msg) {
                    if (flag) {
                        // 验证成功
                        sendDecryptRequest();
                    } else {
                        // A locked biometric state is reset before falling back, and the toast
                        // shows the biometric message; the keyboard then uses the same listener,
                        // so its outcome is handled as if fingerprint were off.
                        if (lock) {
                            // 用户锁定
                            StsBiometricUtil.resetBiometricStatus(activity);
                        }
                        StsToastUtil.showToastLongTime(activity, msg);
                        // 指纹验证失败，调用键盘
                        new StsKeyboardUtil().init(activity, listener);
                    }
                }
            });
        }
    }

    private void sendDecryptRequest() {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", StsCacheUtil.getAppKey(activity));
        params.put("secret_key", StsCacheUtil.getSecretKey(activity));
        params.put("unique_id", StsCacheUtil.getUniqueId(activity));
        params.put("enc_private_key", StsCacheUtil.getEncPrivateKey(activity));
        // Line breaks are removed from the payload, so wrapped text such as "AB\r\nCD" is sent as
        // "ABCD".
        params.put("data", data.replace("\n", "").replace("\r", ""));
        params.put("data_format", dataFormat);
        params.put("data_type", dataType);
        params.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
        // A new nonce and current millisecond timestamp are generated on every call, so a retried
        // request never reuses them.
        params.put("nonce", StsBaseUtil.getRandomNumber());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        CertApiClient.certDecrypt(activity, params, certCallback);
    }
}
