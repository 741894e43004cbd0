/*
 * Persists SDK configuration and certificate state in one private SharedPreferences file, with a
 * typed getter and setter per key. String reads default to an empty string, booleans to false, the
 * reset status to 0 and the theme color to DEFAULT_THEME_COLOR, so callers test for emptiness
 * rather than null. Every write uses apply, which updates the in-memory values at once and writes
 * to disk in the background. isCertExist and getLocalCert combine several keys to decide whether a
 * usable local certificate is present. Stored certificate info JSON becomes StsCertInfo through
 * parseCertInfo.
 */
package com.ixnetia.sts.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixnetia.sts.STShield;
import com.ixnetia.sts.models.GetCertResult;
import com.ixnetia.sts.models.StsCertInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地缓存（SharedPreferences）
 * 配置信息（服务地址、授权码、用户唯一标识、主题色、人脸授权）在clearCache时保留；
 * 证书信息（证书、私钥、PIN码等）在clearCache时清除。
 */
public class StsCacheUtil {

    /**
     * Every accessor uses this file name; renaming it would leave all previously stored values
     * unreachable.
     */
    public static final String SP_NAME = "sts_cache";

    /*-----------------------------  配置信息  ------------------------------*/
    public static final String KEY_BASE_URL = "base_url";
    /**
     * Like base_url above, these configuration keys survive clearCache because it never removes
     * them. Changing a key string makes values stored under the old name unreadable.
     */
    public static final String KEY_APP_KEY = "app_key";
    public static final String KEY_SECRET_KEY = "secret_key";
    public static final String KEY_USE_ID = "use_id";
    public static final String KEY_THEME_COLOR = "theme_color";
    public static final String KEY_FACE_LICENSE_ID = "face_license_id";
    public static final String KEY_FACE_LICENSE_FILE_NAME = "face_license_file_name";

    /*-----------------------------  证书信息  ------------------------------*/
    public static final String KEY_UNIQUE_ID = "unique_id";
    /**
     * Together with unique_id above, these are exactly the keys clearCache removes. A new
     * certificate key added here must also be added there to be cleared.
     */
    public static final String KEY_SIGN_CERT = "sign_cert";
    public static final String KEY_SIGN_CERT_INFO = "sign_cert_info";
    public static final String KEY_SIGN_PRIVATE_KEY = "sign_private_key";
    public static final String KEY_ENC_CERT = "enc_cert";
    public static final String KEY_ENC_CERT_INFO = "enc_cert_info";
    public static final String KEY_ENC_PRIVATE_KEY = "enc_private_key";
    public static final String KEY_PIN = "pin";
    public static final String KEY_FINGERPRINT_FLAG = "fingerprint_flag";
    public static final String KEY_PK_CACHE_DIALOG_HINT_FLAG = "pk_cache_dialog_hint_flag";
    public static final String KEY_RESET_APPLY_STATUS = "reset_apply_status";
    public static final String KEY_UNIQUE_RESET = "unique_reset";

    /** 默认主题色 */
    public static final int DEFAULT_THEME_COLOR = 0xFF1E88E5;

