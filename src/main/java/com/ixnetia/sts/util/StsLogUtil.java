/*
 * Writes info and error messages to the Android log under one shared tag; logE does not use its
 * Context argument.
 */
package com.ixnetia.sts.util;

import android.content.Context;
import android.util.Log;

/**
 * 日志工具类
 */
public class StsLogUtil {

    public static String TAG = "STSLOG";

    public static void logI(String msg) {
        Log.i(TAG, msg);
    }

    public static void logE(Context context, String msg) {
        Log.e(TAG, msg);
    }
}
