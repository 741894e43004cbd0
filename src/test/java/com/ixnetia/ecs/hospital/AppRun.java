/*
 * Helpers that drive Robolectric's paused main looper, read on-screen text and toasts, render
 * screenshots and reset shared state between tests. idleUntil is the polling loop the other test
 * classes wait on: it drains queued main-thread work, checks the condition, then sleeps so
 * background network threads can post their callbacks. tearDown runs these steps in order: drain
 * messages, unregister live activities from EventBus, drop cached preferences, stop the stub
 * server.
 */
package com.ixnetia.ecs.hospital;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowToast;

import app.support.LoginPrefs;
import backend.StubServer;

/** 运行辅助：主线程消息循环、屏幕文字与截图（测试和启动共用） */
public class AppRun {

    /** 反复处理主线程消息，直到条件成立（网络回调由后台线程投递到主线程） */
    public static boolean idleUntil(BooleanSupplier done, long millis) {
        // The deadline is checked only after the condition, so a timeout of 0 still gives one idle
        // pass and one check; other tests call idleUntil(() -> true, 0) just to flush pending
        // tasks.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Runs every task queued on the paused main looper, including callbacks that
            // background threads posted since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // Timeout or interrupt ends the loop with false rather than an exception.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /**
     * 每个测试结束时调用：处理完主线程消息（ButterKnife 防连击的静态开关靠它复位），
     * 未销毁的页面退出 EventBus，丢掉缓存的上一个应用的 SharedPreferences，停替身后端
     */
    public static void tearDown(StubServer server) {
        shadowOf(Looper.getMainLooper()).idle();
        unregisterAll();
        LoginPrefs.preferences = null;
        server.stop();
    }

    /** 未销毁的页面退出 EventBus（EventBus 单例跨测试保留） */
    public static void unregisterAll() {
        for (Object activity : App.getInstance().activityStack) {
            // Only registered activities are unregistered, so activities that never subscribed are
            // skipped.
            if (EventBus.getDefault().isRegistered(activity)) {
                EventBus.getDefault().unregister(activity);
            }
        }
    }

    /** 最近一次 Toast 的文字 */
    public static String toast() {
        // Null when no toast has been shown since the last ShadowToast.reset(); callers reset and
        // then poll for non-null to catch a new toast.
        return ShadowToast.getTextOfLatestToast();
    }

    /** 屏幕上显示的文字 */
    public static List<String> texts(View view) {
        List<String> list = new ArrayList<>();
        // An invisible or gone view hides its whole subtree, so nothing beneath it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return list;
        }
        // EditText and Button extend TextView, so their text counts too; empty text is skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            list.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth-first, so the order follows the view tree; a visible group holding a title
                // TextView and a GONE child yields just the title.
                list.addAll(texts(group.getChildAt(i)));
            }
        }
        return list;
    }

    /** 把界面画成 PNG */
    public static File png(Activity activity, String name) throws Exception {
        // Measures and lays out the decor view at exactly 720x1280 so the drawing fills the bitmap
        // of the same size.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
