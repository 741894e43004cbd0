/*
 * Two-outcome callback that reports a processing result as a code and a message, split into
 * success and failure.
 */
package com.ixnetia.sts.net;

/**
 * 接口处理结果回调（证书申请、下载、PIN码重置等）
 */
public interface NetworkCallback {
    void onNetworkSuccess(int code, String msg);

    void onNetworkFailure(int code, String msg);
}
