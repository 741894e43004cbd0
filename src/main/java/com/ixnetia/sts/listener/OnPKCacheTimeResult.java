/*
 * Callback for setting or clearing the private key cache time, delivering a PKCacheResult.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.PKCacheResult;

/**
 * 设置/清除私钥缓存时长结果回调
 */
public interface OnPKCacheTimeResult {
    void setPKCacheTimeCallBack(PKCacheResult result);
}
