/*
 * Provides one public entry point for a certificate-based signing and encryption SDK on Android.
 * Nearly every operation is a thin call into CertManager.getInstance() that passes along the
 * caller's Activity and a result listener, so most results come back through listeners rather than
 * return values. The init methods write configuration through StsCacheUtil and return the shared
 * instance so they can be chained. Most @Deprecated overloads do one of three things: fill in
 * DATA_FORMAT_DEFAULT, build a SignImgSetting, or store a useId, appKey and secretKey before
 * calling the current overload. Only clearCert, isLocalCertExist, getDeviceID, getLocalCert and
 * getFingerprintStatus return a value directly.
 */
package com.ixnetia.sts;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixnetia.sts.cert.CertManager;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.listener.OnCertDecryptResult;
import com.ixnetia.sts.listener.OnCertEncryptResult;
import com.ixnetia.sts.listener.OnCertLoginResult;
import com.ixnetia.sts.listener.OnCertSealResult;
import com.ixnetia.sts.listener.OnCertSignResult;
import com.ixnetia.sts.listener.OnCertVerifySignResult;
import com.ixnetia.sts.listener.OnChangeCertStatusResult;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnFingerprintResult;
import com.ixnetia.sts.listener.OnGetCertResult;
import com.ixnetia.sts.listener.OnGetDepartmentNoResult;
import com.ixnetia.sts.listener.OnGetQRcodeResult;
import com.ixnetia.sts.listener.OnModifyPinResult;
import com.ixnetia.sts.listener.OnPKCacheTimeResult;
import com.ixnetia.sts.listener.OnPostponeCertResult;
import com.ixnetia.sts.listener.OnResetPinResult;
import com.ixnetia.sts.listener.OnScanLoginResult;
import com.ixnetia.sts.listener.OnScanSignResult;
import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.listener.OnUpdateCertResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.GetCertResult;
import com.ixnetia.sts.models.SignImgSetting;
import com.ixnetia.sts.models.StsCompanyInfo;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.models.StsVHInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;

/**
 * Declares no instance fields, only static constants and the shared reference, so every instance
 * behaves the same; all per-app settings live behind StsCacheUtil and all certificate work lives
 * in CertManager.
 */
public class STShield {
    /**
     * Created eagerly when the class loads. The field is public and not final, and getInstance and
     * every init method read it at call time rather than returning this, so whatever the field
     * holds at that moment is what callers get back.
     */
    public static STShield stShield = new STShield();

    public static STShield getInstance() {
        return stShield;
    }

    /**
     * Values for the int type argument of downloadCert, getCert and getLocalCert. Only 1 and 2 are
     * defined here, and no method in this class checks that the argument is one of them.
     */
    public static final int CERT_TYPE_SIGNCERT = 1;

    public static final int CERT_TYPE_ENCCERT = 2;

    /**
     * 证书状态类型:冻结
     */
    public static final int CERT_STATUS_TYPE_FREEZE = 1;
    /**
     * 证书状态类型:解冻
     */
    public static final int CERT_STATUS_TYPE_UNFREEZE = 2;
    /**
     * 证书状态类型:注销
     */
    public static final int CERT_STATUS_TYPE_REVOKE = 3;
    /**
     * 数据类型：原文转16进制
     */
    public static final String DATA_TYPE_ORIGINAL_TO_HEXADECIMAL = "0";
    /**
     * 数据类型：字节转16进制
     */
    public static final String DATA_TYPE_BYTE_BY_HEXADECIMAL = "1";
    /**
     * 数据类型：汉字转16进制
     */
    public static final String DATA_TYPE_CHINESE_TO_HEXADECIMAL = "2";
    /**
     * 数据类型：原文
     */
    public static final String DATA_TYPE_ORIGINAL = "3";
    /**
     * 数据类型：字节转base64
     */
    public static final String DATA_TYPE_BYTE_BY_BASE64 = "4";

    /**
     * 参数类型：默认格式
     */
    public static final String DATA_FORMAT_DEFAULT = "default";
    /**
     * 参数类型：PKCS1格式
     */
    public static final String DATA_FORMAT_P1 = "p1";
    /**
     * 参数类型：PKCS7格式
     */
    public static final String DATA_FORMAT_P7 = "p7";
    /**
     * 参数类型：PKCS7信封格式
     */
    public static final String DATA_FORMAT_P7_ENVELOPE = "p7envelope";

    /**
     * 居民身份证
     */
    public static final String CARD_TYPE_ID_CARD = "00";
    /**
     * 临时居民身份证
     */
    public static final String CARD_TYPE_TEMPORARY_ID_CARD = "01";
    /**
     * 户口本
     */
    public static final String CARD_TYPE_HOUSEHOLD_REGISTER = "02";
    /**
     * 护照
     */
    public static final String CARD_TYPE_PASSPORT = "03";
    /**
     * 军官证
     */
    public static final String CARD_TYPE_MILITARY_ID_CARD = "04";
    /**
     * 武装警察身份证
     */
    public static final String CARD_TYPE_ARMED_POLICE_ID_CARD = "05";

    /**
     * 界面方向：自动
     */
    public static final int ORIENTATION_AUTO = 1;
    /**
     * 界面方向：横屏
     */
    public static final int ORIENTATION_LANDSCAPE = 2;
    /**
     * 界面方向：竖屏
     */
    public static final int ORIENTATION_PORTRAIT = 3;

