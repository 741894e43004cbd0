// 桩：代替 SDK 的证书服务（/sjd/...），按 gaps/server-api.md 用自己的内存状态签发证书、核对私钥与设备、签名验签、加解密，并提供扫码、PIN重置审核、短信等 /stub/sjd/... 入口
package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

/**
 * Answers the SDK's /sjd calls and the tests' /stub/sjd calls from in-memory maps; both entry
 * points are synchronized, so requests run one at a time on one consistent state, and nothing is
 * kept beyond this object.
 */
public class CertService {
    // 服务策略（getConfigInfo 下发）。默认：App 短信校验后直接申请个人证书，走 SDK 的 PIN 设置页
    public String auci = "2", aeci = "4", avci = "2", spi = "1", vps = "0", vpl = "0", vpd = "0",
            kii = "0", kiu = "h", kit = "8", at = "1";
    // 带 pn 的查询（如扫码迁移证书）下发的 popup：是否先请用户确认注销原证书
    public String pnPopup = "false";
    /**
     * Sizes every RSA key, the CA's included, and rsa's block length; set it before the first
     * issue, since rsa takes the size from this field and not from the key.
     */
    public int keyBits = 2048;
    /**
     * apply sets notAfter to now plus this many days; postpone adds it again to notAfter.
     */
    public int validDays = 365;

    public final HospitalBackend hospital;
    /**
     * Revoked certificates stay in the map; insertion order decides which one holder (first) and
     * byPhone (last) return.
     */
    public final Map<String, Cert> certs = new LinkedHashMap<>();            // uniqueId -> 证书
    public final Map<String, byte[]> signImages = new HashMap<>();           // data_id(工号) -> 签名图片
    /**
     * A code is removed only by a successful certDown (type 4) or entVerify (type 2); a new send
     * for the same key replaces it.
     */
    public final Map<String, String> smsCodes = new HashMap<>();             // phone|msg_type -> 验证码
    /**
     * Read only by the /stub/sjd/sms readout.
     */
    public final Map<String, String> lastSms = new HashMap<>();              // phone -> 最近一条验证码
    /**
     * Entries are never removed; expiry is checked when a session is used or queried.
     */
    public final Map<String, Scan> scans = new LinkedHashMap<>();            // qcid -> 扫码会话
    /**
     * Each token is removed on first use, whether or not the untie then succeeds.
     */
    public final Map<String, String> untieTokens = new HashMap<>();          // 解绑二维码 qcid -> uniqueId
    /**
     * apply only checks that a mark is present here; marks are never removed.
     */
    public final Map<String, String> marks = new HashMap<>();                // uniqueMark -> 证件号/信用代码
    public final Map<String, String> seals = new LinkedHashMap<>();          // tokens -> uniqueId|pn
    /**
     * dept accepts a dept_no only if it equals the second entry of one of these pairs.
     */
    public final String[][] depts = {{"内科", "01"}, {"外科", "02"}, {"儿科", "03"}, {"急诊科", "04"}};

    /**
     * One generator for keys, certificate serials, ids, tokens and SMS codes.
     */
    private final SecureRandom random = new SecureRandom();
    /**
     * Created on the first issue; its name becomes the issuer of every certificate.
     */
    private KeyPair caKey;
    private X500Name caName;
    /**
     * Temporary directory made on the first newScan and reused for later QR images.
     */
    private File qrDir;

    public CertService(HospitalBackend hospital) {
        this.hospital = hospital;
    }

    /** 一张证书：签名、加密两对密钥，绑定设备 */
    public static class Cert {
        /**
         * Fields default to "" rather than null because check, holder and issue call equals or
         * isEmpty on them directly; device "" still matches a request without phone_info.
         */
        public String uniqueId, category, userName = "", cardNum = "", phone = "",
                ou = "", o = "", st = "", l = "", email = "", device = "";
        /**
         * apply creates both pairs, update replaces only sign, postpone keeps both.
         */
        public KeyPair sign, enc;
        public X509CertificateHolder signCert, encCert;
        public long notAfter;
        public String status = "active"; // active / frozen / revoked
        /**
         * cacheUntil is epoch milliseconds, 0 when cleared; cacheSeconds is the last positive
         * token_time, reused when a negative value slides the cache.
         */
        public long cacheUntil, cacheSeconds;
        public boolean cacheAttach;
        /**
         * Empty when no cache is set; a fresh random value with each positive token_time.
         */
        public String cacheToken = "";
        public String uniqueReset = "", resetStatus = ""; // 101 审核中 / 102 通过 / 103 拒绝

        /**
         * Base64 of the PKCS#8 encoding; key compares uploads with this exact string, so the SDK
         * must send back what bundle or update gave it.
         */
        public String signKey() { return b64(sign.getPrivate().getEncoded()); }
        public String encKey() { return b64(enc.getPrivate().getEncoded()); }
    }

    /** 扫码登录(type 2)/扫码签名(type 4)会话 */
    public static class Scan {
        /**
         * status moves from pending to done only in scan; "expired" is never stored, handleStub
         * derives it from expires.
         */
        public String qcid, type, flag, pn, ut, doc, status = "pending", uniqueId = "", userName = "", signData = "";
        public boolean verified;
        public long expires;
    }

    /** 普通错误或 323/392/451/496，直接作为应答 */
    static class Fail extends RuntimeException {
        /**
         * Becomes rtnCode in handle's catch; 0 is the general error.
         */
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /*-----------------------------  /sjd/...  ------------------------------*/

