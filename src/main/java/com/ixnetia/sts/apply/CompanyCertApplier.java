/*
 * Runs a company certificate request (category "ENT") from a preprocess call, through server-side
 * status checks, to either issuing certificates or opening another page. apply sends the company
 * name, registration number and device details to CertApiClient.preprocessCert. Its success
 * listener turns away blacklisted or unknown users and, if the server asks for it, shows a
 * confirmation dialog. It then hands the server's data map to continueApply, which branches on the
 * aeci and spi values in that map. One shared instance holds, in its public callback field, the
 * callback passed to the most recent continueApply call.
 */
package com.ixnetia.sts.apply;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.StsCertInfo;
import com.ixnetia.sts.models.StsCompanyInfo;
import com.ixnetia.sts.net.CertApiClient;
import com.ixnetia.sts.net.NetworkCallback;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;
import com.ixnetia.sts.view.CompanyAuthActivity;
import com.ixnetia.sts.view.StsInputPinActivity;

import java.util.HashMap;

/**
 * Orchestrates company certificate application flow:
 * preprocess -> business constraint check -> SPI dispatch -> certificate issuance.
 */
public class CompanyCertApplier {

    /**
     * Created eagerly and returned by getInstance, so every caller works on this one object and
     * its single callback slot.
     */
    @SuppressLint("StaticFieldLeak")
    public static CompanyCertApplier instance = new CompanyCertApplier();
    /**
     * Assigned only by continueApply in this class, just before it branches, so it holds the
     * callback of the latest call that got past the preprocess checks.
     */
    public OnApplyCertResult callback;

    public static CompanyCertApplier getInstance() {
        return instance;
    }

