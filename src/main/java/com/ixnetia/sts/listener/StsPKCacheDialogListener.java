/*
 * Callback carrying the chosen private key cache duration as a string, plus the auto-extension
 * choice.
 */
package com.ixnetia.sts.listener;

/**
 * 私钥缓存时长选择结果回调
 * tokenTime：缓存时长（秒），"-1"表示取消；autoExtension：是否自动延期
 */
public interface StsPKCacheDialogListener {
    void pkCacheResult(String tokenTime, boolean autoExtension);
}
