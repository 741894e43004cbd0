/*
 * Routes incoming push messages to the scan-login screen. Custom messages and notification
 * messages are handled the same way: each builds an Intent for ScanLoginActivity that carries the
 * message's custom payload under the qrCode extra, then hands it to a PushAsyncTask.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import com.ixnetia.ecs.hospital.App;
import com.ixnetia.ecs.hospital.push.PushAsyncTask;
import com.ixnetia.ecs.hospital.ui.scan.ScanLoginActivity;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import app.support.LogUtils;

public class PushMessageHandler extends UmengMessageHandler {
    public final App app;
    public PushMessageHandler(App app) {
        this.app = app;
    }
    @Override
    public void dealWithCustomMessage(final Context context, final UMessage msg) {
        LogUtils.logInfo("友盟收到消息---App---dealWithCustomMessage");
        Intent intent = new Intent(context, ScanLoginActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from outside an
        // activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("qrCode", msg.custom);
        new PushAsyncTask(intent).execute();
    }

    @Override
    public void dealWithNotificationMessage(Context context, UMessage msg) {
        LogUtils.logInfo("友盟收到消息---App---dealWithNotificationMessage");

        Intent intent = new Intent(context, ScanLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("qrCode", msg.custom);
        new PushAsyncTask(intent).execute();
    }


}
