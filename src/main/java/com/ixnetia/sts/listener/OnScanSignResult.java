/*
 * Callback for scan signing, delivering a plain CommonResult code and message.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

/**
 * 扫码签名结果回调
 */
public interface OnScanSignResult {
    void scanSignCallBack(CommonResult result);
}
