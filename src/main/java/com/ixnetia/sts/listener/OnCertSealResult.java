/*
 * Single-method callback delivering a CertSealResult, which carries a private key cache token.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CertSealResult;

/**
 * 证书签章结果回调
 */
public interface OnCertSealResult {
    void certSealCallBack(CertSealResult result);
}
