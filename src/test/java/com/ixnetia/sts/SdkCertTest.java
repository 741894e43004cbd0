/*
 * Exercises STShield's certificate-management jobs under Robolectric: local lookup and check,
 * device binding, status changes, postponement, download, device migration by QR code, private-key
 * cache time, signature images and PIN change. Most tests first issue a personal certificate with
 * run.applyCert. They then either call a job through SdkRun.call or start it with a stored
 * callback, walking the pages and dialogs it opens before awaiting the result. Assertions compare
 * the callback result with the SDK's cache in StsCacheUtil and with the backend record reached
 * through cert(). sms waits for the backend to record an SMS code and returns it.
 */
package com.ixnetia.sts;

import static com.ixnetia.sts.SdkRun.PIN;
import static com.ixnetia.sts.SdkRun.await;
import static com.ixnetia.sts.SdkRun.call;
import static com.ixnetia.sts.SdkRun.open;
import static com.ixnetia.sts.SdkRun.setPin;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.util.Base64;

import com.ixnetia.ecs.hospital.AppRun;
import com.ixnetia.ecs.hospital.Users;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.GetCertResult;
import com.ixnetia.sts.models.GetDepartmentNoResult;
import com.ixnetia.sts.models.GetQRcodeResult;
import com.ixnetia.sts.models.PKCacheResult;
import com.ixnetia.sts.models.SignImgResult;
import com.ixnetia.sts.models.SignImgSetting;
import com.ixnetia.sts.models.StsCompanyInfo;
import com.ixnetia.sts.models.StsVHInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.view.StsDownloadCertActivity;
import com.ixnetia.sts.view.StsInputPinActivity;
import com.ixnetia.sts.view.StsModifyPinActivity;
import com.ixnetia.sts.view.StsSignatureActivity;

import backend.CertService;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 手机盾的证书管理、本地、下载、迁移、私钥缓存、签名图片与改PIN作业（应用本身不调用的 STShield 接口） */
@RunWith(RobolectricTestRunner.class)
public class SdkCertTest extends SdkTest {
    /**
     * Reads the first entry of the backend's certs map. It throws NoSuchElementException when none
     * exists, so call it only after a certificate has been issued.
     */
    private CertService.Cert cert() {
        return run.cert().certs.values().iterator().next();
    }

    /** 空缓存时本地查询无证书；申请后 checkCert 经 HttpRequester 由服务确认，服务注销后清除本地证书 */
    @Test
    public void localCertAndCheckCert() {
        // With an empty cache, getLocalCert reports 10502 synchronously and checkCert reports the
        // same code through its callback.
        assertFalse(shield.isLocalCertExist(host));
        assertEquals(10502, shield.getLocalCert(host, STShield.CERT_TYPE_SIGNCERT).resultCode);
        assertEquals(10502, SdkRun.<CommonResult>call(r -> shield.checkCert(host, r::set)).resultCode);
        assertEquals(1, run.applyCert().resultCode);
        assertEquals(run.user.userName, shield.getLocalCert(host, STShield.CERT_TYPE_SIGNCERT).stsCertInfo.subjectDN.CN);
        // Once issued and active on the backend, checkCert reports 10503, not 1.
        assertEquals(10503, SdkRun.<CommonResult>call(r -> shield.checkCert(host, r::set)).resultCode);
        // Revoking the backend record directly makes the next check report 10502 and also drop the
        // local certificate.
        cert().status = "revoked";
        assertEquals(10502, SdkRun.<CommonResult>call(r -> shield.checkCert(host, r::set)).resultCode);
        assertFalse(shield.isLocalCertExist(host));
    }

    /** 证书绑定本机标识；clearCert 只清本地证书；空参数时各自报错 */
    @Test
    public void deviceIdAndClearCert() {
        run.applyCert();
        // The device ID the SDK reports must equal the one the backend bound to the certificate.
        assertEquals(cert().device, shield.getDeviceID(host));
        // clearCert is synchronous and removes only the local copy, so the backend status stays
        // active.
        assertEquals(1, shield.clearCert(host).resultCode);
        assertFalse(shield.isLocalCertExist(host));
        assertEquals("active", cert().status);
        // With a null host, clearCert reports 10501 in its result, while getDeviceID throws
        // NullPointerException instead.
        assertEquals(10501, shield.clearCert(null).resultCode);
        assertThrows(NullPointerException.class, () -> shield.getDeviceID(null));
    }

