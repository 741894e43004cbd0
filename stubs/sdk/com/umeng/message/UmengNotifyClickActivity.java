// 替身：代替友盟推送 com.umeng.message（仓库中的构件在此无法运行，推送服务器也无法连接）的厂商通道点击落地页基类；创建或收到新 Intent 时把它交给 onMessage。
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onMessage(intent);
    }

    // 点击通知打开时的消息
    public void onMessage(Intent intent) {
    }
}
