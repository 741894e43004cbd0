/*
 * Tests the certificate management screen. setUp signs in a user who ends up holding a
 * certificate, keeps the stub's record of it, and opens the manager through the main screen's
 * second row. Tests stand in for the server by changing that record (status, cache token) or
 * calling stub admin endpoints (approveImage, resetAudit). They then click manager rows and wait
 * for toasts or for screens started through Certs.next. click() drains pending messages first, so
 * a click right after another is not dropped; toast() waits up to 15000 ms.
 */
package com.ixnetia.ecs.hospital.ui.cert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.ixnetia.ecs.hospital.App;
import com.ixnetia.ecs.hospital.AppRun;
import com.ixnetia.ecs.hospital.AppTest;
import com.ixnetia.ecs.hospital.Certs;
import com.ixnetia.ecs.hospital.R;
import com.ixnetia.ecs.hospital.ui.MainActivity;
import com.ixnetia.ecs.hospital.ui.user.ModifyPhoneNumActivity;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.view.StsModifyPinActivity;
import com.ixnetia.sts.view.StsResetApplyActivity;
import com.ixnetia.sts.view.StsResetPinActivity;
import com.ixnetia.sts.view.StsSignatureActivity;

import backend.CertService;
import backend.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

/** 证书管理：主页第二行进入，各项操作经手机盾与替身证书服务完成 */
@RunWith(RobolectricTestRunner.class)
public class CertManagerTest extends AppTest {
    MainActivity main;
    CertManagerActivity manager;
    CertService.Cert cert;
    App app;

    @Before
    public void setUp() throws Exception {
        // The signed-in user must already hold a certificate, because the next lines read the
        // first certificate in the stub.
        main = Robolectric.buildActivity(MainActivity.class, signedIn("1001", "pass123")).setup().get();
        app = App.getInstance();
        cert = server.cert.certs.values().iterator().next();
        manager = openManager();
    }

    /** 主页第二行：有证书时打开证书管理页 */
    CertManagerActivity openManager() {
        // A zero-timeout idleUntil with a constant true condition just drains messages already
        // queued on the main looper.
        AppRun.idleUntil(() -> true, 0);
        // onStart is called directly before the row click. revokedCertificateLeadsBackToApplying
        // uses the same sequence after the local certificate is cleared.
        main.onStart();
        // Position 1 is the second row, the certificate entry.
        main.listView.performItemClick(null, 1, 1);
        return Robolectric.buildActivity(CertManagerActivity.class, Certs.next(CertManagerActivity.class)).setup().get();
    }

    void click(Activity activity, int id) {
        AppRun.idleUntil(() -> true, 0);
        activity.findViewById(id).performClick();
    }

    boolean toast(String text) {
        // This returns a boolean instead of asserting, so callers wrap it in assertTrue.
        return AppRun.idleUntil(() -> text.equals(AppRun.toast()), 15000);
    }

    /** 证书信息页显示服务签发的证书字段 */
    @Test
    public void certInfoShowsIssuedFields() {
        click(manager, R.id.tv_cert_info);
        CertInfoActivity info = Robolectric.buildActivity(CertInfoActivity.class, Certs.next(CertInfoActivity.class)).setup().get();
        // The screen shows the serial number as uppercase hexadecimal.
        assertEquals(cert.signCert.getSerialNumber().toString(16).toUpperCase(), info.tvCertSn.getText().toString());
        assertEquals("张三", info.tvSubjectCn.getText().toString());
        assertEquals("内科", info.tvSubjectOu.getText().toString());
        assertEquals("Stub Root CA", info.tvIssuerCn.getText().toString());
        assertEquals("CN", info.tvIssuerC.getText().toString());
    }

    /** 改手机号后更新证书：新证书带新手机号，加密密钥不变，本机换上新的签名私钥 */
    @Test
    public void updateCarriesNewPhone() throws Exception {
        // Both keys are captured before the update so they can be compared with the re-issued
        // certificate.
        String encKey = cert.encKey(), signKey = cert.signKey();
        ModifyPhoneNumActivity phone = Robolectric.buildActivity(ModifyPhoneNumActivity.class).setup().get();
        phone.etNewPhoneNum.setText("13900139000");
        phone.etPassword.setText("pass123");
        click(phone, R.id.tv_submit);
        // 改号成功后本页即更新证书，结果回来后返回上一页
        assertTrue(AppRun.idleUntil(phone::isFinishing, 15000));
        // The stub's certificate record already carries the new phone once the phone screen
        // closes.
        assertEquals("13900139000", cert.phone);

        click(manager, R.id.tv_update);
        assertTrue(toast("证书更新成功"));
        assertTrue(cert.signCert.getSubject().toString().contains("13900139000"));
        // The update keeps the encryption key but replaces the signing key, and the local cache
        // holds the new signing key.
        assertEquals(encKey, cert.encKey());
        assertNotEquals(signKey, cert.signKey());
        assertEquals(cert.signKey(), StsCacheUtil.getSignPrivateKey(app));
    }

