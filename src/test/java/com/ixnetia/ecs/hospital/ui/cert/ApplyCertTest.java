/*
 * Tests certificate application. setUp stores an approved user and logs in; with no certificate
 * yet, login starts ApplyCertActivity, and its intent is kept for reuse. Certs.apply drives the
 * SMS code and PIN steps. The tests compare locally cached keys, unique id and PIN with what the
 * stub CertService issued. They also cover an existing certificate, empty and wrong codes, and a
 * PIN mismatch followed by cancel. server.cert.certs holds every certificate the stub has issued.
 */
package com.ixnetia.ecs.hospital.ui.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixnetia.ecs.hospital.App;
import com.ixnetia.ecs.hospital.AppRun;
import com.ixnetia.ecs.hospital.AppTest;
import com.ixnetia.ecs.hospital.Certs;
import com.ixnetia.ecs.hospital.R;
import com.ixnetia.ecs.hospital.Users;
import com.ixnetia.ecs.hospital.ui.MainActivity;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.view.StsInputPinActivity;

import backend.CertService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** 申请证书：登录后经短信校验与手机盾 PIN 页申请，证书由替身证书服务签发 */
@RunWith(RobolectricTestRunner.class)
public class ApplyCertTest extends AppTest {
    Intent applyIntent;

    @Before
    public void setUp() throws Exception {
        Users.approved(server, "1001", "pass123", "13800138000");
        // login() returns the intent of the screen opened after login, or null on timeout.
        applyIntent = Users.login("1001", "pass123");
    }

    /** 登录后无证书进入申请页；签发的证书与私钥存在本机，PIN 存其 MD5，随后打开主页 */
    @Test
    public void applyFromLoginIssuesCertificate() throws Exception {
        assertEquals(ApplyCertActivity.class.getName(), applyIntent.getComponent().getClassName());
        Intent main = Certs.apply(applyIntent, null, "123456");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(Certs.applyActivity).getResultCode());
        assertTrue(App.getInstance().getUserInfo().isHaveCert);

        // Only one certificate has been issued in this test, so the first value is the one just
        // created.
        CertService.Cert cert = server.cert.certs.values().iterator().next();
        App app = App.getInstance();
        assertEquals(cert.uniqueId, StsCacheUtil.getUniqueId(app));
        assertEquals(cert.signKey(), StsCacheUtil.getSignPrivateKey(app));
        assertEquals(cert.encKey(), StsCacheUtil.getEncPrivateKey(app));
        // The PIN is cached as its MD5 string, not as the digits.
        assertEquals(StsBaseUtil.getMd5Str("123456"), StsCacheUtil.getPIN(app));
        String subject = cert.signCert.getSubject().toString();
        // The subject is also the failure message, so a mismatch shows the whole DN.
        assertTrue(subject, subject.contains("CN=张三") && subject.contains("110101199003071234")
                && subject.contains("13800138000"));
        assertEquals("张三", StsCacheUtil.getSignCertInfo(app).subjectDN.CN);
    }

    /** 已有证书时再申请：手机盾答 10503，不进 PIN 页直接打开主页 */
    @Test
    public void applyWithExistingCertificateOpensMain() throws Exception {
        // The first application issues a certificate; the same intent then opens a second apply
        // screen.
        Certs.apply(applyIntent, null, "123456");
        ApplyCertActivity a = Robolectric.buildActivity(ApplyCertActivity.class, applyIntent).setup().get();
        a.tvValidCode.performClick();
        // The send button disabling is used as the sign that the code request went through.
        AppRun.idleUntil(() -> !a.tvValidCode.isEnabled(), 15000);
        // Certs.smsCode reads the code the stub sent to that phone number.
        a.etValidCode.setText(Certs.smsCode("13800138000"));
        a.findViewById(R.id.btn_confirm).performClick();
        assertNotNull(Certs.next(MainActivity.class));
        // Still one certificate: the second application issued nothing.
        assertEquals(1, server.cert.certs.size());
    }

    /** 空验证码在本页拦下；错误验证码由后台拒绝，都不申请证书 */
    @Test
    public void emptyAndWrongSmsCodeShowToasts() throws Exception {
        ApplyCertActivity a = Robolectric.buildActivity(ApplyCertActivity.class, applyIntent).setup().get();
        a.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入6位数验证码！", AppRun.toast());

        AppRun.idleUntil(() -> true, 0); // ButterKnife 的防连点在下一条消息才恢复
        a.tvValidCode.performClick();
        assertTrue(AppRun.idleUntil(() -> !a.tvValidCode.isEnabled(), 15000));
        String code = Certs.smsCode("13800138000");
        // This picks a code that is guaranteed to differ from the real one, even when the real
        // code is 000000.
        a.etValidCode.setText(code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.btn_confirm).performClick();
        assertTrue(AppRun.idleUntil(() -> "验证码错误".equals(AppRun.toast()), 15000));
        // A rejected code starts no screen at all.
        assertNull(shadowOf(App.getInstance()).getNextStartedActivity());
        assertTrue(server.cert.certs.isEmpty());
    }

    /** PIN 页两次输入不一致时留在本页；返回则申请页提示用户取消，不签发证书 */
    @Test
    public void pinMismatchThenBackCancels() throws Exception {
        ApplyCertActivity a = Robolectric.buildActivity(ApplyCertActivity.class, applyIntent).setup().get();
        a.tvValidCode.performClick();
        assertTrue(AppRun.idleUntil(() -> !a.tvValidCode.isEnabled(), 15000));
        a.etValidCode.setText(Certs.smsCode("13800138000"));
        a.findViewById(R.id.btn_confirm).performClick();
        StsInputPinActivity pin = Robolectric.buildActivity(StsInputPinActivity.class, Certs.next(StsInputPinActivity.class)).setup().get();
        pin.etPin.setText("123456");
        pin.etPinAgain.setText("123457");
        pin.tvConfirm.performClick();
        assertEquals("两次输入的PIN码不一致", AppRun.toast());
        // Going back from the PIN page reports a user cancel to the apply screen.
        pin.onBackPressed();
        assertEquals("用户取消", AppRun.toast());
        assertTrue(pin.isFinishing());
        assertTrue(!a.isFinishing() && server.cert.certs.isEmpty());
    }
}