    /**
     * Forwards to CertManager.applyCertCompany unchanged. The method returns void, so
     * onApplyCertResult is the only channel through which a caller can learn the outcome.
     */
    public void applyCompanyCert(Activity activity, StsCompanyInfo info, OnApplyCertResult onApplyCertResult) {
        CertManager.getInstance().applyCertCompany(activity,info,onApplyCertResult);
    }

    /**
     * Personal counterpart of applyCompanyCert; it maps to CertManager.applyCert, and the name
     * differs between the two layers.
     */
    public void applyPersonalCert(Activity activity, StsUserInfo info, OnApplyCertResult onApplyCertResult) {
        CertManager.getInstance().applyCert(activity,info,onApplyCertResult);
    }

    /**
     * Passes pin and the useFingerprint flag straight through to applyCertByPin; neither value is
     * checked here, so an empty PIN reaches CertManager as is.
     */
    public void applyPersonalCertWithPIN(Activity activity, String pin, boolean useFingerprint, StsUserInfo info, OnApplyCertResult onApplyCertResult) {
        CertManager.getInstance().applyCertByPin(activity,pin,useFingerprint,info,onApplyCertResult);
    }

    /**
     * Same flow as the other apply methods, but it takes StsVHInfo and calls applyCertVH.
     */
    public void applyVHCert(Activity activity, StsVHInfo info, OnApplyCertResult onApplyCertResult) {
        CertManager.getInstance().applyCertVH(activity,info,onApplyCertResult);
    }

    public void certDecrypt(
            Activity activity,
            String pubKey,
            String dataFormat,
            String dataType,
            String base64Data,
            OnCertDecryptResult onCertDecryptResult
    ) {
        // CertManager.certDecrypt takes its arguments in a different order: base64Data first,
        // pubKey last, and dataFormat before dataType. This line does the reordering, so a change
        // to either signature must keep the mapping consistent, or the key and ciphertext would be
        // swapped silently, since all of them are Strings.
        CertManager.getInstance().certDecrypt(activity,base64Data,dataFormat,dataType,pubKey,onCertDecryptResult);
    }

    public void certEncrypt(
            Activity activity,
            String pubKey,
            String dataFormat,
            String orgData,
            OnCertEncryptResult onCertEncryptResult
    ) {
        // Unlike certDecrypt, the argument order here matches CertManager.certEncrypt one to one.
        CertManager.getInstance().certEncrypt(activity,pubKey,dataFormat,orgData,onCertEncryptResult);
    }

    public void certLogin(
                 Activity activity,
                 String dataType,
                 String dataFormat,
                 String pk,
                 String data,
                 OnCertLoginResult onCertLoginResult
    ) {
        // Reorders the arguments. The public order is dataType, dataFormat, pk, data, while
        // CertManager.certLogin receives data, dataFormat, dataType, pk. All four are Strings, so
        // the compiler will not catch a mix-up.
        CertManager.getInstance().certLogin(activity,data,dataFormat,dataType,pk,onCertLoginResult);
    }

    public void certSeal(
                 Activity activity,
                 String orgData,
                 OnCertSealResult onCertSealResult
    ) {
        // Only the plain text and the listener are passed; no data type or format applies to
        // sealing at this layer.
        CertManager.getInstance().certSeal(activity,orgData,onCertSealResult);
    }

    public void certSign(
                 Activity activity,
                 String dataType,
                 String dataFormat,
                 String pk,
                 String orgData,
                 OnCertSignResult onCertSignListener
    ) {
        // Same reordering as certLogin: orgData moves to the front and dataType moves behind
        // dataFormat before the call to CertManager.certSign.
        CertManager.getInstance().certSign(activity,orgData,dataFormat,dataType,pk,onCertSignListener);
    }

    public void certVerifySign(
                 Activity activity,
                 String dataType,
                 String dataFormat,
                 String pk,
                 String base64Signature,
                 OnCertVerifySignResult onCertVerifySignResult
    ) {
        // Keeps the public argument order for CertManager.verifySign, unlike certSign and
        // certLogin. The method name also differs between the two layers.
        CertManager.getInstance().verifySign(activity,dataType,dataFormat,pk,base64Signature,onCertVerifySignResult);
    }

    public void changeCertStatus(
                 Activity activity,
                 int certStatusType,
                 OnChangeCertStatusResult onChangeCertStatusResult
    ) {
        // certStatusType is expected to be one of CERT_STATUS_TYPE_FREEZE (1), UNFREEZE (2) or
        // REVOKE (3), but it is forwarded without a range check.
        CertManager.getInstance().changeCertStatus(activity,certStatusType,onChangeCertStatusResult);
    }

    public void checkCert(
                 Activity activity,
                 OnCheckCertListener listener
    ) {
        // Forwards directly; the listener type here is OnCheckCertListener rather than an
        // On...Result interface like the other methods use.
        CertManager.getInstance().checkCert(activity,listener);
    }

    /**
     * Works synchronously and returns a CommonResult instead of using a listener. A null context
     * yields code 10501 rather than an exception, unlike init and getDeviceID, which throw
     * NullPointerException.
     */
    public CommonResult clearCert(Context context) {
        if (context == null) {
            return new CommonResult(10501, "参数不全或为空");
        }
        StsCacheUtil.clearCache(context);
        // Code 1 is the success code this class returns; 10501 is the only failure code produced
        // here.
        return new CommonResult(1, "清除成功");
    }

