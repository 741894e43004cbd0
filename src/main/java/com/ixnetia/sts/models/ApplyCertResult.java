/*
 * Certificate application result that adds signing and encryption certificate strings and parsed
 * signing certificate info to the shared code and message.
 */
package com.ixnetia.sts.models;

import java.io.Serializable;

/**
 * 申请证书结果
 */
public class ApplyCertResult extends CommonResult {
    /** 签名证书 */
    public String signCert;
    /** 加密证书 */
    public String enCert;
    /** 签名证书信息 */
    public StsCertInfo stsCertInfo;

    public ApplyCertResult() {
    }

    public ApplyCertResult(int resultCode, String resultMsg) {
        super(resultCode, resultMsg);
    }

    /**
     * info为申请时传入的用户/企业/VH信息，不回传给调用方
     */
    public ApplyCertResult(int resultCode, String resultMsg, String enCert, String signCert, StsCertInfo stsCertInfo, Serializable info) {
        super(resultCode, resultMsg);
        // The argument order is enCert before signCert, the reverse of the field order, so
        // swapping them at a call site silently mixes up the two certificates.
        this.enCert = enCert;
        this.signCert = signCert;
        this.stsCertInfo = stsCertInfo;
    }
}
