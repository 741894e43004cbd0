/*
 * Single-method callback delivering a CertLoginResult with signature, certificate and cache token.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CertLoginResult;

/**
 * 证书登录结果回调
 */
public interface OnCertLoginResult {
    void certLoginCallBack(CertLoginResult result);
}
