/*
 * QR code result. Neither constructor sets qrCode, so it stays null until assigned directly.
 */
package com.ixnetia.sts.models;

/**
 * 获取解绑二维码结果
 */
public class GetQRcodeResult extends CommonResult {
    /** 二维码内容 */
    public String qrCode;

    public GetQRcodeResult() {
    }

    public GetQRcodeResult(int resultCode, String resultMsg) {
        super(resultCode, resultMsg);
    }
}
