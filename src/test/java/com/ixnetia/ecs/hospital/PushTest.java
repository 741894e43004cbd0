/*
 * Checks that the push message handler opens the scan-login confirmation page with the QR text
 * carried in the message, for both notification and custom messages. A scan session is created on
 * the stub, its qrCode goes into the message's custom field, and confirming on the opened page
 * must mark that session done on the stub.
 */
package com.ixnetia.ecs.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixnetia.ecs.hospital.ui.MainActivity;
import com.ixnetia.ecs.hospital.ui.scan.ScanLoginActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import backend.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {

    /** 有证书的首页收到推送（自定义消息或通知消息）：打开扫码登录确认页，二维码取自消息，确认后服务端会话完成 */
    @Test
    public void pushOpensLoginConfirmationWithItsQrText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Home with a certificate is set up before any message arrives.
        Robolectric.buildActivity(MainActivity.class, signedIn("10001", "abc123")).setup();
        JSONObject session = new JSONObject(StubServer.get("/stub/sjd/scan?type=2"));
        UMessage msg = new UMessage();
        msg.custom = session.getString("qrCode");
        UmengMessageHandler handler = PushAgent.getInstance(app).messageHandler;
        handler.dealWithNotificationMessage(app, msg);
        // Certs.next consumes the started intent, so the second message's intent is the one found
        // by the next call.
        assertEquals(msg.custom, Certs.next(ScanLoginActivity.class).getStringExtra("qrCode"));
        handler.dealWithCustomMessage(app, msg);
        ScanLoginActivity login = Robolectric.buildActivity(ScanLoginActivity.class, Certs.next(ScanLoginActivity.class)).setup().get();
        assertEquals(msg.custom, login.qrCode);
        login.findViewById(R.id.btn_push_ok).performClick();
        assertTrue(AppRun.idleUntil(login::isFinishing, 15000));
        assertEquals("done", new JSONObject(StubServer.get("/stub/sjd/scanStatus?qcid=" + session.getString("qcid"))).getString("status"));
    }
}