    public void clearPKCacheTime(
                 Activity activity,
                 String pk,
                 OnPKCacheTimeResult onPKCacheTimeResult
    ) {
        // Same pk-plus-listener shape as setPKCacheTime; only the CertManager method differs.
        CertManager.getInstance().clearPKCacheTime(activity,pk,onPKCacheTimeResult);
    }

    public void downloadCert(
                 Activity activity,
                 String phoneNum,
                 String departmentNo,
                 int type,
                 OnGetCertResult onGetCertResult
    ) {
        // Maps to CertManager.getCertOrFetch. phoneNum and departmentNo are used together with the
        // type constant (CERT_TYPE_SIGNCERT or CERT_TYPE_ENCCERT).
        CertManager.getInstance().getCertOrFetch(activity,phoneNum,departmentNo,type,onGetCertResult);
    }

    public void getCert(
                 Activity activity,
                 int type,
                 OnGetCertResult onGetCertResult
    ) {
        // Asynchronous variant: the result arrives through onGetCertResult, whereas getLocalCert
        // returns a GetCertResult directly.
        CertManager.getInstance().getCert(activity,type,onGetCertResult);
    }

    public void getDepartmentNo(Activity activity, OnGetDepartmentNoResult onGetDepartmentNoResult) {
        // Forwards directly; the result comes back only through onGetDepartmentNoResult.
        CertManager.getInstance().getDepartmentNo(activity,onGetDepartmentNoResult);
    }

    public String getDeviceID(Context context) {
        if (context == null) {
            // Throws rather than returning a sentinel, so callers must pass a non-null Context or
            // catch NullPointerException.
            throw new NullPointerException("获取设备标识失败，参数为空");
        }
        return StsBaseUtil.getDeviceIdentification(context);
    }

    public boolean getFingerprintStatus(Activity activity) {
        // Returns a boolean synchronously; which user the answer applies to depends on the useId
        // currently stored through StsCacheUtil, as the deprecated overload that sets useId first
        // shows.
        return CertManager.getInstance().isFingerprintEnabled(activity);
    }

    public GetCertResult getLocalCert(Activity activity, int type) {
        // Synchronous counterpart of getCert that takes the same type constant; nothing is checked
        // here before the call.
        return CertManager.getInstance().getLocalCert(activity,type);
    }

    public void getSignImgAndSetItIfNotExist(Activity activity, SignImgSetting signImgSetting, OnSignImgResult onSignImgResult) {
        // Takes a SignImgSetting; the @Deprecated overloads further down build one from an
        // orientation or from width, magnification, percentage and orientation.
        CertManager.getInstance().getSignImgAndSetItIfNotExist(activity,signImgSetting,onSignImgResult);
    }

    public void getSignImgFromService(Activity activity, OnSignImgResult onSignImgResult) {
        // Maps to CertManager.signImgWithId; no setting object is passed on this path.
        CertManager.getInstance().signImgWithId(activity,onSignImgResult);
    }

    public void getSignImgWithDrawingBoard(Activity activity, SignImgSetting signImgSetting, OnSignImgResult onSignImgResult) {
        // Maps to CertManager.signImg, whereas setSignImgWithDrawingBoard maps to a separate
        // method even though both take the same arguments.
        CertManager.getInstance().signImg(activity,signImgSetting,onSignImgResult);
    }

    public void getUntieEquipmentQRcode(Activity activity, OnGetQRcodeResult onGetQRcodeResult) {
        // Maps to CertManager.getQRcode; untieEquipment later consumes a QR code string through
        // applyCertByQRCode.
        CertManager.getInstance().getQRcode(activity,onGetQRcodeResult);
    }

    public STShield init(Context context, String serverURL, String appKey, String secretKey) {
        // Checks all four arguments before storing anything, so a rejected call leaves the
        // previous settings untouched. TextUtils.isEmpty treats both null and "" as empty.
        if (context==null||TextUtils.isEmpty(serverURL)||TextUtils.isEmpty(appKey)||TextUtils.isEmpty(secretKey)) {
            throw new NullPointerException("初始化手机盾失败，参数为空");
        }
        // Stores the three values in this order; after the check above, each of them is non-empty.
        StsCacheUtil.setBaseUrl(context,serverURL);
        StsCacheUtil.setAppKey(context,appKey);
        StsCacheUtil.setSecretKey(context,secretKey);
        // Returns the shared instance, which allows chaining, for example getInstance().init(ctx,
        // url, key, secret).initUseId(ctx, id).initThemeColor(ctx, color).
        return stShield;
    }

    /**
     * Same checks and storage as init, but without the server URL; init covers both this and
     * initServerURL in one call.
     */
    @Deprecated
    public STShield initKeys(Context context, String appKey, String secretKey) {

        if (context==null||TextUtils.isEmpty(appKey)||TextUtils.isEmpty(secretKey)) {
            throw new NullPointerException("初始化手机盾失败，参数为空");
        }

        StsCacheUtil.setAppKey(context,appKey);
        StsCacheUtil.setSecretKey(context,secretKey);
        return stShield;
    }

