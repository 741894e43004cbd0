/*
 * Handles a scanned login QR string. It splits the string into a request URL and the qcid, type,
 * flag and pn query values, uses caller flags to decide whether to verify the user and whether to
 * consult the PK cache, and finally posts a login request to the parsed URL. handleScanLogin fills
 * the shared fields, and verifyIdentity and checkPkCache continue later through dialog callbacks.
 * sendScanLoginRequest reads those fields when it finally runs, so they must stay unchanged until
 * then. Parse errors and early failures go directly to the stored OnScanLoginResult, and the final
 * request passes that listener to CertApiClient.
 */
package com.ixnetia.sts.apply;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.ixnetia.sts.listener.OnScanLoginResult;
import com.ixnetia.sts.listener.StsBiometricListener;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.listener.StsPKCacheDialogListener;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.net.CertApiClient;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsBiometricUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;
import com.ixnetia.sts.util.StsKeyboardUtil;
import com.ixnetia.sts.util.StsPKCacheUtil;
import com.ixnetia.sts.util.StsToastUtil;

import java.util.HashMap;

public class ScanLoginHandler {
    /**
     * The single shared instance keeps the per-scan state, so starting a new scan while dialogs
     * from an earlier one are open replaces the values those dialogs will send.
     */
    @SuppressLint("StaticFieldLeak")
    public static ScanLoginHandler instance = new ScanLoginHandler();

    public OnScanLoginResult scanLoginCallback;
    public Activity activity;
    public String requestUrl;
    public String qcId;
    public String requestType;
    public String flagValue;
    public String phoneNumber;

    public static ScanLoginHandler getInstance() {
        return instance;
    }

    /**
     * Set from params "kit" on every call and handed to the PK cache dialog; it is null when the
     * key is absent.
     */
    public String kitValue;// PK缓存参数，传给PK缓存弹窗

    /**
     * result is expected to look like url?key=value&key=value; params must not be null.
     */
    public void handleScanLogin(Activity activity, String result, OnScanLoginResult listener,
                                HashMap<String, String> params) {
        this.activity = activity;
        this.scanLoginCallback = listener;
        if (TextUtils.isEmpty(result)) {
            scanLoginCallback.scanLoginCallBack(new CommonResult(10501, "参数不全或为空"));
            return;
        }
        if (StsCacheUtil.getResetApplyStatus(activity) == 4) {
            scanLoginCallback.scanLoginCallBack(new CommonResult(10506, "请完成PIN码的重置"));
            return;
        }
        try {
            // The parsed values are cleared first, so a key missing from this scan cannot keep a
            // value from an earlier scan and pass the completeness check.
            qcId = requestType = flagValue = phoneNumber = null;
            String[] firstSplit = result.split("\\?");
            this.requestUrl = firstSplit[0];
            // A string with no "?" leaves only one element, so index 1 throws, and the catch below
            // reports 10501.
            String[] secondSplit = firstSplit[1].split("&");
            for (String value : secondSplit) {
                // A pair without "=" makes indexOf return -1, and substring(0, -1) throws, which
                // also becomes 10501. The value keeps everything after the first "=", so
                // "flag=a=b" gives "a=b". Unknown keys are ignored, and a repeated key keeps its
                // last value.
                String key = value.substring(0, value.indexOf("="));
                String element = value.substring(value.indexOf("=") + 1);
                switch (key) {
                    case "qcid":
                        qcId = element;
                        break;
                    case "type":
                        requestType = element;
                        break;
                    case "flag":
                        flagValue = element;
                        break;
                    case "pn":
                        phoneNumber = element;
                        break;
                }
            }
            if (TextUtils.isEmpty(requestUrl) || TextUtils.isEmpty(qcId) || TextUtils.isEmpty(requestType)
                    || TextUtils.isEmpty(flagValue) || TextUtils.isEmpty(phoneNumber)) {
                scanLoginCallback.scanLoginCallBack(new CommonResult(10501, "参数不全或为空"));
                return;
            }
            String vpl = params.get("vpl");// 登录是否要验证用户的开关  0：不要验证  1：要验证
            String kii = params.get("kii");
            kitValue = params.get("kit");
            String ksit = params.get("ksit");
            // With kii "1" and ksit "0", vpl "1" means verify first and then check the PK cache,
            // while any other vpl goes straight to the cache check. With kii "1" and any other
            // ksit, the request is sent with token_time "-1". With kii not "1", only vpl "0" skips
            // verification, so a missing vpl is verified here but skipped in the kii branch.
            if ("1".equals(kii)) {
                if("0".equals(ksit)){
                    if ("1".equals(vpl)) {
                        //进行验证用户操作
                        verifyIdentity(true);
                    } else {
                        //检查PK缓存
                        checkPkCache();
                    }
                }else{
                    //不使用PK缓存
                    sendScanLoginRequest("-1",false);
                }
            } else {
                if ("0".equals(vpl)) {
                    sendScanLoginRequest("-1", false);
                } else {
                    //进行验证用户操作
                    verifyIdentity(false);
                }
            }
        } catch (Exception e) {
            // Any exception from parsing or from starting the dialogs is reported as incomplete
            // parameters.
            scanLoginCallback.scanLoginCallBack(new CommonResult(10501, "参数不全或为空"));
            return;
        }
    }

