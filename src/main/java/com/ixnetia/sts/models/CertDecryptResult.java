/*
 * Decryption result that adds the decrypted data string to the shared code and message. Only the
 * three-argument constructor fills decryptData; the others leave it null.
 */
package com.ixnetia.sts.models;

/**
 * 证书解密结果
 */
public class CertDecryptResult extends CommonResult {
    /** 解密数据 */
    public String decryptData;

    public CertDecryptResult() {
    }

    public CertDecryptResult(int resultCode, String resultMsg) {
        super(resultCode, resultMsg);
    }

    public CertDecryptResult(int resultCode, String resultMsg, String decryptData) {
        super(resultCode, resultMsg);
        this.decryptData = decryptData;
    }
}