    /** 无签名图片时进画板并上传；签名页重签须等审核，审核通过后画出新图片 */
    @Test
    public void signImageDrawnShownAndRedone() throws Exception {
        click(manager, R.id.tv_set_signature);
        // The drawn bytes are compared with both the SignImgActivity extra and the stub's stored
        // image, so all three must match.
        byte[] first = draw(Certs.next(StsSignatureActivity.class));
        Intent shown = Certs.next(SignImgActivity.class);
        assertArrayEquals(first, shown.getByteArrayExtra("img"));
        assertArrayEquals(first, server.cert.signImages.get("1001"));
        SignImgActivity signImg = Robolectric.buildActivity(SignImgActivity.class, shown).setup().get();
        assertNotNull(signImg.ivSignImg.getDrawable());

        click(signImg, R.id.tv_detail);
        // Before approval, redrawing is refused with the pending-review toast.
        assertTrue(toast("您已提交申请，正在审核中，请稍候再试"));
        // The stub admin endpoint approves the image, as a reviewer would.
        StubServer.get("/stub/wqyd/approveImage?jobNum=1001");
        click(signImg, R.id.tv_detail);
        byte[] second = draw(Certs.next(StsSignatureActivity.class));
        assertTrue(toast("签名上传成功"));
        assertArrayEquals(second, server.cert.signImages.get("1001"));
    }

