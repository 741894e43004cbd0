/*
 * Callback reporting real-name authentication as a code, a message and an identifier string.
 */
package com.ixnetia.sts.listener;

/**
 * 实名认证结果回调，code为1时uniqueMark为认证标识
 */
public interface StsAuthListener {
    void onAuthResult(int code, String msg, String uniqueMark);
}
