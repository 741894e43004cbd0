/*
 * Starts a fresh SdkRun before every test and copies its shield and host Activity into fields;
 * subclass @Before methods run after this one.
 */
package com.ixnetia.sts;

import android.app.Activity;

import com.ixnetia.ecs.hospital.AppTest;

import org.junit.Before;

/** SDK 作业测试基类：在替身后端之上建 SdkRun（宿主页、初始化好的手机盾、审核通过的用户） */
public abstract class SdkTest extends AppTest {
    public SdkRun run;
    public STShield shield;
    public Activity host;

    @Before
    public void startSdk() throws Exception {
        run = SdkRun.start(server);
        shield = run.shield;
        host = run.host;
    }
}