    @Test
    public void getCert() {
        run.applyCert();
        // Asks for the encryption certificate. The returned enCert must equal the copy cached by
        // StsCacheUtil.
        GetCertResult r = call(b -> shield.getCert(host, STShield.CERT_TYPE_ENCCERT, b::set));
        assertEquals(1, r.resultCode);
        assertEquals(StsCacheUtil.getEncCert(host), r.enCert);
        // certSN is the backend serial in upper-case hexadecimal, for example serial 255 gives FF.
        assertEquals(cert().encCert.getSerialNumber().toString(16).toUpperCase(), r.stsCertInfo.certSN);
    }

    /** 冻结、解冻、注销；注销同时清除本地证书 */
    @Test
    public void changeCertStatus() {
        run.applyCert();
        // These are parallel arrays applied in order, each followed by a check of the backend
        // status. Revoke comes last because it also clears the local certificate, which later
        // iterations would need.
        int[] types = {STShield.CERT_STATUS_TYPE_FREEZE, STShield.CERT_STATUS_TYPE_UNFREEZE, STShield.CERT_STATUS_TYPE_REVOKE};
        String[] states = {"frozen", "active", "revoked"};
        for (int i = 0; i < 3; i++) {
            // Copied to a local so the lambda captures an effectively final value; the loop index
            // i is not.
            int type = types[i];
            assertEquals(1, SdkRun.<CommonResult>call(b -> shield.changeCertStatus(host, type, b::set)).resultCode);
            assertEquals(states[i], cert().status);
        }
        assertFalse(shield.isLocalCertExist(host));
    }

    @Test
    public void postponeCert() {
        run.applyCert();
        // notAfter is compared as a raw long, and postponing must make it strictly larger.
        long notAfter = cert().notAfter;
        assertEquals(1, SdkRun.<CommonResult>call(b -> shield.postponeCert(host, b::set)).resultCode);
        assertTrue(cert().notAfter > notAfter);
    }

    /** 没有本地证书时，要证书的作业都在本地检查后报 10502，不发请求 */
    @Test
    public void jobsWithoutCertificateReport10502() {
        // Empty company and VH objects are enough, since every job here must stop with 10502.
        StsCompanyInfo company = new StsCompanyInfo();
        StsVHInfo vh = new StsVHInfo();
        // Each call waits for its own callback in array order. The argument values are not what
        // the assertions look at; only the 10502 code is.
        int[] codes = {
                SdkRun.<GetCertResult>call(b -> shield.getCert(host, 1, b::set)).resultCode,
                SdkRun.<CommonResult>call(b -> shield.changeCertStatus(host, 1, b::set)).resultCode,
                SdkRun.<CommonResult>call(b -> shield.postponeCert(host, b::set)).resultCode,
                SdkRun.<GetQRcodeResult>call(b -> shield.getUntieEquipmentQRcode(host, b::set)).resultCode,
                SdkRun.<PKCacheResult>call(b -> shield.setPKCacheTime(host, "hospital", b::set)).resultCode,
                SdkRun.<PKCacheResult>call(b -> shield.clearPKCacheTime(host, "hospital", b::set)).resultCode,
                SdkRun.<CommonResult>call(b -> shield.updateCompanyCert(host, company, b::set)).resultCode,
                SdkRun.<CommonResult>call(b -> shield.updateVHCert(host, vh, b::set)).resultCode,
                SdkRun.<CommonResult>call(b -> shield.resetCompanyPIN(host, company, b::set)).resultCode,
                SdkRun.<CommonResult>call(b -> shield.resetVHPIN(host, vh, b::set)).resultCode,
                SdkRun.<CommonResult>call(b -> shield.certSign(host, "3", "p1", "hospital", "data", b::set)).resultCode,
                SdkRun.<CommonResult>call(b -> shield.certLogin(host, "3", "p1", "hospital", "data", b::set)).resultCode,
                SdkRun.<CommonResult>call(b -> shield.certVerifySign(host, "data", "p1", "c2ln", "3", b::set)).resultCode,
                SdkRun.<CommonResult>call(b -> shield.certEncrypt(host, "data", "p1", "3", b::set)).resultCode,
                SdkRun.<CommonResult>call(b -> shield.certDecrypt(host, "hospital", "p1", "3", "ZGF0YQ==", b::set)).resultCode,
                SdkRun.<CommonResult>call(b -> shield.certSeal(host, "hospital", b::set)).resultCode};
        for (int code : codes) assertEquals(10502, code);
    }

