/*
 * Seal result carrying a cache token. Neither constructor sets token, so it must be assigned
 * directly.
 */
package com.ixnetia.sts.models;

/**
 * 证书签章结果
 */
public class CertSealResult extends CommonResult {
    /** 私钥缓存令牌 */
    public String token;

    public CertSealResult() {
    }

    public CertSealResult(int resultCode, String resultMsg) {
        super(resultCode, resultMsg);
    }
}
