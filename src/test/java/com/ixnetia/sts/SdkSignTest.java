/*
 * Exercises STShield's personal-certificate operations against CertService and checks each result
 * with the key pairs that service holds. Tests that need a PIN or fingerprint first set the
 * service's policy strings, which reach the SDK through getConfigInfo. They then start the call,
 * answer the prompt through SdkRun and read the callback result with await.
 */
package com.ixnetia.sts;

import static com.ixnetia.sts.SdkRun.PIN;
import static com.ixnetia.sts.SdkRun.await;
import static com.ixnetia.sts.SdkRun.call;
import static com.ixnetia.sts.SdkRun.enterPin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.util.Base64;

import com.ixnetia.sts.models.CertDecryptResult;
import com.ixnetia.sts.models.CertEncryptResult;
import com.ixnetia.sts.models.CertLoginResult;
import com.ixnetia.sts.models.CertSealResult;
import com.ixnetia.sts.models.CertSignResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsCacheUtil;

import backend.CertService;

import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/** 用本机个人证书的签名、登录、验签、加解密与签章作业，各带其 PIN、指纹或私钥缓存步骤 */
@RunWith(RobolectricTestRunner.class)
public class SdkSignTest extends SdkTest {
    /**
     * Mixes three-byte UTF-8 characters with ASCII, 4×3 + 1 + 10 = 23 bytes, and every check here
     * encodes and decodes it as UTF-8.
     */
    static final String DATA = "化验报告 2024-05-01";

    /**
     * The service-side record of the certificate applied for in setUp; its sign and enc key pairs
     * let tests verify and decrypt without the SDK.
     */
    CertService.Cert cert;

    @Before
    public void setUp() {
        // Runs after SdkTest.startSdk, because JUnit 4 runs superclass @Before methods first, so
        // run already exists; certs is a LinkedHashMap, so next() yields the earliest stored
        // certificate.
        run.applyCert();
        cert = run.cert().certs.values().iterator().next();
    }

    /** 服务要签名 PIN 与私钥缓存：错 PIN 被拒；对的 PIN 后选缓存时长，签的是原文 */
    @Test
    public void certSign() throws Exception {
        // Both strings reach the SDK as policy in getConfigInfo; this test relies on vps asking
        // for the PIN and kii offering the key-cache choice.
        run.cert().vps = "1";
        run.cert().kii = "1";
        AtomicReference<CertSignResult> wrong = new AtomicReference<>();
        shield.certSign(host, STShield.DATA_TYPE_ORIGINAL, STShield.DATA_FORMAT_P1, "hospital", DATA, wrong::set);
        enterPin("000000");
        assertEquals(10302, await(wrong).resultCode);
        AtomicReference<CertSignResult> got = new AtomicReference<>();
        shield.certSign(host, STShield.DATA_TYPE_ORIGINAL, STShield.DATA_FORMAT_P1, "hospital", DATA, got::set);
        enterPin(PIN);
        // After the correct PIN the next dialog is the cache-time choice, confirmed here with its
        // OK button.
        SdkRun.dialog().findViewById(R.id.tv_dialog_ok).performClick();
        assertEquals(1, await(got).resultCode);
        // P1 output is a raw PKCS#1 signature, which is what verifies expects; a P7 blob would not
        // pass it.
        assertTrue(verifies(got.get().signData));
        // CertService.cache only sets cacheToken for a positive token_time, so this match shows
        // the cache choice reached the service.
        assertEquals(cert.cacheToken, got.get().token);
    }

