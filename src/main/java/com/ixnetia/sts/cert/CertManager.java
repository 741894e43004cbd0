/*
 * Routes the SDK's certificate operations through one shared instance. Most public methods first
 * check inputs and stored settings with checkParams. They then run checkCertCallback, which passes
 * the permission step, confirms a certificate is cached and asks the server for its state. Methods
 * that apply for a certificate continue only on code 10502 and hand back the cached certificates
 * on 10503, while methods that use a certificate continue only on 10503; several of these first
 * call preprocess with a project number and pass its result map on to a helper. Requests are
 * HashMaps of cached credentials, device identification, a random nonce and the current time in
 * milliseconds, sent through CertApiClient, and results reach callers only through listener
 * callbacks. Of the public methods, only getInstance, getLocalCert and isFingerprintEnabled return
 * a value.
 */
package com.ixnetia.sts.cert;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.ixnetia.sts.STShield;
import com.ixnetia.sts.apply.ApplyCertHelper;
import com.ixnetia.sts.apply.CertDecryptHandler;
import com.ixnetia.sts.apply.CertDownloadLauncher;
import com.ixnetia.sts.apply.CertLoginHelper;
import com.ixnetia.sts.apply.CertSealHelper;
import com.ixnetia.sts.apply.CertSignHelper;
import com.ixnetia.sts.apply.CompanyCertApplier;
import com.ixnetia.sts.apply.ModifyPinLauncher;
import com.ixnetia.sts.apply.PermissionLauncher;
import com.ixnetia.sts.apply.QrCodeCertApplier;
import com.ixnetia.sts.apply.ResetPinLauncher;
import com.ixnetia.sts.apply.ScanLoginHandler;
import com.ixnetia.sts.apply.ScanSignHandler;
import com.ixnetia.sts.apply.SignImgLauncher;
import com.ixnetia.sts.apply.UserCertApplier;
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
import com.ixnetia.sts.listener.OnPermissionResult;
import com.ixnetia.sts.listener.OnPostponeCertResult;
import com.ixnetia.sts.listener.OnResetPinResult;
import com.ixnetia.sts.listener.OnScanLoginResult;
import com.ixnetia.sts.listener.OnScanSignResult;
import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.listener.OnUpdateCertResult;
import com.ixnetia.sts.listener.StsBiometricListener;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.listener.StsPKCacheDialogListener;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.CertDecryptResult;
import com.ixnetia.sts.models.CertEncryptResult;
import com.ixnetia.sts.models.CertLoginResult;
import com.ixnetia.sts.models.CertSealResult;
import com.ixnetia.sts.models.CertSignResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.GetCertResult;
import com.ixnetia.sts.models.GetDepartmentNoResult;
import com.ixnetia.sts.models.GetQRcodeResult;
import com.ixnetia.sts.models.PKCacheResult;
import com.ixnetia.sts.models.SignImgResult;
import com.ixnetia.sts.models.SignImgSetting;
import com.ixnetia.sts.models.StsCertInfo;
import com.ixnetia.sts.models.StsCompanyInfo;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.models.StsVHInfo;
import com.ixnetia.sts.net.CertApiClient;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsBiometricUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;
import com.ixnetia.sts.util.StsKeyboardUtil;
import com.ixnetia.sts.util.StsPKCacheUtil;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Holds no field besides the shared instance, so each call keeps its state only in its listener
 * objects and in the cache read through StsCacheUtil.
 */
public class CertManager {
    /**
     * Created eagerly when the class loads; because the field is public and not final, assigning
     * it changes what getInstance hands out.
     */
    public static CertManager instance = new CertManager();

    /**
     * Returns the field above as is, with no lazy creation or locking.
     */
    public static CertManager getInstance(){
        return instance;
    }

    /**
     * Asks whether a usable certificate is on this device; the listener hears either a checkParams
     * error or whatever checkCertCallback reports, never both.
     */
    public void checkCert(final Activity activity,final OnCheckCertListener listener) {
        // A null listener ends the call silently, since there is nowhere to send a result; every
        // public method that takes a listener starts this way.
        if (listener == null){
            return;
        }

        // checkParams returns null when everything is in place, so a non-null value is the error
        // to report, e.g. 10508 when no base URL has been stored.
        CommonResult commonResult = checkParams(activity);
        if (commonResult != null) {
            listener.onCheckCertResult(commonResult);
            return;
        }

        checkCertCallback(activity,listener);
    }

    /**
     * Shared first step of most operations: the permission step runs first, then a local existence
     * check, then the server check whose result goes straight to listener. Callers branch on the
     * code delivered, 10502 meaning no usable certificate here and 10503 being the state in which
     * the certificate-using operations proceed.
     */
    private void checkCertCallback(final Activity activity,final OnCheckCertListener listener){
        // 权限管理
        PermissionLauncher.getInstance().checkPermissions(activity, new OnPermissionResult() {
            @Override
            public void permissionCallBack(CommonResult pResult) {
                // 是否有证书
                if (!StsCacheUtil.isCertExist(activity)) {
                    // A missing or broken certificate calls clearCache before reporting 10502, and
                    // in this case no server request is made at all.
                    StsCacheUtil.clearCache(activity);
                    listener.onCheckCertResult(new CommonResult(10502, "证书不存在或已损坏"));
                    return;
                }

                // The request identifies the app by the cached app and secret keys and the
                // certificate owner by the unique id; nonce and time are fresh on every call.
                HashMap<String, String> map = new HashMap<>();
                map.put("app_key", StsCacheUtil.getAppKey(activity));
                map.put("secret_key", StsCacheUtil.getSecretKey(activity));
                map.put("unique_id", StsCacheUtil.getUniqueId(activity));
                // Both cached private keys, sign and enc, go into this request body;
                // sign_private_key is also sent by the two PK cache requests below,
                // enc_private_key only here.
                map.put("sign_private_key", StsCacheUtil.getSignPrivateKey(activity));
                map.put("enc_private_key", StsCacheUtil.getEncPrivateKey(activity));
                map.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
                map.put("nonce", StsBaseUtil.getRandomNumber());
                map.put("time", String.valueOf(System.currentTimeMillis()));
                // The fixed "ci" entry is also sent by the update, postpone and getCert requests,
                // but not by the QR code, verify, encrypt, status change or preprocess requests.
                map.put("ci", "a");
        
                // CertApiClient delivers the server's answer to listener; that answer, not this
                // method, decides whether callers see 10503.
                CertApiClient.checkCert(activity, map, listener);
            }
        });
    }

    /**
     * Applies for a personal certificate only when none is usable here (10502); any other check
     * result is returned as is, with the cached certificates attached when it is 10503.
     */
    public void applyCert(final Activity activity, final StsUserInfo userInfo, final OnApplyCertResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity);
        if (commonResult != null) {
            // A checkParams failure is copied into an ApplyCertResult that carries only a code and
            // message, no certificates.
            listener.applyCertCallBack(new ApplyCertResult(commonResult.resultCode,commonResult.resultMsg));
            return;
        }

