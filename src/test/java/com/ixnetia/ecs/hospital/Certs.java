/*
 * Runs certificate application through real activities: the apply page requests an SMS code, the
 * code is read back from the stub backend, then the certificate SDK's PIN page takes the PIN
 * twice. next() links the pages by draining the application's started-activity queue until the
 * wanted class appears. The pages used are kept in static fields for later inspection.
 */
package com.ixnetia.ecs.hospital;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ixnetia.ecs.hospital.ui.MainActivity;
import com.ixnetia.ecs.hospital.ui.cert.ApplyCertActivity;
import com.ixnetia.sts.SdkRun;
import com.ixnetia.sts.view.StsInputPinActivity;

import backend.StubServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 测试共用：已登录的用户经申请证书页（短信校验）和手机盾的 PIN 设置页申请证书 */
public class Certs {

    /** 最近一次 apply() 用到的申请页与 PIN 页 */
    public static ApplyCertActivity applyActivity;
    public static StsInputPinActivity pinActivity;

    /**
     * 用给定的 Intent（如登录页打开申请页的那个）打开申请证书页：填手机号（null 为页面预填的），获取验证码，
     * 从替身后端读出验证码填入并提交，在手机盾的 PIN 页两次输入 pin；返回证书签发后打开主页的 Intent（超时为 null）
     */
    public static Intent apply(Intent intent, String phone, String pin) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the page is created, so permission checks made during setup already see
        // them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ApplyCertActivity a = applyActivity = Robolectric.buildActivity(ApplyCertActivity.class, intent).setup().get();
        if (phone != null) {
            a.etPhoneNum.setText(phone);
        }
        a.tvValidCode.performClick();
        // 发送成功后按钮开始倒计时（不可点击）
        if (!AppRun.idleUntil(() -> !a.tvValidCode.isEnabled(), 15000)) {
            return null;
        }
        // Reads the phone from the field, not the argument, so a prefilled number works when phone
        // is null.
        a.etValidCode.setText(smsCode(a.etPhoneNum.getText().toString()));
        a.findViewById(R.id.btn_confirm).performClick();
        Intent pinIntent = next(StsInputPinActivity.class);
        if (pinIntent == null) {
            return null;
        }
        pinActivity = Robolectric.buildActivity(StsInputPinActivity.class, pinIntent).setup().get();
        SdkRun.setPin(pinActivity, pin);
        return next(MainActivity.class);
    }

    /** 替身后端中该手机号最近的短信验证码 */
    public static String smsCode(String phone) throws Exception {
        // optString returns an empty string instead of throwing when the response has no code
        // field.
        return new JSONObject(StubServer.get("/stub/wqyd/sms?phone=" + phone)).optString("code");
    }

    /** 等到某个页面被打开，返回它的 Intent（其间打开的其他页面略过；超时为 null） */
    public static Intent next(Class<? extends Activity> type) {
        Application app = RuntimeEnvironment.getApplication();
        // One-element array lets the lambda hand the found Intent back out.
        Intent[] found = new Intent[1];
        AppRun.idleUntil(() -> {
            Intent i;
            // Every queued start is popped; non-matching intents are consumed and dropped, so a
            // later next() will not see them.
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                // Matches on component class name; intents without a component are skipped.
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, 15000);
        return found[0];
    }
}