    /** 不查证书；未设用户唯一标识时报 10517 */
    @Test
    public void getDepartmentNo() {
        // Works without a certificate. departmentList must have as many entries as the backend's
        // depts array, and the first entry's deptNo must be 01.
        GetDepartmentNoResult r = call(b -> shield.getDepartmentNo(host, b::set));
        assertEquals(1, r.resultCode);
        assertEquals(run.cert().depts.length, r.departmentList.size());
        assertEquals("01", r.departmentList.get(0).deptNo);
        // Clearing the stored user unique ID makes the same job report 10517.
        StsCacheUtil.setUseId(host, "");
        assertEquals(10517, SdkRun.<GetDepartmentNoResult>call(b -> shield.getDepartmentNo(host, b::set)).resultCode);
    }

    /** 本机无证书：下载页收短信验证码（空验证码先被拦下），设 PIN 时下载页被重建（如旋转屏幕），设 PIN 后下载到本机 */
    @Test
    public void downloadCert() {
        // Issues a certificate and then clears it locally, so the backend still has a certificate
        // to download while the device has none.
        run.applyCert();
        shield.clearCert(host);
        AtomicReference<GetCertResult> got = new AtomicReference<>();
        shield.downloadCert(host, run.user.phone, "01", STShield.CERT_TYPE_SIGNCERT, got::set);
        // build is used instead of open so the controller stays available to recreate the page
        // later.
        ActivityController<StsDownloadCertActivity> controller = SdkRun.build(StsDownloadCertActivity.class);
        StsDownloadCertActivity page = controller.get();
        // Requests the SMS code. Confirming with the field still empty is then blocked by the
        // toast.
        page.tvValidCode.performClick();
        page.tvConfirm.performClick();
        assertEquals("请输入验证码！", AppRun.toast());
        // The code is read from the backend under the phone plus the suffix |4, once sms sees it.
        page.etValidCode.setText(sms(run.user.phone + "|4"));
        page.tvConfirm.performClick();
        StsInputPinActivity pin = open(StsInputPinActivity.class);
        // The download page is recreated while the PIN page is up. The PIN result is then
        // delivered to controller.get(), which is the new instance, not the page captured earlier.
        controller.recreate();
        setPin(pin, PIN);
        SdkRun.result(controller.get(), pin);
        assertEquals(1, await(got).resultCode);
        // The downloaded signing key must equal the backend's key for that certificate.
        assertEquals(cert().signKey(), StsCacheUtil.getSignPrivateKey(host));
    }

    /** 旧设备取迁移二维码；新设备（无证书）扫码，非本服务的二维码被拒，服务要求确认时同意，设 PIN 后证书迁到本机 */
    @Test
    public void untieEquipment() {
        run.applyCert();
        // The QR code is fetched while the certificate is still local. clearCert then makes this
        // device look new to the SDK.
        GetQRcodeResult qr = call(b -> shield.getUntieEquipmentQRcode(host, b::set));
        assertEquals(1, qr.resultCode);
        shield.clearCert(host);
        // A QR URL from another host is rejected with 10512 through the callback alone.
        assertEquals(10512, SdkRun.<ApplyCertResult>call(b -> shield.untieEquipment(host, "http://other.example/untie?qcid=1", b::set)).resultCode);
        // Setting pnPopup to true makes the job wait on a confirmation dialog, which is answered
        // with its positive button.
        run.cert().pnPopup = "true";
        AtomicReference<ApplyCertResult> got = new AtomicReference<>();
        shield.untieEquipment(host, qr.qrCode, got::set);
        SdkRun.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        setPin(open(StsInputPinActivity.class), PIN);
        assertEquals(1, await(got).resultCode);
        assertTrue(shield.isLocalCertExist(host));
    }

