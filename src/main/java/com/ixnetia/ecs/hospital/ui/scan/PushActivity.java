/*
 * Opened when a push notification is tapped through its push-click base class. It shows a fixed
 * layout, and for each delivered message it logs a marker line followed by the intent's "body"
 * extra.
 */
package com.ixnetia.ecs.hospital.ui.scan;

import android.content.Intent;
import android.os.Bundle;

import com.ixnetia.ecs.hospital.R;
import com.umeng.message.UmengNotifyClickActivity;

import app.support.LogUtils;

public class PushActivity extends UmengNotifyClickActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
    }

    @Override
    public void onMessage(Intent intent) {
        // Super runs first so the base class still handles the message; the logging only comes
        // after it.
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        LogUtils.logInfo("友盟收到消息---PushActivity");
        LogUtils.logInfo(body);
    }
}
