/*
 * Wraps each certificate-service endpoint in a static method that sends the caller's parameter map
 * through the HttpRequester singleton to a URL from ApiUrls, parses the JSON reply and reports to
 * a caller-supplied listener. Every reply is parsed the same way: a missing rtnCode becomes 10203
 * and a missing rtnMsg becomes a fixed message, code 1 means success, a JSONException becomes
 * 10201, and a transport failure becomes 10202 carrying the requester's error text. The calls that
 * issue, renew, download or check certificates write their results into StsCacheUtil, which is the
 * only state shared between calls. getCert falls back to that cache when the server cannot supply
 * certificates. In most certificate, signing and crypto calls, codes 323, 392 and 451 wipe the
 * cache and reach the caller as 10502.
 */
package com.ixnetia.sts.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.ixnetia.sts.STShield;
import com.ixnetia.sts.apply.SignImgLauncher;
import com.ixnetia.sts.listener.OnCertDecryptResult;
import com.ixnetia.sts.listener.OnCertEncryptResult;
import com.ixnetia.sts.listener.OnCertLoginResult;
import com.ixnetia.sts.listener.OnCertSealResult;
import com.ixnetia.sts.listener.OnCertSignResult;
import com.ixnetia.sts.listener.OnCertVerifySignResult;
import com.ixnetia.sts.listener.OnChangeCertStatusResult;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnGetCertResult;
import com.ixnetia.sts.listener.OnGetDepartmentNoResult;
import com.ixnetia.sts.listener.OnGetQRcodeResult;
import com.ixnetia.sts.listener.OnPKCacheTimeResult;
import com.ixnetia.sts.listener.OnPostponeCertResult;
import com.ixnetia.sts.listener.OnScanLoginResult;
import com.ixnetia.sts.listener.OnScanSignResult;
import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.listener.OnUpdateCertResult;
import com.ixnetia.sts.listener.StsAuthListener;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.listener.StsValidCodeListener;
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
import com.ixnetia.sts.models.StsDepartment;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsLogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so each method works only from its arguments, its callback and the values kept in
 * StsCacheUtil; methods can be called in any order except where a later call depends on cache
 * entries an earlier one wrote.
 */
public class CertApiClient {

    /**
     * Forwards to StsLogUtil.logE with the context, which every JSONException handler below uses
     * to record the parser's message.
     */
    public static void logError(Context context, String msg) {
        StsLogUtil.logE(context, msg);
    }
    /**
     * Forwards to StsLogUtil.logI without a context; the certificate and configuration dumps below
     * go through here.
     */
    public static void logInfo(String msg) {
        StsLogUtil.logI(msg);
    }
    /**
     * Returns true at the first argument that TextUtils.isEmpty rejects, meaning null or length
     * zero; a string of spaces counts as present. With no arguments the loop body never runs and
     * the result is false. Example: ("a", "", "b") stops at the second value and returns true
     * without looking at "b".
     */
    public static boolean hasEmptyValue(String... data) {
        for (String value : data) {
            if (TextUtils.isEmpty(value)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Aliases that the response handlers call; each forwards its arguments unchanged to logError
     * or logInfo.
     */
    public static void logErrorMessage(Context context, String msg) { logError(context, msg); }
    public static void logMessage(String msg) { logInfo(msg); }
    /**
     * The array is passed directly as the varargs parameter, so an empty array returns false and
     * each element is tested exactly as in hasEmptyValue.
     */
    public static boolean hasEmptyValueArray(String[] strings) {
        return hasEmptyValue(strings);
    }

    /**
     * 获取签名图片接口
     **/
    public static void getSignImage(final Context context, HashMap<String, String> paramsMap,
                                    final OnSignImgResult getSignImgResult) {
        // Requests a signature image from the cert-and-pic URL and, on code 1, decodes the data
        // object's data_base64 field into the result's signImg bytes. The listener is called once
        // from onSuccess after the try/catch, whichever branch ran, or once from onFailure.
        HttpRequester.getInstance().sendRequest(context, paramsMap, ApiUrls.getCertAndPicOrSignUrl(context), new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                // Created before parsing so that the catch block can still fill in an error code
                // and the single callback after the try/catch always has an object to deliver.
                SignImgResult signImgResult = new SignImgResult();
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    // A missing rtnCode is not treated as a parse error: it becomes 10203 and then
                    // takes the non-success path like any other server code.
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    // A missing rtnMsg gets a fixed message, so callers never receive a null
                    // message from a parsed reply.
                    String rtnMsg;
                    if (resultObj.has("rtnMsg")) {
                        rtnMsg = resultObj.getString("rtnMsg");
                    } else {
                        rtnMsg = "服务返回参数为空";
                    }

                    // The server's code and message are copied first; the branches below overwrite
                    // them only for an empty success or a cache-reset code, so every other code
                    // reaches the caller as the server sent it.
                    signImgResult.resultCode = rtnCode;
                    signImgResult.resultMsg = rtnMsg;

                    // On code 1 the reply must contain a data object: getJSONObject throws
                    // JSONException when data is missing or not an object, which the catch turns
                    // into 10201 even though the server reported success.
                    if (rtnCode == 1) {
                        //返回成功
                        JSONObject dataObj = resultObj.getJSONObject("data");
                        String data_base64;
                        if (dataObj.has("data_base64")) {
                            data_base64 = dataObj.getString("data_base64");
                        } else {
                            data_base64 = "";
                        }
                        // A missing data_base64 is decoded as an empty string rather than raising
                        // an error, so a success result does not by itself guarantee a non-empty
                        // image.
                        signImgResult.signImg = Base64.decode(data_base64, Base64.NO_WRAP);
                    } else if (rtnCode == 323 || rtnCode == 392 || rtnCode == 451) {
                        // 证书异常，清除本地缓存
                        StsCacheUtil.clearCache(context);

                        // The server code is replaced after the cache has been cleared, so callers
                        // see 10502 instead of 323, 392 or 451, and by then the locally stored
                        // certificate data is already gone.
                        signImgResult.resultCode = 10502;
                        signImgResult.resultMsg = "证书异常，已重置，请重新申请证书";
                    }
                } catch (JSONException e) {
                    // Any JSON error discards the code and message set above and reports 10201
                    // with a fixed message; the stack trace and the parser message are both
                    // logged.
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    signImgResult.resultCode = 10201;
                    signImgResult.resultMsg = "服务异常";
                }
                // Reached after both the normal path and the catch, so each parsed or unparsable
                // reply produces exactly one callback.
                getSignImgResult.getSignImgCallBack(signImgResult);
            }

            @Override
            public void onFailure(String error) {
                // A transport failure reports 10202 with the requester's error text as the message
                // and leaves signImg unset.
                SignImgResult signImgResult = new SignImgResult();
                signImgResult.resultCode = 10202;
                signImgResult.resultMsg = error;
                getSignImgResult.getSignImgCallBack(signImgResult);
            }
        });

    }

    /**
     * 获取证书及私钥，并写入本地缓存
     */
    public static void fetchCertBundle(final Context context, HashMap<String, String> parmasMap, final NetworkCallback networkCallback) {
        // Applies for a certificate bundle. On code 1 it reads seven fields from the top level of
        // the reply, not from a data object, and, if the required ones are present, writes them
        // all to StsCacheUtil before calling onNetworkSuccess. Any other code, including 10203 for
        // a missing rtnCode, goes to onNetworkFailure unchanged. This method has no 323/392/451
        // reset branch.
        HttpRequester.getInstance().sendRequest(context, parmasMap, ApiUrls.getCertApplyUrl(context), new RequestCallback() {

            @Override
            public void onSuccess(String result) {
                try {
                    // result must be a JSON object; a reply body that is not valid JSON throws
                    // here and ends in the 10201 branch.
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    String rtnMsg;
                    if (resultObj.has("rtnMsg")) {
                        rtnMsg = resultObj.getString("rtnMsg");
                    } else {
                        rtnMsg = "服务返回参数为空";
                    }

                    // Only code 1 reads the bundle; on every other code the certificate fields are
                    // never looked at, so the cache is not touched.
                    if (rtnCode == 1) {

                        //返回成功

                        String uniqueId;
                        // Each field defaults to an empty string when absent, so the emptiness
                        // test below treats a missing field and an empty one the same way.
                        if (resultObj.has("uniqueId")) {
                            uniqueId = resultObj.getString("uniqueId");
                        } else {
                            uniqueId = "";
                        }

                        String encCert;
                        if (resultObj.has("encCert")) {
                            encCert = resultObj.getString("encCert");
                        } else {
                            encCert = "";
                        }

                        String encCertInfo;
                        if (resultObj.has("encCertInfo")) {
                            encCertInfo = resultObj.getString("encCertInfo");
                        } else {
                            encCertInfo = "";
                        }

                        String encPrivateKey;
                        if (resultObj.has("encPrivateKey")) {
                            encPrivateKey = resultObj.getString("encPrivateKey");
                        } else {
                            encPrivateKey = "";
                        }

                        String signCert;
                        if (resultObj.has("signCert")) {
                            signCert = resultObj.getString("signCert");
                        } else {
                            signCert = "";
                        }

                        String signCertInfo;
                        if (resultObj.has("signCertInfo")) {
                            signCertInfo = resultObj.getString("signCertInfo");
                        } else {
                            signCertInfo = "";
                        }

                        String signPrivateKey;
                        if (resultObj.has("signPrivateKey")) {
                            signPrivateKey = resultObj.getString("signPrivateKey");
                        } else {
                            signPrivateKey = "";
                        }


                        // The certificates and their info strings are logged verbatim, while the
                        // key lines print asterisks when a key is present and nothing when it is
                        // empty, so the log still shows whether each key arrived.
                        logMessage("uniqueId = " + uniqueId);
                        logMessage("encCert = " + encCert);
                        logMessage("encCertInfo = " + encCertInfo);
                        // 私钥内容不写入日志
                        logMessage("encPrivateKey = " + (TextUtils.isEmpty(encPrivateKey) ? "" : "******"));
                        logMessage("signCert = " + signCert);
                        logMessage("signCertInfo = " + signCertInfo);
                        logMessage("signPrivateKey = " + (TextUtils.isEmpty(signPrivateKey) ? "" : "******"));
                        // Only uniqueId and the three signing values are required; encCert,
                        // encCertInfo and encPrivateKey may be empty and are still written,
                        // replacing any cached encryption values with empty strings. Example: a
                        // success reply without signPrivateKey fails with 10204 and writes
                        // nothing, while one without encCert succeeds and clears the cached
                        // encryption certificate.
                        if (!hasEmptyValueArray(new String[]{uniqueId, signCert, signCertInfo, signPrivateKey})) {
                            // All seven writes are issued before the success callback, so by the
                            // time onNetworkSuccess runs the new bundle has been handed to
                            // StsCacheUtil.
                            StsCacheUtil.setEncCert(context, encCert);
                            StsCacheUtil.setEncCertInfo(context, encCertInfo);
                            StsCacheUtil.setEncPrivateKey(context, encPrivateKey);
                            StsCacheUtil.setUniqueId(context, uniqueId);
                            StsCacheUtil.setSignCert(context, signCert);
                            StsCacheUtil.setSignCertInfo(context, signCertInfo);
                            StsCacheUtil.setSignPrivateKey(context, signPrivateKey);
                            // The success callback passes on the server's own code, which is
                            // always 1 here, together with its message.
                            networkCallback.onNetworkSuccess(rtnCode, rtnMsg);
                        } else {
                            // 10204 marks a success reply whose required fields were empty; the
                            // server's code 1 is not passed on.
                            networkCallback.onNetworkFailure(10204, "服务返回数据为空");
                        }
                    } else {
                        // Server error codes keep their own number and message and leave the cache
                        // untouched.
                        networkCallback.onNetworkFailure(rtnCode, rtnMsg);
                    }
                } catch (JSONException e) {
                    // A parse failure after some fields were read still writes nothing, because
                    // the cache writes come after every read.
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    networkCallback.onNetworkFailure(10201, "服务异常");
                }
            }

            @Override
            public void onFailure(String error) {
                // Transport failure: 10202 with the requester's error text.
                networkCallback.onNetworkFailure(10202, error);
            }
        });
    }

