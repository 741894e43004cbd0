/*
 * Runs a personal certificate request (category "USER") in the same way as the company flow, but
 * with two entry points. apply and applyWithFingerprint both call CertApiClient.preprocessCert
 * with the user's name, card number and card type. Both reject blacklisted or unknown users and
 * can show a confirmation dialog before continuing. apply continues in continueApply, which sends
 * users whose spi is "1" to the PIN page. applyWithFingerprint already has the PIN and fingerprint
 * choice, so continueFingerprintApply stores them and fetches the certificates directly. Both
 * continue methods branch on auci: "2" or "3" issues certificates, "4", "5" or "6" opens
 * PersonalAuthActivity, and any other value fails with 10201.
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
import com.ixnetia.sts.models.StsCertInfo;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.net.CertApiClient;
import com.ixnetia.sts.net.NetworkCallback;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;
import com.ixnetia.sts.view.PersonalAuthActivity;
import com.ixnetia.sts.view.StsInputPinActivity;

import java.util.HashMap;

/**
 * Orchestrates personal certificate application flow:
 * preprocess -> business constraint check -> SPI dispatch -> certificate issuance.
 */
public class UserCertApplier {

    /**
     * The only instance, returned by getInstance. Both entry points share it, and with it the one
     * callback field.
     */
    @SuppressLint("StaticFieldLeak")
    public static UserCertApplier instance = new UserCertApplier();
    /**
     * Overwritten by continueApply and continueFingerprintApply before they branch, so only the
     * most recent callback is held.
     */
    public OnApplyCertResult callback;

    public static UserCertApplier getInstance() {
        return instance;
    }

