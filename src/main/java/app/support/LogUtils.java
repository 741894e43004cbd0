/*
 * Logging helpers. logInfo and logWarning discard their message. log writes the message to Logcat
 * at error level and appends it, with a timestamp, to a per-day text file in the app's external
 * cache directory. No exception from file writing leaves log.
 */
package app.support;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 日志工具类
 */
public class LogUtils {

    /**
     * Public and mutable, so any caller can change the Logcat tag for all later calls.
     */
    public static String TAG = "APPLOG";

    /**
     * Empty body, so messages passed here are dropped.
     */
    public static void logInfo(String msg) {
    }

    public static void logWarning(String msg) {
    }

    /**
     * 日志打印，本地保存
     *
     * @param context 上下文
     * @param msg     日志信息
     */
    public static void log(Context context, String msg) {
        Log.e(TAG, msg);
        try {
            // The time is always taken in UTC+8, whatever the device time zone. File names and day
            // boundaries follow that zone.
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
            String year = String.valueOf(cal.get(Calendar.YEAR));

            // Calendar months start at zero, hence the +1. Each part is padded to two digits, so
            // the third month becomes "03".
            String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
            if (month.length() == 1) {
                month = "0" + month;
            }

            String day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
            if (day.length() == 1) {
                day = "0" + day;
            }

            String hour = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
            if (hour.length() == 1) {
                hour = "0" + hour;
            }

            String minute = String.valueOf(cal.get(Calendar.MINUTE));
            if (minute.length() == 1) {
                minute = "0" + minute;
            }

            String second = String.valueOf(cal.get(Calendar.SECOND));
            if (second.length() == 1) {
                second = "0" + second;
            }

            // This is null when external storage is unavailable. The message then goes only to
            // Logcat.
            File file = context.getExternalCacheDir();
            if (file != null) {
                // One file per day, named year, month and day with no separators, opened in append
                // mode.
                File temp = new File(file, year + month + day + ".txt");
                FileWriter writer = new FileWriter(temp, true);
                try {
                    String strLogs = "时间：" + year + month + day + hour + minute + second + ";\n" + "记录：" + msg + ";\n";
                    writer.write(strLogs);
                    writer.flush();
                } finally {
                    // Closing in finally releases the file even if write fails. The IOException is
                    // then caught below.
                    writer.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
