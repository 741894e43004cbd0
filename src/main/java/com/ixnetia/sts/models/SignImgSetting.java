package com.ixnetia.sts.models;

import java.io.Serializable;

/**
 * 手写签名板设置，未设置的值为0，由签名页使用默认值
 */
public class SignImgSetting implements Serializable {
    /** 图片宽度 */
    public int width;
    /** 布局放大倍数 */
    public float layoutMagnification;
    /** 屏幕方向：STShield.ORIENTATION_AUTO / LANDSCAPE / PORTRAIT */
    public int orientation;
    /** 百分比 */
    public int percentage;

    public SignImgSetting(int orientation) {
        this.orientation = orientation;
    }

    public SignImgSetting(int width, float layoutMagnification, int orientation, int percentage) {
        this.width = width;
        this.layoutMagnification = layoutMagnification;
        this.orientation = orientation;
        this.percentage = percentage;
    }
}
