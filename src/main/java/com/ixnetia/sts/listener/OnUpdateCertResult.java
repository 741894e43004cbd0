/*
 * Callback for certificate update, delivering a plain CommonResult code and message.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

/**
 * 更新证书结果回调
 */
public interface OnUpdateCertResult {
    void updateCertCallBack(CommonResult result);
}
