/*
 * Callback delivering a GetQRcodeResult whose qrCode field holds the unbinding content.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.GetQRcodeResult;

/**
 * 获取解绑二维码结果回调
 */
public interface OnGetQRcodeResult {
    void getQRcodeCallBack(GetQRcodeResult result);
}
