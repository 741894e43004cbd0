/*
 * Private key cache result. Neither constructor sets token, so it stays null until assigned
 * directly.
 */
package com.ixnetia.sts.models;

/**
 * 私钥缓存结果
 */
public class PKCacheResult extends CommonResult {
    /** 私钥缓存令牌 */
    public String token;

    public PKCacheResult() {
    }

    public PKCacheResult(int resultCode, String resultMsg) {
        super(resultCode, resultMsg);
    }
}
