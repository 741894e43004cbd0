/*
 * Signature image result. Neither constructor sets signImg, so the byte array stays null until
 * assigned.
 */
package com.ixnetia.sts.models;

/**
 * 签名图片结果
 */
public class SignImgResult extends CommonResult {
    /** 签名图片数据 */
    public byte[] signImg;

    public SignImgResult() {
    }

    public SignImgResult(int resultCode, String resultMsg) {
        super(resultCode, resultMsg);
    }
}
