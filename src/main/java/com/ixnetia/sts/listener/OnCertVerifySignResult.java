/*
 * Callback for signature verification; only a CommonResult code and message are delivered.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

/**
 * 证书验签结果回调
 */
public interface OnCertVerifySignResult {
    void certVerifySignCallBack(CommonResult result);
}
