/*
 * Shows toasts through one shared Toast object, so a new message replaces the text and duration of
 * the current one. Calls from other threads are posted to the UI thread through
 * Activity.runOnUiThread using ToastRunnable.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    public static Toast toast;

    public static void showToast(Context context, CharSequence text, int duration, Integer gravity) {
        showToastInternal(context, text, duration, gravity);
    }

    /**
     * Toast统一处理做了单例处理：后面提示覆盖了前面的
     */
    public static void showToastInternal(Context context, CharSequence text, int duration, Integer gravity) {
        // Shows directly only when called on the main thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (null == toast) {
                toast = Toast.makeText(context.getApplicationContext(), text, duration);
            } else {
                toast.setText(text);
                toast.setDuration(duration);
            }
            // Gravity is never reset. Once set, it stays on the shared toast for later calls that
            // pass null.
            if (gravity != null) {
                toast.setGravity(gravity, 0, 0);
            }
            toast.show();
        } else {
            // Off the main thread with a context that is not an Activity, the message is silently
            // dropped.
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new ToastRunnable(context, text, duration, gravity));
            }
        }
    }

    public static void showToast(Context context, CharSequence text) {
        showToastInternal(context, text, Toast.LENGTH_LONG, null);
    }

}
