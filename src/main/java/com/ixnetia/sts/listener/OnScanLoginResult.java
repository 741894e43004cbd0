/*
 * Callback for scan login, delivering a plain CommonResult code and message.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

/**
 * 扫码登录结果回调
 */
public interface OnScanLoginResult {
    void scanLoginCallBack(CommonResult result);
}