        checkCertCallback(activity, new OnCheckCertListener() {
            @Override
            public void onCheckCertResult(CommonResult pResult) {
                // 10502 arrives after checkCertCallback has already cleared the cache, so the
                // applier starts from empty local state.
                if (pResult.resultCode == 10502) {
                    UserCertApplier.getInstance().apply(activity, userInfo, listener);
                } else {
                    ApplyCertResult result = new ApplyCertResult();
                    result.resultCode = pResult.resultCode;
                    result.resultMsg = pResult.resultMsg;
                    // 10503 means a certificate is already in place: the caller gets the stored
                    // sign and enc certificates and the parsed sign certificate info instead of a
                    // new application. Other codes, e.g. a server error, go back with no
                    // certificate fields set.
                    if (result.resultCode == 10503) {
                        result.signCert = StsCacheUtil.getSignCert(activity);
                        result.enCert = StsCacheUtil.getEncCert(activity);
                        result.stsCertInfo = StsCacheUtil.getSignCertInfo(activity);
                    }
                    listener.applyCertCallBack(result);
                }
            }
        });
    }

   
    /**
     * Same flow as applyCert, but a caller-chosen PIN is validated first and, together with
     * isFingerprint, forwarded to applyWithFingerprint for the new certificate.
     */
    public void applyCertByPin(final Activity activity, final String pin, final boolean isFingerprint, final StsUserInfo userInfo, final OnApplyCertResult listener) {
        if (listener == null){
            return;
        }

        // Passing pin here makes a null or empty PIN fail with 10501 before pin.length() below
        // runs.
        CommonResult commonResult = checkParams(activity, pin);
        if (commonResult != null) {
            listener.applyCertCallBack(new ApplyCertResult(commonResult.resultCode,commonResult.resultMsg));
            return;
        }

        // Accepts exactly six digits: "123456" passes, "12345" fails on length and "12345a" fails
        // the pattern, both with 10515. Pattern.matches needs the whole string to match, and
        // Java's \d covers only ASCII 0-9 by default.
        if (pin.length() != 6 || !Pattern.matches("^\\d{6}$",pin)) {
            listener.applyCertCallBack(new ApplyCertResult(10515, "PIN码格式错误"));
            return;
        }

        checkCertCallback(activity, new OnCheckCertListener() {
            @Override
            public void onCheckCertResult(CommonResult pResult) {
                if (pResult.resultCode == 10502) {
                    // The PIN and fingerprint choice are used only on this path; when a
                    // certificate already exists they are ignored.
                    UserCertApplier.getInstance().applyWithFingerprint(activity,pin,isFingerprint,userInfo, listener);
                } else {
                    ApplyCertResult result = new ApplyCertResult();
                    result.resultCode = pResult.resultCode;
                    result.resultMsg = pResult.resultMsg;
                    if (result.resultCode == 10503) {
                        result.signCert = StsCacheUtil.getSignCert(activity);
                        result.enCert = StsCacheUtil.getEncCert(activity);
                        result.stsCertInfo = StsCacheUtil.getSignCertInfo(activity);
                    }
                    listener.applyCertCallBack(result);
                }
            }
        });
    }

    /**
     * Company variant of applyCert: same check and same 10503 handling, with CompanyCertApplier
     * doing the application on 10502.
     */
    public void applyCertCompany(final Activity activity, final StsCompanyInfo companyInfo, final OnApplyCertResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity);
        if (commonResult != null) {
            listener.applyCertCallBack(new ApplyCertResult(commonResult.resultCode,commonResult.resultMsg));
            return;
        }

        checkCertCallback(activity, new OnCheckCertListener() {
            @Override
            public void onCheckCertResult(CommonResult pResult) {
                if (pResult.resultCode == 10502) {
                    CompanyCertApplier.getInstance().apply(activity, companyInfo, listener);
                } else {
                    ApplyCertResult result = new ApplyCertResult();
                    result.resultCode = pResult.resultCode;
                    result.resultMsg = pResult.resultMsg;
                    if (result.resultCode == 10503) {
                        result.signCert = StsCacheUtil.getSignCert(activity);
                        result.enCert = StsCacheUtil.getEncCert(activity);
                        result.stsCertInfo = StsCacheUtil.getSignCertInfo(activity);
                    }
                    listener.applyCertCallBack(result);
                }
            }
        });
    }

    /**
     * Variant of applyCert for StsVHInfo, delegating the application to ApplyCertHelper.applyCert
     * on 10502.
     */
    public void applyCertVH(final Activity activity, final StsVHInfo vhInfo, final OnApplyCertResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity);
        if (commonResult != null) {
            listener.applyCertCallBack(new ApplyCertResult(commonResult.resultCode,commonResult.resultMsg));
            return;
        }

        checkCertCallback(activity, new OnCheckCertListener() {
            @Override
            public void onCheckCertResult(CommonResult pResult) {
                if (pResult.resultCode == 10502) {
                    ApplyCertHelper.getInstance().applyCert(activity, vhInfo, listener);
                } else {
                    ApplyCertResult result = new ApplyCertResult();
                    result.resultCode = pResult.resultCode;
                    result.resultMsg = pResult.resultMsg;
                    if (result.resultCode == 10503) {
                        result.signCert = StsCacheUtil.getSignCert(activity);
                        result.enCert = StsCacheUtil.getEncCert(activity);
                        result.stsCertInfo = StsCacheUtil.getSignCertInfo(activity);
                    }
                    listener.applyCertCallBack(result);
                }
            }
        });
    }
    /**
     * Fetches a QR code for the certificate already on this device; with no usable certificate the
     * check result is passed on wrapped in a GetQRcodeResult.
     */
    public void getQRcode(final Activity activity, final OnGetQRcodeResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity);
        if (commonResult != null) {
            listener.getQRcodeCallBack(new GetQRcodeResult(commonResult.resultCode,commonResult.resultMsg));
            return;
        }

        checkCertCallback(activity, new OnCheckCertListener() {
            @Override
            public void onCheckCertResult(CommonResult pResult) {
                if (pResult.resultCode == 10503) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("app_key", StsCacheUtil.getAppKey(activity));
                    map.put("secret_key", StsCacheUtil.getSecretKey(activity));
                    map.put("unique_id", StsCacheUtil.getUniqueId(activity));
                    // Unlike checkCert, this request carries the SDK version and a fixed "android"
                    // equipment type but no private keys.
                    map.put("version", StsConTable.sdk_version);
                    map.put("equipment_type", "android");
                    map.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
                    map.put("nonce", StsBaseUtil.getRandomNumber());
                    map.put("time", String.valueOf(System.currentTimeMillis()));
                    CertApiClient.getQrCode(activity, map, listener);
                } else {
                    listener.getQRcodeCallBack(new GetQRcodeResult(pResult.resultCode, pResult.resultMsg));
                }
            }
        });
    }

    /**
     * Applies for a certificate from a scanned QR link; unlike the other apply methods, the link
     * is validated before the certificate check, so a bad link is reported even when a certificate
     * exists.
     */
    public void applyCertByQRCode(final Activity activity, final String url, final OnApplyCertResult listener) {
        if (listener == null){
            return;
        }

        CommonResult pResult = checkParams(activity,url);
        if (pResult!=null){
            listener.applyCertCallBack(new ApplyCertResult(pResult.resultCode,pResult.resultMsg));
            return;
        }

        if (!url.startsWith(StsCacheUtil.getBaseUrl(activity) + "/")|| !url.contains("?")){
            listener.applyCertCallBack(new ApplyCertResult(10512,"二维码错误"));
            return;
        }

        // Splits at every "?", so only the part between the first and second "?" is read below.
        String params[] = url.split("\\?");

        // Takes everything after the first "=" of that part: "c=AB12" gives "AB12", "c=AB&d=7"
        // gives "AB&d=7", and a part with no "=" is used whole because indexOf returns -1 and -1 +
        // 1 is 0.
        String qrcode = params[1].substring(params[1].indexOf("=")+1);

        checkCertCallback(activity, new OnCheckCertListener() {
            @Override
            public void onCheckCertResult(CommonResult pResult) {
                // The code parsed above goes to QrCodeCertApplier only when no certificate is
                // usable, matching the other apply methods.
                if (pResult.resultCode == 10502) {
                    QrCodeCertApplier.getInstance().startPreprocess(activity, qrcode,listener);
                } else {
                    ApplyCertResult result = new ApplyCertResult();
                    result.resultCode = pResult.resultCode;
                    result.resultMsg = pResult.resultMsg;
                    if (result.resultCode == 10503) {
                        result.signCert = StsCacheUtil.getSignCert(activity);
                        result.enCert = StsCacheUtil.getEncCert(activity);
                        result.stsCertInfo = StsCacheUtil.getSignCertInfo(activity);
                    }
                    listener.applyCertCallBack(result);
                }
            }
        });
    }

    /**
     * Updates the holder details of an existing certificate through CertApiClient.updateCert,
     * which reports to the same listener.
     */
    public void updateCert(final Activity activity, final StsUserInfo userInfo, final OnUpdateCertResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity);
        if (commonResult != null) {
            listener.updateCertCallBack(commonResult);
            return;
        }

        checkCertCallback(activity, new OnCheckCertListener() {
            @Override
            public void onCheckCertResult(CommonResult commonResult) {
                // Only 10503 proceeds; 10502 and every other code are passed back unchanged, so
                // nothing is sent without a certificate.
                if (commonResult.resultCode == 10503) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("app_key", StsCacheUtil.getAppKey(activity));
                    map.put("secret_key", StsCacheUtil.getSecretKey(activity));
                    map.put("unique_id", StsCacheUtil.getUniqueId(activity));
                    // Holder fields go into the request as the getters return them; checkParams
                    // never sees userInfo, so these values are not validated here.
                    map.put("user_name", userInfo.getUserName());
                    map.put("phone_num", userInfo.getPhoneNum());
                    map.put("user_city", userInfo.getUserCity());
                    map.put("user_email", userInfo.getUserEmail());
                    map.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
                    map.put("nonce", StsBaseUtil.getRandomNumber());
                    map.put("ci", "a");
                    map.put("time", String.valueOf(System.currentTimeMillis()));

                    CertApiClient.updateCert(activity, map, listener);
                } else {
                    listener.updateCertCallBack(commonResult);
                }
            }
        });
    }

    /**
     * Company form of updateCert; the company name is sent under the same "user_name" key, and no
     * city or email entry is sent.
     */
    public void updateCertCompany(final Activity activity, final StsCompanyInfo companyInfo, final OnUpdateCertResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity);
        if (commonResult != null) {
            listener.updateCertCallBack(commonResult);
            return;
        }

        checkCertCallback(activity, new OnCheckCertListener() {
            @Override
            public void onCheckCertResult(CommonResult commonResult) {
                if (commonResult.resultCode == 10503) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("app_key", StsCacheUtil.getAppKey(activity));
                    map.put("secret_key", StsCacheUtil.getSecretKey(activity));
                    map.put("unique_id", StsCacheUtil.getUniqueId(activity));
                    map.put("user_name", companyInfo.getCompanyName());
                    map.put("phone_num", companyInfo.getPhoneNum());
                    map.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
                    map.put("nonce", StsBaseUtil.getRandomNumber());
                    map.put("ci", "a");
                    map.put("time", String.valueOf(System.currentTimeMillis()));

                    CertApiClient.updateCert(activity, map, listener);
                } else {
                    listener.updateCertCallBack(commonResult);
                }
            }
        });
    }

    /**
     * StsVHInfo form of updateCert; only its userName is sent besides the common entries, through
     * the same CertApiClient.updateCert.
     */
    public void updateCertVH(final Activity activity, final StsVHInfo vhInfo, final OnUpdateCertResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity);
        if (commonResult != null) {
            listener.updateCertCallBack(commonResult);
            return;
        }

        checkCertCallback(activity, new OnCheckCertListener() {
            @Override
            public void onCheckCertResult(CommonResult commonResult) {
                if (commonResult.resultCode == 10503) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("app_key", StsCacheUtil.getAppKey(activity));
                    map.put("secret_key", StsCacheUtil.getSecretKey(activity));
                    map.put("unique_id", StsCacheUtil.getUniqueId(activity));
                    map.put("user_name", vhInfo.userName);
                    map.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
                    map.put("nonce", StsBaseUtil.getRandomNumber());
                    map.put("ci", "a");
                    map.put("time", String.valueOf(System.currentTimeMillis()));

                    CertApiClient.updateCert(activity, map, listener);
                } else {
                    listener.updateCertCallBack(commonResult);
                }
            }
        });
    }

    /**
     * Opens the PIN reset flow for a personal certificate; ResetPinLauncher starts only after the
     * check gives 10503 and reports to the same listener.
     */
    public void resetPin(final Activity activity, final StsUserInfo userInfo, final OnResetPinResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity);
        if (commonResult != null) {
            listener.resetPinCallBack(commonResult);
            return;
        }

        checkCertCallback(activity, new OnCheckCertListener() {
            @Override
            public void onCheckCertResult(CommonResult commonResult) {
                if (commonResult.resultCode == 10503) {
                    ResetPinLauncher.getInstance().startResetPinWithUser(activity, userInfo, listener);
                } else {
                    listener.resetPinCallBack(commonResult);
                }
            }
        });
    }

    /**
     * Company form of resetPin, calling startResetPinWithCompany on 10503.
     */
    public void resetPinCompany(final Activity activity, final StsCompanyInfo companyInfo, final OnResetPinResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity);
        if (commonResult != null) {
            listener.resetPinCallBack(commonResult);
            return;
        }

        checkCertCallback(activity, new OnCheckCertListener() {
            @Override
            public void onCheckCertResult(CommonResult commonResult) {
                if (commonResult.resultCode == 10503) {
                    ResetPinLauncher.getInstance().startResetPinWithCompany(activity, companyInfo, listener);
                } else {
                    listener.resetPinCallBack(commonResult);
                }
            }
        });
    }

    /**
     * StsVHInfo form of resetPin, calling startResetPinWithVH on 10503.
     */
    public void resetPinVH(final Activity activity, final StsVHInfo vhInfo, final OnResetPinResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity);
        if (commonResult != null) {
            listener.resetPinCallBack(commonResult);
            return;
        }

        checkCertCallback(activity, new OnCheckCertListener() {
            @Override
            public void onCheckCertResult(CommonResult commonResult) {
                if (commonResult.resultCode == 10503) {
                    ResetPinLauncher.getInstance().startResetPinWithVH(activity, vhInfo, listener);
                } else {
                    listener.resetPinCallBack(commonResult);
                }
            }
        });
    }

    /**
     * Starts the PIN change flow through ModifyPinLauncher once the check gives 10503; any other
     * check result is returned unchanged.
     */
    public void modifyPin(final Activity activity, final OnModifyPinResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity);
        if (commonResult != null) {
            listener.modifyPinCallBack(commonResult);
            return;
        }

        checkCertCallback(activity, new OnCheckCertListener() {
            @Override
            public void onCheckCertResult(CommonResult commonResult) {
                if (commonResult.resultCode == 10503) {
                    ModifyPinLauncher.getInstance().startModifyPin(activity, listener);
                } else {
                    listener.modifyPinCallBack(commonResult);
                }
            }
        });
    }

    /**
     * Logs in from a scanned QR link: after the certificate check, the link is validated, its pn
     * parameter drives preprocess, and the resulting map goes with the link to ScanLoginHandler.
     */
    public void scanLogin(final Activity activity, final String url, final OnScanLoginResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity, url);
        if (commonResult != null) {
            listener.scanLoginCallBack(commonResult);
            return;
        }

        checkCertCallback(activity, new OnCheckCertListener() {
            @Override
            public void onCheckCertResult(CommonResult pResult) {
                if (pResult.resultCode == 10503) {
                    if (!url.startsWith(StsCacheUtil.getBaseUrl(activity) + "/") || !url.contains("?") || !url.contains("&") || !url.contains("=")) {
                        listener.scanLoginCallBack(new CommonResult(10512,"二维码错误"));
                        return;
                    }

                    String qrcodeparams[] = url.split("\\?");
                    String[] params = qrcodeparams[1].split("&");

                    //解析二维码获取pn的值
                    String pn = null;
                    // Pairs without "=" are skipped; the key is everything before the first "=",
                    // matched exactly and case-sensitively.
                    for (String str : params) {
                        int index = str.indexOf("=");
                        if (index < 0) {
                            continue;
                        }
                        String key = str.substring(0, index);
                        if ("pn".equals(key)) {
                            // The first "pn" pair wins and its value may be empty: "pn=&pn=P2"
                            // yields "", which passes the null check below.
                            pn = str.substring(index + 1);
                            break;
                        }
                    }
                    // pn is null only when no pair has the key "pn"; that is reported as 10513
                    // without any server call.
                    if (pn == null) {
                        listener.scanLoginCallBack(new CommonResult(10513,"项目编号为空"));
                        return;
                    }

                    // On success the preprocess map is passed along unchanged; on failure its code
                    // and message go straight to listener.
                    preprocess(activity, pn, new StsPreprocessListener() {
                        @Override
                        public void onPreprocessSuccess(HashMap<String, String> pResult) {
                            ScanLoginHandler.getInstance().handleScanLogin(activity, url, listener, pResult);
                        }

                        @Override
                        public void onPreprocessFailure(int pCode, String pMsg) {
                            listener.scanLoginCallBack(new CommonResult(pCode, pMsg));
                        }
                    });
                } else {
                    listener.scanLoginCallBack(pResult);
                }
            }
        });
    }

    /**
     * Signing from a scanned QR link; follows scanLogin step for step, with ScanSignHandler
     * receiving the link and the preprocess map.
     */
    public void scanSign(final Activity activity, final String qrUrl, final OnScanSignResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity, qrUrl);
        if (commonResult != null) {
            listener.scanSignCallBack(commonResult);
            return;
        }

        checkCertCallback(activity, new OnCheckCertListener() {
            @Override
            public void onCheckCertResult(CommonResult pResult) {
                if (pResult.resultCode == 10503) {
                    // Same link rules as scanLogin: base URL plus "/", and "?", "&" and "="
                    // present anywhere in the link, else 10512.
                    if (!qrUrl.startsWith(StsCacheUtil.getBaseUrl(activity) + "/") || !qrUrl.contains("?") || !qrUrl.contains("&") || !qrUrl.contains("=")) {
                        listener.scanSignCallBack(new CommonResult(10512,"二维码错误"));
                        return;
                    }

                    String qrcodeparams[] = qrUrl.split("\\?");
                    String[] params = qrcodeparams[1].split("&");

                    //解析二维码获取pn的值
                    String pn = null;
                    for (String str : params) {
                        int index = str.indexOf("=");
                        if (index < 0) {
                            continue;
                        }
                        String key = str.substring(0, index);
                        if ("pn".equals(key)) {
                            pn = str.substring(index + 1);
                            break;
                        }
                    }
                    // A link with no "pn" key gives 10513 here too.
                    if (pn == null) {
                        listener.scanSignCallBack(new CommonResult(10513,"项目编号为空"));
                        return;
                    }

                    preprocess(activity, pn, new StsPreprocessListener() {
                        @Override
                        public void onPreprocessSuccess(HashMap<String, String> pResult) {
                            ScanSignHandler.getInstance().handleScanSign(activity, qrUrl, listener, pResult);
                        }

                        @Override
                        public void onPreprocessFailure(int pCode, String pMessage) {
                            listener.scanSignCallBack(new CommonResult(pCode, pMessage));
                        }
                    });
                } else {
                    listener.scanSignCallBack(pResult);
                }
            }
        });
    }

    /**
     * Logs in with caller-supplied data: data and dataType must be non-empty, while dataFormat and
     * pn go on unchecked to preprocess and CertLoginHelper.
     */
    public void certLogin(final Activity activity, final String data, final String dataFormat, final String dataType, final String pn, final OnCertLoginResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity, data, dataType);
        if (commonResult != null) {
            listener.certLoginCallBack(new CertLoginResult(commonResult.resultCode,commonResult.resultMsg));
            return;
        }

        checkCertCallback(activity, new OnCheckCertListener() {
            @Override
            public void onCheckCertResult(CommonResult pResult) {
                if (pResult.resultCode == 10503) {
                    // The caller's pn becomes the "pn" entry of the preprocess request; the
                    // returned map reaches CertLoginHelper as its last argument.
                    preprocess(activity, pn, new StsPreprocessListener() {
                        @Override
                        public void onPreprocessSuccess(HashMap<String, String> pResult) {
                            CertLoginHelper.getInstance().startLogin(activity, data, dataFormat, dataType, pn, listener, pResult);
                        }

                        @Override
                        public void onPreprocessFailure(int pCode, String pMessage) {
                            listener.certLoginCallBack(new CertLoginResult(pCode, pMessage));
                        }
                    });
                } else {
                    listener.certLoginCallBack(new CertLoginResult(pResult.resultCode, pResult.resultMsg));
                }
            }
        });
    }

    /**
     * Common pre-step for operations tied to a project number: builds the request and lets
     * CertApiClient.preprocessCert call onPreprocessSuccess with a result map or
     * onPreprocessFailure with a code and message. Every caller here reaches it only after a 10503
     * check result.
     */
    private void preprocess(Activity activity,String pn,final StsPreprocessListener listener){
        HashMap<String, String> map = new HashMap<>();
        map.put("app_key",StsCacheUtil.getAppKey(activity));
        map.put("secret_key",StsCacheUtil.getSecretKey(activity));
        // pn is stored as given; a null pn becomes a null map value, since HashMap accepts null
        // values.
        map.put("pn",pn);
        map.put("unique_id",StsCacheUtil.getUniqueId(activity));
        map.put("phone_info",StsBaseUtil.getDeviceIdentification(activity));
        map.put("nonce",StsBaseUtil.getRandomNumber());
        map.put("time",String.valueOf(System.currentTimeMillis()));
        CertApiClient.preprocessCert(activity,map,listener);
    }

    /**
     * Starts a seal for project pn; only the Activity and stored settings are validated, and pn
     * goes to preprocess and CertSealHelper unchecked.
     */
    public void certSeal(final Activity activity,final String pn,final OnCertSealResult listener){
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity);
        if (commonResult != null) {
            listener.certSealCallBack(new CertSealResult(commonResult.resultCode,commonResult.resultMsg));
            return;
        }

        checkCertCallback(activity, new OnCheckCertListener() {
            @Override
            public void onCheckCertResult(CommonResult pResult) {
                if (pResult.resultCode == 10503) {
                    preprocess(activity, pn, new StsPreprocessListener() {
                        @Override
                        public void onPreprocessSuccess(HashMap<String, String> pResult) {
                            CertSealHelper.getInstance().startSeal(activity, pn, listener, pResult);
                        }

                        @Override
                        public void onPreprocessFailure(int pCode, String pMessage) {
                            listener.certSealCallBack(new CertSealResult(pCode, pMessage));
                        }
                    });
                } else {
                    listener.certSealCallBack(new CertSealResult(pResult.resultCode, pResult.resultMsg));
                }
            }
        });
    }

    /**
     * Signs caller data for project pn: same path as certLogin, ending in CertSignHelper.startSign
     * with the preprocess map.
     */
    public void certSign(final Activity activity, final String data, final String dataFormat, final String dataType, final String pn, final OnCertSignResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity, data, dataType);
        if (commonResult != null) {
            listener.certSignCallBack(new CertSignResult(commonResult.resultCode,commonResult.resultMsg));
            return;
        }

        checkCertCallback(activity, new OnCheckCertListener() {
            @Override
            public void onCheckCertResult(CommonResult pResult) {
                if (pResult.resultCode == 10503) {
                    preprocess(activity, pn, new StsPreprocessListener() {
                        @Override
                        public void onPreprocessSuccess(HashMap<String, String> pResult) {
                            CertSignHelper.getInstance().startSign(activity, data, dataFormat, dataType, pn, listener, pResult);
                        }

                        @Override
                        public void onPreprocessFailure(int pCode, String pMessage) {
                            listener.certSignCallBack(new CertSignResult(pCode, pMessage));
                        }
                    });
                } else {
                    listener.certSignCallBack(new CertSignResult(pResult.resultCode, pResult.resultMsg));
                }
            }
        });
    }

    /**
     * Verifies a signature through the server; signData, signature and dataType must be non-empty,
     * while signDataFormat is sent as given.
     */
    public void verifySign(final Activity activity, final String signData, final String signDataFormat, final String signature, final String dataType, final OnCertVerifySignResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity, signData, signature, dataType);
        if (commonResult != null) {
            listener.certVerifySignCallBack(commonResult);
            return;
        }

        checkCertCallback(activity, new OnCheckCertListener() {
            @Override
            public void onCheckCertResult(CommonResult pResult) {
                if (pResult.resultCode == 10503) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("app_key", StsCacheUtil.getAppKey(activity));
                    map.put("secret_key", StsCacheUtil.getSecretKey(activity));
                    map.put("unique_id", StsCacheUtil.getUniqueId(activity));
                    // The public key entry is always sent as an empty string.
                    map.put("sign_public_key", "");
                    // CR and LF are removed from the data before sending, so "ab\r\ncd" becomes
                    // "abcd"; the signature is sent unchanged.
                    map.put("data", signData.replace("\n","").replace("\r",""));
                    map.put("data_format", signDataFormat);
                    map.put("data_type", dataType);
                    map.put("sign_data", signature);
                    map.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
                    map.put("nonce", StsBaseUtil.getRandomNumber());
                    map.put("time", String.valueOf(System.currentTimeMillis()));

                    CertApiClient.certVerifySign(activity, map, listener);
                } else {
                    listener.certVerifySignCallBack(pResult);
                }
            }
        });
    }

    /**
     * Encrypts data through the server; there is no preprocess step, only the check for 10503.
     */
    public void certEncrypt(final Activity activity, final String encryptData, final String encryptDataFormat, final String dataType, final OnCertEncryptResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity, encryptData, dataType);
        if (commonResult != null) {
            listener.certEncryptCallBack(new CertEncryptResult(commonResult.resultCode,commonResult.resultMsg));
            return;
        }

        checkCertCallback(activity, new OnCheckCertListener() {
            @Override
            public void onCheckCertResult(CommonResult pResult) {
                if (pResult.resultCode == 10503) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("app_key", StsCacheUtil.getAppKey(activity));
                    map.put("secret_key", StsCacheUtil.getSecretKey(activity));
                    map.put("unique_id", StsCacheUtil.getUniqueId(activity));
                    map.put("enc_public_key", "");
                    // Line breaks are removed as in verifySign, and enc_public_key is sent empty.
                    map.put("data", encryptData.replace("\n","").replace("\r",""));
                    map.put("data_format", encryptDataFormat);
                    map.put("data_type", dataType);
                    map.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
                    map.put("nonce", StsBaseUtil.getRandomNumber());
                    map.put("time", String.valueOf(System.currentTimeMillis()));

                    CertApiClient.certEncrypt(activity, map, listener);
                } else {
                    listener.certEncryptCallBack(new CertEncryptResult(pResult.resultCode, pResult.resultMsg));
                }
            }
        });
    }

    /**
     * Decrypts after 10503 and a preprocess for pn; CertDecryptHandler receives the data and the
     * preprocess map, but not pn itself.
     */
    public void certDecrypt(final Activity activity, final String data, final String dataFormat, final String dataType, final String pn, final OnCertDecryptResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity, data, dataType);
        if (commonResult != null) {
            listener.certDecryptCallBack(new CertDecryptResult(commonResult.resultCode,commonResult.resultMsg));
            return;
        }

        checkCertCallback(activity, new OnCheckCertListener() {
            @Override
            public void onCheckCertResult(CommonResult pResult) {
                if (pResult.resultCode == 10503) {
                    preprocess(activity, pn, new StsPreprocessListener() {
                        @Override
                        public void onPreprocessSuccess(HashMap<String, String> pResult) {
                            CertDecryptHandler.getInstance().startCertDecrypt(activity, data, dataFormat, dataType, listener, pResult);
                        }

                        @Override
                        public void onPreprocessFailure(int pCode, String pMessage) {
                            listener.certDecryptCallBack(new CertDecryptResult(pCode, pMessage));
                        }
                    });
                } else {
                    listener.certDecryptCallBack(new CertDecryptResult(pResult.resultCode, pResult.resultMsg));
                }
            }
        });
    }

    /**
     * Freezes, unfreezes or revokes the certificate on the server, with updateStatus picking the
     * action.
     */
    public void changeCertStatus(final Activity activity, final int updateStatus, final OnChangeCertStatusResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity);
        if (commonResult != null) {
            listener.changeCertStatusCallBack(commonResult);
            return;
        }

        checkCertCallback(activity, new OnCheckCertListener() {
            @Override
            public void onCheckCertResult(CommonResult pResult) {
                if (pResult.resultCode == 10503) {
                    String updateStatusStr = "";

                    // Only the two named constants are told apart: CERT_STATUS_TYPE_FREEZE sends
                    // "freeze", CERT_STATUS_TYPE_UNFREEZE sends "unfreeze", and every other int,
                    // e.g. 99, falls to default and sends "revoke".
                    switch (updateStatus) {
                        case STShield.CERT_STATUS_TYPE_FREEZE: //冻结
                            updateStatusStr = "freeze";
                            break;
                        case STShield.CERT_STATUS_TYPE_UNFREEZE: //解冻
                            updateStatusStr = "unfreeze";
                            break;
                        default: //销毁
                            updateStatusStr = "revoke";
                            break;
                    }

                    HashMap<String, String> map = new HashMap<>();
                    map.put("app_key", StsCacheUtil.getAppKey(activity));
                    map.put("secret_key", StsCacheUtil.getSecretKey(activity));
                    map.put("unique_id", StsCacheUtil.getUniqueId(activity));
                    map.put("update_type", updateStatusStr);
                    map.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
                    map.put("nonce", StsBaseUtil.getRandomNumber());
                    map.put("time", String.valueOf(System.currentTimeMillis()));
                    // The action string goes into the request as update_type and is also passed
                    // separately to CertApiClient.changeCertStatus.
                    CertApiClient.changeCertStatus(activity, updateStatusStr, map, listener);
                } else {
                    listener.changeCertStatusCallBack(pResult);
                }
            }
        });
    }

    /**
     * Extends the certificate through the server with only the common credential entries; runs
     * only on 10503.
     */
    public void postponeCert(final Activity activity, final OnPostponeCertResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity);
        if (commonResult != null) {
            listener.postponeCertCallBack(commonResult);
            return;
        }

        checkCertCallback(activity, new OnCheckCertListener() {
            @Override
            public void onCheckCertResult(CommonResult pResult) {
                if (pResult.resultCode == 10503) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("app_key", StsCacheUtil.getAppKey(activity));
                    map.put("secret_key", StsCacheUtil.getSecretKey(activity));
                    map.put("unique_id", StsCacheUtil.getUniqueId(activity));
                    map.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
                    map.put("nonce", StsBaseUtil.getRandomNumber());
                    map.put("ci", "a");
                    map.put("time", String.valueOf(System.currentTimeMillis()));
                    CertApiClient.postponeCert(activity, map, listener);
                } else {
                    listener.postponeCertCallBack(pResult);
                }
            }
        });
    }

    /**
     * Fetches certificate data from the server for an existing certificate; type is passed through
     * to CertApiClient.getCert untouched.
     */
    public void getCert(final Activity activity, final int type, final OnGetCertResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity);
        if (commonResult != null) {
            listener.getCertCallBack(new GetCertResult(commonResult.resultCode,commonResult.resultMsg));
            return;
        }

        checkCertCallback(activity, new OnCheckCertListener() {
            @Override
            public void onCheckCertResult(CommonResult pResult) {
                if (pResult.resultCode == 10503) {
                    // Both values are read before the existence check below and are not used if
                    // that check fails.
                    String uniqueId = StsCacheUtil.getUniqueId(activity);
                    String signCert = StsCacheUtil.getSignCert(activity);

                    // A second local existence check after the server check; on failure it clears
                    // the cache and reports 10502 the same way checkCertCallback does.
                    if (!StsCacheUtil.isCertExist(activity)) {
                        StsCacheUtil.clearCache(activity);
                        CommonResult commonResult = new CommonResult(10502, "证书不存在或已损坏");
                        listener.getCertCallBack(new GetCertResult(commonResult.resultCode,commonResult.resultMsg));
                        return;
                    }

                    HashMap<String, String> map = new HashMap<>();
                    map.put("app_key", StsCacheUtil.getAppKey(activity));
                    map.put("secret_key", StsCacheUtil.getSecretKey(activity));
                    map.put("unique_id", uniqueId);
                    // Sends the stored sign certificate along with the unique id.
                    map.put("sign_cert", signCert);
                    map.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
                    map.put("nonce", StsBaseUtil.getRandomNumber());
                    map.put("ci", "a");
                    map.put("time", String.valueOf(System.currentTimeMillis()));
                    CertApiClient.getCert(activity, map, type, listener);
                } else {
                    listener.getCertCallBack(new GetCertResult(pResult.resultCode,pResult.resultMsg));
                }
            }
        });
    }

    /**
     * Synchronous read of the cached certificate of the given type; unlike the callback methods,
     * it checks only the Activity and the value of getUseId, not the base URL or keys, and makes
     * no request.
     */
    public GetCertResult getLocalCert(final Activity activity, final int type){
        if (activity == null) {
            return new GetCertResult(10501, "参数不全或为空");
        }

        if (TextUtils.isEmpty(StsCacheUtil.getUseId(activity))) {
            return new GetCertResult(10517, "用户唯一标识为空");
        }

        // StsCacheUtil builds the whole result; this method adds nothing to it.
        return StsCacheUtil.getLocalCert(activity,type);
    }

    /**
     * Like getCert, but when no certificate is usable (10502) it starts a download using phoneNum
     * and deptNo instead of failing; any other code is returned as is.
     */
    public void getCertOrFetch(final Activity activity, final String phoneNum, final String deptNo, final int type, final OnGetCertResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity);
        if (commonResult != null) {
            listener.getCertCallBack(new GetCertResult(commonResult.resultCode,commonResult.resultMsg));
            return;
        }

        checkCertCallback(activity, new OnCheckCertListener() {
            @Override
            public void onCheckCertResult(CommonResult pResult) {
                if (pResult.resultCode == 10503) {
                    String uniqueID = StsCacheUtil.getUniqueId(activity);
                    StsCertInfo signCertInfo = StsCacheUtil.getSignCertInfo(activity);
                    StsCertInfo encCertInfo = StsCacheUtil.getEncCertInfo(activity);
                    String signCert = StsCacheUtil.getSignCert(activity);
                    String encCert = StsCacheUtil.getEncCert(activity);

                    // Stricter than getCert: both parsed infos, the unique id and both certificate
                    // strings must be present, otherwise the cache is cleared and 10502 reported.
                    // This 10502 goes to the listener and does not lead to the download branch.
                    if (signCertInfo == null || encCertInfo == null || TextUtils.isEmpty(uniqueID) || TextUtils.isEmpty(signCert) || TextUtils.isEmpty(encCert)) {
                        StsCacheUtil.clearCache(activity);
                        CommonResult commonResult = new CommonResult(10502, "证书不存在或已损坏");
                        listener.getCertCallBack(new GetCertResult(commonResult.resultCode,commonResult.resultMsg));
                        return;
                    }

                    HashMap<String, String> map = new HashMap<>();
                    map.put("app_key", StsCacheUtil.getAppKey(activity));
                    map.put("secret_key", StsCacheUtil.getSecretKey(activity));
                    map.put("unique_id", uniqueID);
                    map.put("sign_cert", signCert);
                    map.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
                    map.put("nonce", StsBaseUtil.getRandomNumber());
                    map.put("ci", "a");
                    map.put("time", String.valueOf(System.currentTimeMillis()));
                    CertApiClient.getCert(activity, map, type, listener);
                } else if (pResult.resultCode == 10502) {
                    // phoneNum and deptNo are used only here; checkParams does not validate them.
                    CertDownloadLauncher.getInstance().startDownloadCert(activity, phoneNum, deptNo, type, listener);
                } else {
                    listener.getCertCallBack(new GetCertResult(pResult.resultCode, pResult.resultMsg));
                }
            }
        });
    }

    /**
     * Fetches department numbers with app credentials only: no permission step, no certificate
     * check and no unique id in the request, though checkParams still requires the getUseId value.
     */
    public void getDepartmentNo(final Activity activity, final OnGetDepartmentNoResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity);
        if (commonResult != null) {
            listener.getDepartmentNoCallBack(new GetDepartmentNoResult(commonResult.resultCode,commonResult.resultMsg));
            return;
        }

        // Carries the SDK version and the "android" equipment type, like getQRcode.
        HashMap<String, String> map = new HashMap<>();
        map.put("app_key", StsCacheUtil.getAppKey(activity));
        map.put("secret_key", StsCacheUtil.getSecretKey(activity));
        map.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
        map.put("version", StsConTable.sdk_version);
        map.put("equipment_type", "android");
        map.put("nonce", StsBaseUtil.getRandomNumber());
        map.put("time", String.valueOf(System.currentTimeMillis()));
        CertApiClient.getDepartmentNo(activity, map, listener);
    }

    /**
     * Sets the PK cache time to "0" on the server after a preprocess for pn, with no dialog; the
     * preprocess map is not read.
     */
    public void clearPKCacheTime(final Activity activity, final String pn, final OnPKCacheTimeResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity);
        if (commonResult != null) {
            listener.setPKCacheTimeCallBack(new PKCacheResult(commonResult.resultCode,commonResult.resultMsg));
            return;
        }

        checkCertCallback(activity, new OnCheckCertListener() {
            @Override
            public void onCheckCertResult(CommonResult pResult) {
                if (pResult.resultCode == 10503) {
                    preprocess(activity, pn, new StsPreprocessListener() {
                        @Override
                        public void onPreprocessSuccess(HashMap<String, String> pResult) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("app_key", StsCacheUtil.getAppKey(activity));
                            map.put("secret_key", StsCacheUtil.getSecretKey(activity));
                            map.put("unique_id", StsCacheUtil.getUniqueId(activity));
                            map.put("sign_private_key", StsCacheUtil.getSignPrivateKey(activity));
                            map.put("version", StsConTable.sdk_version);
                            map.put("equipment_type", "android");
                            map.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
                            // A fixed "0" here, where setPKCacheTime sends the user's choice; no
                            // token_attach entry is sent.
                            map.put("token_time","0");
                            map.put("nonce", StsBaseUtil.getRandomNumber());
                            map.put("time", String.valueOf(System.currentTimeMillis()));
                            CertApiClient.setPkCacheTime(activity, map, listener);
                        }

                        @Override
                        public void onPreprocessFailure(int pCode, String pMessage) {
                            listener.setPKCacheTimeCallBack(new PKCacheResult(pCode, pMessage));
                        }
                    });
                } else {
                    listener.setPKCacheTimeCallBack(new PKCacheResult(pResult.resultCode, pResult.resultMsg));
                }
            }
        });
    }

    /**
     * Lets the user choose a PK cache time in a dialog, then stores it on the server; the order is
     * check, preprocess, dialog, request.
     */
    public void setPKCacheTime(final Activity activity, final String pn, final OnPKCacheTimeResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity);
        if (commonResult != null) {
            listener.setPKCacheTimeCallBack(new PKCacheResult(commonResult.resultCode,commonResult.resultMsg));
            return;
        }

        checkCertCallback(activity, new OnCheckCertListener() {
            @Override
            public void onCheckCertResult(CommonResult pResult) {
                if (pResult.resultCode == 10503) {
                    preprocess(activity, pn, new StsPreprocessListener() {
                        @Override
                        public void onPreprocessSuccess(HashMap<String, String> map) {
                            // "kit" from the preprocess map is handed to the dialog; a missing key
                            // gives null.
                            String kit = map.get("kit");
                            new StsPKCacheUtil().init(activity, kit, new StsPKCacheDialogListener() {
                                @Override
                                public void pkCacheResult(String tokenTime, boolean tokenAttach) {
                                    // "-1" from the dialog is treated as a cancel and reported as
                                    // 10306 without any request.
                                    if ("-1".equals(tokenTime)) {
                                        listener.setPKCacheTimeCallBack(new PKCacheResult(10306, "用户取消"));
                                        return;
                                    }
                                    // This map shadows the preprocess map of the same name from
                                    // the enclosing callback.
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("app_key", StsCacheUtil.getAppKey(activity));
                                    map.put("secret_key", StsCacheUtil.getSecretKey(activity));
                                    map.put("unique_id", StsCacheUtil.getUniqueId(activity));
                                    map.put("sign_private_key", StsCacheUtil.getSignPrivateKey(activity));
                                    map.put("version", StsConTable.sdk_version);
                                    map.put("equipment_type", "android");
                                    map.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
                                    map.put("token_time", tokenTime);
                                    // The first part is always "false" and the second follows the
                                    // dialog: tokenAttach true gives "false|true", false gives
                                    // "false|false".
                                    map.put("token_attach", String.format("false|%s", tokenAttach ? "true" : "false"));
                                    map.put("nonce", StsBaseUtil.getRandomNumber());
                                    map.put("time", String.valueOf(System.currentTimeMillis()));
                                    CertApiClient.setPkCacheTime(activity, map, listener);
                                }
                            });
                        }

                        @Override
                        public void onPreprocessFailure(int pCode, String pMessage) {
                            listener.setPKCacheTimeCallBack(new PKCacheResult(pCode, pMessage));
                        }
                    });
                } else {
                    listener.setPKCacheTimeCallBack(new PKCacheResult(pResult.resultCode, pResult.resultMsg));
                }
            }
        });
    }

    /**
     * Uploads signature image data for this user; there is no certificate check, so only
     * checkParams and the permission step come before the request.
     */
    public void signImgWithData(Activity activity, String data, OnSignImgResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity);
        if (commonResult != null) {
            listener.getSignImgCallBack(new SignImgResult(commonResult.resultCode,commonResult.resultMsg));
            return;
        }

        PermissionLauncher.getInstance().checkPermissions(activity, new OnPermissionResult() {
            @Override
            public void permissionCallBack(CommonResult pResult) {
                HashMap<String, String> map = new HashMap<>();
                map.put("app_key", StsCacheUtil.getAppKey(activity));
                map.put("secret_key", StsCacheUtil.getSecretKey(activity));
                map.put("type", "2");
                // data_id is the value from getUseId, the same value checkParams required to be
                // non-empty.
                map.put("data_id", StsCacheUtil.getUseId(activity));
                // data goes in as given; checkParams was called without it, so a null or empty
                // data is not rejected here.
                map.put("data_base64", data);
                map.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
                map.put("nonce", StsBaseUtil.getRandomNumber());
                map.put("time", String.valueOf(System.currentTimeMillis()));
                CertApiClient.requestSignImage(activity, map, listener);
            }
        });
    }

    
    /**
     * Fetches the stored signature image for this user; same request as signImgWithData minus
     * data_base64, sent through getSignImage.
     */
    public void signImgWithId(final Activity activity, final OnSignImgResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity);
        if (commonResult != null) {
            listener.getSignImgCallBack(new SignImgResult(commonResult.resultCode,commonResult.resultMsg));
            return;
        }

        PermissionLauncher.getInstance().checkPermissions(activity, new OnPermissionResult() {
            @Override
            public void permissionCallBack(CommonResult pResult) {
                HashMap<String, String> map = new HashMap<>();
                map.put("app_key", StsCacheUtil.getAppKey(activity));
                map.put("secret_key", StsCacheUtil.getSecretKey(activity));
                map.put("type", "2");
                map.put("data_id", StsCacheUtil.getUseId(activity));
                map.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
                map.put("nonce", StsBaseUtil.getRandomNumber());
                map.put("time", String.valueOf(System.currentTimeMillis()));
                CertApiClient.getSignImage(activity, map, listener);
            }
        });
    }



    /**
     * Returns the server's signature image when one exists, otherwise opens the drawing board so
     * one can be created.
     */
    public void getSignImgAndSetItIfNotExist(final Activity activity, final SignImgSetting setting, final OnSignImgResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity);
        if (commonResult != null) {
            listener.getSignImgCallBack(new SignImgResult(commonResult.resultCode,commonResult.resultMsg));
            return;
        }

        PermissionLauncher.getInstance().checkPermissions(activity, new OnPermissionResult() {
            @Override
            public void permissionCallBack(CommonResult pResult) {
                // signImgWithId repeats checkParams and the permission step, and the drawing board
                // call does the same again.
                signImgWithId(activity, new OnSignImgResult() {
                    @Override
                    public void getSignImgCallBack(SignImgResult pResult) {
                        // Only resultCode 1 counts as found; every other code, request errors
                        // included, leads to the drawing board.
                        if (pResult.resultCode == 1) {
                            listener.getSignImgCallBack(pResult);
                        } else {
                            setSignImgWithDrawingBoard(activity, setting, listener);
                        }
                    }
                });
            }
        });
    }


    /**
     * Opens the local signature image flow; it checks only for a null Activity, so no base URL,
     * user id or keys are required, unlike the other image methods.
     */
    public void signImg(final Activity activity, final SignImgSetting setting, final OnSignImgResult listener) {
        if (listener == null){
            return;
        }

        if (activity == null) {
            listener.getSignImgCallBack(new SignImgResult(10501, "参数不全或为空"));
            return;
        }

        PermissionLauncher.getInstance().checkPermissions(activity, new OnPermissionResult() {
            @Override
            public void permissionCallBack(CommonResult pResult) {
                SignImgLauncher.getInstance().startSignImg(activity, setting, listener);
            }
        });
    }


    /**
     * Opens the drawing board in server mode through startSignImgWithServer, after full
     * checkParams and the permission step.
     */
    public void setSignImgWithDrawingBoard(final Activity activity, final SignImgSetting setting, final OnSignImgResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity);
        if (commonResult != null) {
            listener.getSignImgCallBack(new SignImgResult(commonResult.resultCode,commonResult.resultMsg));
            return;
        }

        PermissionLauncher.getInstance().checkPermissions(activity, new OnPermissionResult() {
            @Override
            public void permissionCallBack(CommonResult pResult) {
                SignImgLauncher.getInstance().startSignImgWithServer(activity, setting, listener);
            }
        });
    }

    /**
     * Reads the cached fingerprint flag directly, with no null check and no certificate check.
     */
    public boolean isFingerprintEnabled(Activity activity) {
        return StsCacheUtil.getFingerprintFlag(activity);
    }

    /**
     * Turns biometric unlock on or off: after 10503 and a stored PIN, device support is checked;
     * then closing runs the biometric flow directly, while opening asks for the PIN first.
     */
    public void openFingerprint(final Activity activity, final boolean flag, final OnFingerprintResult listener) {
        if (listener == null){
            return;
        }

        CommonResult commonResult = checkParams(activity);
        if (commonResult != null) {
            listener.openFingerprintCallBack(new CommonResult(commonResult.resultCode,commonResult.resultMsg));
            return;
        }

        checkCertCallback(activity, new OnCheckCertListener() {
            @Override
            public void onCheckCertResult(CommonResult pResult) {
                // 证书不存在（10502）或检查失败时本机无PIN，须先报告检查结果
                if (pResult.resultCode == 10503 && TextUtils.isEmpty(StsCacheUtil.getPIN(activity))) {
                    listener.openFingerprintCallBack(new CommonResult(10307, "未设置PIN码"));
                    return;
                }
                // Reaching this branch with 10503 means a PIN is stored.
                if (pResult.resultCode == 10503) {

                    // Each unsupported case below also writes false to the cached flag, so
                    // isFingerprintEnabled reports off afterwards; all three use code 10203 with
                    // different messages.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        StsCacheUtil.setFingerprintFlag(activity, false);
                        listener.openFingerprintCallBack(new CommonResult(10203, "Android6.0以下系统不支持生物识别功能"));
                        return;
                    }

                    FingerprintManagerCompat manager = FingerprintManagerCompat.from(activity);

                    if (!manager.isHardwareDetected()) {
                        StsCacheUtil.setFingerprintFlag(activity, false);
                        listener.openFingerprintCallBack(new CommonResult(10203, "此设备不支持生物识别功能"));
                        return;
                    }

                    if (!manager.hasEnrolledFingerprints()) {
                        StsCacheUtil.setFingerprintFlag(activity, false);
                        listener.openFingerprintCallBack(new CommonResult(10203, "此设备未注册过生物特征"));
                        return;
                    }

                    // Compared with the request so that a change to the current state is refused
                    // with 10304, e.g. flag true while the flag is already on.
                    boolean cacheFingerprint = StsCacheUtil.getFingerprintFlag(activity);

                    if (cacheFingerprint == flag) {
                        listener.openFingerprintCallBack(new CommonResult(10304, "状态未更改，传入标识与之前重复"));
                    } else {
                        // Shared by the open and close paths; the cached flag changes only when
                        // the biometric step succeeds.
                        StsBiometricListener biometricListener = new StsBiometricListener() {
                            @Override
                            public void onBiometricResult(boolean pResult, boolean pCancelFlag, String pMessage) {
                                if (pResult) {
                                    StsCacheUtil.setFingerprintFlag(activity, flag);
                                    listener.openFingerprintCallBack(new CommonResult(1, "成功"));
                                } else {
                                    // On cancel the biometric status is reset before 10305 is
                                    // reported; other failures report 10305 with no reset.
                                    if (pCancelFlag) {
                                        StsBiometricUtil.resetBiometricStatus(activity);
                                    }
                                    listener.openFingerprintCallBack(new CommonResult(10305, pMessage));
                                }
                            }
                        };

                        // 根据flag判断是引导用户开启还是关闭生物识别功能
                        // 关闭
                        if (!flag) {
                            new StsBiometricUtil().closeBiometric(activity, biometricListener);
                        } else {
                            // 打开生物识别之前，先验证PIN码
                            new StsKeyboardUtil().init(activity, new StsKeyboardDialogListener() {
                                @Override
                                public void pinResult(int pCode) {
                                    // 取消验证
                                    if (pCode == 1) {
                                        listener.openFingerprintCallBack(new CommonResult(10303, "失败，用户点击取消"));
                                    }
                                    // PIN码验证成功，开启生物识别
                                    else if (pCode == 2) {
                                        new StsBiometricUtil().openBiometric(activity, biometricListener);
                                    }
                                    // PIN码验证失败
                                    else {
                                        // Any PIN result code other than 1 or 2 ends here with
                                        // 10302.
                                        listener.openFingerprintCallBack(new CommonResult(10302, "失败，PIN错误"));
                                    }
                                }
                            });
                        }
                    }
                } else {
                    listener.openFingerprintCallBack(pResult);
                }
            }
        });
    }

    private CommonResult checkParams(Activity activity, String... params){

        if (activity == null) {
            return new CommonResult(10501, "参数不全或为空");
        }

        String baseUrl = StsCacheUtil.getBaseUrl(activity);
        String http = TextUtils.isEmpty(baseUrl) ? "" : (baseUrl.length() < 7 ? "" : baseUrl.substring(0, 7));
        String https = TextUtils.isEmpty(baseUrl) ? "" : (baseUrl.length() < 8 ? "" : baseUrl.substring(0, 8));

        if (TextUtils.isEmpty(baseUrl)){
            return new CommonResult(10508, "未初始化服务地址");
        }

        if (!http.equalsIgnoreCase("http://") && !https.equalsIgnoreCase("https://")) {
            return new CommonResult(10509, "服务器地址格式有误");
        }

        String uniqueId = StsCacheUtil.getUseId(activity);

        if (TextUtils.isEmpty(uniqueId)) {
            return new CommonResult(10517, "用户唯一标识为空");
        }

        String app_key = StsCacheUtil.getAppKey(activity);
        String secret_key = StsCacheUtil.getSecretKey(activity);

        if (TextUtils.isEmpty(app_key) || TextUtils.isEmpty(secret_key)) {
            return new CommonResult(10518, "授权码为空");
        }

        // A call with no extra arguments passes an empty array, not null, and reaches the loop
        // below with nothing to check.
        if (params == null){
            return null;
        }

        boolean paramsIsEmpty = false;

        // The first null or empty argument is enough; which argument failed is not reported.
        for (String param : params) {
            if (TextUtils.isEmpty(param)){
                paramsIsEmpty = true;
                break;
            }
        }

        if (paramsIsEmpty){
            return new CommonResult(10501,"参数不全或为空");
        }
        return null;
    }
}
