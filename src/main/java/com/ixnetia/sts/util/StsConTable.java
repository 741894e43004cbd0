package com.ixnetia.sts.util;

/**
 * 常量表
 */
public class StsConTable {
    /** SDK版本号，每次请求作为version上送 */
    public static String sdk_version = "1.0.0";
}
