/*
 * Callback for certificate status changes, delivering a plain CommonResult code and message.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

/**
 * 修改证书状态结果回调
 */
public interface OnChangeCertStatusResult {
    void changeCertStatusCallBack(CommonResult result);
}
