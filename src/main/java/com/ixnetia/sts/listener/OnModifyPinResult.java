/*
 * Callback for PIN modification, delivering a plain CommonResult code and message.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

/**
 * 修改PIN码结果回调
 */
public interface OnModifyPinResult {
    void modifyPinCallBack(CommonResult result);
}