    /**
     * 口令重置申请
     * 通过该接口，进入口令重置申请流程
     */
    public static void submitResetApply(final Context context, HashMap<String, String> parmasMap, final NetworkCallback networkCallback) {
        // Submits a password-reset application and records its stage in StsCacheUtil as an
        // integer: status 100 stores 4, status 101 stores 2 and status 102 stores 3, the last two
        // also saving the reply's uniqueReset. The audit-query methods below later move the stage
        // on.
        HttpRequester.getInstance().sendRequest(context, parmasMap, ApiUrls.getCertPasswordResetUrl(context), new RequestCallback() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    String rtnMsg;
                    if (resultObj.has("rtnMsg")) {
                        rtnMsg = resultObj.getString("rtnMsg");
                    } else {
                        rtnMsg = "服务返回参数为空";
                    }

                    // Only code 1 reaches the status switch; any other code goes straight to
                    // onNetworkFailure without changing the stored stage.
                    if (rtnCode == 1) {
                        // A missing status is treated as 100, so a bare success reply moves
                        // straight to stage 4 without needing a uniqueReset.
                        String status;
                        if (resultObj.has("status")) {
                            status = resultObj.getString("status");
                        } else {
                            //默认成功
                            status = "100";
                        }

                        // Stage 4 is stored without touching uniqueReset, so an identifier saved
                        // by an earlier application stays in the cache.
                        if ("100".equals(status)) {
                            StsCacheUtil.setResetApplyStatus(context, 4);
                            networkCallback.onNetworkSuccess(rtnCode, rtnMsg);
                        } else if ("101".equals(status)) {
                            // Statuses 101 and 102 both need a non-empty uniqueReset; without one
                            // nothing is cached and the caller gets 10204.
                            String uniqueReset;
                            if (resultObj.has("uniqueReset")) {
                                uniqueReset = resultObj.getString("uniqueReset");
                            } else {
                                uniqueReset = "";
                            }
                            if (!TextUtils.isEmpty(uniqueReset)) {
                                StsCacheUtil.setUniqueReset(context, uniqueReset);
                                // Stage 2 is also what queryResetAuditStatus stores while its
                                // audit is pending, so the two methods share this value.
                                StsCacheUtil.setResetApplyStatus(context, 2);
                                networkCallback.onNetworkSuccess(rtnCode, rtnMsg);
                            } else {
                                networkCallback.onNetworkFailure(10204, "服务返回数据为空");
                            }
                        } else if ("102".equals(status)) {
                            // Same read as the 101 branch; only the stage stored afterwards
                            // differs.
                            String uniqueReset;
                            if (resultObj.has("uniqueReset")) {
                                uniqueReset = resultObj.getString("uniqueReset");
                            } else {
                                uniqueReset = "";
                            }
                            if (!TextUtils.isEmpty(uniqueReset)) {
                                StsCacheUtil.setUniqueReset(context, uniqueReset);
                                // Stage 3 pairs with queryResetAuditStatusAlt, which stores 3
                                // while its own audit is pending.
                                StsCacheUtil.setResetApplyStatus(context, 3);
                                networkCallback.onNetworkSuccess(rtnCode, rtnMsg);
                            } else {
                                networkCallback.onNetworkFailure(10204, "服务返回数据为空");
                            }
                        }
                    } else {
                        // Server error codes go to the caller unchanged and leave the stored reset
                        // stage as it was.
                        networkCallback.onNetworkFailure(rtnCode, rtnMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    networkCallback.onNetworkFailure(10201, "服务异常");
                }
            }

            @Override
            public void onFailure(String error) {
                networkCallback.onNetworkFailure(10202, error);
            }
        });
    }

    /**
     * 获取证书及私钥，并写入本地缓存
     */
    public static void untiePhone(final Context context, HashMap<String, String> parmasMap, final NetworkCallback networkCallback) {
        // Uses the untie-phone URL with the same reply handling as fetchCertBundle: on code 1 the
        // full bundle, both private keys included, is written to StsCacheUtil, so a successful
        // call replaces the certificate data held on this device with what the server returned.
        HttpRequester.getInstance().sendRequest(context, parmasMap, ApiUrls.getUntiePhoneUrl(context), new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    String rtnMsg;
                    if (resultObj.has("rtnMsg")) {
                        rtnMsg = resultObj.getString("rtnMsg");
                    } else {
                        rtnMsg = "服务返回参数为空";
                    }

                    // As in fetchCertBundle, there is no reset-code branch; codes 323, 392 and 451
                    // simply reach onNetworkFailure unchanged.
                    if (rtnCode == 1) {

                        //返回成功

                        String uniqueId;
                        if (resultObj.has("uniqueId")) {
                            uniqueId = resultObj.getString("uniqueId");
                        } else {
                            uniqueId = "";
                        }

                        String encCert;
                        if (resultObj.has("encCert")) {
                            encCert = resultObj.getString("encCert");
                        } else {
                            encCert = "";
                        }

                        String encCertInfo;
                        if (resultObj.has("encCertInfo")) {
                            encCertInfo = resultObj.getString("encCertInfo");
                        } else {
                            encCertInfo = "";
                        }

                        String encPrivateKey;
                        if (resultObj.has("encPrivateKey")) {
                            encPrivateKey = resultObj.getString("encPrivateKey");
                        } else {
                            encPrivateKey = "";
                        }

                        String signCert;
                        if (resultObj.has("signCert")) {
                            signCert = resultObj.getString("signCert");
                        } else {
                            signCert = "";
                        }

                        String signCertInfo;
                        if (resultObj.has("signCertInfo")) {
                            signCertInfo = resultObj.getString("signCertInfo");
                        } else {
                            signCertInfo = "";
                        }

                        String signPrivateKey;
                        if (resultObj.has("signPrivateKey")) {
                            signPrivateKey = resultObj.getString("signPrivateKey");
                        } else {
                            signPrivateKey = "";
                        }


                        // The log masks the two private keys but prints the certificates and their
                        // info strings in full.
                        logMessage("uniqueId = " + uniqueId);
                        logMessage("encCert = " + encCert);
                        logMessage("encCertInfo = " + encCertInfo);
                        // 私钥内容不写入日志
                        logMessage("encPrivateKey = " + (TextUtils.isEmpty(encPrivateKey) ? "" : "******"));
                        logMessage("signCert = " + signCert);
                        logMessage("signCertInfo = " + signCertInfo);
                        logMessage("signPrivateKey = " + (TextUtils.isEmpty(signPrivateKey) ? "" : "******"));
                        // Same required set as fetchCertBundle, uniqueId plus the three signing
                        // values; empty encryption values are still written.
                        if (!hasEmptyValueArray(new String[]{uniqueId, signCert, signCertInfo, signPrivateKey})) {
                            StsCacheUtil.setEncCert(context, encCert);
                            StsCacheUtil.setEncCertInfo(context, encCertInfo);
                            StsCacheUtil.setEncPrivateKey(context, encPrivateKey);
                            StsCacheUtil.setUniqueId(context, uniqueId);
                            StsCacheUtil.setSignCert(context, signCert);
                            StsCacheUtil.setSignCertInfo(context, signCertInfo);
                            StsCacheUtil.setSignPrivateKey(context, signPrivateKey);
                            // Success is reported only after all seven cache writes have been
                            // issued.
                            networkCallback.onNetworkSuccess(rtnCode, rtnMsg);
                        } else {
                            networkCallback.onNetworkFailure(10204, "服务返回数据为空");
                        }
                    } else {
                        networkCallback.onNetworkFailure(rtnCode, rtnMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    networkCallback.onNetworkFailure(10201, "服务异常");
                }
            }

            @Override
            public void onFailure(String error) {
                networkCallback.onNetworkFailure(10202, error);
            }
        });
    }

    /**
     * 口令重置审核结果查询
     * 通过该接口，查询口令重置申请流程的审核结果
     */
    public static void queryResetAuditStatus(final Context context, HashMap<String, String> parmasMap, final NetworkCallback networkCallback) {
        // Queries the audit result of a reset application. Status 101 stores stage 2 and 103
        // stores stage 1, and both are reported through onNetworkFailure; only 102 clears
        // uniqueReset, stores stage 4 and calls onNetworkSuccess.
        HttpRequester.getInstance().sendRequest(context, parmasMap, ApiUrls.getCertPasswordResetResultUrl(context), new RequestCallback() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    String rtnMsg;
                    if (resultObj.has("rtnMsg")) {
                        rtnMsg = resultObj.getString("rtnMsg");
                    } else {
                        rtnMsg = "服务返回参数为空";
                    }

                    // A server error leaves the stored stage unchanged, so the caller can query
                    // again later.
                    if (rtnCode == 1) {
                        // Unlike submitResetApply, a missing status defaults to 102 here, so a
                        // success reply without status counts as approved and ends the flow.
                        String status;
                        if (resultObj.has("status")) {
                            status = resultObj.getString("status");
                        } else {
                            //默认成功
                            status = "102";
                        }

                        // Example: rtnCode 1 with status "101" stores stage 2 and calls
                        // onNetworkFailure(1, message); code 1 therefore reaches the failure
                        // callback on this path.
                        if ("101".equals(status)) {
                            StsCacheUtil.setResetApplyStatus(context, 2);
                            // The code passed is the server's 1, so listeners cannot tell pending
                            // from success by code alone; only which callback was called tells
                            // them apart.
                            networkCallback.onNetworkFailure(rtnCode, "正在审核，请等待");
                        } else if ("102".equals(status)) {
                            // The saved reset identifier is emptied together with stage 4, so
                            // after approval no uniqueReset remains in the cache.
                            StsCacheUtil.setUniqueReset(context, "");
                            StsCacheUtil.setResetApplyStatus(context, 4);
                            networkCallback.onNetworkSuccess(rtnCode, rtnMsg);
                        } else if ("103".equals(status)) {
                            // Stage 1 records the rejection; uniqueReset is left as it was and the
                            // code passed to the failure callback is again 1.
                            StsCacheUtil.setResetApplyStatus(context, 1);
                            networkCallback.onNetworkFailure(rtnCode, "审核被拒绝，请重新提交或联系工作人员");
                        }
                    } else {
                        networkCallback.onNetworkFailure(rtnCode, rtnMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    networkCallback.onNetworkFailure(10201, "服务异常");
                }
            }

            @Override
            public void onFailure(String error) {
                networkCallback.onNetworkFailure(10202, error);
            }
        });
    }

    /**
     * 口令重置审核结果查询
     * 通过该接口，查询口令重置申请流程的审核结果
     */
    public static void queryResetAuditStatusAlt(final Context context, HashMap<String, String> parmasMap, final NetworkCallback networkCallback) {
        // Matches queryResetAuditStatus step for step but calls a second result URL, and a pending
        // status stores stage 3 instead of 2, which is the stage submitResetApply stores for its
        // status 102.
        HttpRequester.getInstance().sendRequest(context, parmasMap, ApiUrls.getCertPasswordResetResult2Url(context), new RequestCallback() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    String rtnMsg;
                    if (resultObj.has("rtnMsg")) {
                        rtnMsg = resultObj.getString("rtnMsg");
                    } else {
                        rtnMsg = "服务返回参数为空";
                    }

                    if (rtnCode == 1) {
                        // As in the other query, a missing status defaults to 102 and counts as
                        // approval.
                        String status;
                        if (resultObj.has("status")) {
                            status = resultObj.getString("status");
                        } else {
                            //默认成功
                            status = "102";
                        }

                        // Pending keeps stage 3, so repeated polls of this endpoint do not move
                        // the flow back to stage 2.
                        if ("101".equals(status)) {
                            StsCacheUtil.setResetApplyStatus(context, 3);
                            networkCallback.onNetworkFailure(rtnCode, "正在审核，请等待");
                        } else if ("102".equals(status)) {
                            StsCacheUtil.setUniqueReset(context, "");
                            StsCacheUtil.setResetApplyStatus(context, 4);
                            networkCallback.onNetworkSuccess(rtnCode, rtnMsg);
                        } else if ("103".equals(status)) {
                            StsCacheUtil.setResetApplyStatus(context, 1);
                            networkCallback.onNetworkFailure(rtnCode, "审核被拒绝，请重新提交或联系工作人员");
                        }
                    } else {
                        networkCallback.onNetworkFailure(rtnCode, rtnMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    networkCallback.onNetworkFailure(10201, "服务异常");
                }
            }

            @Override
            public void onFailure(String error) {
                networkCallback.onNetworkFailure(10202, error);
            }
        });
    }

    /**
     * 认证接口，返回认证结果及uniqueMark
     */
    public static void policeVerify(final Context context, HashMap<String, String> parmasMap, final StsAuthListener authListener) {
        // Sends an identity verification request and passes code, message and uniqueMark straight
        // to the listener without checking for success, so the listener decides what each code
        // means; no cache entry is read or written.
        HttpRequester.getInstance().sendRequest(context, parmasMap, ApiUrls.getPoliceVerifyUrl(context), new RequestCallback() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    String rtnMsg;
                    if (resultObj.has("rtnMsg")) {
                        rtnMsg = resultObj.getString("rtnMsg");
                    } else {
                        rtnMsg = "服务返回参数为空";
                    }

                    // uniqueMark is read whatever rtnCode is, so an error reply can still carry
                    // one, and it is an empty string rather than null when absent.
                    String uniqueMark = "";
                    if (resultObj.has("uniqueMark")) {
                        uniqueMark = resultObj.getString("uniqueMark");
                    }
                    // A missing rtnCode reaches the listener as 10203 together with any uniqueMark
                    // the reply held.
                    authListener.onAuthResult(rtnCode, rtnMsg, uniqueMark);
                } catch (JSONException e) {
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    // A parse error and a transport failure both pass an empty uniqueMark, the
                    // same value as a success reply without the field.
                    authListener.onAuthResult(10201, "服务异常", "");
                }
            }

            @Override
            public void onFailure(String error) {
                // 10202 carries the requester's error text in the message slot.
                authListener.onAuthResult(10202, error, "");
            }
        });
    }

    /**
     * 认证接口，返回认证结果及uniqueMark
     */
    public static void entAndBankVerify(final Context context, HashMap<String, String> parmasMap, final StsAuthListener authListener) {
        // Same parsing as policeVerify against a different endpoint.
        HttpRequester.getInstance().sendRequest(context, parmasMap, ApiUrls.getEntAndBankVerifyUrl(context), new RequestCallback() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    String rtnMsg;
                    if (resultObj.has("rtnMsg")) {
                        rtnMsg = resultObj.getString("rtnMsg");
                    } else {
                        rtnMsg = "服务返回参数为空";
                    }

                    // The listener receives the same three values as in policeVerify: code,
                    // message and a uniqueMark that is never null.
                    String uniqueMark = "";
                    if (resultObj.has("uniqueMark")) {
                        uniqueMark = resultObj.getString("uniqueMark");
                    }
                    // No success test and no cache access happen here; the reply values go to the
                    // caller as read.
                    authListener.onAuthResult(rtnCode, rtnMsg, uniqueMark);
                } catch (JSONException e) {
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    authListener.onAuthResult(10201, "服务异常", "");
                }
            }

            @Override
            public void onFailure(String error) {
                authListener.onAuthResult(10202, error, "");
            }
        });
    }

    /**
     * 认证接口，返回认证结果及uniqueMark
     */
    public static void bankVerify(final Context context, HashMap<String, String> parmasMap, final StsAuthListener authListener) {
        // Same parsing as policeVerify against the bank verification endpoint.
        HttpRequester.getInstance().sendRequest(context, parmasMap, ApiUrls.getBankVerifyUrl(context), new RequestCallback() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    String rtnMsg;
                    if (resultObj.has("rtnMsg")) {
                        rtnMsg = resultObj.getString("rtnMsg");
                    } else {
                        rtnMsg = "服务返回参数为空";
                    }

                    String uniqueMark = "";
                    if (resultObj.has("uniqueMark")) {
                        uniqueMark = resultObj.getString("uniqueMark");
                    }
                    // As in the other two verify calls, every outcome reaches onAuthResult exactly
                    // once, with 10201 and 10202 for parse and transport failures.
                    authListener.onAuthResult(rtnCode, rtnMsg, uniqueMark);
                } catch (JSONException e) {
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    authListener.onAuthResult(10201, "服务异常", "");
                }
            }

            @Override
            public void onFailure(String error) {
                authListener.onAuthResult(10202, error, "");
            }
        });
    }

    /**
     * 配置信息查询
     */
    public static void preprocessCert(final Context context, HashMap<String, String> parmasMap, final StsPreprocessListener preprocessListener) {
        // Fetches configuration for the certificate flow. On code 1 with all eleven required data
        // fields non-empty, it returns them, the optional at field and the four top-level flags as
        // a map of sixteen entries. Nothing is written to the cache; the listener owns the map.
        HttpRequester.getInstance().sendRequest(context, parmasMap, ApiUrls.getConfigInfoUrl(context), new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    String rtnMsg;
                    if (resultObj.has("rtnMsg")) {
                        rtnMsg = resultObj.getString("rtnMsg");
                    } else {
                        rtnMsg = "服务返回参数为空";
                    }

                    // Any other code, including 10203 for a missing rtnCode, goes to
                    // onPreprocessFailure with the server's message.
                    if (rtnCode == 1) {
                        // The three flags are read as strings and default to the text "false";
                        // they are not turned into booleans here, so the listener compares text.
                        String black;
                        if (resultObj.has("black")) {
                            black = resultObj.getString("black");
                        } else {
                            black = "false";
                        }

                        String white;
                        if (resultObj.has("white")) {
                            white = resultObj.getString("white");
                        } else {
                            white = "false";
                        }

                        String popup;
                        if (resultObj.has("popup")) {
                            popup = resultObj.getString("popup");
                        } else {
                            popup = "false";
                        }

                        // popupMsg defaults to an empty string and, like the flags, is not part of
                        // the emptiness check.
                        String popupMsg;
                        if (resultObj.has("popupMsg")) {
                            popupMsg = resultObj.getString("popupMsg");
                        } else {
                            popupMsg = "";
                        }

                        // A success reply without a data object throws here and ends in the catch
                        // with 10201.
                        JSONObject dataObj = resultObj.getJSONObject("data");

                        if (dataObj != null) {

                            // Each data field defaults to an empty string when absent, so the
                            // check below treats missing and empty alike.
                            String auci;
                            if (dataObj.has("auci")) {
                                auci = dataObj.getString("auci");
                            } else {
                                auci = "";
                            }

                            String aeci;
                            if (dataObj.has("aeci")) {
                                aeci = dataObj.getString("aeci");
                            } else {
                                aeci = "";
                            }

                            String avci;
                            if (dataObj.has("avci")) {
                                avci = dataObj.getString("avci");
                            } else {
                                avci = "";
                            }

                            String spi;
                            if (dataObj.has("spi")) {
                                spi = dataObj.getString("spi");
                            } else {
                                spi = "";
                            }

                            String vps;
                            if (dataObj.has("vps")) {
                                vps = dataObj.getString("vps");
                            } else {
                                vps = "";
                            }

                            String vpd;
                            if (dataObj.has("vpd")) {
                                vpd = dataObj.getString("vpd");
                            } else {
                                vpd = "";
                            }

                            String vpl;
                            if (dataObj.has("vpl")) {
                                vpl = dataObj.getString("vpl");
                            } else {
                                vpl = "";
                            }

                            String kii;
                            if (dataObj.has("kii")) {
                                kii = dataObj.getString("kii");
                            } else {
                                kii = "";
                            }

                            String kiu;
                            if (dataObj.has("kiu")) {
                                kiu = dataObj.getString("kiu");
                            } else {
                                kiu = "";
                            }

                            String kit;
                            if (dataObj.has("kit")) {
                                kit = dataObj.getString("kit");
                            } else {
                                kit = "";
                            }

                            String ksit;
                            if (dataObj.has("ksit")) {
                                ksit = dataObj.getString("ksit");
                            } else {
                                ksit = "";
                            }

                            String at;
                            if (dataObj.has("at")) {
                                at = dataObj.getString("at");
                            } else {
                                at = "";
                            }

                            // Every value is logged with a descriptive label before validation, so
                            // the log also shows replies that then fail the emptiness check.
                            logMessage("黑名单 = " + black);
                            logMessage("白名单 = " + white);
                            logMessage("注销已有证书提示 = " + popup);
                            logMessage("注销已有证书提示信息 = " + popupMsg);
                            logMessage("申请个人证书接口等级 = " + auci);
                            logMessage("申请企业证书接口等级 = " + aeci);
                            logMessage("申请虚拟人证书接口等级 = " + avci);
                            logMessage("设置密码接口 = " + spi);
                            logMessage("签名验证密码 = " + vps);
                            logMessage("解密验证密码 = " + vpd);
                            logMessage("登录验证密码 = " + vpl);
                            logMessage("密钥失效接口 = " + kii);
                            logMessage("失效计时单位 = " + kiu);
                            logMessage("失效时间 = " + kit);
                            logMessage("服务器密钥剩余失效时间 = " + ksit);
                            logMessage("可以支持的用户实名认证的认证类型 = " + at);

                            // Of the data fields only at may be empty; an empty or missing value
                            // in any of the other eleven yields 10204 and no map. Example: a reply
                            // with every field but kit set fails with 10204, while one missing
                            // only at succeeds with at mapped to an empty string.
                            if (!hasEmptyValueArray(new String[]{auci, aeci, avci, spi, vps, vpd, vpl, kii, kiu, kit, ksit})) {
                                // A new map is built on each reply, keyed by the reply's own field
                                // names, so the listener can keep it without later calls changing
                                // it.
                                HashMap<String, String> configMap = new HashMap<>();
                                configMap.put("black", black);
                                configMap.put("white", white);
                                configMap.put("popup", popup);
                                configMap.put("popupMsg", popupMsg);
                                configMap.put("auci", auci);
                                configMap.put("aeci", aeci);
                                configMap.put("avci", avci);
                                configMap.put("spi", spi);
                                configMap.put("vps", vps);
                                configMap.put("vpd", vpd);
                                configMap.put("vpl", vpl);
                                configMap.put("kii", kii);
                                configMap.put("kiu", kiu);
                                configMap.put("kit", kit);
                                configMap.put("ksit", ksit);
                                configMap.put("at", at);
                                // The map holds sixteen entries: the four top-level values and all
                                // twelve data fields.
                                preprocessListener.onPreprocessSuccess(configMap);
                            } else {
                                preprocessListener.onPreprocessFailure(10204, "服务返回数据为空");
                            }
                        } else {
                            preprocessListener.onPreprocessFailure(10204, "服务返回数据为空");
                        }
                    } else {
                        preprocessListener.onPreprocessFailure(rtnCode, rtnMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    preprocessListener.onPreprocessFailure(10201, "服务异常");
                }
            }

            @Override
            public void onFailure(String error) {
                preprocessListener.onPreprocessFailure(10202, error);
            }
        });
    }

    /**
     * 签名图片接口
     */
    public static void requestSignImage(Context context, HashMap<String, String> parmasMap, final OnSignImgResult signImgResult) {
        // Sends a signature-image request to the sign-rec URL. Unlike getSignImage it never fills
        // signImg, so the result carries only a code and message.
        HttpRequester.getInstance().sendRequest(context, parmasMap, ApiUrls.getSignRecCertUrl(context), new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                SignImgResult signResult = new SignImgResult();
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    String rtnMsg;
                    if (resultObj.has("rtnMsg")) {
                        rtnMsg = resultObj.getString("rtnMsg");
                    } else {
                        rtnMsg = "服务返回参数为空";
                    }
                    // The server values are copied first and are overwritten only by the reset
                    // branch below.
                    signResult.resultCode = rtnCode;
                    signResult.resultMsg = rtnMsg;

                    // Code 1 needs no branch of its own: the server's code and message set above
                    // pass straight through.
                    if (rtnCode == 323 || rtnCode == 392 || rtnCode == 451) {
                        StsCacheUtil.clearCache(context);

                        signResult.resultCode = 10502;
                        signResult.resultMsg = "证书异常，已重置，请重新申请证书";

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    signResult.resultCode = 10201;
                    signResult.resultMsg = "服务异常";
                }
                // One callback per parsed or unparsable reply, after the try/catch.
                signImgResult.getSignImgCallBack(signResult);

            }

            @Override
            public void onFailure(String error) {
                SignImgResult signResult = new SignImgResult();
                signResult.resultCode = 10202;
                signResult.resultMsg = error;
                signImgResult.getSignImgCallBack(signResult);
            }
        });
    }

    /**
     * 签名图片接口，结果回调后关闭当前页面
     */
    public static void signImageInActivity(Activity context, byte[] signImg, HashMap<String, String> parmasMap) {
        // Sends the same request as requestSignImage but reports through the listener held by the
        // SignImgLauncher singleton, then finishes the given Activity. On code 1 the result
        // carries the caller's own signImg bytes, not data from the reply.
        HttpRequester.getInstance().sendRequest(context, parmasMap, ApiUrls.getSignRecCertUrl(context), new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                SignImgResult signResult = new SignImgResult();
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    String rtnMsg;
                    if (resultObj.has("rtnMsg")) {
                        rtnMsg = resultObj.getString("rtnMsg");
                    } else {
                        rtnMsg = "服务返回参数为空";
                    }
                    signResult.resultCode = rtnCode;
                    signResult.resultMsg = rtnMsg;

                    // The image passed in is returned only on code 1; every other outcome leaves
                    // signImg unset.
                    if (rtnCode == 1) {
                        // The array reference is stored as passed, so the result shares its bytes
                        // with the caller.
                        signResult.signImg = signImg;
                    } else if (rtnCode == 323 || rtnCode == 392 || rtnCode == 451) {
                        StsCacheUtil.clearCache(context);

                        signResult.resultCode = 10502;
                        signResult.resultMsg = "证书异常，已重置，请重新申请证书";

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    signResult.resultCode = 10201;
                    signResult.resultMsg = "服务异常";
                }
                // signImgCallback is read when the reply arrives, not when the request was sent,
                // so it holds whichever listener the launcher has at that moment.
                SignImgLauncher.getInstance().signImgCallback.getSignImgCallBack(signResult);
                // finish runs after the callback on both the success and failure paths, so the
                // listener is notified while the Activity still exists.
                context.finish();
            }

            @Override
            public void onFailure(String error) {
                SignImgResult signResult = new SignImgResult();
                signResult.resultCode = 10202;
                signResult.resultMsg = error;
                SignImgLauncher.getInstance().signImgCallback.getSignImgCallBack(signResult);
                context.finish();
            }
        });

    }

    /**
     * 验证证书/密钥是否存在接口
     */
    public static void checkCert(Context context, HashMap<String, String> parmasMap, final OnCheckCertListener checkCertListener) {
        // Checks whether the user's certificate exists. Code 1 caches any complete certificate
        // pair from the reply and is then rewritten to 10503; codes 323, 392, 451 and 496 clear
        // the cache and become 10502; every other code passes through.
        HttpRequester.getInstance().sendRequest(context, parmasMap, ApiUrls.getCheckCertUrl(context), new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                CommonResult cResult = new CommonResult();
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    String rtnMsg;
                    if (resultObj.has("rtnMsg")) {
                        rtnMsg = resultObj.getString("rtnMsg");
                    } else {
                        rtnMsg = "服务返回参数为空";
                    }

                    // The four certificate fields are read whatever rtnCode is, but they are used
                    // only in the code 1 branch.
                    String signCert;
                    if (resultObj.has("signCert")) {
                        signCert = resultObj.getString("signCert");
                    } else {
                        signCert = "";
                    }

                    String signCertInfo;
                    if (resultObj.has("signCertInfo")) {
                        signCertInfo = resultObj.getString("signCertInfo");
                    } else {
                        signCertInfo = "";
                    }

                    String encCert;
                    if (resultObj.has("encCert")) {
                        encCert = resultObj.getString("encCert");
                    } else {
                        encCert = "";
                    }

                    String encCertInfo;
                    if (resultObj.has("encCertInfo")) {
                        encCertInfo = resultObj.getString("encCertInfo");
                    } else {
                        encCertInfo = "";
                    }
                    // The server's values are set first so that codes outside both branches below
                    // reach the listener unchanged.
                    cResult.resultCode = rtnCode;
                    cResult.resultMsg = rtnMsg;

                    // No uniqueId or private key is read here; this method only refreshes cached
                    // certificates and their info.
                    if (rtnCode == 1) {
                        // Each pair is cached only when both its certificate and its info are
                        // non-empty, so a reply with just the signing pair leaves the cached
                        // encryption values untouched.
                        if (!TextUtils.isEmpty(encCert) && !TextUtils.isEmpty(encCertInfo)) {
                            StsCacheUtil.setEncCert(context, encCert);
                            StsCacheUtil.setEncCertInfo(context, encCertInfo);
                        }
                        // The signing pair is handled on its own, so a missing signing pair does
                        // not stop the encryption pair from being cached.
                        if (!TextUtils.isEmpty(signCert) && !TextUtils.isEmpty(signCertInfo)) {
                            StsCacheUtil.setSignCert(context, signCert);
                            StsCacheUtil.setSignCertInfo(context, signCertInfo);
                        }

                        // Code 1 never reaches the listener from this method; an existing
                        // certificate is reported as 10503, whether or not any pair was cached.
                        cResult.resultCode = 10503;
                        cResult.resultMsg = "证书已存在";
                    } else if (rtnCode == 323 || rtnCode == 392 || rtnCode == 451 || rtnCode == 496) {
                        // This is the only method where 496 also clears the cache, and its message
                        // differs from the reset message used in the other calls.
                        StsCacheUtil.clearCache(context);

                        cResult.resultCode = 10502;
                        cResult.resultMsg = "证书不存在或已损坏";

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    cResult.resultCode = 10201;
                    cResult.resultMsg = "服务异常";
                }
                // Called once after the try/catch for every parsed or unparsable reply.
                checkCertListener.onCheckCertResult(cResult);
            }

            @Override
            public void onFailure(String error) {
                // Transport failure uses the two-argument CommonResult constructor with 10202 and
                // the error text.
                checkCertListener.onCheckCertResult(new CommonResult(10202, error));
            }
        });
    }

    /**
     * 更新证书接口
     */
    public static void updateCert(Context context, HashMap<String, String> parmasMap, final OnUpdateCertResult updateCertResult) {
        // Requests a renewed certificate and stores it on code 1. Unlike fetchCertBundle it
        // reports through a single CommonResult, reads no encPrivateKey and leaves the cached
        // encryption key as it was.
        HttpRequester.getInstance().sendRequest(context, parmasMap, ApiUrls.getCertUpdateUrl(context), new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                CommonResult cResult = new CommonResult();
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    String rtnMsg;
                    if (resultObj.has("rtnMsg")) {
                        rtnMsg = resultObj.getString("rtnMsg");
                    } else {
                        rtnMsg = "服务返回参数为空";
                    }

                    // These values stand unless the branches below replace them, so a success
                    // reply keeps the server's code 1 and message.
                    cResult.resultCode = rtnCode;
                    cResult.resultMsg = rtnMsg;

                    // Reads six top-level fields; encPrivateKey is not among them, so whatever
                    // encryption key is cached is not overwritten.
                    if (rtnCode == 1) {
                        //返回成功

                        String uniqueId;
                        if (resultObj.has("uniqueId")) {
                            uniqueId = resultObj.getString("uniqueId");
                        } else {
                            uniqueId = "";
                        }

                        String encCert;
                        if (resultObj.has("encCert")) {
                            encCert = resultObj.getString("encCert");
                        } else {
                            encCert = "";
                        }

                        String encCertInfo;
                        if (resultObj.has("encCertInfo")) {
                            encCertInfo = resultObj.getString("encCertInfo");
                        } else {
                            encCertInfo = "";
                        }

                        String signCert;
                        if (resultObj.has("signCert")) {
                            signCert = resultObj.getString("signCert");
                        } else {
                            signCert = "";
                        }

                        String signCertInfo;
                        if (resultObj.has("signCertInfo")) {
                            signCertInfo = resultObj.getString("signCertInfo");
                        } else {
                            signCertInfo = "";
                        }

                        String signPrivateKey;
                        if (resultObj.has("signPrivateKey")) {
                            signPrivateKey = resultObj.getString("signPrivateKey");
                        } else {
                            signPrivateKey = "";
                        }


                        logMessage("uniqueId = " + uniqueId);
                        logMessage("encCert = " + encCert);
                        logMessage("encCertInfo = " + encCertInfo);
                        logMessage("signCert = " + signCert);
                        logMessage("signCertInfo = " + signCertInfo);
                        // 私钥内容不写入日志
                        logMessage("signPrivateKey = " + (TextUtils.isEmpty(signPrivateKey) ? "" : "******"));
                        // Required: uniqueId and the signing trio; empty encryption values are
                        // still written. When one of the four is empty, code 1 is replaced by
                        // 10204 and none of the six fields is cached.
                        if (!hasEmptyValueArray(new String[]{uniqueId, signCert, signCertInfo, signPrivateKey})) {
                            // Six writes replace the stored certificates, their info, uniqueId and
                            // the signing key; the result already holds code 1 from above.
                            StsCacheUtil.setEncCert(context, encCert);
                            StsCacheUtil.setEncCertInfo(context, encCertInfo);
                            StsCacheUtil.setUniqueId(context, uniqueId);
                            StsCacheUtil.setSignCert(context, signCert);
                            StsCacheUtil.setSignCertInfo(context, signCertInfo);
                            StsCacheUtil.setSignPrivateKey(context, signPrivateKey);
                        } else {
                            cResult.resultCode = 10204;
                            cResult.resultMsg = "服务返回数据为空";
                        }
                    } else if (rtnCode == 323 || rtnCode == 392 || rtnCode == 451) {
                        // Clears the cache before the result is rewritten to 10502, as in the
                        // other certificate calls.
                        StsCacheUtil.clearCache(context);

                        cResult.resultCode = 10502;
                        cResult.resultMsg = "证书异常，已重置，请重新申请证书";

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    cResult.resultCode = 10201;
                    cResult.resultMsg = "服务异常";
                }
                // Reached on every onSuccess path, including parse errors, so the listener is
                // called once per reply.
                updateCertResult.updateCertCallBack(cResult);
            }

            @Override
            public void onFailure(String error) {
                updateCertResult.updateCertCallBack(new CommonResult(10202, error));
            }
        });
    }

    /**
     * 变更证书状态接口
     */
    public static void changeCertStatus(Context context, String type, HashMap<String, String> parmasMap, final OnChangeCertStatusResult changeCertStatusResult) {
        // Changes a certificate's status. type is not passed to the requester; it only decides the
        // local effect: a successful "revoke" clears the whole cache and still reports the
        // server's code 1, while success with any other type leaves the cache as it was.
        HttpRequester.getInstance().sendRequest(context, parmasMap, ApiUrls.getCertStatusUpdateUrl(context), new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                CommonResult cResult = new CommonResult();
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    String rtnMsg;
                    if (resultObj.has("rtnMsg")) {
                        rtnMsg = resultObj.getString("rtnMsg");
                    } else {
                        rtnMsg = "服务返回参数为空";
                    }

                    // The server values are kept for every code except the reset set handled
                    // below.
                    cResult.resultCode = rtnCode;
                    cResult.resultMsg = rtnMsg;

                    // Example: rtnCode 1 with type "revoke" clears the cache and reports 1;
                    // rtnCode 1 with any other type reports 1 and keeps the cache; rtnCode 392
                    // with either type clears the cache and reports 10502.
                    if (rtnCode == 1 && "revoke".equals(type)) {
                        StsCacheUtil.clearCache(context);
                    } else if (rtnCode == 323 || rtnCode == 392 || rtnCode == 451) {
                        // Because the revoke test comes first, a successful revoke is never
                        // rewritten to 10502.
                        StsCacheUtil.clearCache(context);

                        cResult.resultCode = 10502;
                        cResult.resultMsg = "证书异常，已重置，请重新申请证书";
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    cResult.resultCode = 10201;
                    cResult.resultMsg = "服务异常";
                }
                changeCertStatusResult.changeCertStatusCallBack(cResult);
            }

            @Override
            public void onFailure(String error) {
                changeCertStatusResult.changeCertStatusCallBack(new CommonResult(10202, error));
            }
        });
    }

    /**
     * 证书延期接口
     */
    public static void postponeCert(Context context, HashMap<String, String> parmasMap, final OnPostponeCertResult postponeCertResult) {
        // Extends a certificate's validity. On code 1 it caches the returned certificates, their
        // info and uniqueId; no private key is read from the reply, so both cached keys stay as
        // they were.
        HttpRequester.getInstance().sendRequest(context, parmasMap, ApiUrls.getCertPostponeUrl(context), new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                CommonResult cResult = new CommonResult();
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    String rtnMsg;
                    if (resultObj.has("rtnMsg")) {
                        rtnMsg = resultObj.getString("rtnMsg");
                    } else {
                        rtnMsg = "服务返回参数为空";
                    }

                    cResult.resultCode = rtnCode;
                    cResult.resultMsg = rtnMsg;

                    // Five fields are read here, one fewer than updateCert because signPrivateKey
                    // is not part of this reply.
                    if (rtnCode == 1) {
                        //返回成功

                        String uniqueId;
                        if (resultObj.has("uniqueId")) {
                            uniqueId = resultObj.getString("uniqueId");
                        } else {
                            uniqueId = "";
                        }

                        String encCert;
                        if (resultObj.has("encCert")) {
                            encCert = resultObj.getString("encCert");
                        } else {
                            encCert = "";
                        }

                        String encCertInfo;
                        if (resultObj.has("encCertInfo")) {
                            encCertInfo = resultObj.getString("encCertInfo");
                        } else {
                            encCertInfo = "";
                        }

                        String signCert;
                        if (resultObj.has("signCert")) {
                            signCert = resultObj.getString("signCert");
                        } else {
                            signCert = "";
                        }

                        String signCertInfo;
                        if (resultObj.has("signCertInfo")) {
                            signCertInfo = resultObj.getString("signCertInfo");
                        } else {
                            signCertInfo = "";
                        }

                        logMessage("uniqueId = " + uniqueId);
                        logMessage("encCert = " + encCert);
                        logMessage("encCertInfo = " + encCertInfo);
                        logMessage("signCert = " + signCert);
                        logMessage("signCertInfo = " + signCertInfo);
                        // Only uniqueId, signCert and signCertInfo are required; empty encryption
                        // values are still written over the cached ones.
                        if (!hasEmptyValueArray(new String[]{uniqueId, signCert, signCertInfo})) {
                            // The writes happen only when all three required values are present;
                            // otherwise the result becomes 10204 and the cache is unchanged.
                            StsCacheUtil.setEncCert(context, encCert);
                            StsCacheUtil.setEncCertInfo(context, encCertInfo);
                            StsCacheUtil.setUniqueId(context, uniqueId);
                            StsCacheUtil.setSignCert(context, signCert);
                            StsCacheUtil.setSignCertInfo(context, signCertInfo);
                        } else {
                            cResult.resultCode = 10204;
                            cResult.resultMsg = "服务返回数据为空";
                        }
                    } else if (rtnCode == 323 || rtnCode == 392 || rtnCode == 451) {
                        StsCacheUtil.clearCache(context);

                        cResult.resultCode = 10502;
                        cResult.resultMsg = "证书异常，已重置，请重新申请证书";

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    cResult.resultCode = 10201;
                    cResult.resultMsg = "服务异常";
                }
                postponeCertResult.postponeCertCallBack(cResult);
            }

            @Override
            public void onFailure(String error) {
                postponeCertResult.postponeCertCallBack(new CommonResult(10202, error));
            }
        });
    }

    /**
     * 签名接口
     */
    public static void certSign(Context context, HashMap<String, String> parmasMap, final OnCertSignResult certSignResult) {
        // Requests a server-side signature and returns signData, signCert and token to the caller.
        // The cache is only touched on a reset code.
        HttpRequester.getInstance().sendRequest(context, parmasMap, ApiUrls.getCertSignUrl(context), new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                CertSignResult signResult = new CertSignResult();
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    String rtnMsg;
                    if (resultObj.has("rtnMsg")) {
                        rtnMsg = resultObj.getString("rtnMsg");
                    } else {
                        rtnMsg = "服务返回参数为空";
                    }

                    String signData;
                    if (resultObj.has("signData")) {
                        signData = resultObj.getString("signData");
                    } else {
                        signData = "";
                    }

                    String signCert;
                    if (resultObj.has("signCert")) {
                        signCert = resultObj.getString("signCert");
                    } else {
                        signCert = "";
                    }

                    // The reply key is token2, not token; its value is stored in the result's
                    // token field.
                    String token;
                    if (resultObj.has("token2")) {
                        token = resultObj.getString("token2");
                    } else {
                        token = "";
                    }

                    // All five fields are filled before the checks, so even a failure code returns
                    // whatever data the reply held.
                    signResult.resultCode = rtnCode;
                    signResult.resultMsg = rtnMsg;
                    signResult.signData = signData;
                    signResult.signCert = signCert;
                    signResult.token = token;

                    // Code 1 becomes 10204 only when both signData and signCert are empty; either
                    // one alone is accepted. Example: signData set with signCert empty keeps code
                    // 1, and both empty give 10204 while the empty fields stay in the result.
                    if (rtnCode == 1 && TextUtils.isEmpty(signData) && TextUtils.isEmpty(signCert)) {
                        signResult.resultCode = 10204;
                        signResult.resultMsg = "服务返回数据为空";
                    } else if (rtnCode == 323 || rtnCode == 392 || rtnCode == 451) {
                        // The reset set is tested only when the first condition fails, which it
                        // always does for these codes because they are not 1.
                        StsCacheUtil.clearCache(context);

                        signResult.resultCode = 10502;
                        signResult.resultMsg = "证书异常，已重置，请重新申请证书";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    signResult.resultCode = 10201;
                    signResult.resultMsg = "服务异常";

                }
                certSignResult.certSignCallBack(signResult);
            }

            @Override
            public void onFailure(String error) {
                // Transport failure builds the result with the two-argument constructor, carrying
                // only 10202 and the error text.
                certSignResult.certSignCallBack(new CertSignResult(10202, error));
            }
        });
    }

    /**
     * 验证签名接口
     */
    public static void certVerifySign(Context context, HashMap<String, String> parmasMap, final OnCertVerifySignResult certVerifySignResult) {
        // Verifies a signature through the server. Only the code and message are returned, and
        // 323, 392 and 451 reset the cache as in the other calls; every other code, including 1,
        // passes through.
        HttpRequester.getInstance().sendRequest(context, parmasMap, ApiUrls.getCertVerifyUrl(context), new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                CommonResult cResult = new CommonResult();
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    String rtnMsg;
                    if (resultObj.has("rtnMsg")) {
                        rtnMsg = resultObj.getString("rtnMsg");
                    } else {
                        rtnMsg = "服务返回参数为空";
                    }

                    cResult.resultCode = rtnCode;
                    cResult.resultMsg = rtnMsg;

                    // No test of any data field exists here, so a success reply needs nothing
                    // beyond rtnCode.
                    if (rtnCode == 323 || rtnCode == 392 || rtnCode == 451) {
                        StsCacheUtil.clearCache(context);

                        cResult.resultCode = 10502;
                        cResult.resultMsg = "证书异常，已重置，请重新申请证书";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    cResult.resultCode = 10201;
                    cResult.resultMsg = "服务异常";

                }
                certVerifySignResult.certVerifySignCallBack(cResult);
            }

            @Override
            public void onFailure(String error) {
                certVerifySignResult.certVerifySignCallBack(new CommonResult(10202, error));
            }
        });
    }

    /**
     * 加密接口
     */
    public static void certEncrypt(Context context, HashMap<String, String> parmasMap, final OnCertEncryptResult certEncryptResult) {
        // Encrypts through the server and returns the reply's encData field as encryptData. A
        // success reply with empty or missing encData becomes 10204, while the reply data stays in
        // the result.
        HttpRequester.getInstance().sendRequest(context, parmasMap, ApiUrls.getCertEncryptUrl(context), new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                CertEncryptResult encryptResult = new CertEncryptResult();
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    String rtnMsg;
                    if (resultObj.has("rtnMsg")) {
                        rtnMsg = resultObj.getString("rtnMsg");
                    } else {
                        rtnMsg = "服务返回参数为空";
                    }

                    // The reply key is encData; a missing key leaves an empty string, which the
                    // check below turns into 10204 on success.
                    String encryptData;
                    if (resultObj.has("encData")) {
                        encryptData = resultObj.getString("encData");
                    } else {
                        encryptData = "";
                    }

                    encryptResult.resultCode = rtnCode;
                    encryptResult.resultMsg = rtnMsg;
                    encryptResult.encryptData = encryptData;

                    // The emptiness test applies only to code 1; an error reply with empty data
                    // keeps the server's code.
                    if (rtnCode == 1 && TextUtils.isEmpty(encryptData)) {
                        encryptResult.resultCode = 10204;
                        encryptResult.resultMsg = "服务返回数据为空";
                    } else if (rtnCode == 323 || rtnCode == 392 || rtnCode == 451) {
                        StsCacheUtil.clearCache(context);

                        encryptResult.resultCode = 10502;
                        encryptResult.resultMsg = "证书异常，已重置，请重新申请证书";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    encryptResult.resultCode = 10201;
                    encryptResult.resultMsg = "服务异常";
                }
                certEncryptResult.certEncryptCallBack(encryptResult);
            }

            @Override
            public void onFailure(String error) {
                // The third constructor argument fills the data slot with an empty string,
                // matching what a parsed reply without encData would hold.
                certEncryptResult.certEncryptCallBack(new CertEncryptResult(10202, error, ""));
            }
        });
    }

    /**
     * 解密接口
     */
    public static void certDecrypt(Context context, HashMap<String, String> parmasMap, final OnCertDecryptResult certDecryptResult) {
        // Decrypts through the server and returns the reply's decData field as decryptData; its
        // checks, reset handling and failure result match certEncrypt.
        HttpRequester.getInstance().sendRequest(context, parmasMap, ApiUrls.getCertDecryptUrl(context), new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                CertDecryptResult decryptResult = new CertDecryptResult();
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    String rtnMsg;
                    if (resultObj.has("rtnMsg")) {
                        rtnMsg = resultObj.getString("rtnMsg");
                    } else {
                        rtnMsg = "服务返回参数为空";
                    }

                    String decryptData;
                    if (resultObj.has("decData")) {
                        decryptData = resultObj.getString("decData");
                    } else {
                        decryptData = "";
                    }

                    decryptResult.resultCode = rtnCode;
                    decryptResult.resultMsg = rtnMsg;
                    decryptResult.decryptData = decryptData;

                    // Example: rtnCode 1 with decData "" gives 10204; rtnCode 451 with any decData
                    // clears the cache and gives 10502.
                    if (rtnCode == 1 && TextUtils.isEmpty(decryptData)) {
                        decryptResult.resultCode = 10204;
                        decryptResult.resultMsg = "服务返回数据为空";
                    } else if (rtnCode == 323 || rtnCode == 392 || rtnCode == 451) {
                        StsCacheUtil.clearCache(context);

                        decryptResult.resultCode = 10502;
                        decryptResult.resultMsg = "证书异常，已重置，请重新申请证书";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    decryptResult.resultCode = 10201;
                    decryptResult.resultMsg = "服务异常";
                }
                certDecryptResult.certDecryptCallBack(decryptResult);

            }

            @Override
            public void onFailure(String error) {
                // As in certEncrypt, the data slot is filled with an empty string on transport
                // failure.
                certDecryptResult.certDecryptCallBack(new CertDecryptResult(10202, error, ""));
            }
        });
    }

    /**
     * 扫码授权登录
     */
    public static void scanLogin(Context context, HashMap<String, String> parmasMap, String userQrcode, final OnScanLoginResult scanLoginResult) {
        // The request goes to userQrcode where the other methods pass an ApiUrls address, so the
        // scanned code itself names the endpoint. Only code, message and the usual reset handling
        // are returned.
        HttpRequester.getInstance().sendRequest(context, parmasMap, userQrcode, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                CommonResult cResult = new CommonResult();
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    String rtnMsg;
                    if (resultObj.has("rtnMsg")) {
                        rtnMsg = resultObj.getString("rtnMsg");
                    } else {
                        rtnMsg = "服务返回参数为空";
                    }

                    cResult.resultCode = rtnCode;
                    cResult.resultMsg = rtnMsg;

                    // Code 1 and every other code outside the reset set pass through unchanged.
                    if (rtnCode == 323 || rtnCode == 392 || rtnCode == 451) {
                        StsCacheUtil.clearCache(context);

                        cResult.resultCode = 10502;
                        cResult.resultMsg = "证书异常，已重置，请重新申请证书";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    cResult.resultCode = 10201;
                    cResult.resultMsg = "服务异常";
                }
                scanLoginResult.scanLoginCallBack(cResult);
            }

            @Override
            public void onFailure(String error) {
                // The failure result is built field by field with 10202 and the error text.
                CommonResult cResult = new CommonResult();
                cResult.resultCode = 10202;
                cResult.resultMsg = error;
                scanLoginResult.scanLoginCallBack(cResult);
            }
        });
    }

    /**
     * 扫码授权签名
     */
    public static void scanSign(Context context, HashMap<String, String> parmasMap, String userQrcode, final OnScanSignResult scanSignResult) {
        // Sends to the scanned userQrcode address exactly as scanLogin does, with the same reply
        // handling, and reports through the scan-sign listener.
        HttpRequester.getInstance().sendRequest(context, parmasMap, userQrcode, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                CommonResult cResult = new CommonResult();
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    String rtnMsg;
                    if (resultObj.has("rtnMsg")) {
                        rtnMsg = resultObj.getString("rtnMsg");
                    } else {
                        rtnMsg = "服务返回参数为空";
                    }

                    cResult.resultCode = rtnCode;
                    cResult.resultMsg = rtnMsg;

                    // Codes 323, 392 and 451 clear the cache here too, even though the endpoint
                    // comes from a scanned code.
                    if (rtnCode == 323 || rtnCode == 392 || rtnCode == 451) {
                        StsCacheUtil.clearCache(context);

                        cResult.resultCode = 10502;
                        cResult.resultMsg = "证书异常，已重置，请重新申请证书";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    cResult.resultCode = 10201;
                    cResult.resultMsg = "服务异常";

                }
                scanSignResult.scanSignCallBack(cResult);
            }

            @Override
            public void onFailure(String error) {
                CommonResult cResult = new CommonResult();
                cResult.resultCode = 10202;
                cResult.resultMsg = error;
                scanSignResult.scanSignCallBack(cResult);
            }
        });
    }

    /**
     * 证书登录接口
     */
    public static void certLogin(Context context, HashMap<String, String> parmasMap, final OnCertLoginResult certLoginResult) {
        // Logs in with the certificate. The reply handling matches certSign field for field,
        // including the token2 key and the test that needs both signData and signCert to be empty,
        // but the result type is CertLoginResult.
        HttpRequester.getInstance().sendRequest(context, parmasMap, ApiUrls.getCertLoginUrl(context), new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                CertLoginResult loginResult = new CertLoginResult();
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    String rtnMsg;
                    if (resultObj.has("rtnMsg")) {
                        rtnMsg = resultObj.getString("rtnMsg");
                    } else {
                        rtnMsg = "服务返回参数为空";
                    }

                    String signData;
                    if (resultObj.has("signData")) {
                        signData = resultObj.getString("signData");
                    } else {
                        signData = "";
                    }

                    String signCert;
                    if (resultObj.has("signCert")) {
                        signCert = resultObj.getString("signCert");
                    } else {
                        signCert = "";
                    }

                    // token2 is read into token just as in certSign.
                    String token;
                    if (resultObj.has("token2")) {
                        token = resultObj.getString("token2");
                    } else {
                        token = "";
                    }

                    loginResult.resultCode = rtnCode;
                    loginResult.resultMsg = rtnMsg;
                    loginResult.signData = signData;
                    loginResult.signCert = signCert;
                    loginResult.token = token;

                    // Example: rtnCode 1 with signData empty but signCert set keeps code 1; both
                    // empty give 10204.
                    if (rtnCode == 1 && TextUtils.isEmpty(signData) && TextUtils.isEmpty(signCert)) {
                        loginResult.resultCode = 10204;
                        loginResult.resultMsg = "服务返回数据为空";
                    } else if (rtnCode == 323 || rtnCode == 392 || rtnCode == 451) {
                        StsCacheUtil.clearCache(context);

                        loginResult.resultCode = 10502;
                        loginResult.resultMsg = "证书异常，已重置，请重新申请证书";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    loginResult.resultCode = 10201;
                    loginResult.resultMsg = "服务异常";
                }
                certLoginResult.certLoginCallBack(loginResult);
            }

            @Override
            public void onFailure(String error) {
                // Built field by field with 10202 and the error text, leaving signData, signCert
                // and token unset.
                CertLoginResult cResult = new CertLoginResult();
                cResult.resultCode = 10202;
                cResult.resultMsg = error;
                certLoginResult.certLoginCallBack(cResult);
            }
        });
    }

    /**
     * 签章接口
     */
    public static void certSeal(Context context, HashMap<String, String> parmasMap, final OnCertSealResult sealResult) {
        // Requests a seal through the seal-rec URL and returns the reply's token. A success reply
        // without that token becomes 10204; reset codes clear the cache.
        HttpRequester.getInstance().sendRequest(context, parmasMap, ApiUrls.getSealRecCertUrl(context), new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                CertSealResult certSealResult = new CertSealResult();
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    String rtnMsg;
                    if (resultObj.has("rtnMsg")) {
                        rtnMsg = resultObj.getString("rtnMsg");
                    } else {
                        rtnMsg = "服务返回参数为空";
                    }

                    // The reply key here is tokens, unlike token2 in certSign and token in
                    // setPkCacheTime.
                    String token;
                    if (resultObj.has("tokens")) {
                        token = resultObj.getString("tokens");
                    } else {
                        token = "";
                    }

                    certSealResult.resultCode = rtnCode;
                    certSealResult.resultMsg = rtnMsg;
                    certSealResult.token = token;


                    // The emptiness test applies only to code 1, so an error reply with no token
                    // keeps the server's code.
                    if (rtnCode == 1 && TextUtils.isEmpty(token)) {
                        certSealResult.resultCode = 10204;
                        certSealResult.resultMsg = "服务返回数据为空";
                    } else if (rtnCode == 323 || rtnCode == 392 || rtnCode == 451) {
                        StsCacheUtil.clearCache(context);

                        certSealResult.resultCode = 10502;
                        certSealResult.resultMsg = "证书异常，已重置，请重新申请证书";
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    certSealResult.resultCode = 10201;
                    certSealResult.resultMsg = "服务异常";
                }
                sealResult.certSealCallBack(certSealResult);
            }

            @Override
            public void onFailure(String error) {
                // Transport failure: 10202 with the error text via the two-argument constructor.
                sealResult.certSealCallBack(new CertSealResult(10202, error));
            }
        });
    }

    /**
     * 获取证书信息接口，失败时返回本地缓存的证书
     */
    public static void getCert(final Context context, HashMap<String, String> parmasMap, final int certType, final OnGetCertResult getCertResult) {
        // Fetches the user's certificates. On code 1 with a complete signing pair it caches both
        // pairs and returns them. Reset codes clear the cache and give 10502. Every other outcome,
        // including server errors, parse errors and transport failures, hands the caller
        // StsCacheUtil.getLocalCert for certType, so those failures reach the caller as cached
        // data, not as an error code.
        HttpRequester.getInstance().sendRequest(context, parmasMap, ApiUrls.getCertInfoUrl(context), new RequestCallback() {
            @Override
            public void onSuccess(String result) {

                // No result object is created up front, because each branch builds or fetches its
                // own result.
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    // rtnMsg is never read here; success always carries the fixed message set
                    // below, and the fallback paths use whatever getLocalCert builds.
                    if (rtnCode == 1) {
                        //返回成功

                        String signCert;
                        if (resultObj.has("signCert")) {
                            signCert = resultObj.getString("signCert");
                        } else {
                            signCert = "";
                        }

                        String encCert;
                        if (resultObj.has("encCert")) {
                            encCert = resultObj.getString("encCert");
                        } else {
                            encCert = "";
                        }

                        String signCertInfo;
                        if (resultObj.has("signCertInfo")) {
                            signCertInfo = resultObj.getString("signCertInfo");
                        } else {
                            signCertInfo = "";
                        }

                        String encCertInfo;
                        if (resultObj.has("encCertInfo")) {
                            encCertInfo = resultObj.getString("encCertInfo");
                        } else {
                            encCertInfo = "";
                        }

                        // Only the signing pair is required; empty encryption values are still
                        // cached and returned in enCert.
                        if (!hasEmptyValueArray(new String[]{signCert, signCertInfo})) {
                            StsCacheUtil.setEncCert(context, encCert);
                            StsCacheUtil.setEncCertInfo(context, encCertInfo);
                            StsCacheUtil.setSignCert(context, signCert);
                            StsCacheUtil.setSignCertInfo(context, signCertInfo);
                            // The result is built after the four cache writes so that stsCertInfo
                            // can be read back from the cache below.
                            GetCertResult certResult = new GetCertResult();
                            certResult.resultCode = 1;
                            certResult.resultMsg = "成功";
                            certResult.enCert = encCert;
                            certResult.signCert = signCert;
                            // The certificate info is read back from the cache just after it was
                            // written. A certType of 1 selects the signing certificate info, and
                            // any other value selects the encryption one.
                            if (certType == STShield.CERT_TYPE_SIGNCERT) {
                                certResult.stsCertInfo = StsCacheUtil.getSignCertInfo(context);
                            } else {
                                certResult.stsCertInfo = StsCacheUtil.getEncCertInfo(context);
                            }
                            getCertResult.getCertCallBack(certResult);
                        } else {
                            // When the signing certificate or its info is empty, the caller gets
                            // whatever getLocalCert returns for certType, and the cache is left
                            // as it was.
                            getCertResult.getCertCallBack(StsCacheUtil.getLocalCert(context, certType));
                        }
                    } else if (rtnCode == 323 || rtnCode == 392 || rtnCode == 451) {
                        // The reset codes are the only server errors surfaced to the caller, and
                        // the cache is cleared before the 10502 result is built.
                        StsCacheUtil.clearCache(context);

                        GetCertResult cResult = new GetCertResult();
                        cResult.resultCode = 10502;
                        cResult.resultMsg = "证书异常，已重置，请重新申请证书";
                        getCertResult.getCertCallBack(cResult);
                    } else {
                        // Any other server code, including 10203 for a missing rtnCode, also falls
                        // back to the cached certificate.
                        getCertResult.getCertCallBack(StsCacheUtil.getLocalCert(context, certType));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    // A parse error falls back to the cache as well instead of reporting 10201.
                    getCertResult.getCertCallBack(StsCacheUtil.getLocalCert(context, certType));

                }
            }

            @Override
            public void onFailure(String error) {
                // A transport failure returns the locally cached certificate instead of 10202.
                getCertResult.getCertCallBack(StsCacheUtil.getLocalCert(context, certType));
            }
        });
    }

    /**
     * 获取二维码接口
     */
    public static void getQrCode(Context context, HashMap<String, String> parmasMap, final OnGetQRcodeResult getQRcodeResult) {
        // Fetches a QR code string. qrCode is copied into the result only on code 1, so failure
        // results leave it at the model's default; reset codes clear the cache.
        HttpRequester.getInstance().sendRequest(context, parmasMap, ApiUrls.getQrcodeUrl(context), new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                GetQRcodeResult cResult = new GetQRcodeResult();
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    String rtnMsg;
                    if (resultObj.has("rtnMsg")) {
                        rtnMsg = resultObj.getString("rtnMsg");
                    } else {
                        rtnMsg = "服务返回参数为空";
                    }


                    // The code is read from the top-level data field with getString, which gives
                    // the value's text form even when data is not a JSON string.
                    String qrCode;
                    if (resultObj.has("data")) {
                        qrCode = resultObj.getString("data");
                    } else {
                        qrCode = "";
                    }
                    cResult.resultCode = rtnCode;
                    cResult.resultMsg = rtnMsg;

                    // No emptiness check is applied, so success can return an empty qrCode when
                    // data is missing.
                    if (rtnCode == 1) {
                        cResult.qrCode = qrCode;
                    } else if (rtnCode == 323 || rtnCode == 392 || rtnCode == 451) {
                        StsCacheUtil.clearCache(context);

                        cResult.resultCode = 10502;
                        cResult.resultMsg = "证书异常，已重置，请重新申请证书";

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    cResult.resultCode = 10201;
                    cResult.resultMsg = "服务异常";
                }
                // One callback per parsed or unparsable reply.
                getQRcodeResult.getQRcodeCallBack(cResult);

            }

            @Override
            public void onFailure(String error) {
                GetQRcodeResult cResult = new GetQRcodeResult();
                cResult.resultCode = 10202;
                cResult.resultMsg = error;
                getQRcodeResult.getQRcodeCallBack(cResult);
            }
        });
    }

    /**
     * 设置私钥缓存时间接口
     */
    public static void setPkCacheTime(final Context context, HashMap<String, String> parmasMap, final OnPKCacheTimeResult pkCacheTimeResult) {
        // Sends a private-key cache-time request and returns the reply's token field. Reset codes
        // clear the cache, and every parsed or unparsable reply clears the dialog-hint flag.
        HttpRequester.getInstance().sendRequest(context, parmasMap, ApiUrls.getCachePriKeyUrl(context), new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                PKCacheResult cacheResult = new PKCacheResult();
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    String rtnMsg;
                    if (resultObj.has("rtnMsg")) {
                        rtnMsg = resultObj.getString("rtnMsg");
                    } else {
                        rtnMsg = "服务返回参数为空";
                    }

                    // The token is taken from the reply whatever the code, so an error reply can
                    // still return one.
                    String token;
                    if (resultObj.has("token")) {
                        token = resultObj.getString("token");
                    } else {
                        token = "";
                    }

                    cacheResult.resultCode = rtnCode;
                    cacheResult.resultMsg = rtnMsg;
                    cacheResult.token = token;

                    // Code 1 and all non-reset errors pass through with the server's values; there
                    // is no emptiness check on token.
                    if (rtnCode == 323 || rtnCode == 392 || rtnCode == 451) {
                        StsCacheUtil.clearCache(context);

                        cacheResult.resultCode = 10502;
                        cacheResult.resultMsg = "证书异常，已重置，请重新申请证书";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    cacheResult.resultCode = 10201;
                    cacheResult.resultMsg = "服务异常";
                }
                // The hint flag is set to false after every reply that reached onSuccess, whatever
                // its code and even after a parse error, but not on transport failure, which
                // leaves it as it was.
                StsCacheUtil.setPKCacheDialogHintFlag(context, false);
                pkCacheTimeResult.setPKCacheTimeCallBack(cacheResult);
            }

            @Override
            public void onFailure(String error) {
                // Transport failure skips the flag update above and reports 10202 with the error
                // text.
                pkCacheTimeResult.setPKCacheTimeCallBack(new PKCacheResult(10202, error));
            }
        });
    }

    /**
     * 获取验证码接口
     */
    public static void getValidCode(Context context, HashMap<String, String> parmasMap, final StsValidCodeListener validListener) {
        // Requests a verification code through the sms-send URL; the code and message go to the
        // listener unchanged, with no success test and no cache access.
        HttpRequester.getInstance().sendRequest(context, parmasMap, ApiUrls.getSmsSendUrl(context), new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    String rtnMsg;
                    if (resultObj.has("rtnMsg")) {
                        rtnMsg = resultObj.getString("rtnMsg");
                    } else {
                        rtnMsg = "服务返回参数为空";
                    }
                    // A missing rtnCode reaches the listener as 10203 together with the default
                    // message.
                    validListener.onValidCodeResult(rtnCode, rtnMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    validListener.onValidCodeResult(10201, "服务异常");
                }
            }

            @Override
            public void onFailure(String error) {
                validListener.onValidCodeResult(10202, error);
            }
        });
    }

    /**
     * 获取部门信息接口
     */
    public static void getDepartmentNo(Context context, HashMap<String, String> parmasMap, final OnGetDepartmentNoResult departmentNoResult) {
        // Fetches the department list. On code 1 each array entry becomes a StsDepartment, kept in
        // reply order; the cache is not touched.
        HttpRequester.getInstance().sendRequest(context, parmasMap, ApiUrls.getDeptInfoUrl(context), new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    String rtnMsg;
                    if (resultObj.has("rtnMsg")) {
                        rtnMsg = resultObj.getString("rtnMsg");
                    } else {
                        rtnMsg = "服务返回参数为空";
                    }

                    // Any other code goes to the listener with the server's message and no list.
                    if (rtnCode == 1) {
                        // getJSONArray throws when deptList exists but is not an array, which ends
                        // in the catch with 10201.
                        JSONArray deptList;
                        if (resultObj.has("deptList")) {
                            deptList = resultObj.getJSONArray("deptList");
                        } else {
                            deptList = null;
                        }

                        // A missing or empty deptList on success is reported as 10201, the same
                        // code and message as a parse error.
                        if (deptList != null && deptList.length() > 0) {
                            GetDepartmentNoResult noResult = new GetDepartmentNoResult(rtnCode, rtnMsg);
                            noResult.departmentList = new ArrayList<>();
                            for (int i = 0; i < deptList.length(); i++) {
                                // A non-object element throws, and the whole list is lost to the
                                // 10201 path rather than skipping that entry.
                                JSONObject infoObj = deptList.getJSONObject(i);
                                String deptName;
                                // Missing names or numbers become empty strings; no entry is
                                // skipped or merged, so blanks and duplicates are kept.
                                if (infoObj.has("deptName")) {
                                    deptName = infoObj.getString("deptName");
                                } else {
                                    deptName = "";
                                }

                                String deptNo;
                                if (infoObj.has("deptNo")) {
                                    deptNo = infoObj.getString("deptNo");
                                } else {
                                    deptNo = "";
                                }
                                // The StsDepartment constructor takes the number first and the
                                // name second, the reverse of the order in which they are read.
                                noResult.departmentList.add(new StsDepartment(deptNo, deptName));
                            }
                            departmentNoResult.getDepartmentNoCallBack(noResult);
                        } else {
                            // Empty success is reported with 10201 rather than 10204, unlike the
                            // certificate calls.
                            departmentNoResult.getDepartmentNoCallBack(new GetDepartmentNoResult(10201, "服务异常"));
                        }
                    } else {
                        departmentNoResult.getDepartmentNoCallBack(new GetDepartmentNoResult(rtnCode, rtnMsg));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    departmentNoResult.getDepartmentNoCallBack(new GetDepartmentNoResult(10201, "服务异常"));
                }
            }

            @Override
            public void onFailure(String error) {
                departmentNoResult.getDepartmentNoCallBack(new GetDepartmentNoResult(10202, error));
            }
        });
    }


    /**
     * 获取证书及私钥，并写入本地缓存
     */
    public static void downloadCert(Context context, HashMap<String, String> parmasMap, final NetworkCallback localCertResult) {
        // Downloads the user's certificate bundle from the cert-down URL, using the same parsing,
        // required fields and cache writes as fetchCertBundle; results go to the supplied
        // NetworkCallback.
        HttpRequester.getInstance().sendRequest(context, parmasMap, ApiUrls.getCertDownUrl(context), new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int rtnCode;
                    if (resultObj.has("rtnCode")) {
                        rtnCode = resultObj.getInt("rtnCode");
                    } else {
                        rtnCode = 10203;
                    }

                    String rtnMsg;
                    if (resultObj.has("rtnMsg")) {
                        rtnMsg = resultObj.getString("rtnMsg");
                    } else {
                        rtnMsg = "服务返回参数为空";
                    }

                    // Only code 1 reads the bundle; every other code, including 10203, goes to
                    // onNetworkFailure and leaves the cache untouched.
                    if (rtnCode == 1) {
                        //返回成功

                        String uniqueId;
                        if (resultObj.has("uniqueId")) {
                            uniqueId = resultObj.getString("uniqueId");
                        } else {
                            uniqueId = "";
                        }

                        String encCert;
                        if (resultObj.has("encCert")) {
                            encCert = resultObj.getString("encCert");
                        } else {
                            encCert = "";
                        }

                        String encCertInfo;
                        if (resultObj.has("encCertInfo")) {
                            encCertInfo = resultObj.getString("encCertInfo");
                        } else {
                            encCertInfo = "";
                        }

                        String encPrivateKey;
                        if (resultObj.has("encPrivateKey")) {
                            encPrivateKey = resultObj.getString("encPrivateKey");
                        } else {
                            encPrivateKey = "";
                        }

                        String signCert;
                        if (resultObj.has("signCert")) {
                            signCert = resultObj.getString("signCert");
                        } else {
                            signCert = "";
                        }

                        String signCertInfo;
                        if (resultObj.has("signCertInfo")) {
                            signCertInfo = resultObj.getString("signCertInfo");
                        } else {
                            signCertInfo = "";
                        }

                        String signPrivateKey;
                        if (resultObj.has("signPrivateKey")) {
                            signPrivateKey = resultObj.getString("signPrivateKey");
                        } else {
                            signPrivateKey = "";
                        }


                        logMessage("uniqueId = " + uniqueId);
                        logMessage("encCert = " + encCert);
                        logMessage("encCertInfo = " + encCertInfo);
                        // 私钥内容不写入日志
                        logMessage("encPrivateKey = " + (TextUtils.isEmpty(encPrivateKey) ? "" : "******"));
                        logMessage("signCert = " + signCert);
                        logMessage("signCertInfo = " + signCertInfo);
                        logMessage("signPrivateKey = " + (TextUtils.isEmpty(signPrivateKey) ? "" : "******"));
                        // Required: uniqueId and the three signing values; empty encryption values
                        // are still written over the cached ones. Example: a reply missing
                        // uniqueId gives 10204 and writes nothing.
                        if (!hasEmptyValueArray(new String[]{uniqueId, signCert, signCertInfo, signPrivateKey})) {
                            StsCacheUtil.setEncCert(context, encCert);
                            StsCacheUtil.setEncCertInfo(context, encCertInfo);
                            StsCacheUtil.setEncPrivateKey(context, encPrivateKey);
                            StsCacheUtil.setUniqueId(context, uniqueId);
                            StsCacheUtil.setSignCert(context, signCert);
                            StsCacheUtil.setSignCertInfo(context, signCertInfo);
                            StsCacheUtil.setSignPrivateKey(context, signPrivateKey);
                            // Success is reported with the server's code 1 and message after all
                            // seven writes have been issued.
                            localCertResult.onNetworkSuccess(rtnCode, rtnMsg);
                        } else {
                            localCertResult.onNetworkFailure(10204, "服务返回数据为空");
                        }
                    } else {
                        localCertResult.onNetworkFailure(rtnCode, rtnMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    logErrorMessage(context, "JSONException e：" + e.getMessage());
                    localCertResult.onNetworkFailure(10201, "服务异常");
                }
            }

            @Override
            public void onFailure(String error) {
                localCertResult.onNetworkFailure(10202, error);
            }
        });
    }


}