    /**
     * Shows a confirmation dialog; on accept proceeds to apply, on refusal reports 10514.
     */
    private void showConfirmDialog(Activity activity, String message,
                                   StsUserInfo stsUserInfo,
                                   HashMap<String, String> map,
                                   OnApplyCertResult callback) {
        // Refusing reports 10514 and ends the flow. Agreeing calls continueApply with the server's
        // data map. Cancelling the dialog runs neither listener, so the callback is never called.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.applyCertCallBack(new ApplyCertResult(10514, "用户拒绝"));
                    }
                })
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        continueApply(activity, stsUserInfo, callback, map);
                    }
                }).create().show();
    }

    /**
     * Display a confirmation dialog before the fingerprint apply flow.
     *
     * @param activity  calling Activity
     * @param pin       PIN string
     * @param stsUserInfo user info
     * @param callback  result callback
     */
    private void showFingerprintDialog(Activity activity, String pin,
                                       boolean userInputFingerPrint,
                                       String message,
                                       StsUserInfo stsUserInfo,
                                       HashMap<String, String> map,
                                       OnApplyCertResult callback) {
        // Works like showConfirmDialog, but the positive button carries the caller's PIN and
        // fingerprint flag into continueFingerprintApply, so the fingerprint path keeps them past
        // the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.applyCertCallBack(new ApplyCertResult(10514, "用户拒绝"));
                    }
                })
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        continueFingerprintApply(activity, pin, userInputFingerPrint, stsUserInfo, callback, map);
                    }
                }).create().show();
    }

    /**
     * Apply personal certificate: step 1 — call preprocess API.
     * Check popup field: if "true", show confirm dialog before proceeding.
     *
     * @param activity    calling Activity
     * @param stsUserInfo user info
     * @param callback    result callback
     */
    public void apply(Activity activity, StsUserInfo stsUserInfo, OnApplyCertResult callback) {
        // Identifies the person by name, card number and card type, put in as the getters return
        // them, without nullToEmpty. Each call gets a fresh nonce and the current time in
        // milliseconds.
        HashMap<String, String> map = new HashMap<>();
        map.put("app_key", StsCacheUtil.getAppKey(activity));
        map.put("secret_key", StsCacheUtil.getSecretKey(activity));
        map.put("cert_category", "USER");
        map.put("user_name", stsUserInfo.getUserName());
        map.put("card_num", stsUserInfo.getCardNum());
        map.put("card_type", stsUserInfo.getCardType());
        map.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
        map.put("nonce", StsBaseUtil.getRandomNumber());
        map.put("time", String.valueOf(System.currentTimeMillis()));

        // A failure is reported with the same code and message. On success, only the returned
        // dataMap is used from here on.
        CertApiClient.preprocessCert(activity, map, new StsPreprocessListener() {
            @Override
            public void onPreprocessFailure(int errorCode, String errorMsg) {
                callback.applyCertCallBack(new ApplyCertResult(errorCode, errorMsg));
            }

            @Override
            public void onPreprocessSuccess(HashMap<String, String> dataMap) {
                String black = dataMap.get("black");
                String white = dataMap.get("white");
                String popup = dataMap.get("popup");
                String popupMsg = dataMap.get("popupMsg");
                // The black check comes before the white check, so a user who matches both gets
                // the deregistered message. Both rejections use code 10102. Keys that are missing
                // or hold other values pass both checks.
                if ("true".equals(black)) {
                    callback.applyCertCallBack(new ApplyCertResult(10102, "用户已被注销，无法申请证书"));
                } else if ("false".equals(white)) {
                    callback.applyCertCallBack(new ApplyCertResult(10102, "用户信息不存在，无法申请证书"));
                } else {
                    if ("true".equals(popup)) {
                        // popupMsg may be null if the server sends no message, and the dialog then
                        // shows no message text.
                        showConfirmDialog(activity, popupMsg, stsUserInfo, dataMap, callback);
                    } else {
                        continueApply(activity, stsUserInfo, callback, dataMap);
                    }
                }
            }
        });
    }

    /**
     * Continue apply — step 2.
     * auci values 2, 3 -> apply certificates (through the PIN page when spi is 1)
     * auci values 4, 5, 6 -> start authentication flow
     */
    private void continueApply(Activity activity, StsUserInfo stsUserInfo,
                               final OnApplyCertResult callback, HashMap<String, String> map) {
        // Stored before branching, so it is updated even on the branches that only open another
        // page.
        this.callback = callback;
        // auci decides the outcome: "2" or "3" issues certificates, "4", "5" or "6" authenticates,
        // and anything else, including null, ends in 10201. spi is read here but only matters on
        // the issuing branch and as an extra for the authentication page.
        String auci = map.get("auci");
        String spi = map.get("spi");
        // Certificate application
        if ("2".equals(auci) || "3".equals(auci)) {
            // With spi "1", the user goes to the PIN page with certType 10010 to choose a PIN, and
            // this method reports nothing to the callback.
            if ("1".equals(spi)) {
                // Has PIN — navigate to password page
                Intent intent = new Intent(activity, StsInputPinActivity.class);
                intent.putExtra("stsUserInfo", stsUserInfo);
                intent.putExtra("certType", 10010);
                activity.startActivity(intent);
            } else {
                // No PIN — request certificates directly
                final Activity act = activity;
                // Unlike the company request, this one includes card_type and user_city. Optional
                // contact and extension fields become "" when null. dept_no, user_name, card_type
                // and card_num are sent as the getters return them.
                HashMap<String, String> params = new HashMap<>();
                params.put("app_key", StsCacheUtil.getAppKey(act));
                params.put("secret_key", StsCacheUtil.getSecretKey(act));
                params.put("cert_category", "USER");
                params.put("dept_no", stsUserInfo.getDepartmentNo());
                params.put("user_name", stsUserInfo.getUserName());
                params.put("card_type", stsUserInfo.getCardType());
                params.put("card_num", stsUserInfo.getCardNum());
                params.put("phone_num", nullToEmpty(stsUserInfo.getPhoneNum()));
                params.put("user_city", nullToEmpty(stsUserInfo.getUserCity()));
                params.put("user_email", nullToEmpty(stsUserInfo.getUserEmail()));
                params.put("cert_ext2", nullToEmpty(stsUserInfo.getCertExt2()));
                params.put("cert_ext3", nullToEmpty(stsUserInfo.getCertExt3()));
                params.put("cert_ext4", nullToEmpty(stsUserInfo.getCertExt4()));
                params.put("phone_info", StsBaseUtil.getDeviceIdentification(act));
                params.put("version", StsConTable.sdk_version);
                params.put("equipment_type", "android");
                params.put("unique_mark", "");
                params.put("nonce", StsBaseUtil.getRandomNumber());
                params.put("time", String.valueOf(System.currentTimeMillis()));
                params.put("ci", "a");

                // On success, the certificates and signing info come from StsCacheUtil, not from
                // the message, and the result also carries the user info.
                CertApiClient.fetchCertBundle(act, params, new NetworkCallback() {
                    @Override
                    public void onNetworkSuccess(int code, String message) {
                        String encCert = StsCacheUtil.getEncCert(act);
                        String signCert = StsCacheUtil.getSignCert(act);
                        StsCertInfo signCertInfo = StsCacheUtil.getSignCertInfo(act);
                        callback.applyCertCallBack(new ApplyCertResult(code, message, encCert, signCert, signCertInfo, stsUserInfo));
                    }

                    @Override
                    public void onNetworkFailure(int errorCode, String message) {
                        callback.applyCertCallBack(new ApplyCertResult(errorCode, message));
                    }
                });
            }
        } else if ("4".equals(auci) || "5".equals(auci) || "6".equals(auci)) {
            // Authentication required (auci 4, 5, or 6)
            String at = map.get("at");
            // The authentication page receives the user info, the raw spi and the server's "at"
            // value, any of which may be null. bothAuth is added only when auci is "6", so the
            // page sees no such extra for "4" or "5".
            Intent intent = new Intent(activity, PersonalAuthActivity.class);
            intent.putExtra("stsUserInfo", stsUserInfo);
            intent.putExtra("spi", spi);
            intent.putExtra("at", at);
            // auci 6 asks the authentication page for both kinds of authentication
            if ("6".equals(auci)) {
                intent.putExtra("bothAuth", true);
            }
            activity.startActivity(intent);
        } else {
            // Any auci outside the two known groups is reported as a service error, code 10201.
            callback.applyCertCallBack(new ApplyCertResult(10201, "服务异常"));
        }
    }

    /**
     * Apply personal certificate with fingerprint PIN support.
     *
     * @param activity    calling Activity
     * @param pin         PIN string
     * @param stsUserInfo user info
     * @param callback    result callback
     */
    public void applyWithFingerprint(Activity activity, String pin, boolean userInputFingerPrint,
                                     StsUserInfo stsUserInfo, OnApplyCertResult callback) {
        // The preprocess request is the same as in apply: the PIN and fingerprint flag are not
        // sent here and are only kept for the later steps.
        HashMap<String, String> map = new HashMap<>();
        map.put("app_key", StsCacheUtil.getAppKey(activity));
        map.put("secret_key", StsCacheUtil.getSecretKey(activity));
        map.put("cert_category", "USER");
        map.put("user_name", stsUserInfo.getUserName());
        map.put("card_num", stsUserInfo.getCardNum());
        map.put("card_type", stsUserInfo.getCardType());
        map.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
        map.put("nonce", StsBaseUtil.getRandomNumber());
        map.put("time", String.valueOf(System.currentTimeMillis()));

        // Failure handling matches apply, with the error code and message passed through
        // unchanged.
        CertApiClient.preprocessCert(activity, map, new StsPreprocessListener() {
            @Override
            public void onPreprocessFailure(int errorCode, String errorMsg) {
                callback.applyCertCallBack(new ApplyCertResult(errorCode, errorMsg));
            }

            @Override
            public void onPreprocessSuccess(HashMap<String, String> dataMap) {
                String black = dataMap.get("black");
                String white = dataMap.get("white");
                String popup = dataMap.get("popup");
                String popupMsg = dataMap.get("popupMsg");
                // The blacklist and whitelist checks are the same as in apply, so both entry
                // points reject users under the same conditions and with the same messages.
                if ("true".equals(black)) {
                    callback.applyCertCallBack(new ApplyCertResult(10102, "用户已被注销，无法申请证书"));
                } else if ("false".equals(white)) {
                    callback.applyCertCallBack(new ApplyCertResult(10102, "用户信息不存在，无法申请证书"));
                } else {
                    if ("true".equals(popup)) {
                        // popup=true: show confirmation dialog before applying
                        showFingerprintDialog(activity, pin, userInputFingerPrint, popupMsg, stsUserInfo, dataMap, callback);
                    } else {
                        // popup=false: apply directly
                        continueFingerprintApply(activity, pin, userInputFingerPrint, stsUserInfo, callback, dataMap);
                    }
                }
            }
        });
    }

    /**
     * Continue fingerprint apply — like continueApply, but when spi is 1 the given PIN
     * and fingerprint flag are stored instead of opening the PIN page.
     */
    private void continueFingerprintApply(Activity activity, String pin,
                                          boolean userInputFingerPrint, StsUserInfo stsUserInfo,
                                          final OnApplyCertResult callback, HashMap<String, String> map) {
        // Saving the callback first means the shared field reflects this flow even when it ends by
        // opening the authentication page.
        this.callback = callback;
        String auci = map.get("auci");
        String spi = map.get("spi");
        // Certificate application
        if ("2".equals(auci) || "3".equals(auci)) {
            // With spi "1", the MD5 of the given PIN and the fingerprint flag are cached before
            // the fetch. With any other spi, nothing is stored. Either way the bundle is fetched
            // directly, whereas continueApply fetches directly only when spi is not "1".
            if ("1".equals(spi)) {
                StsCacheUtil.setPIN(activity, StsBaseUtil.getMd5Str(pin));
                StsCacheUtil.setFingerprintFlag(activity, userInputFingerPrint);
            }

            // The request parameters match continueApply's direct request field for field, so a
            // change to one request generally needs the same change in the other.
            final Activity act = activity;
            HashMap<String, String> params = new HashMap<>();
            params.put("app_key", StsCacheUtil.getAppKey(act));
            params.put("secret_key", StsCacheUtil.getSecretKey(act));
            params.put("cert_category", "USER");
            params.put("dept_no", stsUserInfo.getDepartmentNo());
            params.put("user_name", stsUserInfo.getUserName());
            params.put("card_type", stsUserInfo.getCardType());
            params.put("card_num", stsUserInfo.getCardNum());
            params.put("phone_num", nullToEmpty(stsUserInfo.getPhoneNum()));
            params.put("user_city", nullToEmpty(stsUserInfo.getUserCity()));
            params.put("user_email", nullToEmpty(stsUserInfo.getUserEmail()));
            params.put("cert_ext2", nullToEmpty(stsUserInfo.getCertExt2()));
            params.put("cert_ext3", nullToEmpty(stsUserInfo.getCertExt3()));
            params.put("cert_ext4", nullToEmpty(stsUserInfo.getCertExt4()));
            params.put("phone_info", StsBaseUtil.getDeviceIdentification(act));
            params.put("version", StsConTable.sdk_version);
            params.put("equipment_type", "android");
            params.put("unique_mark", "");
            params.put("nonce", StsBaseUtil.getRandomNumber());
            params.put("time", String.valueOf(System.currentTimeMillis()));
            params.put("ci", "a");

            // Success and failure are reported the same way as in continueApply, with the
            // certificates read back from the cache.
            CertApiClient.fetchCertBundle(act, params, new NetworkCallback() {
                @Override
                public void onNetworkSuccess(int code, String message) {
                    String encCert = StsCacheUtil.getEncCert(act);
                    String signCert = StsCacheUtil.getSignCert(act);
                    StsCertInfo signCertInfo = StsCacheUtil.getSignCertInfo(act);
                    callback.applyCertCallBack(new ApplyCertResult(code, message, encCert, signCert, signCertInfo, stsUserInfo));
                }

                @Override
                public void onNetworkFailure(int errorCode, String message) {
                    callback.applyCertCallBack(new ApplyCertResult(errorCode, message));
                }
            });
        } else if ("4".equals(auci) || "5".equals(auci) || "6".equals(auci)) {
            // Authentication required (auci 4, 5, or 6)
            String at = map.get("at");
            // On this path the PIN is passed to the authentication page as given, not hashed,
            // together with the fingerprint flag under "biometricFlag". spi, at and bothAuth are
            // set as in continueApply.
            Intent intent = new Intent(activity, PersonalAuthActivity.class);
            intent.putExtra("stsUserInfo", stsUserInfo);
            intent.putExtra("spi", spi);
            intent.putExtra("at", at);
            // auci 6 asks the authentication page for both kinds of authentication
            if ("6".equals(auci)) {
                intent.putExtra("bothAuth", true);
            }
            // Pass PIN and fingerprint flag to authentication activity
            intent.putExtra("pin", pin);
            intent.putExtra("biometricFlag", userInputFingerPrint);
            activity.startActivity(intent);
        } else {
            // This fallback is the same 10201 service error used by continueApply.
            callback.applyCertCallBack(new ApplyCertResult(10201, "服务异常"));
        }
    }

    /**
     * Converts null to "" and leaves any other string as it is. Only the optional request fields
     * use it.
     */
    private String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
