/*
 * Runs one end-to-end flow against CertService: applying through SdkRun, reading the sign
 * certificate back, signing in P7 and verifying twice, where only the untouched text passes.
 */
package com.ixnetia.sts;

import static com.ixnetia.sts.SdkRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.CertSignResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.GetCertResult;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 手机盾对替身证书服务：申请个人证书（SDK 的 PIN 页）、取证书、签名、验签，改动原文后验签失败 */
@RunWith(RobolectricTestRunner.class)
public class ShieldFlowTest extends SdkTest {

    @Test
    public void applyGetCertSignAndVerify() {
        ApplyCertResult applied = run.applyCert();
        // applyCert drives the SDK's PIN setup page, which the default auci "2" selects.
        assertEquals(1, applied.resultCode);

        AtomicReference<GetCertResult> got = new AtomicReference<>();
        shield.getCert(host, STShield.CERT_TYPE_SIGNCERT, got::set);
        assertEquals(1, await(got).resultCode);
        // issue puts userName into the subject CN, so the parsed subjectDN.CN must equal the
        // user's name.
        assertEquals(run.user.userName, got.get().stsCertInfo.subjectDN.CN);
        assertEquals(applied.signCert, got.get().signCert);

        String data = "患者病历签名 2024-01-01";
        AtomicReference<CertSignResult> signed = new AtomicReference<>();
        // P7 makes the service build a detached CMS SignedData, so each verify below must pass P7
        // too.
        shield.certSign(host, STShield.DATA_TYPE_ORIGINAL, STShield.DATA_FORMAT_P7, "hospital", data, signed::set);
        assertEquals(1, await(signed).resultCode);

        // certVerifySign 的参数按服务所需依次为：原文、格式、签名值、原文类型
        AtomicReference<CommonResult> ok = new AtomicReference<>(), altered = new AtomicReference<>();
        shield.certVerifySign(host, data, STShield.DATA_FORMAT_P7, signed.get().signData, STShield.DATA_TYPE_ORIGINAL, ok::set);
        assertEquals(1, await(ok).resultCode);
        // One appended character changes the SHA-256 digest, so the CMS check fails and the
        // service answers rtnCode 0.
        shield.certVerifySign(host, data + "。", STShield.DATA_FORMAT_P7, signed.get().signData, STShield.DATA_TYPE_ORIGINAL, altered::set);
        assertNotEquals(1, await(altered).resultCode);
    }
}