    public STShield initFace(Context context, String licenseID, String licenseFileName) {
        // Uses == null instead of TextUtils.isEmpty, so empty strings for licenseID or
        // licenseFileName pass the check and are stored, unlike in init.
        if (context==null|| licenseID == null|| licenseFileName ==null) {
            throw new NullPointerException("初始化手机盾失败，参数为空");
        }

        StsCacheUtil.setFaceLicenseID(context, licenseID);
        StsCacheUtil.setFaceLicenseFileName(context, licenseFileName);
        return stShield;
    }

    @Deprecated
    public STShield initServerURL(Context context, String serverURL) {
        if (context==null||TextUtils.isEmpty(serverURL)) {
            throw new NullPointerException("初始化手机盾失败，参数为空");
        }
        // Stores only the base URL; keys and useId stay as they were.
        StsCacheUtil.setBaseUrl(context,serverURL);
        return stShield;
    }

    public STShield initThemeColor(Context context, int color) {
        // Only the context is checked; any int, including 0, is accepted and stored as the theme
        // color.
        if (context==null) {
            throw new NullPointerException("初始化手机盾失败，参数为空");
        }

        StsCacheUtil.setThemeColor(context, color);
        return stShield;
    }

    public STShield initUseId(Context context, String useId) {
        // Rejects null or empty ids. The deprecated overloads that take a useId store it without
        // this check.
        if (context==null||TextUtils.isEmpty(useId)) {
            throw new NullPointerException("初始化手机盾失败，参数为空");
        }
        StsCacheUtil.setUseId(context,useId);
        return stShield;
    }

    /**
     * Despite its name, this query has a side effect. When no certificate is found it calls
     * StsCacheUtil.clearCache, the same call clearCert uses.
     */
    public boolean isLocalCertExist(Context context) {
        if (context==null) {
            // A null context returns false without clearing anything, so a caller cannot tell this
            // case apart from a missing certificate.
            return false;
        }

        boolean isExist = StsCacheUtil.isCertExist(context);
        // Clears only on a negative result; when a certificate exists, the cache is left as it is.
        if (!isExist) {
            StsCacheUtil.clearCache(context);
        }

        return isExist;
    }

    public void modifyPIN(
                 Activity activity,
                 OnModifyPinResult onModifyPinResult
    ) {
        // Takes no PIN arguments; only the Activity and the listener are passed to
        // CertManager.modifyPin.
        CertManager.getInstance().modifyPin(activity,onModifyPinResult);
    }

    public void openFingerprint(
                 Activity activity,
                 boolean needFP,
                 OnFingerprintResult onFingerprintResult
    ) {
        // needFP is forwarded unchanged. The @Deprecated overload further down stores credentials
        // first and then calls this one.
        CertManager.getInstance().openFingerprint(activity,needFP,onFingerprintResult);
    }

    public void postponeCert(Activity activity, OnPostponeCertResult onPostponeCertResult) {
        // Forwards directly; only the listener reports the result.
        CertManager.getInstance().postponeCert(activity,onPostponeCertResult);
    }

    public void resetCompanyPIN(
                 Activity activity,
                 StsCompanyInfo info,
                 OnResetPinResult onResetPinResult
    ) {
        // Company variant; it takes StsCompanyInfo and calls resetPinCompany.
        CertManager.getInstance().resetPinCompany(activity,info,onResetPinResult);
    }

    public void resetPersonalPIN(
                 Activity activity,
                 StsUserInfo info,
                 OnResetPinResult onResetPinResult
    ) {
        // Personal variant; the CertManager method is resetPin, without a suffix.
        CertManager.getInstance().resetPin(activity,info,onResetPinResult);
    }

    public void resetVHPIN(
                 Activity activity,
                 StsVHInfo info,
                 OnResetPinResult onResetPinResult
    ) {
        // VH variant; it takes StsVHInfo and calls resetPinVH.
        CertManager.getInstance().resetPinVH(activity,info,onResetPinResult);
    }

    public void scanLogin(
                 Activity activity,
                 String QRCode,
                 OnScanLoginResult onScanLoginResult
    ) {
        // The QR code string is passed as received, with no null or empty check here.
        CertManager.getInstance().scanLogin(activity,QRCode,onScanLoginResult);
    }

    public void scanSign(
                 Activity activity,
                 String QRCode,
                 OnScanSignResult onScanSignResult
    ) {
        // Mirrors scanLogin, but calls CertManager.scanSign and reports through OnScanSignResult.
        CertManager.getInstance().scanSign(activity,QRCode,onScanSignResult);
    }

    public void setPKCacheTime(
                 Activity activity,
                 String pk,
                 OnPKCacheTimeResult onPKCacheTimeResult
    ) {
        // Pairs with clearPKCacheTime; both take the same pk string.
        CertManager.getInstance().setPKCacheTime(activity,pk,onPKCacheTimeResult);
    }

    public void setSignImgBase64Str(Activity activity, String signImgBase64, OnSignImgResult onSignImgResult) {
        // Maps to CertManager.signImgWithData; the base64 string is not validated or decoded in
        // this class.
        CertManager.getInstance().signImgWithData(activity,signImgBase64,onSignImgResult);
    }

