/*
 * Holds a toast request so ToastUtils can replay it on the UI thread. The request then uses the
 * application context, not the activity.
 */
package app.support;

import android.content.Context;

public final class ToastRunnable implements Runnable {
    public final Context context;
    public final CharSequence text;
    public final int duration;
    public final Integer gravity;

    public ToastRunnable(Context context, CharSequence text, int duration, Integer gravity) {
        this.context = context;
        this.text = text;
        this.duration = duration;
        this.gravity = gravity;
    }

    @Override
    public void run() {
        ToastUtils.showToast(context.getApplicationContext(), text, duration, gravity);
    }
}
