/*
 * Callback for certificate checks, delivering a plain CommonResult code and message.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

/**
 * 检查证书结果回调
 */
public interface OnCheckCertListener {
    void onCheckCertResult(CommonResult result);
}