    /**
     * Shows a confirmation dialog; on accept proceeds to apply, on refusal reports 10514.
     */
    private void showConfirmDialog(Activity activity, String message,
                                   StsCompanyInfo stsCompanyInfo,
                                   HashMap<String, String> map,
                                   OnApplyCertResult callback) {
        // Tapping the negative button reports 10514 and stops the flow. Tapping the positive
        // button passes the preprocess data map on to continueApply. If the dialog is cancelled
        // without either button, for example with the back key, neither listener runs and the
        // callback is not called.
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
                        continueApply(activity, stsCompanyInfo, callback, map);
                    }
                }).create().show();
    }

    /**
     * Apply company certificate: step 1 — call preprocess API.
     * Check popup field: if "true", show confirm dialog before proceeding.
     *
     * @param activity        calling Activity
     * @param stsCompanyInfo  company info
     * @param callback        result callback
     */
    public void apply(Activity activity, StsCompanyInfo stsCompanyInfo, OnApplyCertResult callback) {
        // The preprocess request identifies the company by name and registration number. Each call
        // gets a new nonce from StsBaseUtil and the current epoch-millisecond time.
        HashMap<String, String> map = new HashMap<>();
        map.put("app_key", StsCacheUtil.getAppKey(activity));
        map.put("secret_key", StsCacheUtil.getSecretKey(activity));
        map.put("cert_category", "ENT");
        map.put("user_name", stsCompanyInfo.getCompanyName());
        map.put("ent_register_no", stsCompanyInfo.getCompanyNo());
        map.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
        map.put("nonce", StsBaseUtil.getRandomNumber());
        map.put("time", String.valueOf(System.currentTimeMillis()));

        // A preprocess failure is passed to the caller unchanged, with the same error code and
        // message.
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
                // The black flag is checked first, so a map with black "true" and white "false"
                // reports the deregistered message. Both rejections use 10102. Only the exact
                // strings "true" and "false" trigger these checks, so missing keys fall through.
                // For example, black null, white "true" and popup "false" go straight to
                // continueApply.
                if ("true".equals(black)) {
                    callback.applyCertCallBack(new ApplyCertResult(10102, "用户已被注销，无法申请证书"));
                } else if ("false".equals(white)) {
                    callback.applyCertCallBack(new ApplyCertResult(10102, "用户信息不存在，无法申请证书"));
                } else {
                    if ("true".equals(popup)) {
                        // The server's dataMap, not the request map, is passed on, because
                        // continueApply reads aeci and spi from it.
                        showConfirmDialog(activity, popupMsg, stsCompanyInfo, dataMap, callback);
                    } else {
                        continueApply(activity, stsCompanyInfo, callback, dataMap);
                    }
                }
            }
        });
    }

    /**
     * Continue apply — step 2.
     * aeci values 2, 3 -> apply certificates (through the PIN page when spi is 1)
     * aeci values 4, 5 -> start authentication flow
     */
    private void continueApply(Activity activity, StsCompanyInfo stsCompanyInfo,
                               final OnApplyCertResult callback, HashMap<String, String> map) {
        this.callback = callback;
        // aeci "2" or "3" leads to issuing, and "4" or "5" leads to authentication. Any other
        // value, including a missing key, ends in 10201.
        String aeci = map.get("aeci");
        String spi = map.get("spi");

        // Certificate application
        if ("2".equals(aeci) || "3".equals(aeci)) {
            // When spi is "1", this method only opens the PIN page, with certType 10011 (the
            // personal flow uses 10010), and does not call the callback itself.
            if ("1".equals(spi)) {
                // Has PIN — navigate to password page
                Intent intent = new Intent(activity, StsInputPinActivity.class);
                intent.putExtra("stsCompanyInfo", stsCompanyInfo);
                intent.putExtra("certType", 10011);
                activity.startActivity(intent);
            } else {
                // No PIN — request certificates directly
                final Activity act = activity;
                // Optional fields go through nullToEmpty so they are sent as empty strings.
                // dept_no and user_name are put in exactly as the getters return them. unique_mark
                // and ci are fixed values.
                HashMap<String, String> params = new HashMap<>();
                params.put("app_key", StsCacheUtil.getAppKey(act));
                params.put("secret_key", StsCacheUtil.getSecretKey(act));
                params.put("cert_category", "ENT");
                params.put("dept_no", stsCompanyInfo.getDepartmentNo());
                params.put("user_name", stsCompanyInfo.getCompanyName());
                params.put("ent_register_no", nullToEmpty(stsCompanyInfo.getCompanyNo()));
                params.put("legal_person", nullToEmpty(stsCompanyInfo.getUserName()));
                params.put("card_num", nullToEmpty(stsCompanyInfo.getCardNum()));
                params.put("phone_num", nullToEmpty(stsCompanyInfo.getPhoneNum()));
                params.put("user_email", nullToEmpty(stsCompanyInfo.getUserEmail()));
                params.put("cert_ext2", nullToEmpty(stsCompanyInfo.getCertExt2()));
                params.put("cert_ext3", nullToEmpty(stsCompanyInfo.getCertExt3()));
                params.put("cert_ext4", nullToEmpty(stsCompanyInfo.getCertExt4()));
                params.put("phone_info", StsBaseUtil.getDeviceIdentification(act));
                params.put("version", StsConTable.sdk_version);
                params.put("equipment_type", "android");
                params.put("unique_mark", "");
                params.put("nonce", StsBaseUtil.getRandomNumber());
                params.put("time", String.valueOf(System.currentTimeMillis()));
                params.put("ci", "a");

                // On success, the encryption certificate, the signing certificate and the signing
                // certificate info are read back from StsCacheUtil rather than from the response.
                // The result therefore holds whatever the cache contains once the fetch has
                // reported success.
                CertApiClient.fetchCertBundle(act, params, new NetworkCallback() {
                    @Override
                    public void onNetworkSuccess(int code, String message) {
                        String encCert = StsCacheUtil.getEncCert(act);
                        String signCert = StsCacheUtil.getSignCert(act);
                        StsCertInfo signCertInfo = StsCacheUtil.getSignCertInfo(act);
                        callback.applyCertCallBack(new ApplyCertResult(code, message, encCert, signCert, signCertInfo, stsCompanyInfo));
                    }

                    @Override
                    public void onNetworkFailure(int errorCode, String message) {
                        callback.applyCertCallBack(new ApplyCertResult(errorCode, message));
                    }
                });
            }
        } else if ("4".equals(aeci) || "5".equals(aeci)) {
            // Authentication required
            if (TextUtils.isEmpty(stsCompanyInfo.getCompanyNo())) {
                // Only the authentication branch needs the registration number. A null or empty
                // value is reported as 10504 and the page is not opened.
                callback.applyCertCallBack(new ApplyCertResult(10504, "用户信息不全"));
                return;
            }
            // spi is forwarded as the raw map value, so the authentication page may receive null.
            Intent intent = new Intent(activity, CompanyAuthActivity.class);
            intent.putExtra("stsCompanyInfo", stsCompanyInfo);
            intent.putExtra("spi", spi);
            activity.startActivity(intent);
        } else {
            callback.applyCertCallBack(new ApplyCertResult(10201, "服务异常"));
        }
    }

    /**
     * Maps null to "" and returns any other string unchanged, including an empty one.
     */
    private String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