    /** 服务要登录 PIN，本机开了指纹：指纹通过后登录签名 */
    @Test
    public void certLogin() throws Exception {
        // vpl asks for the login PIN; the stored fingerprint flag, the system feature and
        // Robolectric's manager with hardware and one enrolled print make the SDK use fingerprint.
        run.cert().vpl = "1";
        StsCacheUtil.setFingerprintFlag(host, true);
        shadowOf(host.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprint = Shadow.extract(host.getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(1);
        AtomicReference<CertLoginResult> got = new AtomicReference<>();
        shield.certLogin(host, STShield.DATA_TYPE_ORIGINAL, STShield.DATA_FORMAT_P1, "hospital", DATA, got::set);
        // The prompt must be up, so that an authenticate request is pending, before
        // authenticationSucceeds can deliver to it.
        SdkRun.dialog();
        fingerprint.authenticationSucceeds();
        assertEquals(1, await(got).resultCode);
        assertTrue(verifies(got.get().signData));
    }

    /** 验签：STShield 的第1、3、4个参数按请求依次是原文、签名值、数据类型 */
    @Test
    public void certVerifySign() throws Exception {
        CertSignResult signed = call(b -> shield.certSign(host, STShield.DATA_TYPE_ORIGINAL, STShield.DATA_FORMAT_P1, "hospital", DATA, b::set));
        assertEquals(1, SdkRun.<CommonResult>call(b -> shield.certVerifySign(host, DATA, STShield.DATA_FORMAT_P1, signed.signData, STShield.DATA_TYPE_ORIGINAL, b::set)).resultCode);
    }

    /** 加密：STShield 的第1、3个参数按请求依次是原文、数据类型；用服务的加密私钥可解开 */
    @Test
    public void certEncrypt() throws Exception {
        CertEncryptResult r = call(b -> shield.certEncrypt(host, DATA, STShield.DATA_FORMAT_P1, STShield.DATA_TYPE_ORIGINAL, b::set));
        assertEquals(1, r.resultCode);
        // One doFinal is enough: 23 plaintext bytes fit one PKCS#1 block of a 2048-bit key, which
        // holds at most 245, so the service's rsa returned a single 256-byte block.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, cert.enc.getPrivate());
        byte[] plain = cipher.doFinal(Base64.decode(r.encryptData, Base64.DEFAULT));
        assertEquals(DATA, new String(plain, StandardCharsets.UTF_8));
    }

    /** 服务要解密 PIN：对的 PIN 后解开用加密证书公钥加密的密文 */
    @Test
    public void certDecrypt() throws Exception {
        run.cert().vpd = "1";
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, cert.enc.getPublic());
        String secret = Base64.encodeToString(cipher.doFinal(DATA.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        AtomicReference<CertDecryptResult> got = new AtomicReference<>();
        shield.certDecrypt(host, "hospital", STShield.DATA_FORMAT_P1, STShield.DATA_TYPE_ORIGINAL, secret, got::set);
        enterPin(PIN);
        assertEquals(1, await(got).resultCode);
        assertEquals(DATA, got.get().decryptData);
    }

    /** 服务要签章 PIN：对的 PIN 后签章得到票据 */
    @Test
    public void certSeal() {
        // Seal reads the same vps flag as sign does.
        run.cert().vps = "1";
        AtomicReference<CertSealResult> got = new AtomicReference<>();
        shield.certSeal(host, "hospital", got::set);
        enterPin(PIN);
        assertEquals(1, await(got).resultCode);
        // seals maps each returned token to uniqueId|pn, so this proves the seal was recorded for
        // this certificate and pn hospital.
        assertEquals(cert.uniqueId + "|hospital", run.cert().seals.get(got.get().token));
    }

    /** 原文、签名值或密文为空时 SDK 自己报 10501 */
    @Test
    public void emptyArgumentsReport10501() {
        // No policy flag is set, so none of the five calls waits for a prompt; each passes "" in
        // its data, signature or ciphertext position.
        int[] codes = {
                SdkRun.<CommonResult>call(b -> shield.certSign(host, STShield.DATA_TYPE_ORIGINAL, STShield.DATA_FORMAT_P1, "hospital", "", b::set)).resultCode,
                SdkRun.<CommonResult>call(b -> shield.certLogin(host, STShield.DATA_TYPE_ORIGINAL, STShield.DATA_FORMAT_P1, "hospital", "", b::set)).resultCode,
                SdkRun.<CommonResult>call(b -> shield.certVerifySign(host, DATA, STShield.DATA_FORMAT_P1, "", STShield.DATA_TYPE_ORIGINAL, b::set)).resultCode,
                SdkRun.<CommonResult>call(b -> shield.certEncrypt(host, "", STShield.DATA_FORMAT_P1, STShield.DATA_TYPE_ORIGINAL, b::set)).resultCode,
                SdkRun.<CommonResult>call(b -> shield.certDecrypt(host, "hospital", STShield.DATA_FORMAT_P1, STShield.DATA_TYPE_ORIGINAL, "", b::set)).resultCode};
        // A failure does not say which call it was; codes is in the order sign, login, verify,
        // encrypt, decrypt.
        for (int code : codes) assertEquals(10501, code);
    }

    /** 签名值是服务签名证书对原文 DATA 的 SHA256withRSA 签名 */
    private boolean verifies(String signData) throws Exception {
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initVerify(cert.sign.getPublic());
        s.update(DATA.getBytes(StandardCharsets.UTF_8));
        return s.verify(Base64.decode(signData, Base64.DEFAULT));
    }
}
