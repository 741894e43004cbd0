/*
 * Two-outcome preprocessing callback: a string map of configuration on success, otherwise an error
 * code and message.
 */
package com.ixnetia.sts.listener;

import java.util.HashMap;

/**
 * 预处理（获取配置信息）结果回调
 */
public interface StsPreprocessListener {
    void onPreprocessSuccess(HashMap<String, String> params);

    void onPreprocessFailure(int errCode, String errMsg);
}