    public void setSignImgWithDrawingBoard(Activity activity, SignImgSetting signImgSetting, OnSignImgResult onSignImgResult) {
        // Maps to CertManager.setSignImgWithDrawingBoard, which is distinct from the signImg call
        // used by getSignImgWithDrawingBoard.
        CertManager.getInstance().setSignImgWithDrawingBoard(activity,signImgSetting,onSignImgResult);
    }

    public void untieEquipment(
                 Activity activity,
                 String QRCode,
                 OnApplyCertResult onApplyCertResult
    ) {
        // Maps to CertManager.applyCertByQRCode, so its result arrives through OnApplyCertResult,
        // the same listener type the apply methods use.
        CertManager.getInstance().applyCertByQRCode(activity,QRCode,onApplyCertResult);
    }

    public void updateCompanyCert(Activity activity, StsCompanyInfo info, OnUpdateCertResult onUpdateCertResult) {
        // Company update; it maps to updateCertCompany.
        CertManager.getInstance().updateCertCompany(activity,info,onUpdateCertResult);
    }

    public void updatePersonalCert(
                 Activity activity,
                 StsUserInfo info,
                 OnUpdateCertResult onUpdateCertResult
    ) {
        // Personal update; it maps to updateCert.
        CertManager.getInstance().updateCert(activity,info,onUpdateCertResult);
    }

    public void updateVHCert(Activity activity, StsVHInfo info, OnUpdateCertResult onUpdateCertResult) {
        // VH update; it maps to updateCertVH.
        CertManager.getInstance().updateCertVH(activity,info,onUpdateCertResult);
    }

    /**
     * 数据格式：默认格式
     */
    @Deprecated
    public void certEncrypt(
                 Activity activity,
                 String pubKey,
                 String orgData,
                 OnCertEncryptResult onCertEncryptResult
    ) {
        // Fills in DATA_FORMAT_DEFAULT ("default") and calls the five-argument certEncrypt above;
        // overload resolution picks it by argument count.
        certEncrypt(activity,pubKey,DATA_FORMAT_DEFAULT,orgData,onCertEncryptResult);
    }

    /**
     * 数据格式：默认格式
     */
    @Deprecated
    public void certDecrypt(
                 Activity activity,
                 String pubKey,
                 String dataType,
                 String base64Data,
                 OnCertDecryptResult onCertDecryptResult
    ) {
        // Inserts DATA_FORMAT_DEFAULT between pubKey and dataType, then calls the six-argument
        // certDecrypt, which reorders everything for CertManager.
        certDecrypt(activity,pubKey,DATA_FORMAT_DEFAULT,dataType,base64Data,onCertDecryptResult);
    }


    /**
     * 数据格式：默认格式
     */
    @Deprecated
    public void certLogin(
            Activity activity,
            String dataType,
            String pk,
            String data,
            OnCertLoginResult onCertLoginResult
    ) {
        // Inserts the default format after dataType, matching the parameter order of the
        // six-argument certLogin.
        certLogin(activity,dataType,DATA_FORMAT_DEFAULT,pk,data,onCertLoginResult);
    }

    @Deprecated
    public void certSign(
            Activity activity,
            String dataType,
            String pk,
            String orgData,
            OnCertSignResult onCertSignListener
    ) {
        // Same pattern as certLogin: dataType, then the default format, then pk and orgData.
        certSign(activity,dataType,DATA_FORMAT_DEFAULT,pk,orgData,onCertSignListener);
    }

    @Deprecated
    public void certVerifySign(
            Activity activity,
            String dataType,
            String pk,
            String base64Signature,
            OnCertVerifySignResult onCertVerifySignResult
    ) {
        // Reaches the six-argument certVerifySign, which calls CertManager.verifySign.
        certVerifySign(activity,dataType,DATA_FORMAT_DEFAULT,pk,base64Signature,onCertVerifySignResult);
    }

    @Deprecated
    public void getSignImgAndSetItIfNotExist(Activity activity, int orientation, OnSignImgResult onSignImgResult) {
        // Wraps the bare orientation (ORIENTATION_AUTO 1, LANDSCAPE 2 or PORTRAIT 3) in a
        // SignImgSetting using its single-argument constructor.
        getSignImgAndSetItIfNotExist(activity, new SignImgSetting(orientation), onSignImgResult);
    }

    @Deprecated
    public void setSignImgWithDrawingBoard(Activity activity, int orientation, OnSignImgResult onSignImgResult) {
        // Same wrapping as above, used for the set variant.
        setSignImgWithDrawingBoard(activity, new SignImgSetting(orientation), onSignImgResult);
    }

    @Deprecated
    public void openFingerprint(
            Activity activity,
            String useId,
            String appKey,
            String secretKey,
            boolean needFP,
            OnFingerprintResult onFingerprintResult
    ) {
        // The three credentials are stored without any null or empty check, unlike init and
        // initUseId, and nothing in this class restores the earlier values afterwards.
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);