    public synchronized String handle(String path, Map<String, String> f) {
        // Authenticates before dispatch: signature is taken out of a copy, so it is not part of
        // its own hash, and the MD5 of APP_SECRET followed by StubServer.sortedValues of the
        // remaining fields must equal it, with app_key matching too.
        try {
            Map<String, String> m = new HashMap<>(f);
            String sig = m.remove("signature");
            if (!StubServer.APP_KEY.equals(f.get("app_key"))
                    || !StubServer.md5(StubServer.APP_SECRET + StubServer.sortedValues(m)).equals(sig)) {
                return reply(401, "签名验证失败");
            }
            // Keeps what follows "/sjd" with its slash: for "/x/sjd/sdk/certSign.action" indexOf
            // finds "/sjd/" at 2 and substring(6) leaves "/sdk/certSign.action"; a path without
            // "/sjd/" gives -1, so its first three characters are cut and the switch reaches the
            // default.
            String p = path.substring(path.indexOf("/sjd/") + 4);
            // Scan paths carry /login or /sign after /scan/, so they are matched by prefix before
            // the exact switch.
            if (p.startsWith("/scan/")) return scan(f);
            switch (p) {
                case "/config/checkCert.action": return checkCert(f);
                case "/config/getConfigInfo.action": return config(f);
                case "/sdk2/certApply.action": return apply(f);
                case "/sdk/certUpdate.action": return update(f);
                case "/sdk/certPostpone.action": return postpone(f);
                case "/config/getCertInfo.action": return certInfo(check(f, "unique_id", true));
                case "/sdk/certStatusUpdate.action": return status(f);
                // Sign and login share one handler and one reply.
                case "/sdk/certSign.action":
                case "/sdk2/certLogin.action": return sign(f);
                case "/sdk/certVerify.action": return verify(f);
                case "/sdk/certEncrypt.action": return encrypt(f);
                case "/sdk/certDecrypt.action": return decrypt(f);
                case "/certSeal/recCertAndPicOrSign.action": return seal(f);
                case "/sdk2/cachePriKey.action": return cachePriKey(f);
                case "/untieApi/getQrcode": return untieQr(f);
                case "/untieApi/untiePhone": return untie(f);
                case "/sdk3/certDown.action": return certDown(f);
                case "/sdk3/getDeptInfo.action": return deptInfo();
                case "/msgApi/smsSend": return smsSend(f);
                case "/certSign/recCertAndPicOrSign.action": return uploadSignImage(f);
                case "/certSign/getCertAndPicOrSign.action": return getSignImage(f);
                case "/userApi/policeVerify":
                // Police and bank checks differ only in bank requiring a non-empty bank_card.
                case "/userApi/bankVerify": return personVerify(f, p.endsWith("bankVerify"));
                case "/userApi/entAndBankVerify": return entVerify(f);
                case "/sdk/certPasswordReset.action": return resetApply(f);
                case "/sdk/certPasswordResetResult.action":
                case "/sdk/certPasswordResetResult2.action": return resetResult(f);
                default: return reply(0, "接口不存在");
            }
        } catch (Fail e) {
            return reply(e.code, e.getMessage());
        } catch (Exception e) {
            return reply(0, "服务内部错误：" + e);
        }
    }

    private String checkCert(Map<String, String> f) throws Exception {
        // Tested before check so an unknown id answers 496; a revoked one still in certs passes
        // here and gets 323 from check.
        if (!certs.containsKey(v(f, "unique_id"))) throw new Fail(496, "证书不存在或已损坏");
        Cert c = check(f, "unique_id", true);
        // Frozen certificates pass, but both uploaded private keys must match, else 451.
        key(c, v(f, "sign_private_key"), c.signKey());
        key(c, v(f, "enc_private_key"), c.encKey());
        return certInfo(c);
    }

    private String certInfo(Cert c) throws Exception {
        return reply(1, "成功", "signCert", b64(c.signCert.getEncoded()), "signCertInfo", info(c.signCert),
                "encCert", b64(c.encCert.getEncoded()), "encCertInfo", info(c.encCert));
    }

    private String config(Map<String, String> f) throws Exception {
        String cat = v(f, "cert_category"), white = "false", black = "false", popup = "false";
        // pn is tested first, so it wins over every category rule.
        if (f.containsKey("pn")) {
            white = "true"; // (d)(e) 不看黑白名单
            popup = pnPopup;
        } else if ("USER".equals(cat) && f.containsKey("phone_num") && !f.containsKey("card_num")) {
            white = String.valueOf(dept(v(f, "dept_no")) && byPhone(v(f, "phone_num")) != null); // (f) 证书下载
        } else if ("USER".equals(cat)) {
            // black is "true" only for a found but cancelled user; white needs a live user with
            // review status 101; popup says a non-revoked USER certificate already exists for
            // card_num.
            HospitalBackend.User u = person(v(f, "card_num"), v(f, "user_name"));
            black = String.valueOf(u != null && u.cancelled);
            white = String.valueOf(u != null && !u.cancelled && "101".equals(u.reviewStatus));
            popup = String.valueOf(holder(cat, v(f, "card_num"), "") != null);
        } else if ("ENT".equals(cat)) {
            // ENT and VH are white whenever user_name is given; any other category leaves all
            // three "false".
            white = String.valueOf(!v(f, "user_name").isEmpty());
            popup = String.valueOf(holder(cat, v(f, "ent_register_no"), "") != null);
        } else if ("VH".equals(cat)) {
            white = String.valueOf(!v(f, "user_name").isEmpty());
            popup = String.valueOf(holder(cat, v(f, "user_name"), v(f, "cert_o")) != null);
        }
        // ksit gets null when unique_id is absent or unknown and then reports "0".
        JSONObject data = json("auci", auci, "aeci", aeci, "avci", avci, "spi", spi, "vps", vps, "vpd", vpd, "vpl", vpl,
                "kii", kii, "kiu", kiu, "kit", kit, "ksit", ksit(certs.get(v(f, "unique_id"))), "at", at);
        return reply(1, "成功", "black", black, "white", white, "popup", popup,
                "popupMsg", "true".equals(popup) ? "申请新证书将注销原证书，是否继续？" : "", "data", data);
    }

