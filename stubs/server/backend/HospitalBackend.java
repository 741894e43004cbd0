// 替身：代替医院应用后台（/wqyd：用户注册、登录、会话、资料修改、注销、签名审核、短信验证码、版本更新与下载），状态全在内存；/stub/wqyd/... 提供人工审核、读短信、发布版本等线下操作。
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class HospitalBackend {

    public static final String APK_PATH = "/wqyd/download/android/axdslyy_android.apk";
    public static final String AGREEMENT_PATH = "/wqyd/static/docs/UserAgreementPrivacyStatement.html";

    public static class User {
        public String jobNum, userName, idCard, phone, department, password /*md5 as sent*/, openid, equipmentId /*session: the device of the last login, null = no session*/;
        public String reviewStatus = "100", imgStatus = "97", imgReviewStatus = "", refuseCode = "", refuseReason = "";
        public List<String> refuseCode2 = new ArrayList<>();
        public boolean cancelled;
    }

    /**
     * 短信验证码：6位数字，一次有效，5分钟过期
     */
    public static class SmsCode {
        public String code, msgType;
        public long expires;
    }

    /**
     * 服务端的版本记录及其提供下载的安装包
     */
    public static class Release {
        public int versionCode;
        public String versionName, time;
        public boolean forced, corrupt;
        public List<String> content = new ArrayList<>();
        public byte[] apk;
    }

    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, SmsCode> smsCodes = new HashMap<>();
    public final Random random = new SecureRandom();
    public Release release = newRelease(46, "4.6", false, Arrays.asList("首个版本"), false);

    public synchronized String handle(String path, Map<String, String> form) {
        Map<String, String> signed = new HashMap<>(form);
        String signature = signed.remove("signature");
        if (!StubServer.APP_KEY.equals(form.get("appKey"))
                || !StubServer.md5(StubServer.APP_SECRET + StubServer.sortedValues(signed)).equals(signature)) {
            return reply(401, "签名错误");
        }
        User user = users.get(value(form, "jobNum"));
        switch (path) {
            case "/wqyd/user/api/register":
                return register(user, form);
            case "/wqyd/user/api/login":
                return login(user, form);
            case "/wqyd/user/api/info":
                return info(user, form);
            case "/wqyd/user/api/modifyInfo":
                return modifyInfo(user, form);
            case "/wqyd/user/api/modifyPwd":
                return modifyPwd(user, form);
            case "/wqyd/user/api/modifyPhone":
                return modifyPhone(user, form);
            case "/wqyd/user/api/signImg":
                return signImg(user, form);
            case "/wqyd/user/api/cancelUser":
                return cancelUser(user, form);
            case "/wqyd/user/api/logout":
                if (user != null && value(form, "equipmentId").equals(user.equipmentId)) {
                    user.equipmentId = null;
                }
                return reply(200, "退出成功");
            case "/wqyd/msg/api/smsSend":
                return smsSend(form);
            case "/wqyd/msg/api/smsVerify":
                return smsVerify(user, form);
            case "/wqyd/appVersion/getAppVersion":
                return appVersion(user, form);
            default:
                return reply(404, "接口不存在");
        }
    }

    public String register(User old, Map<String, String> form) {
        String jobNum = value(form, "jobNum");
        if (jobNum.isEmpty() || value(form, "password").isEmpty()) {
            return reply(400, "工号和密码不能为空");
        }
        // 已注销的工号可以重新注册
        if (old != null && !old.cancelled) {
            return reply(409, "该工号已注册");
        }
        User user = new User();
        user.jobNum = jobNum;
        user.userName = value(form, "userName");
        user.idCard = value(form, "idCard");
        user.phone = value(form, "phone");
        user.department = value(form, "department");
        user.password = value(form, "password");
        user.openid = StubServer.md5(jobNum + System.nanoTime() + random.nextLong());
        users.put(jobNum, user);
        return reply(200, "注册成功，请等待审核");
    }

    public String login(User user, Map<String, String> form) {
        if (user == null) {
            return reply(404, "用户不存在");
        }
        if (user.cancelled) {
            return reply(411, "账号已注销");
        }
        if (!user.password.equals(value(form, "password"))) {
            return reply(401, "密码错误");
        }
        JSONObject userInfo = object("reviewStatus", user.reviewStatus, "imgStatus", user.imgStatus,
                "refuseCode", user.refuseCode, "refuseReason", user.refuseReason, "refuseCode2", new JSONArray(user.refuseCode2));
        if ("100".equals(user.reviewStatus)) {
            return reply(300, "您的注册信息正在审核中，请耐心等待", "userInfo", userInfo);
        }
        if (!"101".equals(user.reviewStatus)) {
            return reply(301, "您的注册信息未通过审核", "userInfo", userInfo);
        }
        // 会话 = 本次登录的设备
        user.equipmentId = value(form, "equipmentId");
        return reply(200, "登录成功");
    }

    /**
     * 需要会话的接口：无此用户或已注销 411，会话已结束或属于其他设备 403；通过时返回 null
     */
    public String session(User user, Map<String, String> form) {
        if (user == null) {
            return reply(411, "账号不存在");
        }
        if (user.cancelled) {
            return reply(411, "账号已注销");
        }
        if (user.equipmentId == null) {
            return reply(403, "登录已失效，请重新登录");
        }
        if (!user.equipmentId.equals(value(form, "equipmentId"))) {
            return reply(403, "您的账号已在其他设备登录，请重新登录");
        }
        return null;
    }

    public String info(User user, Map<String, String> form) {
        String error = session(user, form);
        if (error != null) {
            return error;
        }
        return reply(200, "查询成功", "userInfo", object("userName", user.userName, "idCard", user.idCard,
                "phone", user.phone, "jobNum", user.jobNum, "department", user.department, "openid", user.openid));
    }

    public String modifyInfo(User user, Map<String, String> form) {
        if (user == null) {
            return reply(404, "用户不存在");
        }
        if (user.cancelled) {
            return reply(411, "账号已注销");
        }
        if (!"102".equals(user.reviewStatus)) {
            return reply(400, "当前审核状态不能修改信息");
        }
        // 空值表示不修改
        if (!value(form, "userName").isEmpty()) user.userName = value(form, "userName");
        if (!value(form, "idCard").isEmpty()) user.idCard = value(form, "idCard");
        if (!value(form, "phone").isEmpty()) user.phone = value(form, "phone");
        if (!value(form, "department").isEmpty()) user.department = value(form, "department");
        user.reviewStatus = "100";
        user.refuseCode = "";
        user.refuseReason = "";
        user.refuseCode2 = new ArrayList<>();
        return reply(200, "提交成功，请等待审核");
    }

    public String modifyPwd(User user, Map<String, String> form) {
        String error = session(user, form);
        if (error != null) {
            return error;
        }
        if (!user.password.equals(value(form, "password"))) {
            return reply(401, "原密码错误");
        }
        if (value(form, "newpwd").isEmpty()) {
            return reply(400, "新密码不能为空");
        }
        user.password = value(form, "newpwd");
        return reply(200, "修改成功");
    }

    public String modifyPhone(User user, Map<String, String> form) {
        String error = session(user, form);
        if (error != null) {
            return error;
        }
        if (!user.password.equals(value(form, "password"))) {
            return reply(401, "密码错误");
        }
        if (value(form, "newphone").isEmpty()) {
            return reply(400, "手机号不能为空");
        }
        user.phone = value(form, "newphone");
        return reply(200, "修改成功");
    }

    public String signImg(User user, Map<String, String> form) {
        String error = session(user, form);
        if (error != null) {
            return error;
        }
        String reason = "102".equals(user.imgReviewStatus) ? user.refuseReason : "";
        return reply(200, "查询成功", "userImgInfo", object("imgReviewStatus", user.imgReviewStatus, "imgRefuseReason", reason));
    }

    public String cancelUser(User user, Map<String, String> form) {
        String error = session(user, form);
        if (error != null) {
            return error;
        }
        if (!user.password.equals(value(form, "password"))) {
            return reply(401, "密码错误");
        }
        user.cancelled = true;
        return reply(200, "注销成功");
    }

    public String smsSend(Map<String, String> form) {
        String phone = value(form, "phone");
        if (phone.isEmpty()) {
            return reply(400, "手机号不能为空");
        }
        SmsCode sms = new SmsCode();
        sms.code = String.format("%06d", random.nextInt(1000000));
        sms.msgType = value(form, "msgType");
        sms.expires = System.currentTimeMillis() + 5 * 60 * 1000L;
        smsCodes.put(phone, sms);
        // No text message goes out here. The six-digit code is only kept in memory under the phone
        // number, replacing any earlier code for that number, and is read back through
        // /stub/wqyd/sms. The real backend sends the code to the phone.
        return reply(200, "验证码已发送");
    }

    public String smsVerify(User user, Map<String, String> form) {
        String error = session(user, form);
        if (error != null) {
            return error;
        }
        String phone = value(form, "phone");
        if (!phone.equals(user.phone)) {
            return reply(400, "手机号与账号不符");
        }
        SmsCode sms = smsCodes.get(phone);
        if (sms == null || !sms.msgType.equals(value(form, "msgType"))) {
            return reply(400, "请先获取验证码");
        }
        if (System.currentTimeMillis() > sms.expires) {
            smsCodes.remove(phone);
            return reply(400, "验证码已过期，请重新获取");
        }
        if (!sms.code.equals(value(form, "verifyCode"))) {
            return reply(400, "验证码错误");
        }
        smsCodes.remove(phone);
        return reply(200, "验证成功");
    }

    public String appVersion(User user, Map<String, String> form) {
        // 未登录时 jobNum 为空，不要求会话；只有已知的冲突才告知
        if (user != null && user.cancelled) {
            return reply(411, "账号已注销");
        }
        if (user != null && user.equipmentId != null && !user.equipmentId.equals(value(form, "equipmentId"))) {
            return reply(403, "您的账号已在其他设备登录，请重新登录");
        }
        int version;
        try {
            version = Integer.parseInt(value(form, "version"));
        } catch (NumberFormatException e) {
            version = 0;
        }
        Release r = release;
        if (version >= r.versionCode) {
            return reply(201, "已是最新版本");
        }
        return reply(r.forced ? 365 : 200, "发现新版本", "fileSize", (long) r.apk.length, "time", r.time,
                "md5Hash", md5(r.apk), "versionName", r.versionName, "content", new JSONArray(r.content));
    }

    /**
     * 图片签名已上传（证书服务收到 data_id=jobNum 的签名图片时调用）：进入审核中
     */
    public synchronized void signImageUploaded(String jobNum) {
        User user = users.get(jobNum);
        if (user != null) {
            user.imgStatus = "100";
            user.imgReviewStatus = "100";
        }
    }

    /**
     * 两个 GET 下载：安装包与用户协议页；其他路径返回 null
     */
    public synchronized byte[] file(String path) {
        if (APK_PATH.equals(path)) {
            if (!release.corrupt) {
                return release.apk;
            }
            // 模拟下载损坏：长度不变，内容与公布的 md5 不符
            byte[] damaged = release.apk.clone();
            damaged[damaged.length / 2] ^= 0x5a;
            return damaged;
        }
        if (AGREEMENT_PATH.equals(path)) {
            return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>用户协议与隐私声明</title></head><body>"
                    + "<h1>用户协议与隐私声明</h1>"
                    + "<p>本应用仅为医院职工办理与使用电子签名证书。您的姓名、身份证号、手机号、工号与科室仅用于身份审核与证书申请。</p>"
                    + "<p>我们不会向第三方提供您的个人信息，法律法规另有规定的除外。</p>"
                    + "</body></html>").getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    /**
     * 线下操作：读短信验证码、审核注册、审核签名图片、发布新版本、结束会话
     */
    public synchronized String handleStub(String path, Map<String, String> query) {
        User user = users.get(value(query, "jobNum"));
        switch (path) {
            case "/stub/wqyd/sms": {
                SmsCode sms = smsCodes.get(value(query, "phone"));
                if (sms == null) {
                    return reply(404, "该手机号没有验证码");
                }
                return reply(200, "ok", "phone", value(query, "phone"), "code", sms.code, "msgType", sms.msgType);
            }
            case "/stub/wqyd/review": {
                if (user == null) {
                    return reply(404, "用户不存在");
                }
                String status = value(query, "status");
                if ("101".equals(status)) {
                    user.reviewStatus = "101";
                    user.refuseCode = "";
                    user.refuseReason = "";
                    user.refuseCode2 = new ArrayList<>();
                } else if ("102".equals(status)) {
                    user.reviewStatus = "102";
                    user.refuseCode = value(query, "refuseCode");
                    user.refuseReason = value(query, "reason");
                    user.refuseCode2 = new ArrayList<>();
                    for (String code : value(query, "refuseCode2").split(",")) {
                        if (!code.trim().isEmpty()) {
                            user.refuseCode2.add(code.trim());
                        }
                    }
                    // refuseCode 不是 "1"（只拒绝资料）时签名图片也被拒绝
                    if (!"1".equals(user.refuseCode)) {
                        user.imgReviewStatus = "102";
                    }
                } else {
                    return reply(400, "status 只能是 101 或 102");
                }
                return reply(200, "ok", "jobNum", user.jobNum, "reviewStatus", user.reviewStatus);
            }
            case "/stub/wqyd/approveImage":
                if (user == null) {
                    return reply(404, "用户不存在");
                }
                user.imgStatus = "101";
                user.imgReviewStatus = "101";
                return reply(200, "ok", "jobNum", user.jobNum, "imgReviewStatus", user.imgReviewStatus);
            case "/stub/wqyd/endSession":
                if (user == null) {
                    return reply(404, "用户不存在");
                }
                user.equipmentId = null;
                return reply(200, "ok", "jobNum", user.jobNum);
            case "/stub/wqyd/release": {
                int versionCode;
                try {
                    versionCode = Integer.parseInt(value(query, "versionCode"));
                } catch (NumberFormatException e) {
                    return reply(400, "versionCode 必须是整数");
                }
                String name = value(query, "versionName").isEmpty() ? String.valueOf(versionCode) : value(query, "versionName");
                List<String> content = new ArrayList<>();
                for (String line : value(query, "content").split("\n")) {
                    if (!line.isEmpty()) {
                        content.add(line);
                    }
                }
                release = newRelease(versionCode, name, "true".equals(value(query, "forced")), content,
                        "true".equals(value(query, "corrupt")));
                return reply(200, "ok", "versionCode", versionCode, "versionName", name,
                        "fileSize", (long) release.apk.length, "md5Hash", md5(release.apk));
            }
            default:
                return reply(404, "接口不存在");
        }
    }

    public static Release newRelease(int versionCode, String versionName, boolean forced, List<String> content, boolean corrupt) {
        Release r = new Release();
        r.versionCode = versionCode;
        r.versionName = versionName;
        r.forced = forced;
        r.corrupt = corrupt;
        r.content = new ArrayList<>(content);
        r.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // 生成的小安装包：zip 文件头 + 由版本号决定的字节
        r.apk = new byte[4096];
        new Random(versionCode).nextBytes(r.apk);
        r.apk[0] = 'P';
        r.apk[1] = 'K';
        r.apk[2] = 3;
        r.apk[3] = 4;
        return r;
    }

    public static String md5(byte[] bytes) {
        try {
            return StubServer.hex(java.security.MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String value(Map<String, String> map, String key) {
        String v = map.get(key);
        return v == null ? "" : v;
    }

    /**
     * JSON 对象：键值成对给出
     */
    public static JSONObject object(Object... keyValues) {
        try {
            JSONObject json = new JSONObject();
            for (int i = 0; i < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
            return json;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 应答：rtnCode（JSON 整数）与 rtnMsg 总是带上，其余键值成对追加
     */
    public static String reply(int rtnCode, String rtnMsg, Object... more) {
        JSONObject json = object(more);
        try {
            json.put("rtnCode", rtnCode);
            json.put("rtnMsg", rtnMsg);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return json.toString();
    }
}