        // Calls the current two-flag form once the credentials are in place, so the stores above
        // must come first.
        openFingerprint(activity,needFP, onFingerprintResult);
    }

    @Deprecated
    public void certVerifySign(Activity activity,
                                 String useId, String appKey, String secretKey,
                                 String dataType, String pk,
                                 String base64Signature, OnCertVerifySignResult onCertVerifySignResult) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);

        // Chain example: these five arguments resolve to the @Deprecated five-argument
        // certVerifySign, which adds "default" and calls the six-argument form, which in turn
        // calls CertManager.verifySign.
        certVerifySign(activity,
                dataType, pk,
                base64Signature, onCertVerifySignResult);
    }

    @Deprecated
    public void certDecrypt(Activity activity,
                              String useId, String appKey, String secretKey,
                              String pubKey, String dataType,
                              String base64Data, OnCertDecryptResult onCertDecryptResult) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);

        // Goes through two overload hops: first to the five-argument @Deprecated certDecrypt, then
        // to the six-argument one with DATA_FORMAT_DEFAULT.
        certDecrypt(activity, pubKey, dataType, base64Data, onCertDecryptResult);
    }

    @Deprecated
    public void certEncrypt(Activity activity,
                              String useId, String appKey, String secretKey,
                              String pubKey, String orgData,
                              OnCertEncryptResult onCertEncryptResult) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);

        // Resolves to the four-argument @Deprecated certEncrypt, which adds the default format.
        certEncrypt(activity, pubKey, orgData, onCertEncryptResult);
    }

    @Deprecated
    public void certLogin(Activity activity,
                            String useId, String appKey, String secretKey,
                            String dataType, String pk,
                            String data, OnCertLoginResult onCertLoginResult) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);

        // Resolves to the five-argument @Deprecated certLogin, so the format ends up as "default".
        certLogin(activity, dataType, pk, data, onCertLoginResult);
    }

    @Deprecated
    public void certSign(Activity activity,
                           String useId, String appKey, String secretKey,
                           String dataType, String pk,
                           String orgData, OnCertSignResult onCertSignListener) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);

        // Resolves to the five-argument @Deprecated certSign, which adds the default format.
        certSign(activity, dataType, pk, orgData, onCertSignListener);
    }

    @Deprecated
    public void updateVHCert(Activity activity,
                               String useId, String appKey, String secretKey,
                               StsVHInfo info, OnUpdateCertResult onUpdateCertResult) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);

        // Credentials are stored first, then the update is delegated to the current updateVHCert.
        updateVHCert(activity, info, onUpdateCertResult);
    }

    @Deprecated
    public void updatePersonalCert(Activity activity,
                                     String useId, String appKey, String secretKey,
                                     StsUserInfo info, OnUpdateCertResult onUpdateCertResult) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);

        // Same store-then-delegate order, for updatePersonalCert.
        updatePersonalCert(activity, info, onUpdateCertResult);
    }

    @Deprecated
    public void updateCompanyCert(Activity activity,
                                    String useId, String appKey, String secretKey,
                                    StsCompanyInfo info, OnUpdateCertResult onUpdateCertResult) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);

        // Same store-then-delegate order, for updateCompanyCert.
        updateCompanyCert(activity, info, onUpdateCertResult);
    }

    @Deprecated
    public void setSignImgWithDrawingBoard(Activity activity,
                                             String useId, String appKey, String secretKey,
                                             int orientation,
                                             OnSignImgResult onSignImgResult) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);

        // Builds the setting directly rather than going through the orientation-only overload; the
        // result is the same.
        setSignImgWithDrawingBoard(activity, new SignImgSetting(orientation), onSignImgResult);
    }

    @Deprecated
    public void setSignImgWithDrawingBoard(Activity activity,
                                             String useId, String appKey, String secretKey,
                                             int width, float layoutMagnification, int percentage, int orientation,
                                             OnSignImgResult onSignImgResult) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);

        // The method takes percentage before orientation, but the SignImgSetting constructor
        // receives orientation before percentage. For example, width 600, magnification 1.5f,
        // percentage 80 and orientation 3 become new SignImgSetting(600, 1.5f, 3, 80).
        setSignImgWithDrawingBoard(activity, new SignImgSetting(width, layoutMagnification, orientation, percentage), onSignImgResult);
    }

    @Deprecated
    public void setSignImgWithDrawingBoard(Activity activity, int width, float layoutMagnification, int percentage, int orientation, OnSignImgResult onSignImgResult) {
        // Same argument swap as above, without storing credentials: (width, magnification,
        // percentage, orientation) becomes the constructor order (width, magnification,
        // orientation, percentage).
        setSignImgWithDrawingBoard(activity, new SignImgSetting(width, layoutMagnification, orientation, percentage), onSignImgResult);
    }

    @Deprecated
    public void setSignImgBase64Str(Activity activity,
                                      String useId, String appKey, String secretKey,
                                      String signImgBase64,
                                      OnSignImgResult onSignImgResult) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);

        // Delegates to the two-argument form once the credentials are stored.
        setSignImgBase64Str(activity, signImgBase64, onSignImgResult);
    }

    @Deprecated
    public void setPKCacheTime(Activity activity,
                                 String useId, String appKey, String secretKey,
                                 String pk, OnPKCacheTimeResult onPKCacheTimeResult) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);

        // Delegates with pk unchanged.
        setPKCacheTime(activity,pk, onPKCacheTimeResult);
    }

    @Deprecated
    public void scanSign(
                Activity activity,
                String useId,
                String appKey,
                String secretKey,
                String QRCode,
                OnScanSignResult onScanSignResult
    ) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);

        // Credentials first, then the current scanSign with the same QR code string.
        scanSign(activity,QRCode, onScanSignResult);
    }

    @Deprecated
    public void scanLogin(
                Activity activity,
                String useId,
                String appKey,
                String secretKey,
                String QRCode,
                OnScanLoginResult onScanLoginResult
    ) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);

        // Credentials first, then the current scanLogin.
        scanLogin(activity,QRCode, onScanLoginResult);
    }

    @Deprecated
    public void resetVHPIN(
                Activity activity,
                String useId,
                String appKey,
                String secretKey,
                StsVHInfo info,
                OnResetPinResult onResetPinResult
    ) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);

        // Credentials first, then resetVHPIN with the same StsVHInfo.
        resetVHPIN(activity,info, onResetPinResult);
    }

    @Deprecated
    public void resetPersonalPIN(
                Activity activity,
                String useId,
                String appKey,
                String secretKey,
                StsUserInfo info,
                OnResetPinResult onResetPinResult
    ) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);

        // Credentials first, then resetPersonalPIN.
        resetPersonalPIN(activity,info, onResetPinResult);
    }

    @Deprecated
    public void resetCompanyPIN(
                Activity activity,
                String useId,
                String appKey,
                String secretKey,
                StsCompanyInfo info,
                OnResetPinResult onResetPinResult
    ) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);

        // Credentials first, then resetCompanyPIN.
        resetCompanyPIN(activity,info, onResetPinResult);
    }

    @Deprecated
    public void postponeCert(
                Activity activity,
                String useId,
                String appKey,
                String secretKey,
                OnPostponeCertResult onPostponeCertResult
    ) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);

        // Delegates to postponeCert(Activity, listener).
        postponeCert(activity,onPostponeCertResult);
    }

    @Deprecated
    public void modifyPIN(
                Activity activity,
                String useId,
                String appKey,
                String secretKey,
                OnModifyPinResult onModifyPinResult
    ) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);

        // Delegates to modifyPIN(Activity, listener).
        modifyPIN(activity,onModifyPinResult);
    }

    @Deprecated
    public void getUntieEquipmentQRcode(
                Activity activity,
                String useId,
                String appKey,
                String secretKey,
                OnGetQRcodeResult onGetQRcodeResult
    ) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);

        // Delegates to the current getUntieEquipmentQRcode.
        getUntieEquipmentQRcode(activity, onGetQRcodeResult);
    }

    @Deprecated
    public void getSignImgFromService(
                Activity activity,
                String useId,
                String appKey,
                String secretKey,
                OnSignImgResult onSignImgResult
    ) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);

        // Delegates to the current getSignImgFromService.
        getSignImgFromService(activity, onSignImgResult);
    }

    @Deprecated
    public void getSignImgAndSetItIfNotExist(
                Activity activity,
                String useId,
                String appKey,
                String secretKey,
                int orientation,
                OnSignImgResult onSignImgResult
    ) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);

        // Wraps the orientation in SignImgSetting after storing credentials.
        getSignImgAndSetItIfNotExist(activity, new SignImgSetting(orientation), onSignImgResult);
    }

    @Deprecated
    public void getSignImgAndSetItIfNotExist(
                Activity activity,
                String useId,
                String appKey,
                String secretKey,
                int width,
                float layoutMagnification,
                int percentage,
                int orientation,
                OnSignImgResult onSignImgResult
    ) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);

        // Applies the same percentage/orientation swap into the SignImgSetting constructor order
        // as the other width-based overloads.
        getSignImgAndSetItIfNotExist(activity, new SignImgSetting(width, layoutMagnification, orientation, percentage), onSignImgResult);
    }

    @Deprecated
    public void getSignImgAndSetItIfNotExist(Activity activity, int width, float layoutMagnification, int percentage, int orientation, OnSignImgResult onSignImgResult) {
        // Like the width-based overload above, but it leaves the stored credentials unchanged.
        getSignImgAndSetItIfNotExist(activity, new SignImgSetting(width, layoutMagnification, orientation, percentage), onSignImgResult);
    }

    @Deprecated
    public void getDepartmentNo(
                Activity activity,
                String useId,
                String appKey,
                String secretKey,
                OnGetDepartmentNoResult onGetDepartmentNoResult
    ) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);

        // Delegates to getDepartmentNo(Activity, listener).
        getDepartmentNo(activity,onGetDepartmentNoResult);
    }

    @Deprecated
    public void getCert(
                Activity activity,
                String useId,
                String appKey,
                String secretKey,
                int certType,
                OnGetCertResult onGetCertResult
    ) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);

        // certType is forwarded to the current getCert unchanged.
        getCert(activity,certType,onGetCertResult);
    }

    @Deprecated
    public boolean getFingerprintStatus(Activity activity, String useId) {
        // Stores only useId; the app key and secret key keep whatever values were stored before.
        StsCacheUtil.setUseId(activity,useId);
        return getFingerprintStatus(activity);
    }

    @Deprecated
    public void downloadCert(Activity activity,
                                               String useId, String appKey, String secretKey,
                                               String phoneNum, String departmentNo, int type,
                                               OnGetCertResult onGetCertResult) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);
        // The credentials are stored first; phoneNum, departmentNo and type are then passed through
        // unchanged.
        downloadCert(activity,phoneNum, departmentNo, type, onGetCertResult);
    }

    @Deprecated
    public void clearPKCacheTime(Activity activity,
                                               String useId, String appKey, String secretKey,
                                               String pk, OnPKCacheTimeResult onPKCacheTimeResult) {
        // Credentials first, then clearPKCacheTime with pk.
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);
        clearPKCacheTime(activity,pk, onPKCacheTimeResult);
    }

    @Deprecated
    public void changeCertStatus(Activity activity,
                                               String useId, String appKey, String secretKey,
                                               int certStatus, OnChangeCertStatusResult onChangeCertStatusResult) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);
        // certStatus is passed through unchecked, just as in the current changeCertStatus.
        changeCertStatus(activity,certStatus, onChangeCertStatusResult);
    }

    @Deprecated
    public void checkCert(Activity activity,
                            String useId, String appKey, String secretKey,
                            OnCheckCertListener listener) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);
        // Delegates to checkCert(Activity, listener).
        checkCert(activity, listener);
    }

    @Deprecated
    public void certSeal(Activity activity,
                                       String useId, String appKey, String secretKey,
                                       String orgData,
                                       OnCertSealResult onCertSealResult) {
        StsCacheUtil.setUseId(activity, useId);
        StsCacheUtil.setAppKey(activity, appKey);
        StsCacheUtil.setSecretKey(activity, secretKey);

        // Delegates to certSeal with orgData unchanged.
        certSeal(activity, orgData, onCertSealResult);
    }

    @Deprecated
    public void untieEquipment(Activity activity,
                                             String useId, String appKey, String secretKey,
                                             String QRCode, OnApplyCertResult onApplyCertResult) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);

        // Delegates to untieEquipment, which calls applyCertByQRCode.
        untieEquipment(activity,QRCode, onApplyCertResult);
    }

    @Deprecated
    public void applyVHCert(Activity activity, String useId, String appKey, String secretKey, StsVHInfo info, OnApplyCertResult onApplyCertResult) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);

        // Delegates to applyVHCert.
        applyVHCert(activity, info, onApplyCertResult);
    }

    @Deprecated
    public void applyPersonalCertWithPIN(Activity activity, String useId, String appKey, String secretKey,
                                           String pin, boolean useFingerprint,
                                           StsUserInfo stsUserInfo, OnApplyCertResult onApplyCertResult) {
        StsCacheUtil.setUseId(activity,useId);
        StsCacheUtil.setAppKey(activity,appKey);
        StsCacheUtil.setSecretKey(activity,secretKey);

        // Passes pin and useFingerprint on to the current applyPersonalCertWithPIN.
        applyPersonalCertWithPIN(activity, pin, useFingerprint, stsUserInfo, onApplyCertResult);
    }

    @Deprecated
    public void applyPersonalCert(Activity activity, String useId, String appKey, String secretKey, StsUserInfo info, OnApplyCertResult onApplyCertResult) {
        StsCacheUtil.setUseId(activity, useId);
        StsCacheUtil.setAppKey(activity, appKey);
        StsCacheUtil.setSecretKey(activity, secretKey);

        // Delegates to applyPersonalCert.
        applyPersonalCert(activity, info, onApplyCertResult);
    }

    @Deprecated
    public void applyCompanyCert(Activity activity, String useId, String appKey, String secretKey, StsCompanyInfo info, OnApplyCertResult onApplyCertResult) {
        StsCacheUtil.setUseId(activity, useId);
        StsCacheUtil.setAppKey(activity, appKey);
        StsCacheUtil.setSecretKey(activity, secretKey);

        // Delegates to applyCompanyCert.
        applyCompanyCert(activity, info, onApplyCertResult);
    }

    @Deprecated
    public CommonResult clearCert(Context context, String useId) {
        // Unlike the credential overloads, this one validates useId: a null or empty id returns
        // 10501 and changes nothing.
        if (context == null || TextUtils.isEmpty(useId)) {
            return new CommonResult(10501, "参数不全或为空");
        }
        // The id is switched before clearing, so clearCache runs with the new useId in place.
        StsCacheUtil.setUseId(context, useId);
        StsCacheUtil.clearCache(context);
        return new CommonResult(1, "清除成功");
    }

    @Deprecated
    public boolean isLocalCertExist(Context context, String useId) {
        // An empty or null useId returns false before anything is stored or cleared.
        if (context==null||TextUtils.isEmpty(useId))
            return false;
        // The id is stored before the check, so both the lookup and any clearing use this useId.
        StsCacheUtil.setUseId(context,useId);

        boolean isExist = StsCacheUtil.isCertExist(context);
        if (!isExist) {
            StsCacheUtil.clearCache(context);
        }
        return isExist;
    }

    @Deprecated
    public void getSignImgWithDrawingBoard(Activity activity, int orientation, OnSignImgResult onSignImgResult) {
        // Wraps the orientation in SignImgSetting and calls the current
        // getSignImgWithDrawingBoard.
        getSignImgWithDrawingBoard(activity, new SignImgSetting(orientation), onSignImgResult);
    }

    @Deprecated
    public void getSignImgWithDrawingBoard(Activity activity, int width, float layoutMagnification, int percentage, int orientation, OnSignImgResult onSignImgResult) {
        // Same percentage/orientation swap as the setSignImgWithDrawingBoard overloads, here
        // applied to the get path that calls CertManager.signImg.
        getSignImgWithDrawingBoard(activity, new SignImgSetting(width, layoutMagnification, orientation, percentage), onSignImgResult);
    }

}
