package com.ixnetia.ecs.hospital;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixnetia.ecs.hospital.ui.launch.LaunchActivity;

import backend.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 无本地用户、已是最新版本：版本检查后显示注册和登录按钮 */
    @Test
    public void noUpdateShowsRegisterAndLogin() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        View buttons = activity.findViewById(R.id.ll_login_and_register);
        assertTrue(AppRun.idleUntil(() -> buttons.getVisibility() == View.VISIBLE, 15000));
    }
}
