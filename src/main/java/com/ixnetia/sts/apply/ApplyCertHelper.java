/*
 * Applies for a VH certificate in two network rounds. applyCert sends the app keys, user name,
 * organisation, device id, nonce and timestamp to CertApiClient.preprocessCert, and the response
 * map decides whether to fail at once, ask the user in a dialog, or go on. continueApply then
 * reads "avci" and "spi" from that same response. It either opens StsInputPinActivity with the VH
 * info, or posts the full subject fields to fetchCertBundle and builds the result from
 * certificates read back out of StsCacheUtil. Every outcome is reported through OnApplyCertResult,
 * and the callback is also left in applyCallback on the shared instance.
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
import com.ixnetia.sts.models.StsVHInfo;
import com.ixnetia.sts.net.CertApiClient;
import com.ixnetia.sts.net.NetworkCallback;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;
import com.ixnetia.sts.view.StsInputPinActivity;

import java.util.HashMap;

public class ApplyCertHelper {

    /**
     * There is one static instance, and getInstance returns it, so applyCallback is shared by
     * every apply flow and each call to continueApply overwrites the previous callback.
     */
    @SuppressLint("StaticFieldLeak")
    public static ApplyCertHelper instance = new ApplyCertHelper();
    /**
     * This is set at the start of continueApply, before it branches. The intent to the PIN
     * activity carries only the VH info and a cert type, not this callback.
     */
    public OnApplyCertResult applyCallback;

    public static ApplyCertHelper getInstance(){
        return instance;
    }

    /**
     * 申请证书弹窗确认
     * @param activity Activity
     * @param msg 提示
     */
    private void showConfirmDialog(final Activity activity, String msg, final StsVHInfo stsVHInfo, final HashMap<String, String> map, final OnApplyCertResult callback){
        // The negative button ends the flow with 10514. The positive button resumes with the
        // preprocess response map passed in, so continueApply reads avci and spi from the same
        // server reply.
        new AlertDialog.Builder(activity).setTitle("提示").setMessage(msg)
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.applyCertCallBack(new ApplyCertResult(10514, "用户拒绝"));
                    }
                })
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        continueApply(activity, stsVHInfo, callback, map);
                    }
                }).create().show();
    }

    /**
     * 申请证书接口
     * @param activity Activity
     * @param stsVHInfo 申请证书信息
     * @param callback 申请证书回调
     */
    public void applyCert(final Activity activity, final StsVHInfo stsVHInfo, final OnApplyCertResult callback){
        // This map holds only the fields the preprocess check uses. The remaining subject fields
        // are sent later in continueApply, which builds a fresh map with its own nonce and time.
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("app_key", StsCacheUtil.getAppKey(activity));
        map.put("secret_key", StsCacheUtil.getSecretKey(activity));
        map.put("cert_category", "VH");
        map.put("user_name", stsVHInfo.userName);
        // certO is put as given here, while continueApply passes it through nullToEmpty.
        map.put("cert_o", stsVHInfo.certO);
        map.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
        map.put("nonce", StsBaseUtil.getRandomNumber());
        map.put("time", String.valueOf(System.currentTimeMillis()));
        CertApiClient.preprocessCert(activity, map, new StsPreprocessListener() {
            @Override
            public void onPreprocessFailure(int certCode, String certMsg) {
                callback.applyCertCallBack(new ApplyCertResult(certCode, certMsg));
            }

            @Override
            public void onPreprocessSuccess(HashMap<String, String> map) {
                String isAnnul = map.get("black"); //是否已经注销
                String isExist = map.get("white"); //是否已经注册
                String isPop = map.get("popup"); //是否需要弹窗确认
                String popMsg = map.get("popupMsg"); //弹窗提示内容
                // The checks run in order. "black" equal to "true" wins first, and "white" blocks
                // only when it is exactly "false", so a missing white key counts as registered.
                // Both failures use 10102 with different messages. Example: black=null,
                // white=null, popup=null goes straight to continueApply.
                if("true".equals(isAnnul)){ //已经注销
                    callback.applyCertCallBack(new ApplyCertResult(10102, "用户已被注销，无法申请证书"));
                }else{
                    if("false".equals(isExist)){ //未注册不能申请证书
                        callback.applyCertCallBack(new ApplyCertResult(10102, "用户信息不存在，无法申请证书"));
                    }else{
                        // Only the exact string "true" shows the dialog, and popMsg is shown as
                        // is, even if the response had no popupMsg.
                        if("true".equals(isPop)){ //需要弹窗
                            showConfirmDialog(activity, popMsg, stsVHInfo, map, callback);
                        }else{
                            continueApply(activity, stsVHInfo, callback, map);
                        }
                    }
                }
            }
        });
    }

    private void continueApply(final Activity activity, final StsVHInfo stsVHInfo, final OnApplyCertResult callback, HashMap<String, String> map){
        applyCallback = callback;
        String isAvci = map.get("avci");
        String isSpi = map.get("spi");
        // Only avci "2" or "3" continues; any other value, including a missing key, ends with
        // 10201.
        if("2".equals(isAvci) || "3".equals(isAvci)){
            // With spi "1" the method starts the PIN activity with certType 10012 and returns
            // without calling the callback itself.
            if("1".equals(isSpi)){
                Intent intent = new Intent(activity, StsInputPinActivity.class);
                intent.putExtra("stsVHInfo", stsVHInfo);
                intent.putExtra("certType", 10012);
                activity.startActivity(intent);
            }else{
                HashMap<String, String> params = new HashMap<String,String>();
                params.put("app_key", StsCacheUtil.getAppKey(activity));
                params.put("secret_key", StsCacheUtil.getSecretKey(activity));
                params.put("cert_category", "VH");
                params.put("user_name", stsVHInfo.userName);
                // Optional subject fields go through nullToEmpty, so absent values are sent as ""
                // rather than null. user_name is put unchanged.
                params.put("cert_o", nullToEmpty(stsVHInfo.certO));
                params.put("cert_ou", nullToEmpty(stsVHInfo.certOu));
                params.put("cert_s", nullToEmpty(stsVHInfo.certS));
                params.put("cert_l", nullToEmpty(stsVHInfo.certL));
                params.put("cert_e", nullToEmpty(stsVHInfo.certE));
                params.put("cert_ext2", nullToEmpty(stsVHInfo.certExt2));
                params.put("cert_ext3", nullToEmpty(stsVHInfo.certExt3));
                params.put("cert_ext4", nullToEmpty(stsVHInfo.certExt4));
                params.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
                // Unlike the preprocess request, this one also carries the SDK version, the
                // platform "android" and ci "a".
                params.put("version", StsConTable.sdk_version);
                params.put("equipment_type", "android");
                params.put("nonce", StsBaseUtil.getRandomNumber());
                params.put("time", String.valueOf(System.currentTimeMillis()));
                params.put("ci", "a");
                CertApiClient.fetchCertBundle(activity, params, new NetworkCallback() {
                    @Override
                    public void onNetworkSuccess(int certCode, String certMsg) {
                        // The success result is not built from the callback arguments but from the
                        // encryption cert, signing cert and cert info cached in StsCacheUtil at
                        // this moment, together with the server's code and message.
                        String encCert = StsCacheUtil.getEncCert(activity);
                        String signCert = StsCacheUtil.getSignCert(activity);
                        StsCertInfo stsCertInfo = StsCacheUtil.getSignCertInfo(activity);
                        callback.applyCertCallBack(new ApplyCertResult(certCode, certMsg, encCert, signCert, stsCertInfo, stsVHInfo));
                    }

                    @Override
                    public void onNetworkFailure(int certCode, String certMsg) {
                        callback.applyCertCallBack(new ApplyCertResult(certCode, certMsg));
                    }
                });
            }
        }else{
            callback.applyCertCallBack(new ApplyCertResult(10201, "服务异常"));
        }
    }

    /**
     * This maps null to "" and returns any other string unchanged, for example "Dept" stays
     * "Dept".
     */
    private String nullToEmpty(String str){
        return str == null ? "" : str;
    }

}
