/*
 * Tests QR scanning from the home page against the stub's scan sessions. The scan step reads its
 * image from the qr.scan.picture system property, so picture() and open() set it and
 * clearPicture() removes it after each test. open() creates a session on the stub, scans its image
 * and builds the confirmation page from the started intent; done() asks the stub whether that
 * session finished with a verified signature. The session field links these calls, so done()
 * checks the most recently created session.
 */
package com.ixnetia.ecs.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixnetia.ecs.hospital.ui.MainActivity;
import com.ixnetia.ecs.hospital.ui.cert.ApplyCertActivity;
import com.ixnetia.ecs.hospital.ui.scan.ScanLoginActivity;
import com.ixnetia.ecs.hospital.ui.scan.ScanSignActivity;

import backend.StubServer;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanTest extends AppTest {
    JSONObject session; // 最近一次 open() 新建的扫码会话

    @After
    public void clearPicture() {
        // Cleared so one test's picture does not feed a scan in the next test.
        System.clearProperty("qr.scan.picture");
    }

    /** 扫码：放到扫码替身前的二维码图片，text 为 null 时是一张白图 */
    static void picture(String text) throws Exception {
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // Each true matrix cell becomes a black pixel (0) and every other cell white, so null text
        // gives a plain white 300x300 image.
        BitMatrix m = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) img.setRGB(x, y, m != null && m.get(x, y) ? 0 : 0xFFFFFF);
        }
        File file = File.createTempFile("scan", ".png");
        ImageIO.write(img, "png", file);
        System.setProperty("qr.scan.picture", file.getPath());
    }

    /** 类型不是 2/4 或无参数的二维码、识别不出的图片：只提示，不打开页面 */
    @Test
    public void wrongOrUnreadableQrShowsToast() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A service URL with type 3 must be rejected as a wrong type.
        picture(StubServer.BASE_URL + "/sjd/scan/login?qcid=1&type=3");
        scan(main);
        assertEquals("二维码类型错误", AppRun.toast());
        // Without a question mark there are no parameters, which also counts as a type error.
        picture("no-question-mark&type=2");
        scan(main);
        assertEquals("二维码类型错误", AppRun.toast());
        picture(null);
        scan(main);
        assertEquals("未识别到信息！", AppRun.toast());
    }

    /** 本机没有证书：扫登录码打开的确认页先转去申请证书 */
    @Test
    public void scanWithoutCertAppliesFirst() throws Exception {
        Users.approved(server, "10001", "abc123", "13800000001");
        assertEquals(ApplyCertActivity.class.getName(), Users.login("10001", "abc123").getComponent().getClassName());
        // Home is built with no intent, after a login that left the user without a certificate.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        open(main, "2", ScanLoginActivity.class);
        assertNotNull(Certs.next(ApplyCertActivity.class));
    }

    /** 有证书的首页：扫替身服务生成的登录码、签名码，确认后会话在服务端完成，确认页关闭 */
    @Test
    public void scanLoginAndSignCompleteOnServer() throws Exception {
        MainActivity main = mainWithCert();
        Activity login = open(main, "2", ScanLoginActivity.class);
        login.findViewById(R.id.btn_push_ok).performClick();
        assertTrue(AppRun.idleUntil(login::isFinishing, 15000));
        assertTrue(done());
        Activity sign = open(main, "4", ScanSignActivity.class);
        sign.findViewById(R.id.btn_push_ok).performClick();
        assertTrue(AppRun.idleUntil(sign::isFinishing, 15000));
        assertTrue(done());
    }

    /** 别的主机的登录码、签名码（本服务地址只出现在参数里）：报二维码错误，不发往那台主机，会话不完成 */
    @Test
    public void codeOfOtherHostIsRefused() throws Exception {
        MainActivity main = mainWithCert();
        for (String type : new String[]{"2", "4"}) {
            session = new JSONObject(StubServer.get("/stub/sjd/scan?type=" + type));
            // Swaps the host and appends the service address as a parameter, so only the parameter
            // names the service.
            picture(session.getString("qrCode").replace(StubServer.BASE_URL, "http://other.example") + "&from=" + StubServer.BASE_URL);
            scan(main);
            // Scanning still opens the confirmation page; the refusal comes on confirm.
            Intent intent = shadowOf(main).getNextStartedActivity();
            Class<? extends Activity> cls = "2".equals(type) ? ScanLoginActivity.class : ScanSignActivity.class;
            Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
            // Reset so the wait sees this confirm's toast, not one from the previous loop pass.
            ShadowToast.reset();
            screen.findViewById(R.id.btn_push_ok).performClick();
            assertTrue(AppRun.idleUntil(() -> AppRun.toast() != null, 15000));
            assertEquals("二维码错误", AppRun.toast());
            assertFalse(done());
        }
    }

    /** 服务策略要验证身份（vpl=1）：确认后先输PIN码；PIN错误只提示，会话不完成，PIN正确才完成 */
    @Test
    public void policyAsksPinFirst() throws Exception {
        MainActivity main = mainWithCert();
        // With vpl 1 on the stub's cert service, confirm must ask for the PIN before completing.
        server.cert.vpl = "1";
        Activity sign = open(main, "4", ScanSignActivity.class);
        sign.findViewById(R.id.btn_push_ok).performClick();
        pin("654321");
        assertEquals("失败，PIN错误", AppRun.toast());
        // After a wrong PIN the page is neither closed nor done, so confirm can be pressed again.
        assertFalse(sign.isFinishing() || done());
        sign.findViewById(R.id.btn_push_ok).performClick();
        pin("123456");
        assertTrue(AppRun.idleUntil(sign::isFinishing, 15000));
        assertTrue(done());
    }

    /** 服务端证书已注销：确认时本机证书被清除（10502），确认页转去重新申请证书 */
    @Test
    public void revokedCertAppliesAgain() throws Exception {
        MainActivity main = mainWithCert();
        // Every stub certificate is marked revoked, so the confirm answer clears the local
        // certificate.
        server.cert.certs.values().forEach(c -> c.status = "revoked");
        ScanLoginActivity login = (ScanLoginActivity) open(main, "2", ScanLoginActivity.class);
        login.findViewById(R.id.btn_push_ok).performClick();
        assertNotNull(Certs.next(ApplyCertActivity.class));
        // The confirm page stays open and the session stays incomplete.
        assertFalse(login.isFinishing() || done());
    }

    /** 已审核用户登录、申请证书后打开首页 */
    MainActivity mainWithCert() throws Exception {
        return Robolectric.buildActivity(MainActivity.class, signedIn("10001", "abc123")).setup().get();
    }

    /** 替身服务新建一个扫码会话（type 2 登录，4 签名），在首页扫它的二维码，打开确认页 */
    Activity open(MainActivity main, String type, Class<? extends Activity> screen) throws Exception {
        session = new JSONObject(StubServer.get("/stub/sjd/scan?type=" + type));
        // Uses the stub's own rendered image for this session instead of picture().
        System.setProperty("qr.scan.picture", session.getString("picture"));
        scan(main);
        // getNextStartedActivity pops the intent, so each open() reads exactly the page its scan
        // started.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(session.getString("qrCode"), intent.getStringExtra("qrCode"));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** 点首页的扫码按钮（先放行按钮防连击） */
    static void scan(MainActivity main) {
        // A zero-timeout idle drains queued tasks once, releasing the scan button's click throttle
        // from the previous click.
        AppRun.idleUntil(() -> true, 0);
        main.findViewById(R.id.btn_count).performClick();
    }

    /** 服务端会话已完成且签名验证通过 */
    boolean done() throws Exception {
        JSONObject status = new JSONObject(StubServer.get("/stub/sjd/scanStatus?qcid=" + session.getString("qcid")));
        // Both must hold: a session that is done but not verified counts as not done.
        return "done".equals(status.getString("status")) && status.getBoolean("verified");
    }

    /** 等PIN码输入框出现，输入并确定 */
    static void pin(String pin) {
        AlertDialog[] box = new AlertDialog[1];
        AppRun.idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Only a showing AlertDialog whose custom view is an EditText counts as the PIN
                // box; if several match, the last one listed is used.
                if (d.isShowing() && d instanceof AlertDialog && shadowOf((AlertDialog) d).getView() instanceof EditText) box[0] = (AlertDialog) d;
            }
            return box[0] != null;
        }, 15000);
        ((EditText) shadowOf(box[0]).getView()).setText(pin);
        box[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The result is ignored; callers assert on the toast or page state afterwards.
        AppRun.idleUntil(() -> !box[0].isShowing(), 15000);
    }
}
