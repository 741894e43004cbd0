/*
 * Callback delivering a GetCertResult with certificate strings and parsed certificate info.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.GetCertResult;

/**
 * 获取证书结果回调
 */
public interface OnGetCertResult {
    void getCertCallBack(GetCertResult result);
}
