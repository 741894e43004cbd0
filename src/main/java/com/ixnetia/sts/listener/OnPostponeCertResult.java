/*
 * Callback for certificate postponement, delivering a plain CommonResult code and message.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

/**
 * 证书延期结果回调
 */
public interface OnPostponeCertResult {
    void postponeCertCallBack(CommonResult result);
}
