/*
 * Submits a seal request built from the device's stored identity. startSeal saves the activity,
 * phone number and callback on the shared instance, blocks with 10506 while the reset status is 4,
 * and otherwise verifies the user first when "vps" is "1" or submits at once. Verification tries
 * biometrics when the fingerprint flag is set and falls back to the PIN keyboard. Only a
 * successful check reaches submitSeal, which passes the caller's OnCertSealResult to
 * CertApiClient.certSeal.
 */
package com.ixnetia.sts.apply;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.ixnetia.sts.listener.OnCertSealResult;
import com.ixnetia.sts.listener.StsBiometricListener;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.models.CertSealResult;
import com.ixnetia.sts.net.CertApiClient;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsBiometricUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsKeyboardUtil;
import com.ixnetia.sts.util.StsToastUtil;

import java.util.HashMap;

public class CertSealHelper {

    @SuppressLint("StaticFieldLeak")
    public static CertSealHelper instance = new CertSealHelper();
    public String phoneNumber;
    public OnCertSealResult callback;
    public Activity activity;

    public static CertSealHelper getInstance(){
        return instance;
    }

    /**
     * 证书签章接口
     * @param activity Activity
     * @param phoneNumber 手机号
     * @param callback 签章回调
     */
    public void startSeal(Activity activity, String phoneNumber, OnCertSealResult callback, HashMap<String, String> map){
        // These are stored before the checks because showPinDialog and submitSeal run later and
        // read them from the shared instance.
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.callback = callback;
        if(StsCacheUtil.getResetApplyStatus(activity) == 4){
            this.callback.certSealCallBack(new CertSealResult(10506, "请完成PIN码的重置"));
        }else{
            String isVps = map.get("vps"); //是否需要弹出PIN码密码框
            if("1".equals(isVps)){
                showPinDialog();
            }else{
                submitSeal();
            }
        }
    }

    /**
     * 弹窗PIN码框
     */
    private void showPinDialog(){
        // pinResult 1 reports a cancel (10303), 2 submits the seal, and any other value reports a
        // PIN error (10302).
        StsKeyboardDialogListener keyboardDialogListener = new StsKeyboardDialogListener() {
            @Override
            public void pinResult(int result) {
                if(result == 1){
                    callback.certSealCallBack(new CertSealResult(10303, "失败，用户点击取消"));
                }else if(result == 2){
                    submitSeal();
                }else{
                    callback.certSealCallBack(new CertSealResult(10302, "失败，PIN错误"));
                }
            }
        };
        if(!StsCacheUtil.getFingerprintFlag(activity)){
            new StsKeyboardUtil().init(activity, keyboardDialogListener);
        }else{
            new StsBiometricUtil().verifyBiometric(activity, new StsBiometricListener() {
                @Override
                public void onBiometricResult(boolean result, boolean refresh, String msg) {
                    if(result){
                        submitSeal();
                    }else{
                        // On a biometric failure, a true refresh resets the stored biometric
                        // status before the toast and the keyboard fallback.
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
     * 提交签章
     */
    private void submitSeal(){
        // The caller supplies no document: apart from the phone number, every field comes from the
        // cache or the device. type is fixed at "1", and data_id and data_base64 carry the unique
        // id and the stored sign private key.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("app_key", StsCacheUtil.getAppKey(activity));
        map.put("secret_key", StsCacheUtil.getSecretKey(activity));
        map.put("pn", phoneNumber);
        map.put("type", "1");
        map.put("data_id", StsCacheUtil.getUniqueId(activity));
        map.put("data_base64", StsCacheUtil.getSignPrivateKey(activity));
        map.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
        map.put("nonce", StsBaseUtil.getRandomNumber());
        map.put("time", String.valueOf(System.currentTimeMillis()));
        CertApiClient.certSeal(activity, map, callback);
    }
}
