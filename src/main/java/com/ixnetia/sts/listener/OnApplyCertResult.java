/*
 * Single-method callback that hands the caller an ApplyCertResult after certificate application.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.ApplyCertResult;

/**
 * 申请证书结果回调
 */
public interface OnApplyCertResult {
    void applyCertCallBack(ApplyCertResult result);
}
