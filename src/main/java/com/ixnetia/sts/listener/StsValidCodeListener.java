/*
 * Callback reporting an SMS verification code request as a numeric code and a message.
 */
package com.ixnetia.sts.listener;

/**
 * 获取短信验证码结果回调，code为1表示发送成功
 */
public interface StsValidCodeListener {
    void onValidCodeResult(int code, String msg);
}
