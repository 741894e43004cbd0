/*
 * Network request callback that receives the response text on success or an error text on failure.
 */
package com.ixnetia.sts.net;

/**
 * 网络请求回调，result为服务返回的json串，error为错误信息
 */
public interface RequestCallback {
    void onSuccess(String result);

    void onFailure(String error);
}