    private String apply(Map<String, String> f) throws Exception {
        // Nothing is stored until the revocation loop, so every Fail before it leaves the service
        // unchanged.
        Cert c = new Cert();
        c.category = v(f, "cert_category");
        c.userName = v(f, "user_name");
        c.phone = v(f, "phone_num");
        c.email = v(f, "user_email");
        c.l = v(f, "user_city");
        c.device = v(f, "phone_info");
        String mark = v(f, "unique_mark");
        // unique_mark is optional, but a given one must be a key of marks from personVerify or
        // entVerify.
        if (!mark.isEmpty() && !marks.containsKey(mark)) throw new Fail(0, "实名认证信息无效");
        if ("USER".equals(c.category)) {
            c.cardNum = v(f, "card_num");
            HospitalBackend.User u = person(c.cardNum, c.userName);
            // Cancelled is tested first so it gets its own message; otherwise the user must exist
            // with review status 101.
            if (u != null && u.cancelled) throw new Fail(0, "用户已被注销，无法申请证书");
            if (u == null || !"101".equals(u.reviewStatus)) throw new Fail(0, "用户信息不存在，无法申请证书");
            if (mark.isEmpty() && ("4".equals(auci) || "5".equals(auci) || "6".equals(auci))) throw new Fail(0, "请先完成实名认证");
            c.ou = u.department == null ? "" : u.department;
            if (c.phone.isEmpty()) c.phone = u.phone == null ? "" : u.phone;
        } else if ("ENT".equals(c.category)) {
            c.cardNum = v(f, "ent_register_no");
            c.o = c.userName;
            if (mark.isEmpty() && ("4".equals(aeci) || "5".equals(aeci))) throw new Fail(0, "请先完成企业认证");
        } else if ("VH".equals(c.category)) {
            c.o = v(f, "cert_o");
            c.ou = v(f, "cert_ou");
            c.st = v(f, "cert_s");
            c.l = v(f, "cert_l");
            c.email = v(f, "cert_e");
        } else {
            throw new Fail(0, "证书类型错误");
        }
        // Tested after the category branch, so ENT and VH requests with an empty user_name fail
        // here too.
        if (c.userName.isEmpty()) throw new Fail(0, "用户名为空");
        // 注销本人原有证书
        Cert old;
        while ((old = holder(c.category, "VH".equals(c.category) ? c.userName : c.cardNum, c.o)) != null) old.status = "revoked";
        // 16 random bytes as 32 hex characters.
        c.uniqueId = rnd(16);
        // The long literal keeps the product from overflowing int: 365 days is 31,536,000,000 ms,
        // while int ends near 24.8 days of milliseconds.
        c.notAfter = System.currentTimeMillis() + validDays * 86400000L;
        issue(c, true, true);
        certs.put(c.uniqueId, c);
        // Replies with both private keys, which the SDK has to send back on later calls.
        return bundle(c, "申请成功");
    }

    private String update(Map<String, String> f) throws Exception {
        // Frozen certificates are refused; only non-empty fields overwrite, and device and
        // notAfter are kept.
        Cert c = check(f, "unique_id", false);
        if (!v(f, "user_name").isEmpty()) c.userName = v(f, "user_name");
        if (!v(f, "phone_num").isEmpty()) c.phone = v(f, "phone_num");
        if (!v(f, "user_city").isEmpty()) c.l = v(f, "user_city");
        if (!v(f, "user_email").isEmpty()) c.email = v(f, "user_email");
        // A new sign key means the old signKey no longer passes key, so later calls must use the
        // returned signPrivateKey.
        issue(c, true, false); // 新签名密钥，加密密钥对不变
        return reply(1, "证书更新成功", "uniqueId", c.uniqueId, "signCert", b64(c.signCert.getEncoded()),
                "signCertInfo", info(c.signCert), "signPrivateKey", c.signKey(),
                "encCert", b64(c.encCert.getEncoded()), "encCertInfo", info(c.encCert), "encPrivateKey", c.encKey());
    }

    private String postpone(Map<String, String> f) throws Exception {
        Cert c = check(f, "unique_id", false);
        // Example: notAfter 10 days ahead with validDays 365 becomes 375 days ahead; max makes an
        // earlier notAfter count from now.
        c.notAfter = Math.max(System.currentTimeMillis(), c.notAfter) + validDays * 86400000L;
        // Keeps both key pairs but reissues both certificates with new dates and serials.
        issue(c, false, false);
        return reply(1, "证书延期成功", "uniqueId", c.uniqueId, "signCert", b64(c.signCert.getEncoded()),
                "signCertInfo", info(c.signCert), "encCert", b64(c.encCert.getEncoded()), "encCertInfo", info(c.encCert));
    }

    private String status(Map<String, String> f) {
        // allowFrozen is true so unfreeze can reach a frozen certificate; a revoked one gets 323
        // from check, so revoke cannot be undone.
        Cert c = check(f, "unique_id", true);
        switch (v(f, "update_type")) {
            case "freeze": c.status = "frozen"; return reply(1, "证书已冻结");
            case "unfreeze": c.status = "active"; return reply(1, "证书已解冻");
            case "revoke": c.status = "revoked"; return reply(1, "证书已注销");
            default: return reply(0, "update_type错误");
        }
    }

    private String sign(Map<String, String> f) throws Exception {
        // The key check and decode run before cache, so a rejected request leaves the cache as it
        // was, and cache runs before signing so token2 is the token just set.
        Cert c = check(f, "unique_id", false);
        key(c, v(f, "sign_private_key"), c.signKey());
        byte[] data = decode(v(f, "data"), v(f, "data_type"));
        cache(c, v(f, "token_time"), v(f, "token_attach"));
        String sd = b64(signBytes(c, data, v(f, "data_format")));
        // token2 is "" when ksit finds no live cache, e.g. after token_time "0".
        return reply(1, "签名成功", "signData", sd, "signCert", b64(c.signCert.getEncoded()), "token2", ksit(c).equals("0") ? "" : c.cacheToken);
    }

