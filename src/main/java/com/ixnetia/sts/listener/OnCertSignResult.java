/*
 * Single-method callback delivering a CertSignResult with signature value, certificate and token.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CertSignResult;

/**
 * 证书签名结果回调
 */
public interface OnCertSignResult {
    void certSignCallBack(CertSignResult result);
}
