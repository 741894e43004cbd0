package com.ixnetia.sts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.ixnetia.ecs.hospital.AppRun;
import com.ixnetia.ecs.hospital.Certs;
import com.ixnetia.ecs.hospital.Users;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.CertSignResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.GetCertResult;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.view.StsInputPinActivity;

import backend.HospitalBackend;
import backend.StubServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 手机盾对替身证书服务：申请个人证书（SDK 的 PIN 页）、取证书、签名、验签，改动原文后验签失败 */
@RunWith(RobolectricTestRunner.class)
public class ShieldFlowTest {
    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        AppRun.tearDown(server);
    }

    static <T> T await(AtomicReference<T> ref) {
        assertTrue(AppRun.idleUntil(() -> ref.get() != null, 15000));
        return ref.get();
    }

    @Test
    public void applyGetCertSignAndVerify() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        HospitalBackend.User user = Users.approved(server, "2001", "pass123", "13700137000");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        STShield shield = STShield.getInstance().initUseId(app, user.jobNum);
        StsUserInfo info = new StsUserInfo();
        info.setUserName(user.userName);
        info.setCardNum(user.idCard);
        info.setCardType(STShield.CARD_TYPE_ID_CARD);
        info.setPhoneNum(user.phone);

        AtomicReference<ApplyCertResult> applied = new AtomicReference<>();
        shield.applyPersonalCert(host, info, applied::set);
        StsInputPinActivity pin = Robolectric.buildActivity(StsInputPinActivity.class, Certs.next(StsInputPinActivity.class)).setup().get();
        pin.etPin.setText("135790");
        pin.etPinAgain.setText("135790");
        pin.tvConfirm.performClick();
        assertEquals(1, await(applied).resultCode);

        AtomicReference<GetCertResult> got = new AtomicReference<>();
        shield.getCert(host, STShield.CERT_TYPE_SIGNCERT, got::set);
        assertEquals(1, await(got).resultCode);
        assertEquals(user.userName, got.get().stsCertInfo.subjectDN.CN);
        assertEquals(applied.get().signCert, got.get().signCert);

        String data = "患者病历签名 2024-01-01";
        AtomicReference<CertSignResult> signed = new AtomicReference<>();
        shield.certSign(host, STShield.DATA_TYPE_ORIGINAL, STShield.DATA_FORMAT_P7, "hospital", data, signed::set);
        assertEquals(1, await(signed).resultCode);

        // certVerifySign 的参数按服务所需依次为：原文、格式、签名值、原文类型
        AtomicReference<CommonResult> ok = new AtomicReference<>(), altered = new AtomicReference<>();
        shield.certVerifySign(host, data, STShield.DATA_FORMAT_P7, signed.get().signData, STShield.DATA_TYPE_ORIGINAL, ok::set);
        assertEquals(1, await(ok).resultCode);
        shield.certVerifySign(host, data + "。", STShield.DATA_FORMAT_P7, signed.get().signData, STShield.DATA_TYPE_ORIGINAL, altered::set);
        assertNotEquals(1, await(altered).resultCode);
    }
}
