/*
 * Callback for PIN reset, delivering a plain CommonResult code and message.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

/**
 * 重置PIN码结果回调
 */
public interface OnResetPinResult {
    void resetPinCallBack(CommonResult result);
}
