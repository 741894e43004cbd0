/*
 * Runs the app by hand as a test: it starts the stub backend, opens the launch screen, and waits
 * until the login and register buttons show or the activity finishes. It then prints every text in
 * the view tree and saves a screenshot. The idleUntil result is ignored, so whatever is on screen
 * is printed even after a timeout.
 */
package com.ixnetia.ecs.hospital;

import android.view.View;

import com.ixnetia.ecs.hospital.ui.launch.LaunchActivity;

import backend.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * 启动程序：起本机替身后端（代理指向它），在 Robolectric 中打开启动页，
 * 等版本检查结束后打印屏幕文字，并把屏幕存为 target/launch.png。
 * 运行：mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        View buttons = activity.findViewById(R.id.ll_login_and_register);
        // isFinishing is part of the condition so the wait also ends when the launch screen closes
        // instead of showing its buttons.
        AppRun.idleUntil(() -> buttons.getVisibility() == View.VISIBLE || activity.isFinishing(), 15000);
        for (String text : AppRun.texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
        // png() returns the saved file, and its absolute path is printed.
        System.out.println("screen: " + AppRun.png(activity, "launch.png").getAbsolutePath());
        server.stop();
    }
}
