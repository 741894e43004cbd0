/*
 * Base for the Robolectric tests: JUnit runs startServer before and tearDown after each test, so
 * every test gets a fresh stub backend in server. signedIn chains Users and Certs to reach home.
 */
package com.ixnetia.ecs.hospital;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import backend.StubServer;

import org.junit.After;
import org.junit.Before;

/** 测试基类：每个测试前启动替身后端，测试后 AppRun.tearDown；各测试类自己的准备写在其自己的 @Before 里（在本类的之后运行） */
public abstract class AppTest {
    public StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        AppRun.tearDown(server);
    }

    /** 已审核的用户经登录页登录、申请证书后到首页：返回打开首页的 Intent */
    public Intent signedIn(String jobNum, String password) throws Exception {
        Users.approved(server, jobNum, password, "13800000001");
        Intent main = Certs.apply(Users.login(jobNum, password), null, "123456");
        assertNotNull(main);
        // 登录页与申请页此时在设备上已关闭
        AppRun.unregisterAll();
        return main;
    }
}
