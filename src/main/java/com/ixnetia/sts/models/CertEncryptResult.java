/*
 * Encryption result that adds the encrypted data string to the shared code and message. Only the
 * three-argument constructor fills encryptData; the others leave it null.
 */
package com.ixnetia.sts.models;

/**
 * 证书加密结果
 */
public class CertEncryptResult extends CommonResult {
    /** 加密数据 */
    public String encryptData;

    public CertEncryptResult() {
    }

    public CertEncryptResult(int resultCode, String resultMsg) {
        super(resultCode, resultMsg);
    }

    public CertEncryptResult(int resultCode, String resultMsg, String encryptData) {
        super(resultCode, resultMsg);
        this.encryptData = encryptData;
    }
}
