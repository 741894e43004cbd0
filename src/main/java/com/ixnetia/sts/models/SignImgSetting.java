/*
 * Settings for the handwritten signature pad, holding a width and an orientation. The one-argument
 * constructor leaves width at 0, which the class comment says makes the signing page use its
 * default.
 */
package com.ixnetia.sts.models;

import java.io.Serializable;

/**
 * 手写签名板设置，未设置的值为0，由签名页使用默认值
 */
public class SignImgSetting implements Serializable {
    /** 图片宽度 */
    public int width;
    /** 屏幕方向：STShield.ORIENTATION_AUTO / LANDSCAPE / PORTRAIT */
    public int orientation;

    public SignImgSetting(int orientation) {
        this.orientation = orientation;
    }

    // layoutMagnification、percentage 签名页不使用
    public SignImgSetting(int width, float layoutMagnification, int orientation, int percentage) {
        this.width = width;
        this.orientation = orientation;
    }
}
