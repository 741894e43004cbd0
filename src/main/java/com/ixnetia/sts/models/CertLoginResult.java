/*
 * Certificate login result. Both constructors set only the code and message, so signData, signCert
 * and token stay null until assigned directly.
 */
package com.ixnetia.sts.models;

/**
 * 证书登录结果
 */
public class CertLoginResult extends CommonResult {
    /** 签名值 */
    public String signData;
    /** 签名证书 */
    public String signCert;
    /** 私钥缓存令牌 */
    public String token;

    public CertLoginResult() {
    }

    public CertLoginResult(int resultCode, String resultMsg) {
        super(resultCode, resultMsg);
    }
}
