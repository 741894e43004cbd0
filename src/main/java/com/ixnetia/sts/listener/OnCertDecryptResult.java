/*
 * Single-method callback that hands the caller a CertDecryptResult carrying decrypted data.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CertDecryptResult;

/**
 * 证书解密结果回调
 */
public interface OnCertDecryptResult {
    void certDecryptCallBack(CertDecryptResult result);
}
