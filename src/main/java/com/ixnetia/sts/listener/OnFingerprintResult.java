/*
 * Callback for enabling or disabling biometrics, delivering a plain CommonResult code and message.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

/**
 * 开启/关闭生物识别结果回调
 */
public interface OnFingerprintResult {
    void openFingerprintCallBack(CommonResult result);
}
