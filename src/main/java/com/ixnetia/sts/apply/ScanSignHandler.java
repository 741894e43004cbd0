/*
 * Handles a scanned signing QR string in the same shape as the login flow, with one more required
 * query value, ut. handleScanSign parses the URL and the qcid, type, flag, pn and ut values into
 * shared fields. It then picks direct sending, identity verification, or a PK cache check from the
 * caller flags. verifyIdentity and checkPkCache finish through dialog callbacks and end in
 * sendScanSignRequest, which builds the request from the stored fields. The PK cache path and the
 * token fields apply only when ut is "1", so scans with any other ut never open the cache dialog.
 */
package com.ixnetia.sts.apply;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.ixnetia.sts.listener.OnScanSignResult;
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

public class ScanSignHandler {
    /**
     * One shared instance holds all per-scan fields, so overlapping scans overwrite each other's
     * values before the delayed send reads them.
     */
    @SuppressLint("StaticFieldLeak")
    public static ScanSignHandler instance = new ScanSignHandler();

    public OnScanSignResult scanSignCallback;
    public Activity activity;
    public String requestUrl;
    public String qcId;
    public String requestType;
    public String flagValue;
    public String phoneNumber;
    public String utValue;
    /**
     * Filled from params "kit" on every call and read only by checkPkCache; it may be null.
     */
    public String kitValue;// PK缓存参数，传给PK缓存弹窗

    public static ScanSignHandler getInstance() {
        return instance;
    }

    public void handleScanSign(Activity activity, String result, OnScanSignResult listener,
                               HashMap<String, String> params) {
        this.activity = activity;
        this.scanSignCallback = listener;
        if (TextUtils.isEmpty(result)) {
            scanSignCallback.scanSignCallBack(new CommonResult(10501, "参数不全或为空"));
            return;
        }
        if (StsCacheUtil.getResetApplyStatus(activity) == 4) {
            scanSignCallback.scanSignCallBack(new CommonResult(10506, "请完成PIN码的重置"));
            return;
        }
        try {
            // Clearing these first means a scan that omits, for example, "ut" fails the
            // completeness check instead of reusing an earlier scan's value.
            qcId = requestType = flagValue = phoneNumber = utValue = null;
            String[] firstSplit = result.split("\\?");
            this.requestUrl = firstSplit[0];
            // Input without "?" makes this index throw, which the catch turns into 10501; with
            // "url?qcid=1&type=2&flag=3&pn=4&ut=1" each pair fills one field.
            String[] secondSplit = firstSplit[1].split("&");
            for (String value : secondSplit) {
                // A pair lacking "=" throws here as well; text after the first "=" is kept whole,
                // unlisted keys are skipped, and the last duplicate wins.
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
                    case "ut":
                        utValue = element;
                        break;
                }
            }
            // ut joins the four login values as required, so a missing ut is rejected even though
            // only the value "1" changes the flow.
            if (TextUtils.isEmpty(requestUrl) || TextUtils.isEmpty(qcId) || TextUtils.isEmpty(requestType)
                    || TextUtils.isEmpty(flagValue) || TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(utValue)) {
                scanSignCallback.scanSignCallBack(new CommonResult(10501, "参数不全或为空"));
                return;
            }

            String vplValue = params.get("vpl"); //扫码是否要验证用户身份  0：不要验证  1：要验证
            String kiiValue = params.get("kii");
            kitValue = params.get("kit");
            String ksitValue = params.get("ksit");
            //ut=1且kii=1时，根据ksit和vpl决定是否使用PK缓存及验证用户
            if ("1".equals(utValue) && "1".equals(kiiValue)) {
                if("0".equals(ksitValue)){
                    if ("1".equals(vplValue)) {
                        //需要验证用户
                        verifyIdentity(true);
                    } else {
                        //检查PK缓存
                        checkPkCache();
                    }
                }else {
                    //不使用PK缓存
                    sendScanSignRequest("-1", false);
                }
            } else {
                if ("0".equals(vplValue)) {
                    //不用验证用户，直接发送请求
                    sendScanSignRequest("-1", false);
                } else {
                    verifyIdentity(false);
                }
            }
        } catch (Exception e) {
            // Exceptions from parsing or from launching dialogs are all reported as incomplete
            // parameters.
            scanSignCallback.scanSignCallBack(new CommonResult(10501, "参数不全或为空"));
            return;
        }
    }

    /**
     * The flag chosen by handleScanSign decides whether a passed PIN or fingerprint goes on to the
     * cache check or straight to the request.
     */
    private void verifyIdentity(final boolean isCheckPkCache) {
        StsKeyboardDialogListener listener = new StsKeyboardDialogListener() {
            @Override
            public void pinResult(int result) {
                // Keyboard outcomes map as follows: 1 is cancel (10303), 2 is a passed PIN, and
                // anything else is a wrong PIN (10302).
                if (result == 1) {
                    scanSignCallback.scanSignCallBack(new CommonResult(10303, "失败，用户点击取消"));
                } else if (result == 2) {
                    if (isCheckPkCache) {
                        checkPkCache();
                    } else {
                        sendScanSignRequest("-1", false);
                    }
                } else {
                    scanSignCallback.scanSignCallBack(new CommonResult(10302, "失败，PIN错误"));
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
                            sendScanSignRequest("-1", false);
                        }
                    } else {
                        // A lockout resets the stored biometric status before the toast and the
                        // fallback to the PIN keyboard, which reuses the listener above.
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
        // A set hint flag bypasses the dialog and sends the defaults "-1" and false.
        if (StsCacheUtil.getPKCacheDialogHintFlag(activity)) {
            sendScanSignRequest("-1", false);
            return;
        }
        //进行PK检查
        new StsPKCacheUtil().init(activity, kitValue, new StsPKCacheDialogListener() {
            @Override
            public void pkCacheResult(String tokenTime, boolean tokenAttach) {
                // Values from the cache dialog go straight into the request.
                sendScanSignRequest(tokenTime,tokenAttach);
            }
        });
    }

    //发送扫码请求，组织传参内容
    private void sendScanSignRequest(String tokenTime, boolean tokenAttach) {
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
        params.put("ut", utValue);
        // token_time and token_attach are added only for ut "1"; for example, ut "0" sends
        // neither, so the tokenTime argument is ignored.
        if ("1".equals(utValue)) {
            params.put("token_time", tokenTime);
            // The attach value is always prefixed with "false|", for example "false|false" when no
            // token is attached.
            params.put("token_attach", String.format("false|%s", tokenAttach ? "true" : "false"));
        }
        // The signing request is posted to the URL parsed from the QR string.
        CertApiClient.scanSign(activity, params, requestUrl, scanSignCallback);
    }
}