    /**
     * isCheckPkCache chooses what follows a passed check: the PK cache step, or an immediate
     * request without a cache token.
     */
    private void verifyIdentity(final boolean isCheckPkCache) {
        StsKeyboardDialogListener listener = new StsKeyboardDialogListener() {
            @Override
            public void pinResult(int result) {
                if (result == 1) {
                    scanLoginCallback.scanLoginCallBack(new CommonResult(10303, "失败，用户点击取消"));
                } else if (result == 2) {
                    if (isCheckPkCache) {
                        checkPkCache();
                    } else {
                        sendScanLoginRequest("-1", false);
                    }
                } else {
                    scanLoginCallback.scanLoginCallBack(new CommonResult(10302, "失败，PIN错误"));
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
                        if (isCheckPkCache) {
                            checkPkCache();
                        } else {
                            sendScanLoginRequest("-1", false);
                        }
                    } else {
                        // After a lockout the biometric status is reset, the message is shown, and
                        // the keyboard opens with the same listener, so a fingerprint failure
                        // falls back to PIN entry.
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

    //判断PK是否有缓存，结果作为token_time发送
    private void checkPkCache() {
        // When the cache hint flag is set, the dialog is skipped and the request is sent as if no
        // cache existed: "-1" and false.
        if (StsCacheUtil.getPKCacheDialogHintFlag(activity)) {
            sendScanLoginRequest("-1", false);
            return;
        }
        //进行PK检查
        new StsPKCacheUtil().init(activity, kitValue, new StsPKCacheDialogListener() {
            @Override
            public void pkCacheResult(String tokenTime, boolean tokenAttach) {
                // The dialog's tokenTime and tokenAttach are passed on unchanged.
                sendScanLoginRequest(tokenTime,tokenAttach);
            }
        });
    }

    //组织参数并发送扫码登录请求
    private void sendScanLoginRequest(String tokenTime,boolean tokenAttach) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", StsCacheUtil.getAppKey(activity));
        params.put("secret_key", StsCacheUtil.getSecretKey(activity));
        params.put("qcid", qcId);
        params.put("type", requestType);
        params.put("flag", flagValue);
        params.put("pn", phoneNumber);
        params.put("nonce", StsBaseUtil.getRandomNumber());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("version", StsConTable.sdk_version);
        params.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
        params.put("equipment_type", "android");
        params.put("unique_id", StsCacheUtil.getUniqueId(activity));
        params.put("sign_private_key", StsCacheUtil.getSignPrivateKey(activity));
        // "-1" is the token_time on every path that does not go through the PK cache dialog.
        params.put("token_time", tokenTime);
        // The value always starts with "false|"; for example, tokenAttach true gives "false|true".
        params.put("token_attach", String.format("false|%s", tokenAttach ? "true" : "false"));
        // The request goes to the URL taken from the QR string, not to a fixed endpoint.
        CertApiClient.scanLogin(activity, params, requestUrl, scanLoginCallback);
    }
}
