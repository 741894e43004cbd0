/*
 * Shows the given message as a long-duration Android toast in the given context.
 */
package com.ixnetia.sts.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类
 */
public class StsToastUtil {

    public static void showToastLongTime(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