    private String verify(Map<String, String> f) throws Exception {
        // Needs only public material, so no private key is checked.
        Cert c = check(f, "unique_id", false);
        byte[] data = decode(v(f, "data"), v(f, "data_type"));
        byte[] sig;
        try {
            // The MIME decoder skips line breaks and other non-alphabet characters; an empty
            // sign_data decodes to no bytes and verifyBytes then returns false.
            sig = Base64.getMimeDecoder().decode(v(f, "sign_data"));
        } catch (IllegalArgumentException e) {
            return reply(0, "签名值格式错误");
        }
        return verifyBytes(c, data, sig, v(f, "data_format")) ? reply(1, "验签成功") : reply(0, "验签失败");
    }

    private String encrypt(Map<String, String> f) throws Exception {
        // No key upload: rsa encrypts with the enc public key.
        Cert c = check(f, "unique_id", false);
        byte[] data = decode(v(f, "data"), v(f, "data_type"));
        return reply(1, "加密成功", "encData", b64(rsa(Cipher.ENCRYPT_MODE, c, data)));
    }

    private String decrypt(Map<String, String> f) throws Exception {
        Cert c = check(f, "unique_id", false);
        // Any decode or RSA error answers rtnCode 0 with a decryption message rather than the
        // internal-error text.
        key(c, v(f, "enc_private_key"), c.encKey());
        byte[] plain;
        try {
            plain = rsa(Cipher.DECRYPT_MODE, c, Base64.getMimeDecoder().decode(v(f, "data")));
        } catch (Exception e) {
            return reply(0, "解密失败");
        }
        // encode reverses decode for the same data_type.
        return reply(1, "解密成功", "decData", encode(plain, v(f, "data_type")));
    }

    private String seal(Map<String, String> f) {
        // Seal finds the certificate by data_id and takes the private key from data_base64, not
        // from the fields other calls use.
        Cert c = check(f, "data_id", false);
        key(c, v(f, "data_base64"), c.signKey());
        String tokens = rnd(16);
        // Each call records a new token, so sealing twice gives two entries.
        seals.put(tokens, c.uniqueId + "|" + v(f, "pn"));
        return reply(1, "签章成功", "tokens", tokens);
    }

    private String cachePriKey(Map<String, String> f) {
        Cert c = check(f, "unique_id", false);
        key(c, v(f, "sign_private_key"), c.signKey());
        // A token_time that is not a number leaves the cache as it was and still answers success;
        // token is "" after a clear.
        cache(c, v(f, "token_time"), v(f, "token_attach"));
        return reply(1, "0".equals(v(f, "token_time")) ? "已清除私钥缓存" : "私钥缓存设置成功", "token", c.cacheToken);
    }

    private String untieQr(Map<String, String> f) {
        Cert c = check(f, "unique_id", false);
        String token = rnd(16);
        // The token only maps to the certificate; the URL carries it as qcid for untie.
        untieTokens.put(token, c.uniqueId);
        return reply(1, "成功", "data", StubServer.BASE_URL + "/sjd/untie?qcid=" + token);
    }

    private String untie(Map<String, String> f) throws Exception {
        // Removed before any check, so a token works once even when the untie then fails.
        String id = untieTokens.remove(v(f, "qcid"));
        Cert c = id == null ? null : certs.get(id);
        if (c == null || "revoked".equals(c.status)) throw new Fail(0, "二维码无效或已使用");
        // check compares phone_info with device, so the old phone now gets 392.
        c.device = v(f, "phone_info"); // 绑定新设备，原设备失效
        return bundle(c, "证书已迁移到本设备");
    }

    private String certDown(Map<String, String> f) throws Exception {
        String phone = v(f, "phone_num");
        // Needs the type-4 code from smsSend for this phone.
        if (v(f, "verify_code").isEmpty() || !v(f, "verify_code").equals(smsCodes.get(phone + "|4"))) throw new Fail(0, "验证码错误");
        Cert c = byPhone(phone);
        // dept_no only has to name one of depts; it is not compared with the certificate's ou.
        if (c == null || !dept(v(f, "dept_no"))) throw new Fail(0, "未找到该手机号在此部门的证书");
        if ("frozen".equals(c.status)) throw new Fail(0, "证书已冻结");
        // Removed only after every check passes, so a failed lookup leaves the code usable.
        smsCodes.remove(phone + "|4");
        c.device = v(f, "phone_info");
        return bundle(c, "证书下载成功");
    }

    private String deptInfo() throws Exception {
        JSONArray list = new JSONArray();
        for (String[] d : depts) list.put(json("deptName", d[0], "deptNo", d[1]));
        return reply(1, "成功", "deptList", list);
    }

    private String smsSend(Map<String, String> f) {
        String phone = v(f, "phone");
        if (phone.isEmpty()) throw new Fail(0, "手机号为空");
        // nextInt gives 0 to 999999 and %06d pads to six digits, e.g. 4217 becomes "004217".
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "|" + v(f, "msg_type"), code);
        lastSms.put(phone, code);
        return reply(1, "验证码已发送");
    }

    private String uploadSignImage(Map<String, String> f) {
        String id = v(f, "data_id");
        // Whitespace is stripped first, so wrapped Base64 passes the basic decoder; on failure the
        // URL-safe alphabet is tried.
        String data = v(f, "data_base64").replaceAll("\\s", "");
        if (!"2".equals(v(f, "type")) || id.isEmpty() || data.isEmpty()) throw new Fail(0, "参数不全或为空");
        byte[] img;
        try {
            img = Base64.getDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            try {
                img = Base64.getUrlDecoder().decode(data);
            } catch (IllegalArgumentException e2) {
                throw new Fail(0, "签名图片数据错误");
            }
        }
        // A new upload for the same data_id replaces the old image before HospitalBackend is told.
        signImages.put(id, img);
        hospital.signImageUploaded(id);
        return reply(1, "签名上传成功");
    }

