/*
 * Signs login data with the device's stored certificate key. startLogin stores its inputs on the
 * shared singleton, rejects missing data or type and a pending PIN reset, then uses the server
 * option map to choose among PIN or biometric checks, the private-key cache dialog, or direct
 * submission. showPinDialog and initPkCache are asynchronous steps that all end in submitLogin.
 * submitLogin reads the saved fields plus cached keys and identifiers and hands the caller's
 * OnCertLoginResult to CertApiClient.certLogin. Because the later steps read instance fields, a
 * new startLogin before an earlier flow finishes replaces what that flow will submit.
 */
package com.ixnetia.sts.apply;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.ixnetia.sts.listener.OnCertLoginResult;
import com.ixnetia.sts.listener.StsBiometricListener;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.listener.StsPKCacheDialogListener;
import com.ixnetia.sts.models.CertLoginResult;
import com.ixnetia.sts.net.CertApiClient;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsBiometricUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;
import com.ixnetia.sts.util.StsKeyboardUtil;
import com.ixnetia.sts.util.StsPKCacheUtil;
import com.ixnetia.sts.util.StsToastUtil;

import java.util.HashMap;

public class CertLoginHelper {

    @SuppressLint("StaticFieldLeak")
    public static CertLoginHelper instance = new CertLoginHelper();
    public String data;
    public String dataFormat;
    public String dataType;
    public String phoneNumber;
    public OnCertLoginResult callback;

    public Activity activity;

    /**
     * This is taken from the "kit" entry in startLogin and passed only to the private-key cache
     * dialog in initPkCache.
     */
    public String kitValue;


    public static CertLoginHelper getInstance(){
        return instance;
    }

    /**
     * 数字证书登录接口
     * @param activity Activity
     * @param data 待签名原文
     * @param dataFormat 原文格式
     * @param dataType 签名类型
     * @param phoneNumber 手机号
     * @param callback 登录回调
     */
    public void startLogin(Activity activity, String data, String dataFormat, String dataType, String phoneNumber, OnCertLoginResult callback, HashMap<String, String> map){
        // The fields are assigned before any check, so the early failures and every later
        // asynchronous step use these values.
        this.activity = activity;
        this.data = data;
        this.dataFormat = dataFormat;
        this.dataType = dataType;
        this.phoneNumber = phoneNumber;
        this.callback = callback;
        // Only data and dataType are required here; an empty dataFormat still passes. Both checks
        // run before map is read.
        if(TextUtils.isEmpty(data) || TextUtils.isEmpty(dataType)){
            this.callback.certLoginCallBack(new CertLoginResult(10501, "参数不全或为空"));
        }else{
            if(StsCacheUtil.getResetApplyStatus(activity) == 4){
                this.callback.certLoginCallBack(new CertLoginResult(10506, "请完成PIN码的重置"));
            }else{
                String isVpl = map.get("vpl"); //是否需要弹出PIN码密码框
                String isKii = map.get("kii"); //证书是否需要使用私钥缓存功能
                kitValue = map.get("kit"); //传给私钥缓存弹窗的参数
                String isKsit = map.get("ksit"); //是否需要私钥缓存弹窗
                // kii "1" with ksit "0" offers caching, after a PIN or biometric check when vpl is
                // "1". kii "1" with any other ksit submits at once with "-1" and false, even if
                // vpl is "1". Without kii "1", vpl "1" alone asks for the PIN and then submits
                // without caching.
                if("1".equals(isKii)){
                    if("0".equals(isKsit)){
                        if("1".equals(isVpl)){
                            showPinDialog(true);
                        }else{
                            initPkCache();
                        }
                    }else{
                        submitLogin("-1", false);
                    }
                }else{
                    if("1".equals(isVpl)){
                        showPinDialog(false);
                    }else{
                        submitLogin("-1", false);
                    }
                }
            }
        }
    }

    /**
     * 弹窗PIN码框
     */
    private void showPinDialog(final boolean cache){
        // pinResult 1 ends with a cancel (10303), 2 continues, and any other value ends with a PIN
        // error (10302).
        StsKeyboardDialogListener keyboardDialogListener = new StsKeyboardDialogListener() {
            @Override
            public void pinResult(int result) {
                if(result == 1){
                    callback.certLoginCallBack(new CertLoginResult(10303, "失败，用户点击取消"));
                }else if(result == 2){
                    if(cache){
                        initPkCache();
                    }else{
                        submitLogin("-1", false);
                    }
                }else{
                    callback.certLoginCallBack(new CertLoginResult(10302, "失败，PIN错误"));
                }
            }
        };
        if(!StsCacheUtil.getFingerprintFlag(activity)){ //弹窗PIN码
            new StsKeyboardUtil().init(activity, keyboardDialogListener);
        }else{ //使用指纹
            new StsBiometricUtil().verifyBiometric(activity, new StsBiometricListener() {
                @Override
                public void onBiometricResult(boolean result, boolean refresh, String msg) {
                    if(result){
                        if(cache){
                            initPkCache();
                        }else{
                            submitLogin("-1", false);
                        }
                    }else{
                        if(refresh){
                            StsBiometricUtil.resetBiometricStatus(activity);
                        }
                        StsToastUtil.showToastLongTime(activity, msg);
                        new StsKeyboardUtil().init(activity, keyboardDialogListener);
                    }
                }
            });
        }
    }

    /**
     * 初始化私钥缓存功能
     */
    private void initPkCache(){
        // When the hint flag is already set, no dialog is shown and the request goes out with
        // token time "-1" and no attach, the same values used when caching is not offered.
        if(StsCacheUtil.getPKCacheDialogHintFlag(activity)){
            submitLogin("-1", false);
        }else{
            new StsPKCacheUtil().init(activity, kitValue, new StsPKCacheDialogListener() {
                @Override
                public void pkCacheResult(String time, boolean tokenAttach) {
                    submitLogin(time, tokenAttach);
                }
            });
        }
    }

    /**
     * 提交签名
     */
    private void submitLogin(String time, boolean tokenAttach){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app_key", StsCacheUtil.getAppKey(activity));
        map.put("secret_key", StsCacheUtil.getSecretKey(activity));
        map.put("unique_id", StsCacheUtil.getUniqueId(activity));
        map.put("sign_private_key", StsCacheUtil.getSignPrivateKey(activity));
        // Line breaks are removed before sending, for example "a\r\nb" becomes "ab".
        map.put("data", data.replace("\n", "").replace("\r", ""));
        map.put("data_format", dataFormat);
        map.put("data_type", dataType);
        map.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
        map.put("version", StsConTable.sdk_version);
        map.put("equipment_type", "android");
        map.put("token_time", time);
        map.put("pn", phoneNumber);
        map.put("nonce", StsBaseUtil.getRandomNumber());
        map.put("time", String.valueOf(System.currentTimeMillis()));
        // The first half is always "false" and the second half follows tokenAttach, so true gives
        // "false|true".
        map.put("token_attach" , String.format("false|%s", tokenAttach ? "true" : "false"));
        // The caller's callback goes straight to certLogin, so the final result does not pass back
        // through this class.
        CertApiClient.certLogin(activity, map, callback);
    }

}
