/*
 * Callback delivering a SignImgResult whose signImg field holds the raw image bytes.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.SignImgResult;

/**
 * 签名图片结果回调
 */
public interface OnSignImgResult {
    void getSignImgCallBack(SignImgResult result);
}
