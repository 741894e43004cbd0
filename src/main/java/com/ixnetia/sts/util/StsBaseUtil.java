/*
 * Static helpers: a device identifier hashed with MD5, a 16-digit random numeric string, MD5 hex
 * encoding, a concatenation of values ordered by their sorted map keys, and a network availability
 * check. getDeviceIdentification goes through getMd5Str, so it shares that method's empty-string
 * result when MD5 is unavailable.
 */
package com.ixnetia.sts.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 基础工具类
 */
public class StsBaseUtil {

    /**
     * 获取设备标识：FINGERPRINT与ANDROID_ID拼接后的MD5
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceIdentification(Context context) {
        // Concatenates the build fingerprint with the looked-up ID value before hashing, so the
        // identifier is a 32-character hex string whatever the input length.
        return getMd5Str(Build.FINGERPRINT + Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
    }

    /**
     * 获取16位随机数
     */
    public static String getRandomNumber() {
        StringBuilder sb = new StringBuilder();
        Random rand = new Random();
        // Each pass appends one digit from 0 to 9, so the result is exactly 16 characters and may
        // begin with 0.
        for (int i = 0; i < 16; ++i) {
            sb.append(rand.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * md5加密，返回32位小写十六进制字符串
     */
    public static String getMd5Str(String string) {
        String returnValue = "";
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xFF turns a negative byte such as -1 into 255 ("ff"). Padding
                // keeps two characters per byte, for example 0x0A gives 10, so "0" then "a" makes
                // "0a". Without it the digest would be shorter than 32 characters.
                if ((b & 0xFF) < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(b & 0xFF));
            }
            returnValue = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * 将Map的key排序后，将value拼接成字符串（null按空串处理）
     */
    public static String joinSortedValues(Map<String, String> map) {
        List<String> keys = new ArrayList<String>(map.keySet());
        // Sorting makes the output independent of map iteration order. For example {b=2, a=1,
        // c=null} gives the keys a, b, c and the result "12", joined with no separator.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = map.get(key);
            if (value == null) {
                value = "";
            }
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * 获取网络连接状态
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // Returns true only when the connectivity service exists and reports an active network
            // that is available; a missing service or no active network gives false.
            if (info != null && info.isAvailable()) {
                return true;
            }
        }
        return false;
    }
}