    private String getSignImage(Map<String, String> f) throws Exception {
        byte[] img = signImages.get(v(f, "data_id"));
        if (img == null) return reply(0, "未设置签名");
        // Re-encoded in standard Base64, so a URL-safe upload comes back in the standard alphabet,
        // nested under data.
        return reply(1, "成功", "data", json("data_base64", b64(img)));
    }

    private String personVerify(Map<String, String> f, boolean bank) {
        // card_num wins whenever the key is present, even empty; id_card is used only without it.
        String card = f.containsKey("card_num") ? v(f, "card_num") : v(f, "id_card");
        HospitalBackend.User u = person(card, v(f, "user_name"));
        if (u == null || u.cancelled || !"101".equals(u.reviewStatus) || (bank && v(f, "bank_card").isEmpty())) {
            throw new Fail(0, "身份信息核验失败");
        }
        // Marks map to the card number and are never consumed.
        String mark = rnd(16);
        marks.put(mark, card);
        return reply(1, "认证成功", "uniqueMark", mark);
    }

    private String entVerify(Map<String, String> f) {
        String phone = v(f, "phone");
        // Needs the type-2 code, removed only once the company check passes.
        if (v(f, "verify_code").isEmpty() || !v(f, "verify_code").equals(smsCodes.get(phone + "|2"))) throw new Fail(0, "验证码错误");
        HospitalBackend.User u = person(v(f, "id_card"), v(f, "user_name"));
        if (u == null || u.cancelled || !"101".equals(u.reviewStatus)
                || v(f, "ent_name").isEmpty() || v(f, "szhyh").isEmpty() || v(f, "bank_card").isEmpty()) {
            throw new Fail(0, "企业信息核验失败");
        }
        smsCodes.remove(phone + "|2");
        String mark = rnd(16);
        // Company marks map to szhyh rather than to the ID card.
        marks.put(mark, v(f, "szhyh"));
        return reply(1, "认证成功", "uniqueMark", mark);
    }

    private String resetApply(Map<String, String> f) {
        // Looked up directly, not through check, so device, expiry and frozen state are not
        // tested.
        Cert c = certs.get(v(f, "unique_id"));
        if (c == null || "revoked".equals(c.status)) throw new Fail(0, "证书不存在");
        // && binds tighter than ||, so each clause reads "given and different"; an empty name or
        // card skips its comparison.
        if (!v(f, "user_name").isEmpty() && !v(f, "user_name").equals(c.userName)
                || !v(f, "card_num").isEmpty() && !v(f, "card_num").equalsIgnoreCase(c.cardNum)) {
            throw new Fail(0, "用户信息与证书不一致");
        }
        // Each application makes a new uniqueReset and sets status back to 101, overriding any
        // earlier decision.
        c.uniqueReset = rnd(16);
        c.resetStatus = "101";
        return reply(1, "重置申请已提交，等待审核", "status", "101", "uniqueReset", c.uniqueReset);
    }

    private String resetResult(Map<String, String> f) {
        String reset = v(f, "unique_reset");
        Cert c = certs.get(v(f, "unique_id"));
        // Without a known unique_id the certificate is found by unique_reset; the loop keeps the
        // last match.
        if (c == null) for (Cert x : certs.values()) if (!reset.isEmpty() && reset.equals(x.uniqueReset)) c = x;
        // A certificate with no reset yet fails, and a given unique_reset must match the current
        // one.
        if (c == null || c.uniqueReset.isEmpty() || !reset.isEmpty() && !reset.equals(c.uniqueReset)) throw new Fail(0, "重置申请不存在");
        // Every status other than 101 and 102, 103 included, gives the rejection text.
        String msg = "101".equals(c.resetStatus) ? "正在审核" : "102".equals(c.resetStatus) ? "审核通过" : "审核被拒绝";
        return reply(1, msg, "status", c.resetStatus);
    }

    /** 扫码登录/签名：QR 中的地址收到 SDK 的 POST，完成会话 */
    private String scan(Map<String, String> f) throws Exception {
        Scan s = scans.get(v(f, "qcid"));
        // qcid, type, flag and pn must all match the session created by newScan.
        if (s == null || !s.type.equals(v(f, "type")) || !s.flag.equals(v(f, "flag")) || !s.pn.equals(v(f, "pn"))) {
            throw new Fail(0, "二维码无效");
        }
        // Only a pending, unexpired session is completed, so each QR code works once.
        if (!"pending".equals(s.status) || System.currentTimeMillis() > s.expires) throw new Fail(0, "二维码已失效");
        Cert c = check(f, "unique_id", false);
        key(c, v(f, "sign_private_key"), c.signKey());
        cache(c, v(f, "token_time"), v(f, "token_attach"));
        // Type 2 signs "login:" + qcid + ":" + flag, e.g. "login:ab12:9f" for qcid ab12 and flag
        // 9f; type 4 signs the stored document text.
        byte[] doc = ("2".equals(s.type) ? "login:" + s.qcid + ":" + s.flag : s.doc).getBytes(StandardCharsets.UTF_8);
        byte[] sig = signBytes(c, doc, "p1");
        // Always PKCS#1 ("p1"); verified is the service checking its own signature at once, later
        // exposed by scanStatus.
        s.verified = verifyBytes(c, doc, sig, "p1");
        s.signData = b64(sig);
        s.uniqueId = c.uniqueId;
        s.userName = c.userName;
        s.status = "done";
        return reply(1, "2".equals(s.type) ? "扫码登录成功" : "扫码签名成功");
    }

    /*-----------------------------  /stub/sjd/...  ------------------------------*/

