/*
 * Single-method callback that hands the caller a CertEncryptResult carrying encrypted data.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CertEncryptResult;

/**
 * 证书加密结果回调
 */
public interface OnCertEncryptResult {
    void certEncryptCallBack(CertEncryptResult result);
}
