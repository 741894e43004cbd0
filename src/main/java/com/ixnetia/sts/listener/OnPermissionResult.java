/*
 * Callback for permission requests, delivering a plain CommonResult code and message.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

/**
 * 权限申请结果回调
 */
public interface OnPermissionResult {
    void permissionCallBack(CommonResult result);
}