    public synchronized String handleStub(String path, Map<String, String> q) {
        // Unlike handle there is no app_key signature check; these routes read or drive service
        // state for tests.
        try {
            switch (path) {
                case "/stub/sjd/scan": return newScan(q);
                case "/stub/sjd/scanStatus": {
                    Scan s = scans.get(v(q, "qcid"));
                    if (s == null) return reply(0, "会话不存在");
                    // expired is derived here and never stored, so a late scan still sees pending
                    // and is refused by its own expiry check.
                    String st = "pending".equals(s.status) && System.currentTimeMillis() > s.expires ? "expired" : s.status;
                    return reply(1, "成功", "qcid", s.qcid, "type", s.type, "status", st, "uniqueId", s.uniqueId,
                            "userName", s.userName, "data", s.doc, "signData", s.signData, "verified", String.valueOf(s.verified));
                }
                case "/stub/sjd/sms": {
                    // With msgType the exact code for that type is returned; without it, the last
                    // code sent to the phone.
                    String code = q.containsKey("msgType") ? smsCodes.get(v(q, "phone") + "|" + v(q, "msgType")) : lastSms.get(v(q, "phone"));
                    return code == null ? reply(0, "没有验证码") : reply(1, "成功", "phone", v(q, "phone"), "code", code);
                }
                case "/stub/sjd/resetAudit": {
                    Cert c = certs.get(v(q, "uniqueId"));
                    // Only a pending 101 request can be audited; approve "true" gives 102,
                    // anything else 103.
                    if (c == null || !"101".equals(c.resetStatus)) return reply(0, "没有待审核的重置申请");
                    c.resetStatus = "true".equals(v(q, "approve")) ? "102" : "103";
                    return reply(1, "已审核", "status", c.resetStatus);
                }
                default: return reply(0, "接口不存在");
            }
        } catch (Exception e) {
            return reply(0, "服务内部错误：" + e);
        }
    }

    private String newScan(Map<String, String> q) throws Exception {
        Scan s = new Scan();
        s.type = q.containsKey("type") ? v(q, "type") : "2";
        if (!"2".equals(s.type) && !"4".equals(s.type)) return reply(0, "type 须为 2 或 4");
        s.qcid = rnd(16);
        // 4 bytes as 8 hex characters.
        s.flag = rnd(4);
        // Only letters, digits, _ and - remain, so pn goes into the query unescaped and still
        // matches what scan compares; "my app!" becomes "myapp".
        s.pn = q.containsKey("pn") ? v(q, "pn").replaceAll("[^A-Za-z0-9_-]", "") : "hospital";
        // ut is only "1" or "0", and only added to the URL for type 4.
        s.ut = "1".equals(v(q, "ut")) ? "1" : "0";
        s.doc = q.containsKey("data") ? v(q, "data") : "扫码签名测试文档";
        // 600,000 ms is ten minutes.
        s.expires = System.currentTimeMillis() + 600000L;
        scans.put(s.qcid, s);
        String qr = StubServer.BASE_URL + ("2".equals(s.type) ? "/sjd/scan/login" : "/sjd/scan/sign") + "?qcid=" + s.qcid
                + "&type=" + s.type + "&flag=" + s.flag + "&pn=" + s.pn + ("4".equals(s.type) ? "&ut=" + s.ut : "");
        // 二维码图片，供 App 的扫码替身读取
        BitMatrix m = new QRCodeWriter().encode(qr, BarcodeFormat.QR_CODE, 300, 300);
        // Each matrix cell becomes one pixel, black where the module is set, on white; a whole
        // plain code is what QrManager's PURE_BARCODE decoding expects.
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        // One temporary directory per service instance; each image is named by its qcid.
        if (qrDir == null) qrDir = Files.createTempDirectory("stub-qr").toFile();
        File png = new File(qrDir, "scan_" + s.qcid + ".png");
        ImageIO.write(img, "png", png);
        // picture is the file path a test can set as qr.scan.picture for the scanner.
        return reply(1, "成功", "qrCode", qr, "qcid", s.qcid, "picture", png.getAbsolutePath());
    }

    /*-----------------------------  证书与密码运算  ------------------------------*/

    /** 核对 unique_id 与设备：323 未知或已注销，392 非绑定设备，451 已过期；冻结时普通错误 */
    private Cert check(Map<String, String> f, String idField, boolean allowFrozen) {
        // The order decides which code wins: unknown or revoked 323 first, then device 392, expiry
        // 451, and frozen last, so an expired frozen certificate answers 451.
        Cert c = certs.get(v(f, idField));
        if (c == null || "revoked".equals(c.status)) throw new Fail(323, "证书不存在或已注销");
        if (!c.device.equals(v(f, "phone_info"))) throw new Fail(392, "当前设备不是证书绑定设备");
        if (System.currentTimeMillis() > c.notAfter) throw new Fail(451, "证书已过期");
        if (!allowFrozen && "frozen".equals(c.status)) throw new Fail(0, "证书已冻结");
        return c;
    }

    /** 上传的私钥须与签发的一致，否则 451 */
    private void key(Cert c, String given, String expected) {
        // Only the uploaded value is trimmed; the comparison is exact on the Base64 text, so a
        // re-encoded key fails.
        if (!expected.equals(given.trim())) throw new Fail(451, "私钥与证书不匹配");
    }

    private String bundle(Cert c, String msg) throws Exception {
        return reply(1, msg, "uniqueId", c.uniqueId, "signCert", b64(c.signCert.getEncoded()), "signCertInfo", info(c.signCert),
                "signPrivateKey", c.signKey(), "encCert", b64(c.encCert.getEncoded()), "encCertInfo", info(c.encCert),
                "encPrivateKey", c.encKey());
    }

