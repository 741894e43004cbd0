/*
 * Drives STShield's company-certificate, VH-certificate and PIN-based personal-certificate jobs
 * end to end under Robolectric, using the run, shield and host fields this class gets from
 * SdkTest. Each test starts a job whose callback stores into an AtomicReference. It then uses
 * SdkRun.open to catch the next Activity the SDK starts, fills that page's fields, clicks confirm,
 * and finally awaits the callback. Service policy is switched per test by writing fields such as
 * aeci, avci and auci on run.cert() before the job starts. company() and vh() build fresh request
 * objects on every call, and cert() reads the first certificate the backend holds.
 */
package com.ixnetia.sts;

import static com.ixnetia.sts.SdkRun.PIN;
import static com.ixnetia.sts.SdkRun.await;
import static com.ixnetia.sts.SdkRun.open;
import static com.ixnetia.sts.SdkRun.setPin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnetia.ecs.hospital.AppRun;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.StsCompanyInfo;
import com.ixnetia.sts.models.StsVHInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.view.CompanyAuthActivity;
import com.ixnetia.sts.view.PersonalAuthActivity;
import com.ixnetia.sts.view.PersonalFaceResultActivity;
import com.ixnetia.sts.view.StsInputPinActivity;
import com.ixnetia.sts.view.StsResetApplyActivity;
import com.ixnetia.sts.view.StsResetPinActivity;

import backend.CertService;
import backend.StubServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 单位证书、VH证书与带 PIN 的个人证书：申请、更新、重置PIN */
@RunWith(RobolectricTestRunner.class)
public class SdkApplyTest extends SdkTest {
    /** 服务要企业认证（aeci 4）：认证页收短信验证码（位数不对先被拦下），法人姓名、身份证号由用户填写，认证后带着它们设 PIN 得单位证书 */
    @Test
    public void applyCompanyCert() {
        // The callback fires only after the page steps below are done, so the result is captured
        // here and read with await at the end.
        AtomicReference<ApplyCertResult> got = new AtomicReference<>();
        StsCompanyInfo info = company();
        // With both fields cleared, the intent checked further down must carry the values typed on
        // the auth page, not values passed in.
        info.userName = info.cardNum = null;
        shield.applyCompanyCert(host, info, got::set);
        CompanyAuthActivity auth = open(CompanyAuthActivity.class);
        auth.etIdCardName.setText(run.user.userName);
        auth.etIdCardNum.setText(run.user.idCard);
        auth.etBankCard.setText("6222020200001234567");
        auth.etPhoneNum.setText(run.user.phone);
        // Asks the backend for an SMS code. It arrives asynchronously in smsCodes under the phone
        // number plus the suffix |2.
        auth.tvValidCode.performClick();
        // A five-digit code is rejected by the page itself with the please-input-valid-code toast,
        // and the job stays pending.
        auth.etValidCode.setText("12345");
        auth.btnConfirm.performClick();
        assertEquals(auth.getString(R.string.sts_please_input_valid_code), AppRun.toast());
        // Waits up to 20000 ms for the backend to record the real code, then types that code in.
        assertTrue(AppRun.idleUntil(() -> run.cert().smsCodes.containsKey(run.user.phone + "|2"), 20000));
        auth.etValidCode.setText(run.cert().smsCodes.get(run.user.phone + "|2"));
        auth.btnConfirm.performClick();
        // Confirming on the auth page starts the PIN page. Its intent carries the StsCompanyInfo
        // under the key stsCompanyInfo, with the name and ID typed above.
        StsInputPinActivity pin = open(StsInputPinActivity.class);
        StsCompanyInfo sent = (StsCompanyInfo) pin.getIntent().getSerializableExtra("stsCompanyInfo");
        assertEquals(run.user.userName, sent.userName);
        assertEquals(run.user.idCard, sent.cardNum);
        setPin(pin, PIN);
        // resultCode 1 marks success throughout these tests. The issued subject O must equal
        // companyName from company().
        assertEquals(1, await(got).resultCode);
        assertEquals("示例医院", got.get().stsCertInfo.subjectDN.O);
    }

