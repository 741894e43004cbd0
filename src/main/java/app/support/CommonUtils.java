/*
 * Static helpers: string building and checks, a network availability check, random digit strings,
 * and MD5 hashing. md5, md5OfBuffer and md5OfFile all produce lowercase hex. getDeviceId hashes
 * device values through md5. md5OfFile maps the whole file and hands the buffer to md5OfBuffer.
 * Failures give an empty string instead of throwing.
 */
package app.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.ixnetia.ecs.hospital.App;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具类
 */
public class CommonUtils {

    /**
     * 将Map的key排序后，将value拼接成字符串
     */
    public static String joinSortedValues(Map<String, String> map) {
        // Keys are sorted in String natural order, which is case-sensitive, so "B" comes before
        // "a". Only the values are joined, with no separators, and a null value becomes "".
        // Example: {b:"2", a:"1", c:null} gives "12".
        List<String> keys = new ArrayList<String>(map.keySet());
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
     * 手机号验证
     */
    public static boolean isValidPhone(String phone) {
        // Needs exactly 11 digits starting with 1. "13800138000" passes, while "+8613800138000" or
        // a number with spaces fails. A null phone throws NullPointerException.
        Pattern p = Pattern.compile("^1\\d{10}$");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    public static String removeSpaces(String text) {
        // Removes only the plain space character. Tabs and other whitespace stay.
        return text.replace(" ", "");
    }

    /**
     * 获取网络连接状态
     */
    public static boolean isNetworkAvailable() {
        // Uses App's context, so App must already exist.
        Context context = App.getInstance().getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // 获取网络连接管理的对象
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                // 判断当前网络是否可用
                return true;
            }
        }
        return false;
    }

    /**
     * 获取16位随机数
     */
    public static String generateRandomDigits() {
        // Each position is an independent digit 0–9, so the result is always 16 characters and may
        // start with zeros.
        StringBuilder sb = new StringBuilder();
        Random rand = new Random();
        for (int i = 0; i < 16; ++i) {
            sb.append(String.valueOf(rand.nextInt(10)));
        }
        return sb.toString();
    }

    /**
     * md5加密
     */
    public static String md5(String string) {
        String returnValue = "";
        try {
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // that charset.
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Pads bytes below 0x10 to two hex digits, for example 0x0a gives "0a" instead of
                // "a". The result is 32 characters.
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
     * 获取device_id
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // The build fingerprint and ANDROID_ID are concatenated and hashed. The id stays the same
        // only while both inputs stay the same.
        return md5(Build.FINGERPRINT + Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
    }

    /**
     * 获取文件的MD5码
     */
    public static String md5OfFile(File file) {
        // Maps the whole file read-only. Any exception, such as a missing file or an I/O error,
        // gives "". Try-with-resources closes the stream in both cases.
        try (FileInputStream in = new FileInputStream(file)) {
            FileChannel channel = in.getChannel();
            ByteBuffer buff = channel.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            return md5OfBuffer(buff);
        } catch (Exception e) {
            return "";
        }
    }

    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
            'b', 'c', 'd', 'e', 'f'};

    public static String md5OfBuffer(ByteBuffer buffer) {
        String value = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Consumes the buffer from its position to its limit, so the caller's buffer position
            // is moved forward.
            md5.update(buffer);
            byte[] bs = md5.digest();
            char[] ss = new char[bs.length * 2];
            int k = 0;
            for (byte b : bs) {
                // The byte is promoted to a sign-extended int, and the mask keeps the correct
                // nibble. Example: (byte)0xA5 gives 0xA then 0x5, which is "a5".
                ss[k++] = HEX_DIGITS[b >>> 4 & 0xf];
                ss[k++] = HEX_DIGITS[b & 0xf];
            }
            value = new String(ss);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }
}