    private KeyPair keyPair() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        // keyBits with the shared SecureRandom, for certificates and the CA alike.
        g.initialize(keyBits, random);
        return g.generateKeyPair();
    }

    /** 签发（或按原密钥重签）签名证书与加密证书 */
    private void issue(Cert c, boolean newSign, boolean newEnc) throws Exception {
        // The CA key and name are made once, on the first issue, and sign every certificate
        // afterwards.
        if (caKey == null) {
            caKey = keyPair();
            caName = new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.C, "CN").addRDN(BCStyle.ST, "Beijing")
                    .addRDN(BCStyle.L, "Beijing").addRDN(BCStyle.O, "Stub Certificate Service")
                    .addRDN(BCStyle.OU, "Stub CA").addRDN(BCStyle.CN, "Stub Root CA").build();
        }
        if (newSign) c.sign = keyPair();
        if (newEnc) c.enc = keyPair();
        // The subject is rebuilt from the current fields on every issue; rdn drops empty values,
        // so a VH subject has no SERIALNUMBER.
        X500NameBuilder b = new X500NameBuilder(BCStyle.INSTANCE);
        rdn(b, BCStyle.C, "CN");
        rdn(b, BCStyle.ST, c.st);
        rdn(b, BCStyle.L, c.l);
        rdn(b, BCStyle.O, c.o);
        rdn(b, BCStyle.OU, c.ou);
        rdn(b, BCStyle.CN, c.userName);
        rdn(b, BCStyle.SERIALNUMBER, c.cardNum);
        rdn(b, BCStyle.TELEPHONE_NUMBER, c.phone);
        rdn(b, BCStyle.E, c.email);
        X500Name subject = b.build();
        // notBefore is one minute in the past so a verifier whose clock is slightly behind already
        // accepts it.
        Date from = new Date(System.currentTimeMillis() - 60000L), to = new Date(c.notAfter);
        // Both certificates share subject and validity and differ in key pair and key usage.
        c.signCert = x509(subject, c.sign, from, to, KeyUsage.digitalSignature | KeyUsage.nonRepudiation);
        c.encCert = x509(subject, c.enc, from, to, KeyUsage.keyEncipherment | KeyUsage.dataEncipherment);
    }

    private X509CertificateHolder x509(X500Name subject, KeyPair kp, Date from, Date to, int usage) throws Exception {
        // A random 64-bit value plus one, so serials run from 1 to 2^64 and are never zero; key
        // usage is marked critical.
        JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(caName, new BigInteger(64, random).add(BigInteger.ONE),
                from, to, subject, kp.getPublic());
        b.addExtension(Extension.keyUsage, true, new KeyUsage(usage));
        return b.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKey.getPrivate()));
    }

    private static void rdn(X500NameBuilder b, ASN1ObjectIdentifier oid, String value) {
        if (value != null && !value.isEmpty()) b.addRDN(oid, value);
    }

    /** SDK 解析为 StsCertInfo 的证书信息 JSON 文本 */
    private String info(X509CertificateHolder h) throws Exception {
        // SimpleDateFormat uses the JVM's default time zone; the JSON is returned as text, so
        // reply stores it as a string value, not a nested object.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return json("certSN", h.getSerialNumber().toString(16).toUpperCase(), "version", "V" + h.getVersionNumber(),
                "notBefore", fmt.format(h.getNotBefore()), "notAfter", fmt.format(h.getNotAfter()),
                "certAlgorithm", "SHA256withRSA",
                "issuerDN", dn(h.getIssuer(), "CN", "OU", "O", "L", "ST", "C"),
                "subjectDN", dn(h.getSubject(), "CN", "OU", "O", "L", "ST", "E")).toString();
    }

    private static JSONObject dn(X500Name name, String... keys) throws Exception {
        JSONObject o = new JSONObject();
        for (String k : keys) {
            // Takes the first value of the first RDN of each type; an absent type gives "".
            RDN[] r = name.getRDNs(BCStyle.INSTANCE.attrNameToOID(k));
            ASN1Encodable val = r.length > 0 ? r[0].getFirst().getValue() : null;
            o.put(k, val == null ? "" : val instanceof ASN1String ? ((ASN1String) val).getString() : val.toString());
        }
        return o;
    }

    /** SHA256withRSA：p7 为 CMS SignedData（不含原文），其余为 PKCS#1 签名值 */
    private byte[] signBytes(Cert c, byte[] data, String format) throws Exception {
        // p7 is a detached CMS SignedData (false omits the content) that carries the sign
        // certificate; every other format, "p1" included, gives a raw PKCS#1 signature.
        if ("p7".equals(format)) {
            CMSSignedDataGenerator g = new CMSSignedDataGenerator();
            g.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                    .build(new JcaContentSignerBuilder("SHA256withRSA").build(c.sign.getPrivate()), c.signCert));
            g.addCertificate(c.signCert);
            return g.generate(new CMSProcessableByteArray(data), false).getEncoded();
        }
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(c.sign.getPrivate());
        s.update(data);
        return s.sign();
    }

    private boolean verifyBytes(Cert c, byte[] data, byte[] sig, String format) {
        try {
            if ("p7".equals(format)) {
                // The detached content is supplied again; every signer must verify against this
                // certificate, and a SignedData with no signers returns false.
                CMSSignedData sd = new CMSSignedData(new CMSProcessableByteArray(data), sig);
                boolean ok = false;
                for (SignerInformation si : sd.getSignerInfos().getSigners()) {
                    ok = si.verify(new JcaSimpleSignerInfoVerifierBuilder().build(c.signCert));
                    if (!ok) return false;
                }
                return ok;
            }
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initVerify(c.sign.getPublic());
            s.update(data);
            return s.verify(sig);
        } catch (Exception e) {
            // Any parse or crypto error counts as a failed verification rather than an error
            // reply.
            return false;
        }
    }

    /** RSA/ECB/PKCS1Padding，用加密密钥对，按块处理 */
    private byte[] rsa(int mode, Cert c, byte[] in) throws Exception {
        Cipher ci = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        ci.init(mode, mode == Cipher.ENCRYPT_MODE ? c.enc.getPublic() : c.enc.getPrivate());
        // With keyBits 2048 encryption reads 245-byte chunks (256 minus 11 for PKCS#1 padding) and
        // decryption 256-byte blocks: 500 plaintext bytes become 245+245+10, i.e. three blocks,
        // 768 bytes.
        int block = mode == Cipher.ENCRYPT_MODE ? keyBits / 8 - 11 : keyBits / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // i == 0 forces one doFinal even for empty input.
        for (int i = 0; i < in.length || i == 0; i += block) out.write(ci.doFinal(in, i, Math.min(block, in.length - i)));
        return out.toByteArray();
    }

    /** data_type："0" "1" "2" 十六进制，"3" UTF-8 原文，"4" Base64 */
    private static byte[] decode(String data, String type) {
        // Empty data is refused before the type is looked at.
        if (data.isEmpty()) throw new Fail(0, "原文为空");
        try {
            switch (type) {
                case "0": case "1": case "2":
                    // NumberFormatException extends IllegalArgumentException, so odd length and
                    // bad hex digits both end as the Fail below; "4a6b" gives 0x4a, 0x6b.
                    if (data.length() % 2 != 0) throw new NumberFormatException();
                    byte[] b = new byte[data.length() / 2];
                    for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(data.substring(2 * i, 2 * i + 2), 16);
                    return b;
                case "4": return Base64.getMimeDecoder().decode(data);
                // "3" and any unknown type are taken as UTF-8 text.
                default: return data.getBytes(StandardCharsets.UTF_8);
            }
        } catch (IllegalArgumentException e) {
            throw new Fail(0, "原文格式与data_type不符");
        }
    }

    private static String encode(byte[] b, String type) {
        switch (type) {
            case "0": case "1": case "2":
                StringBuilder sb = new StringBuilder();
                // %02x on a byte prints it unsigned, so -1 becomes "ff"; output is lowercase.
                for (byte x : b) sb.append(String.format("%02x", x));
                return sb.toString();
            case "4": return b64(b);
            default: return new String(b, StandardCharsets.UTF_8);
        }
    }

    /** token_time："0" 清除私钥缓存，正数为缓存秒数，"-1" 沿用（自动延期时顺延） */
    private void cache(Cert c, String time, String attach) {
        long now = System.currentTimeMillis(), s;
        try {
            // A missing or non-numeric token_time changes nothing.
            s = Long.parseLong(time);
        } catch (NumberFormatException e) {
            return;
        }
        if (s == 0) {
            c.cacheUntil = 0;
            c.cacheToken = "";
        } else if (s > 0) {
            // Example: token_time "3600" sets cacheUntil to now plus 3,600,000 ms with a new
            // token; attach must end in "|true" for later extension.
            c.cacheSeconds = s;
            c.cacheUntil = now + s * 1000;
            c.cacheToken = rnd(16);
            c.cacheAttach = attach.endsWith("|true");
        } else if (c.cacheAttach && c.cacheUntil > now) {
            c.cacheUntil = now + c.cacheSeconds * 1000;
        }
    }

    /** 私钥缓存剩余小时数，"0" 为无缓存 */
    private static String ksit(Cert c) {
        long left = c == null ? 0 : c.cacheUntil - System.currentTimeMillis();
        // Rounds up to whole hours: 1 ms left gives 1, 3,600,000 ms gives 1, 3,600,001 ms gives 2.
        return left <= 0 ? "0" : String.valueOf((left + 3599999L) / 3600000L);
    }

    /*-----------------------------  查找与工具  ------------------------------*/

    /** 按身份证号和姓名找医院用户；优先已审核通过且未注销的 */
    private HospitalBackend.User person(String card, String name) {
        HospitalBackend.User hit = null;
        for (HospitalBackend.User u : hospital.users.values()) {
            // Card number is compared ignoring case, name exactly; an empty card never matches.
            if (!card.isEmpty() && card.equalsIgnoreCase(u.idCard) && name.equals(u.userName)) {
                // A live, approved user returns at once; otherwise the last other match is kept.
                if (!u.cancelled && "101".equals(u.reviewStatus)) return u;
                hit = u;
            }
        }
        return hit;
    }

    /** 本人（证件号，VH 为名称+机构）未注销的证书 */
    private Cert holder(String category, String id, String o) {
        // An empty id finds nothing, so apply revokes nothing for it.
        if (id.isEmpty()) return null;
        for (Cert c : certs.values()) {
            if (!"revoked".equals(c.status) && category.equals(c.category)
                    && ("VH".equals(category) ? id.equals(c.userName) && o.equals(c.o) : id.equalsIgnoreCase(c.cardNum))) return c;
        }
        return null;
    }

    private Cert byPhone(String phone) {
        Cert hit = null;
        // No early return: the last non-revoked certificate with the phone, in insertion order,
        // wins.
        for (Cert c : certs.values()) if (!phone.isEmpty() && phone.equals(c.phone) && !"revoked".equals(c.status)) hit = c;
        return hit;
    }

    private boolean dept(String no) {
        for (String[] d : depts) if (d[1].equals(no)) return true;
        return false;
    }

    private String rnd(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        // Each byte becomes two lowercase hex characters, so rnd(16) is 32 characters long.
        return encode(b, "1");
    }

    private static String v(Map<String, String> m, String k) {
        String s = m.get(k);
        // Missing fields read as "", so no handler sees null.
        return s == null ? "" : s;
    }

    private static String b64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }

    private static JSONObject json(Object... kv) throws Exception {
        JSONObject o = new JSONObject();
        // Arguments alternate key and value; keys must be Strings.
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static String reply(int code, String msg, Object... kv) {
        try {
            JSONObject o = json(kv);
            // rtnCode and rtnMsg are put last, so they replace any same-named keys in kv.
            o.put("rtnCode", code);
            o.put("rtnMsg", msg);
            return o.toString();
        } catch (Exception e) {
            // A fixed JSON with rtnCode 0 if building the reply fails.
            return "{\"rtnCode\":0,\"rtnMsg\":\"服务内部错误\"}";
        }
    }
}