    /** 私钥缓存：对话框默认时长（服务策略 kit 小时）设置，再清除 */
    @Test
    public void pkCacheTime() {
        run.applyCert();
        AtomicReference<PKCacheResult> got = new AtomicReference<>();
        // The job shows a duration dialog, and tapping its OK view accepts the default.
        shield.setPKCacheTime(host, "hospital", got::set);
        SdkRun.dialog().findViewById(R.id.tv_dialog_ok).performClick();
        assertEquals(1, await(got).resultCode);
        // The default duration is kit hours in seconds, for example kit "8" gives 28800.
        assertEquals(Long.parseLong(run.cert().kit) * 3600, cert().cacheSeconds);
        assertEquals(cert().cacheToken, got.get().token);
        // Clearing resets the backend's cacheUntil to 0.
        assertEquals(1, SdkRun.<PKCacheResult>call(b -> shield.clearPKCacheTime(host, "hospital", b::set)).resultCode);
        assertEquals(0, cert().cacheUntil);
    }

    /** 服务上还没有签名图片；上传 Base64 图片后可取回同一图片 */
    @Test
    public void signImgFromServiceAndBase64() {
        // Before any upload the job reports 0 rather than 1.
        assertEquals(0, SdkRun.<SignImgResult>call(b -> shield.getSignImgFromService(host, b::set)).resultCode);
        // Fixed image bytes are re-encoded with NO_WRAP so the string has no line breaks. The
        // bytes fetched back must then match exactly.
        byte[] png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=", Base64.DEFAULT);
        String data = Base64.encodeToString(png, Base64.NO_WRAP);
        assertEquals(1, SdkRun.<SignImgResult>call(b -> shield.setSignImgBase64Str(host, data, b::set)).resultCode);
        SignImgResult r = call(b -> shield.getSignImgFromService(host, b::set));
        assertEquals(1, r.resultCode);
        assertArrayEquals(png, r.signImg);
    }

    /** 手写板上传服务器；未签名先被拦下 */
    @Test
    public void setSignImgWithDrawingBoard() {
        AtomicReference<SignImgResult> got = new AtomicReference<>();
        // A null setting is passed in; the job still opens the signature board.
        shield.setSignImgWithDrawingBoard(host, null, got::set);
        StsSignatureActivity board = open(StsSignatureActivity.class);
        // An empty board is blocked with a toast, and the job stays pending until Users.sign draws
        // and confirms.
        board.tvConfirm.performClick();
        assertEquals("请先签名", AppRun.toast());
        Users.sign(board);
        assertEquals(1, await(got).resultCode);
        // The backend stores the upload under the user's job number, and it must equal the bytes
        // handed back.
        assertArrayEquals(got.get().signImg, run.cert().signImages.get(run.user.jobNum));
    }

    /** 手写板只把图片交回调用方，不上传 */
    @Test
    public void getSignImgWithDrawingBoard() {
        AtomicReference<SignImgResult> got = new AtomicReference<>();
        // The result must hold non-empty image bytes, and the backend's signImages map must still
        // be empty afterwards.
        shield.getSignImgWithDrawingBoard(host, new SignImgSetting(STShield.ORIENTATION_PORTRAIT), got::set);
        Users.sign(open(StsSignatureActivity.class));
        assertEquals(1, await(got).resultCode);
        assertTrue(got.get().signImg.length > 0);
        assertTrue(run.cert().signImages.isEmpty());
    }

    /** 申请证书时设的 PIN 经改PIN页改为新 PIN；原 PIN 错时被拦下 */
    @Test
    public void modifyPin() {
        run.applyCert();
        AtomicReference<CommonResult> got = new AtomicReference<>();
        shield.modifyPIN(host, got::set);
        StsModifyPinActivity page = open(StsModifyPinActivity.class);
        // The wrong old PIN is blocked with a toast. The new PIN fields keep their text, so only
        // the old PIN is corrected before confirming again.
        page.etOldPin.setText("000000");
        page.etPin.setText("654321");
        page.etPinAgain.setText("654321");
        page.tvConfirm.performClick();
        assertEquals("原PIN码错误", AppRun.toast());
        page.etOldPin.setText(PIN);
        page.tvConfirm.performClick();
        assertEquals(1, await(got).resultCode);
        // The cache now holds the MD5 string of the new PIN.
        assertEquals(StsBaseUtil.getMd5Str("654321"), StsCacheUtil.getPIN(host));
    }

    /** 等替身服务发出短信验证码 */
    private String sms(String key) {
        // Waits up to 20000 ms. A missing code fails the assertion instead of returning null.
        assertTrue(AppRun.idleUntil(() -> run.cert().smsCodes.containsKey(key), 20000));
        return run.cert().smsCodes.get(key);
    }
}
