/*
 * Keeps the last logged-in account under the key "lastUser" in the default SharedPreferences. The
 * preferences object is cached in a static field on first use.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 登录相关数据保存
 * 上一次登录的账号
 */
public class LoginPrefs {
    public static SharedPreferences preferences;

    public static SharedPreferences getPreferences(Context context) {
        // Lazily created from the first caller's context. The check is not synchronized.
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return preferences;
    }

    public static String getLastUser(Context context) {
        // Returns "" if no user has been saved yet.
        return getPreferences(context).getString("lastUser", "");
    }

    public static boolean setLastUser(Context context, String user) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("lastUser", user);
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }
}
