/*
 * Static entry points to the STShield certificate service. Each method takes the caller's Activity
 * or Context and forwards it to the STShield singleton. Results come back through the listener
 * passed in, except for the two boolean checks, which return directly. applyCert, updateCert and
 * resetPin also send the current user's identity, built by buildStsUserInfo from App's user
 * record. That record must be set before those three calls.
 */
package app.support;

import android.app.Activity;
import android.content.Context;

import com.ixnetia.ecs.hospital.App;
import com.ixnetia.ecs.hospital.greendao.UserInfo;
import com.ixnetia.sts.STShield;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.listener.OnFingerprintResult;
import com.ixnetia.sts.listener.OnGetCertResult;
import com.ixnetia.sts.listener.OnModifyPinResult;
import com.ixnetia.sts.listener.OnPKCacheTimeResult;
import com.ixnetia.sts.listener.OnResetPinResult;
import com.ixnetia.sts.listener.OnScanLoginResult;
import com.ixnetia.sts.listener.OnScanSignResult;
import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.listener.OnUpdateCertResult;
import com.ixnetia.sts.models.StsUserInfo_Hospital;

/**
 * 证书相关
 */
public class CertManager {

    /**
     * 申请证书
     */
    public static void applyCert(Activity activity, OnApplyCertResult onApplyCertResult) {
        STShield.getInstance().applyPersonalCert(activity, buildStsUserInfo(), onApplyCertResult);
    }

    /**
     * 设置手写签名图片
     */
    public static void setSignImage(Activity activity, OnSignImgResult result) {
        STShield.getInstance().setSignImgWithDrawingBoard(activity, null, result);
    }

    /**
     * 证书更新
     */
    public static void updateCert(Activity activity, OnUpdateCertResult result) {
        STShield.getInstance().updatePersonalCert(activity, buildStsUserInfo(), result);
    }

    /**
     * 扫码签名
     */
    public static void scanSign(Activity activity, String qrcode, OnScanSignResult result){
        // The scanned QR text is passed on unchanged. QrScanCallback sends the raw scan here by
        // way of ScanSignActivity's "qrCode" extra.
        STShield.getInstance().scanSign(activity, qrcode, result);
    }

    /**
     *  扫码登录
     */
    public static void scanLogin(Activity activity, String qrcode, OnScanLoginResult result){
        STShield.getInstance().scanLogin(activity, qrcode, result);
    }

    /**
     * 获取证书
     */
    public static void getCert(Activity activity, OnGetCertResult result){
        STShield.getInstance().getCert(activity, 1, result);
    }

    /**
     * 清除容器中证书的PIN码保留时间
     */
    public static void clearPkCacheTime(Activity activity, String pin, OnPKCacheTimeResult onPKCacheTimeResult){
        // The PIN is forwarded as given. No check is done here.
        STShield.getInstance().clearPKCacheTime(activity, pin, onPKCacheTimeResult);
    }

    /**
     * 获取已设置的印章图片，不存在时设置
     */
    public static void getOrCreateSignImage(Activity activity, OnSignImgResult result){
        STShield.getInstance().getSignImgAndSetItIfNotExist(activity, null, result);
    }

    /**
     * 重置PIN
     */
    public static void resetPin(Activity activity, OnResetPinResult result) {
        STShield.getInstance().resetPersonalPIN(activity, buildStsUserInfo(), result);
    }

    /**
     * 修改PIN
     */
    public static void modifyPin(Activity activity, OnModifyPinResult result) {
        STShield.getInstance().modifyPIN(activity, result);
    }

    /**
     * 判断本地是否已存在证书
     */
    public static boolean hasLocalCert(Context context) {
        // Takes a plain Context rather than an Activity, so it can be called outside an activity.
        return STShield.getInstance().isLocalCertExist(context);
    }

    /**
     * 是否开启指纹
     */
    public static boolean hasFingerprint(Activity activity) {
        return STShield.getInstance().getFingerprintStatus(activity);
    }


    /**
     * 开启（关闭）指纹
     */
    public static void setFingerprintEnabled(Activity activity, boolean enable, OnFingerprintResult result) {
        // The same call switches the fingerprint setting on or off, depending on enable. The
        // outcome comes back through the listener.
        STShield.getInstance().openFingerprint(activity, enable, result);
    }


    /**
     * Reads App's current UserInfo and copies its name, ID card number, phone, openid and job
     * number one to one. The card type is always set to "00". If App holds no user, this throws
     * NullPointerException. Null fields are passed on as null.
     */
    public static StsUserInfo_Hospital buildStsUserInfo() {
        UserInfo userInfo = App.getInstance().getUserInfo();
        StsUserInfo_Hospital stsUserInfo = new StsUserInfo_Hospital();
        stsUserInfo.setUserName(userInfo.idCardName);
        stsUserInfo.setCardNum(userInfo.idCardNum);
        stsUserInfo.setCardType("00");
        stsUserInfo.setPhoneNum(userInfo.phoneNum);
        stsUserInfo.setOpenId(userInfo.openid);
        stsUserInfo.setJobNum(userInfo.jobNum);
        return stsUserInfo;
    }
}