    /**
     * applyCompany issues a certificate without the auth page. The update must then replace the
     * cached signing private key, so the key read before and the key read after differ.
     */
    @Test
    public void updateCompanyCert() {
        applyCompany();
        String signKey = StsCacheUtil.getSignPrivateKey(host);
        assertEquals(1, SdkRun.<CommonResult>call(b -> shield.updateCompanyCert(host, company(), b::set)).resultCode);
        assertFalse(signKey.equals(StsCacheUtil.getSignPrivateKey(host)));
    }

    /** 单位证书 PIN 重置申请提交后待审核 */
    @Test
    public void resetCompanyPIN() {
        applyCompany();
        AtomicReference<CommonResult> got = new AtomicReference<>();
        shield.resetCompanyPIN(host, company(), got::set);
        // Confirming the reset-apply page with its prefilled fields submits the request. The job
        // reports 1, and the backend record then holds resetStatus 101.
        open(StsResetApplyActivity.class).tvConfirm.performClick();
        assertEquals(1, await(got).resultCode);
        assertEquals("101", cert().resetStatus);
    }

    /** 服务的 VH 接口等级不是 2、3 时报服务异常；两次 PIN 不一致先被拦下，一致后得 VH 证书 */
    @Test
    public void applyVHCert() {
        // With avci 4 the job reports 10201 through its callback without any page interaction, so
        // call can await it directly. avci is then set back to 2 for the real run.
        run.cert().avci = "4";
        assertEquals(10201, SdkRun.<ApplyCertResult>call(b -> shield.applyVHCert(host, vh(), b::set)).resultCode);
        run.cert().avci = "2";
        AtomicReference<ApplyCertResult> got = new AtomicReference<>();
        shield.applyVHCert(host, vh(), got::set);
        StsInputPinActivity page = open(StsInputPinActivity.class);
        page.etPin.setText(PIN);
        // The mismatch is blocked on the page with a toast. The job stays pending, so setPin can
        // refill the same page.
        page.etPinAgain.setText("654321");
        page.tvConfirm.performClick();
        assertEquals("两次输入的PIN码不一致", AppRun.toast());
        setPin(page, PIN);
        assertEquals(1, await(got).resultCode);
        // The CN comes from vh().userName.
        assertEquals("检验科自助终端", got.get().stsCertInfo.subjectDN.CN);
    }

    /**
     * Same pattern as updateCompanyCert: after applyVH, updating must replace the cached signing
     * private key.
     */
    @Test
    public void updateVHCert() {
        applyVH();
        String signKey = StsCacheUtil.getSignPrivateKey(host);
        assertEquals(1, SdkRun.<CommonResult>call(b -> shield.updateVHCert(host, vh(), b::set)).resultCode);
        assertFalse(signKey.equals(StsCacheUtil.getSignPrivateKey(host)));
    }

    /** VH 证书 PIN 重置：姓名为空先被拦下；提交、审核通过后再进入时设新 PIN */
    @Test
    public void resetVHPIN() throws Exception {
        // This runs resetVHPIN twice. The first run submits the reset application. The second run,
        // after approval, reaches the reset-PIN page and stores a new PIN.
        applyVH();
        AtomicReference<CommonResult> got = new AtomicReference<>();
        shield.resetVHPIN(host, vh(), got::set);
        StsResetApplyActivity apply = open(StsResetApplyActivity.class);
        // An empty name is rejected with the input-user-name toast, and the job stays pending
        // until the name is filled.
        apply.etUserName.setText("");
        apply.tvConfirm.performClick();
        assertEquals(apply.getString(R.string.sts_please_input_user_name), AppRun.toast());
        apply.etUserName.setText(vh().userName);
        apply.tvConfirm.performClick();
        assertEquals(1, await(got).resultCode);
        // Approves the pending reset directly on the backend through its HTTP endpoint, keyed by
        // the certificate's uniqueId.
        StubServer.get("/stub/sjd/resetAudit?uniqueId=" + cert().uniqueId + "&approve=true");
        AtomicReference<CommonResult> done = new AtomicReference<>();
        shield.resetVHPIN(host, vh(), done::set);
        // On the second run the reset-apply page is started first again and is built without
        // clicks. The reset-PIN page follows it, so open must consume both in this order.
        open(StsResetApplyActivity.class);
        StsResetPinActivity reset = open(StsResetPinActivity.class);
        reset.etPin.setText("222222");
        reset.etPinAgain.setText("222222");
        reset.tvConfirm.performClick();
        assertEquals(1, await(done).resultCode);
        // The cache keeps the PIN as its MD5 string, so the check compares getMd5Str of the new
        // PIN.
        assertEquals(StsBaseUtil.getMd5Str("222222"), StsCacheUtil.getPIN(host));
    }