    /** 在手机盾画板上画一笔并确定，返回画出的图片 */
    byte[] draw(Intent intent) {
        StsSignatureActivity board = Robolectric.buildActivity(StsSignatureActivity.class, intent).setup().get();
        long t = SystemClock.uptimeMillis();
        board.signBoard.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        board.signBoard.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 40, 0));
        // The image is taken before confirming. Its width comes from the board's own setting, so
        // it is the same rendering the board uploads.
        byte[] img = board.signBoard.getSignImg(board.signImgSetting.width);
        board.tvConfirm.performClick();
        AppRun.idleUntil(board::isFinishing, 15000);
        return img;
    }

    /** 清除私钥缓存：服务端的缓存令牌作废 */
    @Test
    public void clearPrivateKeyCache() {
        cert.cacheToken = "token";
        // This sets a token valid for one hour, 3600000 ms, so clearing it has an effect to show.
        cert.cacheUntil = System.currentTimeMillis() + 3600000L;
        click(manager, R.id.tv_clear_cache);
        assertTrue(toast("已清除私钥缓存"));
        // Clearing leaves an empty string, not null.
        assertEquals("", cert.cacheToken);
    }

    /** 重置PIN：提交申请，审核通过后再进入即设置新PIN */
    @Test
    public void resetPinAfterAudit() throws Exception {
        click(manager, R.id.tv_reset_pin);
        StsResetApplyActivity apply = Robolectric.buildActivity(StsResetApplyActivity.class, Certs.next(StsResetApplyActivity.class)).setup().get();
        assertEquals("张三", apply.etUserName.getText().toString());
        apply.tvConfirm.performClick();
        // After submitting, the local reset status records a pending application.
        assertTrue(toast("重置申请已提交，等待审核"));

        // The stub approves the reset for this certificate's unique id.
        StubServer.get("/stub/sjd/resetAudit?uniqueId=" + cert.uniqueId + "&approve=true");
        click(manager, R.id.tv_reset_pin);
        // The second apply screen is built but not kept. Building it is enough for it to start the
        // reset PIN screen read next.
        Robolectric.buildActivity(StsResetApplyActivity.class, Certs.next(StsResetApplyActivity.class)).setup();
        StsResetPinActivity reset = Robolectric.buildActivity(StsResetPinActivity.class, Certs.next(StsResetPinActivity.class)).setup().get();
        reset.etPin.setText("654321");
        reset.etPinAgain.setText("654321");
        reset.tvConfirm.performClick();
        assertTrue(toast("成功"));
        assertEquals(StsBaseUtil.getMd5Str("654321"), StsCacheUtil.getPIN(app));
    }

    /** 重置申请被拒：再进入时提示被拒，PIN 不变，下次进入重新填写申请 */
    @Test
    public void resetPinRejected() throws Exception {
        click(manager, R.id.tv_reset_pin);
        Robolectric.buildActivity(StsResetApplyActivity.class, Certs.next(StsResetApplyActivity.class)).setup().get().tvConfirm.performClick();
        assertTrue(toast("重置申请已提交，等待审核"));
        StubServer.get("/stub/sjd/resetAudit?uniqueId=" + cert.uniqueId + "&approve=false");
        click(manager, R.id.tv_reset_pin);
        Robolectric.buildActivity(StsResetApplyActivity.class, Certs.next(StsResetApplyActivity.class)).setup();
        assertTrue(toast("审核被拒绝，请重新提交或联系工作人员"));
        // The reset status is read back as 1 after the rejection.
        assertEquals(1, StsCacheUtil.getResetApplyStatus(app));
        // The PIN stays the one set when the certificate was issued.
        assertEquals(StsBaseUtil.getMd5Str("123456"), StsCacheUtil.getPIN(app));
    }

    /** 修改PIN：原PIN错误时不改，正确时保存新PIN */
    @Test
    public void modifyPin() {
        click(manager, R.id.tv_modify_pin);
        StsModifyPinActivity modify = Robolectric.buildActivity(StsModifyPinActivity.class, Certs.next(StsModifyPinActivity.class)).setup().get();
        modify.etOldPin.setText("111111");
        modify.etPin.setText("654321");
        modify.etPinAgain.setText("654321");
        modify.tvConfirm.performClick();
        // The wrong old PIN is caught on this screen, so the toast is read at once, with no wait.
        assertEquals("原PIN码错误", AppRun.toast());
        modify.etOldPin.setText("123456");
        modify.tvConfirm.performClick();
        assertTrue(toast("成功"));
        assertEquals(StsBaseUtil.getMd5Str("654321"), StsCacheUtil.getPIN(app));
    }

    /** 指纹开关：先验PIN再验指纹后开启，再点一次验指纹后关闭 */
    @Test
    public void fingerprintSwitch() {
        // Enables the fingerprint feature and hardware with one enrolled fingerprint.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fm = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fm.setIsHardwareDetected(true);
        fm.setDefaultFingerprints(1);

        click(manager, R.id.switch_fingerprint);
        // The first dialog asks for the PIN; the shadow's view is the EditText it holds.
        AlertDialog pin = nextAlert(null);
        ((EditText) shadowOf(pin).getView()).setText("123456");
        pin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the PIN is accepted, a second dialog waits for the fingerprint.
        AlertDialog open = nextAlert(pin);
        fm.authenticationSucceeds();
        assertTrue(toast("成功"));
        assertTrue(manager.switchFingerprint.isChecked());
        assertFalse(open.isShowing());

        click(manager, R.id.switch_fingerprint);
        // Turning the switch off shows only the fingerprint dialog, with no PIN step.
        nextAlert(open);
        fm.authenticationSucceeds();
        assertTrue(AppRun.idleUntil(() -> !manager.switchFingerprint.isChecked(), 15000));
        assertFalse(StsCacheUtil.getFingerprintFlag(app));
    }

    /** 等到 after 之后弹出的对话框（不算网络请求的进度框） */
    AlertDialog nextAlert(Dialog after) {
        assertTrue(AppRun.idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Comparing with after skips a dialog that is still the latest. ProgressDialog extends
            // AlertDialog, so it has to be excluded explicitly.
            return d != after && d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
        }, 15000));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** 证书已被注销时点指纹开关：本机证书（连同 PIN）清除后仍报 10502，管理页关闭 */
    @Test
    public void fingerprintWithRevokedCertificateClosesScreen() {
        // A revoked record makes the stub answer the next certificate operation with 10502.
        cert.status = "revoked";
        click(manager, R.id.switch_fingerprint);
        assertTrue(AppRun.idleUntil(manager::isFinishing, 15000));
        assertEquals("证书不存在或已损坏", AppRun.toast());
    }

    /** 服务端注销证书：下一次操作得 10502，本机证书清除、管理页关闭，主页再进证书即去申请，重新申请得新证书 */
    @Test
    public void revokedCertificateLeadsBackToApplying() throws Exception {
        cert.status = "revoked";
        click(manager, R.id.tv_modify_pin);
        assertTrue(AppRun.idleUntil(manager::isFinishing, 15000));
        assertEquals("证书不存在或已损坏", AppRun.toast());
        assertFalse(StsCacheUtil.isCertExist(app));

        AppRun.idleUntil(() -> true, 0);
        main.onStart();
        // This is the same row click openManager() uses; with the local certificate gone, it now
        // leads to the apply screen.
        main.listView.performItemClick(null, 1, 1);
        Intent apply = Certs.next(ApplyCertActivity.class);
        assertNotNull(Certs.apply(apply, null, "123456"));
        // The stub now holds two certificates, the revoked one and the new one.
        assertEquals(2, server.cert.certs.size());
        // The locally cached unique id now belongs to the new certificate.
        assertNotEquals(cert.uniqueId, StsCacheUtil.getUniqueId(app));
    }
}
