/*
 * Result of reading a certificate, as built by StsCacheUtil.getLocalCert. The constructors set
 * only the code and message; the certificate fields are assigned afterwards.
 */
package com.ixnetia.sts.models;

/**
 * 获取证书结果
 */
public class GetCertResult extends CommonResult {
    /** 签名证书 */
    public String signCert;
    /** 加密证书 */
    public String enCert;
    /** 证书信息 */
    public StsCertInfo stsCertInfo;

    public GetCertResult() {
    }

    public GetCertResult(int resultCode, String resultMsg) {
        super(resultCode, resultMsg);
    }
}