    /** 服务不要实名认证（auci 2）：传入的 PIN 直接保存并申请；PIN 不是6位数字时报 10515，auci 不认识时报服务异常 */
    @Test
    public void applyPersonalCertWithPIN() {
        // None of the three calls opens a page; each result comes straight through the callback.
        // The first call runs with the backend's starting auci.
        assertEquals(10515, SdkRun.<ApplyCertResult>call(b -> shield.applyPersonalCertWithPIN(host, "12345", false, run.userInfo(), b::set)).resultCode);
        run.cert().auci = "7";
        assertEquals(10201, SdkRun.<ApplyCertResult>call(b -> shield.applyPersonalCertWithPIN(host, PIN, false, run.userInfo(), b::set)).resultCode);
        run.cert().auci = "2";
        assertEquals(1, SdkRun.<ApplyCertResult>call(b -> shield.applyPersonalCertWithPIN(host, PIN, false, run.userInfo(), b::set)).resultCode);
        // The PIN passed in is stored as its MD5 string without any PIN page.
        assertEquals(StsBaseUtil.getMd5Str(PIN), StsCacheUtil.getPIN(host));
    }

    /** 服务要实名认证（auci 4）：人脸活体检测的授权被替身拒绝，SDK 以失败回调申请流程 */
    @Test
    public void applyPersonalCertWithPINEndsAtFaceLicence() {
        run.cert().auci = "4";
        AtomicReference<ApplyCertResult> got = new AtomicReference<>();
        shield.applyPersonalCertWithPIN(host, PIN, false, run.userInfo(), got::set);
        PersonalAuthActivity auth = open(PersonalAuthActivity.class);
        // Confirming the auth page starts the face-result page. SdkRun.result hands that page's
        // result code and intent back to the auth page, which then fails the job and finishes.
        auth.btnConfirm.performClick();
        SdkRun.result(auth, open(PersonalFaceResultActivity.class));
        assertEquals(10305, await(got).resultCode);
        assertEquals("活体检测授权失败", got.get().resultMsg);
        assertTrue(auth.isFinishing());
        // The failed flow leaves no certificate on the device.
        assertFalse(shield.isLocalCertExist(host));
    }

    /**
     * Takes the first value of the backend's certs map, which these tests call only after issuing
     * a certificate. It throws NoSuchElementException when the map is empty.
     */
    private CertService.Cert cert() {
        return run.cert().certs.values().iterator().next();
    }

    /**
     * Builds a new object on every call, so the nulling in applyCompanyCert does not carry into
     * later calls. Name, ID number and phone come from the approved user.
     */
    private StsCompanyInfo company() {
        StsCompanyInfo info = new StsCompanyInfo();
        info.companyName = "示例医院";
        info.companyNo = "91110000000000000X";
        info.userName = run.user.userName;
        info.cardNum = run.user.idCard;
        info.phoneNum = run.user.phone;
        return info;
    }

    /**
     * userName is the CN that applyVHCert expects and the name resetVHPIN types into the apply
     * page.
     */
    private StsVHInfo vh() {
        StsVHInfo info = new StsVHInfo();
        info.userName = "检验科自助终端";
        info.certO = "示例医院";
        return info;
    }

    /** 服务策略改为不要企业认证（aeci 2），经设置PIN码页取得单位证书 */
    private void applyCompany() {
        // Setting aeci to 2 skips the company auth page, so the next page opened is the PIN page.
        run.cert().aeci = "2";
        AtomicReference<ApplyCertResult> got = new AtomicReference<>();
        shield.applyCompanyCert(host, company(), got::set);
        setPin(open(StsInputPinActivity.class), PIN);
        assertEquals(1, await(got).resultCode);
    }

    /**
     * Runs with the backend's starting avci. The job must open the PIN page directly and report 1.
     */
    private void applyVH() {
        AtomicReference<ApplyCertResult> got = new AtomicReference<>();
        shield.applyVHCert(host, vh(), got::set);
        setPin(open(StsInputPinActivity.class), PIN);
        assertEquals(1, await(got).resultCode);
    }
}
