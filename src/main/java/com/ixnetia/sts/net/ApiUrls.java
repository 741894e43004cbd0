/*
 * Builds the full server address for each backend operation by reading the base URL from
 * StsCacheUtil on every call and appending a fixed path. Nothing is cached here, so a base URL
 * changed in StsCacheUtil applies to the next URL requested. HttpRequester.sendRequest takes these
 * strings and posts to them.
 */
package com.ixnetia.sts.net;

import android.content.Context;

import com.ixnetia.sts.util.StsCacheUtil;

/**
 * 接口地址
 */
public class ApiUrls {

    /**
     * 短信发送接口
     */
    public static String getSmsSendUrl(Context context) {
        // Each path starts with a slash and is appended to the base with no separator added, so a
        // base of B gives B/sjd/msgApi/smsSend. A trailing slash on the base would produce a
        // double slash.
        return StsCacheUtil.getBaseUrl(context) + "/sjd/msgApi/smsSend";
    }

    /**
     * 银行鉴权接口
     */
    public static String getBankVerifyUrl(Context context) {
        // The userApi paths, like the msgApi and untieApi ones, have no .action suffix, while the
        // sdk, sdk2, sdk3, config, certSign and certSeal paths all end in .action.
        return StsCacheUtil.getBaseUrl(context) + "/sjd/userApi/bankVerify";
    }

    /**
     * 证书申请接口
     */
    public static String getCertApplyUrl(Context context) {
        // HttpRequester raises its read timeout to 60 seconds for any URL containing certApply, so
        // renaming this segment would return the call to the default 30 seconds.
        return StsCacheUtil.getBaseUrl(context) + "/sjd/sdk2/certApply.action";
    }

    /**
     * 证书状态更新接口
     */
    public static String getCertStatusUpdateUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context) + "/sjd/sdk/certStatusUpdate.action";
    }

    /**
     * 证书解密接口
     */
    public static String getCertDecryptUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context) + "/sjd/sdk/certDecrypt.action";
    }

    /**
     * 证书加密接口
     */
    public static String getCertEncryptUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context) + "/sjd/sdk/certEncrypt.action";
    }

    /**
     * 证书登陆接口
     */
    public static String getCertLoginUrl(Context context) {
        // Login sits under sdk2, like apply and private-key caching, while most certificate
        // operations use sdk.
        return StsCacheUtil.getBaseUrl(context) + "/sjd/sdk2/certLogin.action";
    }

    /**
     * 证书延期接口
     */
    public static String getCertPostponeUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context) + "/sjd/sdk/certPostpone.action";
    }

    /**
     * 证书签名接口
     */
    public static String getCertSignUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context) + "/sjd/sdk/certSign.action";
    }

    /**
     * 证书变更接口
     */
    public static String getCertUpdateUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context) + "/sjd/sdk/certUpdate.action";
    }

    /**
     * 证书签名验证接口
     */
    public static String getCertVerifyUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context) + "/sjd/sdk/certVerify.action";
    }

    /**
     * 检查证书接口
     */
    public static String getCheckCertUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context) + "/sjd/config/checkCert.action";
    }

    /**
     * 企业及银行鉴权接口
     */
    public static String getEntAndBankVerifyUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context) + "/sjd/userApi/entAndBankVerify";
    }

    /**
     * 证书下载接口
     */
    public static String getCertDownUrl(Context context) {
        // Download and department lookup are the only paths under sdk3.
        return StsCacheUtil.getBaseUrl(context) + "/sjd/sdk3/certDown.action";
    }

    /**
     * 任意签名接口生成证书和印模
     */
    public static String getCertAndPicOrSignUrl(Context context) {
        // Shares the certSign segment with getSignRecCertUrl; only the final action name differs.
        return StsCacheUtil.getBaseUrl(context) + "/sjd/certSign/getCertAndPicOrSign.action";
    }

    /**
     * 公安实名认证
     */
    public static String getPoliceVerifyUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context) + "/sjd/userApi/policeVerify";
    }

    /**
     * 获取用户证书信息接口
     */
    public static String getCertInfoUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context) + "/sjd/config/getCertInfo.action";
    }

    /**
     * 查询部门信息接口
     */
    public static String getDeptInfoUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context) + "/sjd/sdk3/getDeptInfo.action";
    }

    /**
     * 获取二维码解绑验证码
     */
    public static String getQrcodeUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context) + "/sjd/untieApi/getQrcode";
    }

    /**
     * 私钥缓存接口
     */
    public static String getCachePriKeyUrl(Context context) {
        // Cached private-key requests go through the same signed form POST as every other URL
        // here.
        return StsCacheUtil.getBaseUrl(context) + "/sjd/sdk2/cachePriKey.action";
    }

    /**
     * 获取配置信息接口
     */
    public static String getConfigInfoUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context) + "/sjd/config/getConfigInfo.action";
    }

    /**
     * PIN重置接口
     */
    public static String getCertPasswordResetUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context) + "/sjd/sdk/certPasswordReset.action";
    }

    /**
     * PIN重置结果接口
     */
    public static String getCertPasswordResetResultUrl(Context context) {
        // Two result endpoints exist, differing only by the trailing 2 in the action name, so
        // callers must pick the matching getter.
        return StsCacheUtil.getBaseUrl(context) + "/sjd/sdk/certPasswordResetResult.action";
    }

    /**
     * PIN重置结果接口2
     */
    public static String getCertPasswordResetResult2Url(Context context) {
        return StsCacheUtil.getBaseUrl(context) + "/sjd/sdk/certPasswordResetResult2.action";
    }

    /**
     * 解绑接口
     */
    public static String getUntiePhoneUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context) + "/sjd/untieApi/untiePhone";
    }

    /**
     * 印章识别接口
     */
    public static String getSealRecCertUrl(Context context) {
        // Differs from getSignRecCertUrl only in certSeal versus certSign.
        return StsCacheUtil.getBaseUrl(context) + "/sjd/certSeal/recCertAndPicOrSign.action";
    }

    /**
     * 签名识别接口
     */
    public static String getSignRecCertUrl(Context context) {
        return StsCacheUtil.getBaseUrl(context) + "/sjd/certSign/recCertAndPicOrSign.action";
    }
}