    /**
     * Looked up on every call instead of being held in a field. Android returns the same
     * SharedPreferences instance for a given name within a process.
     */
    public static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string, never null, which the TextUtils.isEmpty checks
        // below rely on.
        return getSp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory immediately and disk in the background, so a read right after this
        // sees the new value.
        getSp(context).edit().putString(key, value).apply();
    }

    /**
     * 清除证书信息，配置信息保留
     */
    public static void clearCache(Context context) {
        // All removals go through one editor and land in a single apply. Base URL, app and secret
        // keys, user ID, theme color and the face license settings are kept.
        getSp(context).edit()
                .remove(KEY_UNIQUE_ID)
                .remove(KEY_SIGN_CERT)
                .remove(KEY_SIGN_CERT_INFO)
                .remove(KEY_SIGN_PRIVATE_KEY)
                .remove(KEY_ENC_CERT)
                .remove(KEY_ENC_CERT_INFO)
                .remove(KEY_ENC_PRIVATE_KEY)
                .remove(KEY_PIN)
                .remove(KEY_FINGERPRINT_FLAG)
                .remove(KEY_PK_CACHE_DIALOG_HINT_FLAG)
                .remove(KEY_RESET_APPLY_STATUS)
                .remove(KEY_UNIQUE_RESET)
                .apply();
    }

    /**
     * 本地证书是否存在：证书ID、签名证书、签名证书信息、签名私钥均不为空（加密证书可为空）
     */
    public static boolean isCertExist(Context context) {
        // Stops at the first empty value. For example, a stored signing certificate with no
        // private key still counts as absent. The encryption certificate, encryption key and PIN
        // are not checked.
        return !TextUtils.isEmpty(getUniqueId(context))
                && !TextUtils.isEmpty(getSignCert(context))
                && !TextUtils.isEmpty(getString(context, KEY_SIGN_CERT_INFO))
                && !TextUtils.isEmpty(getSignPrivateKey(context));
    }

    /**
     * 获取本地证书，type为1时返回签名证书信息，否则返回加密证书信息
     */
    public static GetCertResult getLocalCert(Context context, int type) {
        if (!isCertExist(context)) {
            // Code 10502 covers both a missing certificate and a partially stored one, since
            // isCertExist cannot tell them apart.
            return new GetCertResult(10502, "证书不存在或已损坏");
        }
        GetCertResult result = new GetCertResult(1, "成功");
        result.signCert = getSignCert(context);
        // This may be an empty string, because isCertExist does not require an encryption
        // certificate.
        result.enCert = getEncCert(context);
        // In the encryption branch stsCertInfo is null when no encryption info was stored. In
        // either branch it is null when the stored JSON fails to parse, even though isCertExist
        // passed.
        if (type == STShield.CERT_TYPE_SIGNCERT) {
            result.stsCertInfo = getSignCertInfo(context);
        } else {
            result.stsCertInfo = getEncCertInfo(context);
        }
        return result;
    }

    /*-----------------------------  配置信息  ------------------------------*/

    public static String getBaseUrl(Context context) {
        return getString(context, KEY_BASE_URL);
    }

    public static void setBaseUrl(Context context, String baseUrl) {
        putString(context, KEY_BASE_URL, baseUrl);
    }

    public static String getAppKey(Context context) {
        return getString(context, KEY_APP_KEY);
    }

    public static void setAppKey(Context context, String appKey) {
        putString(context, KEY_APP_KEY, appKey);
    }

    public static String getSecretKey(Context context) {
        return getString(context, KEY_SECRET_KEY);
    }

    public static void setSecretKey(Context context, String secretKey) {
        putString(context, KEY_SECRET_KEY, secretKey);
    }

    public static String getUseId(Context context) {
        return getString(context, KEY_USE_ID);
    }

    public static void setUseId(Context context, String useId) {
        putString(context, KEY_USE_ID, useId);
    }

    public static int getThemeColor(Context context) {
        // An absent key yields DEFAULT_THEME_COLOR. clearCache never removes this key, so a chosen
        // color outlives certificate removal.
        return getSp(context).getInt(KEY_THEME_COLOR, DEFAULT_THEME_COLOR);
    }

    public static void setThemeColor(Context context, int themeColor) {
        getSp(context).edit().putInt(KEY_THEME_COLOR, themeColor).apply();
    }

    public static String getFaceLicenseID(Context context) {
        return getString(context, KEY_FACE_LICENSE_ID);
    }

    public static void setFaceLicenseID(Context context, String licenseID) {
        putString(context, KEY_FACE_LICENSE_ID, licenseID);
    }

    public static String getFaceLicenseFileName(Context context) {
        return getString(context, KEY_FACE_LICENSE_FILE_NAME);
    }

    public static void setFaceLicenseFileName(Context context, String licenseFileName) {
        putString(context, KEY_FACE_LICENSE_FILE_NAME, licenseFileName);
    }

    /*-----------------------------  证书信息  ------------------------------*/

    public static String getUniqueId(Context context) {
        // Part of the isCertExist check; an empty ID on its own makes the local certificate count
        // as absent.
        return getString(context, KEY_UNIQUE_ID);
    }

    public static void setUniqueId(Context context, String uniqueId) {
        putString(context, KEY_UNIQUE_ID, uniqueId);
    }

    public static String getSignCert(Context context) {
        return getString(context, KEY_SIGN_CERT);
    }

    public static void setSignCert(Context context, String signCert) {
        putString(context, KEY_SIGN_CERT, signCert);
    }

    public static StsCertInfo getSignCertInfo(Context context) {
        // Parses on every call and returns null when nothing is stored or the JSON is invalid.
        return parseCertInfo(getString(context, KEY_SIGN_CERT_INFO));
    }

    public static void setSignCertInfo(Context context, String signCertInfo) {
        putString(context, KEY_SIGN_CERT_INFO, signCertInfo);
    }

    public static String getSignPrivateKey(Context context) {
        return getString(context, KEY_SIGN_PRIVATE_KEY);
    }

    public static void setSignPrivateKey(Context context, String signPrivateKey) {
        putString(context, KEY_SIGN_PRIVATE_KEY, signPrivateKey);
    }

    public static String getEncCert(Context context) {
        return getString(context, KEY_ENC_CERT);
    }

    public static void setEncCert(Context context, String encCert) {
        putString(context, KEY_ENC_CERT, encCert);
    }

    public static StsCertInfo getEncCertInfo(Context context) {
        return parseCertInfo(getString(context, KEY_ENC_CERT_INFO));
    }

    public static void setEncCertInfo(Context context, String encCertInfo) {
        putString(context, KEY_ENC_CERT_INFO, encCertInfo);
    }

    public static String getEncPrivateKey(Context context) {
        return getString(context, KEY_ENC_PRIVATE_KEY);
    }

    public static void setEncPrivateKey(Context context, String encPrivateKey) {
        putString(context, KEY_ENC_PRIVATE_KEY, encPrivateKey);
    }

    /**
     * PIN码的MD5值
     */
    public static String getPIN(Context context) {
        return getString(context, KEY_PIN);
    }

    /**
     * Stores the given string as is. The parameter name and the getter comment expect the PIN's
     * MD5 digest, such as StsBaseUtil.getMd5Str produces.
     */
    public static void setPIN(Context context, String pinMd5) {
        putString(context, KEY_PIN, pinMd5);
    }

    public static boolean getFingerprintFlag(Context context) {
        // Defaults to false, so biometrics count as off until StsBiometricUtil saves true after a
        // successful check. clearCache and resetBiometricStatus both return it to off.
        return getSp(context).getBoolean(KEY_FINGERPRINT_FLAG, false);
    }

    public static void setFingerprintFlag(Context context, boolean flag) {
        getSp(context).edit().putBoolean(KEY_FINGERPRINT_FLAG, flag).apply();
    }

    public static boolean getPKCacheDialogHintFlag(Context context) {
        // Defaults to false and is among the keys clearCache removes, so it reverts to false after
        // a cache clear.
        return getSp(context).getBoolean(KEY_PK_CACHE_DIALOG_HINT_FLAG, false);
    }

    public static void setPKCacheDialogHintFlag(Context context, boolean flag) {
        getSp(context).edit().putBoolean(KEY_PK_CACHE_DIALOG_HINT_FLAG, flag).apply();
    }

    /**
     * PIN码重置申请状态：0 未申请，1 驳回，2/3 审核中，4 审核通过待设置新PIN码
     */
    public static int getResetApplyStatus(Context context) {
        // Reads 0, the not-applied state in the comment above, whenever the key is absent,
        // including after clearCache.
        return getSp(context).getInt(KEY_RESET_APPLY_STATUS, 0);
    }

    public static void setResetApplyStatus(Context context, int status) {
        getSp(context).edit().putInt(KEY_RESET_APPLY_STATUS, status).apply();
    }

    /**
     * PIN码重置申请标识
     */
    public static String getUniqueReset(Context context) {
        return getString(context, KEY_UNIQUE_RESET);
    }

    public static void setUniqueReset(Context context, String uniqueReset) {
        putString(context, KEY_UNIQUE_RESET, uniqueReset);
    }

    /**
     * 解析证书信息json串，为空或格式错误时返回null
     */
    public static StsCertInfo parseCertInfo(String json) {
        // Empty or missing input returns null without attempting a parse.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Only this constructor can throw here, for example on text that is not a JSON object;
            // the reads after it use opt methods that do not throw.
            JSONObject obj = new JSONObject(json);
            StsCertInfo info = new StsCertInfo();
            // optString gives an empty string for absent keys and the text form for non-string
            // values, so the top-level fields never end up null.
            info.certSN = obj.optString("certSN");
            info.version = obj.optString("version");
            info.notBefore = obj.optString("notBefore");
            info.notAfter = obj.optString("notAfter");
            info.certAlgorithm = obj.optString("certAlgorithm");

            JSONObject issuerObj = obj.optJSONObject("issuerDN");
            // A missing or non-object issuerDN is replaced by an empty object, so issuerDN is
            // never null and its parts become empty strings.
            if (issuerObj == null) {
                issuerObj = new JSONObject();
            }
            StsCertInfo.IssuerDNBean issuerDN = new StsCertInfo.IssuerDNBean();
            issuerDN.CN = issuerObj.optString("CN");
            issuerDN.OU = issuerObj.optString("OU");
            issuerDN.O = issuerObj.optString("O");
            issuerDN.L = issuerObj.optString("L");
            issuerDN.ST = issuerObj.optString("ST");
            issuerDN.C = issuerObj.optString("C");
            info.issuerDN = issuerDN;

            JSONObject subjectObj = obj.optJSONObject("subjectDN");
            // Same fallback as the issuer, so subjectDN always exists even when the JSON lacks it.
            if (subjectObj == null) {
                subjectObj = new JSONObject();
            }
            StsCertInfo.SubjectDNBean subjectDN = new StsCertInfo.SubjectDNBean();
            subjectDN.CN = subjectObj.optString("CN");
            subjectDN.OU = subjectObj.optString("OU");
            subjectDN.O = subjectObj.optString("O");
            subjectDN.L = subjectObj.optString("L");
            subjectDN.ST = subjectObj.optString("ST");
            subjectDN.E = subjectObj.optString("E");
            info.subjectDN = subjectDN;
            return info;
        } catch (JSONException e) {
            // Logs the parser message and returns null, the same value callers get for missing
            // data.
            StsLogUtil.logI("证书信息解析失败：" + e.getMessage());
            return null;
        }
    }
}
