/*
 * Covers the login page against the stub backend: paths to the apply or home page, server and
 * local validation messages, and the review-state branches (pending, refused fields, refused
 * signature, both refused). loginUntilToast is the shared driver: it resets toasts, fills a fresh
 * login page, clicks login and waits for the first toast, so each assertion reads the toast of
 * that attempt. Review states are set on the stub through its review endpoint, and follow-up pages
 * are built from the intents the login page starts.
 */
package com.ixnetia.ecs.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.ixnetia.ecs.hospital.ui.MainActivity;
import com.ixnetia.ecs.hospital.ui.cert.ApplyCertActivity;
import com.ixnetia.ecs.hospital.ui.login.ChangeUserInfoActivity;
import com.ixnetia.ecs.hospital.ui.login.LoginActivity;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.view.StsSignatureActivity;

import app.support.LoginPrefs;
import backend.HospitalBackend;
import backend.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    /** 登录页点登录，等到出现提示 */
    static LoginActivity loginUntilToast(String jobNum, String password) {
        // Without the reset, a toast from an earlier call would end the wait at once and be read
        // in place of this attempt's.
        ShadowToast.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.etJobNum.setText(jobNum);
        login.etPassword.setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The result is ignored; on timeout the caller's toast assertion fails instead.
        AppRun.idleUntil(() -> AppRun.toast() != null, 15000);
        return login;
    }

    /** 新安装上直接登录：用户成为当前用户时手机盾即有用户标识（查证书不会得到 10517），无证书去申请；有证书后再登录进主页 */
    @Test
    public void freshInstallLoginThenWithCertificate() throws Exception {
        Users.approved(server, "3001", "pw123456", "13900003001");
        Intent next = Users.login("3001", "pw123456");
        assertEquals(ApplyCertActivity.class.getName(), next.getComponent().getClassName());
        // The certificate SDK's user id must equal the job number already, before any certificate
        // exists.
        assertEquals("3001", StsCacheUtil.getUseId(RuntimeEnvironment.getApplication()));
        assertEquals("3001", LoginPrefs.getLastUser(RuntimeEnvironment.getApplication()));

        // null keeps the phone number the apply page prefills.
        assertNotNull(Certs.apply(next, null, "123456"));
        // With a certificate, the second login goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), Users.login("3001", "pw123456").getComponent().getClassName());
        assertTrue(App.getInstance().getUserInfo().isHaveCert);
    }

    /** 密码错误、工号不存在：显示服务端消息，停在登录页，无当前用户；工号仍被记住 */
    @Test
    public void wrongPasswordAndUnknownJobNum() {
        Users.approved(server, "3002", "pw123456", "13900003002");
        loginUntilToast("3002", "wrong");
        assertEquals("密码错误", AppRun.toast());
        loginUntilToast("9999", "pw123456");
        assertEquals("用户不存在", AppRun.toast());
        // Neither failed attempt started a page.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(App.getInstance().getUserInfo());
        // 工号在应答前已保存，下次打开登录页预填
        assertEquals("9999", Robolectric.buildActivity(LoginActivity.class).setup().get().etJobNum.getText().toString());
    }

    /** 工号或密码为空（只有空格也算空）：提示且不发送 */
    @Test
    public void emptyFieldsSendNothing() {
        loginUntilToast(" ", "pw123456");
        assertEquals("请输入工号！", AppRun.toast());
        loginUntilToast("3003", "  ");
        assertEquals("请输入密码！", AppRun.toast());
        // Last user stays empty: blank input is rejected before the job number is saved, unlike
        // the server-rejected logins in the previous test.
        assertEquals("", LoginPrefs.getLastUser(RuntimeEnvironment.getApplication()));
    }

    /** 待审核且未设签名（注册时在手写板上返回）：登录显示待审核并重新打开手写板；签名上传后再登录只显示待审核 */
    @Test
    public void pendingUserDrawsMissingSignature() {
        Users.register("3004", "pw123456", false);
        // The stub records imgStatus 97 for this unsigned user; after signing below it must read
        // 100.
        assertEquals("97", server.hospital.users.get("3004").imgStatus);
        LoginActivity login = loginUntilToast("3004", "pw123456");
        assertEquals("您的注册信息正在审核中，请耐心等待", AppRun.toast());
        assertEquals("审核状态：待审核", login.tvReviewStatus.getText().toString());
        // The signature page is the one the pending login reopened.
        Users.sign(Robolectric.buildActivity(StsSignatureActivity.class, Users.nextStarted()).setup().get());
        assertEquals("100", server.hospital.users.get("3004").imgStatus);

        loginUntilToast("3004", "pw123456");
        // Once the signature is uploaded, a pending login opens no page.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** 资料被拒（A 姓名、C 手机号）：对话框 → 只显示被拒的项 → 改正提交 → 审核通过后登录 */
    @Test
    public void refusedUserFixesFieldsAndLogsIn() throws Exception {
        Users.register("3005", "pw123456", true);
        // Status 102 with these refusal codes must turn into the edit dialog and the two visible
        // fields checked below.
        StubServer.get("/stub/wqyd/review?jobNum=3005&status=102&refuseCode=1&refuseCode2=A,C&reason=姓名与手机号有误");
        LoginActivity login = loginUntilToast("3005", "pw123456");
        assertEquals("拒绝原因：姓名与手机号有误", login.tvRefuseReason.getText().toString());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您的注册信息未通过审核，请重新编辑", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ChangeUserInfoActivity change = Robolectric.buildActivity(ChangeUserInfoActivity.class,
                Users.nextStarted()).setup().get();
        // Only refused fields are visible; ID number and department stay GONE.
        assertEquals(View.VISIBLE, change.etIdCardName.getVisibility());
        assertEquals(View.VISIBLE, change.etPhoneNum.getVisibility());
        assertEquals(View.GONE, change.etIdCardNum.getVisibility());
        assertEquals(View.GONE, change.etDepartment.getVisibility());
        change.etIdCardName.setText("李思");
        change.etPhoneNum.setText("13900003005");
        change.findViewById(R.id.btn_submit).performClick();
        // The change page finishes once the submit has gone through.
        assertTrue(AppRun.idleUntil(change::isFinishing, 15000));
        HospitalBackend.User user = server.hospital.users.get("3005");
        // Resubmitting puts review back to 100, while the department, not refused, keeps its
        // stored value.
        assertEquals("100", user.reviewStatus);
        assertEquals("外科", user.department);

        // Approval (status 101) lets login proceed; without a certificate it lands on the apply
        // page carrying the corrected name and phone.
        StubServer.get("/stub/wqyd/review?jobNum=3005&status=101");
        assertEquals(ApplyCertActivity.class.getName(), Users.login("3005", "pw123456").getComponent().getClassName());
        assertEquals("李思", App.getInstance().getUserInfo().idCardName);
        assertEquals("13900003005", App.getInstance().getUserInfo().phoneNum);
    }

    /** 只拒签名（refuseCode 2）：确认后以空资料重新提交并重画签名 */
    @Test
    public void refusedSignatureIsDrawnAgain() throws Exception {
        Users.register("3006", "pw123456", true);
        StubServer.get("/stub/wqyd/review?jobNum=3006&status=102&refuseCode=2&reason=签名不清晰");
        loginUntilToast("3006", "pw123456");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // For refuseCode 2 the positive button leads straight to the signature page, not the edit
        // page.
        Users.sign(Robolectric.buildActivity(StsSignatureActivity.class, Users.nextStarted()).setup().get());
        HospitalBackend.User user = server.hospital.users.get("3006");
        assertEquals("100", user.reviewStatus);
        assertEquals("100", user.imgReviewStatus);
        // User name unchanged, so the resubmission with empty data left stored fields alone.
        assertEquals("李四", user.userName);
    }

    /** 资料与签名都被拒，且本机随后注册过别的工号：重画的签名仍上传到被拒用户名下 */
    @Test
    public void refusedBothSignsUnderOwnJobNum() throws Exception {
        Users.register("3007", "pw123456", true);
        // Registering 3008 afterwards makes it the device's most recent registration, which the
        // later upload for 3007 must not follow.
        Users.register("3008", "pw123456", true);
        StubServer.get("/stub/wqyd/review?jobNum=3007&status=102&refuseCode=3&refuseCode2=E&reason=科室与签名有误");
        LoginActivity login = loginUntilToast("3007", "pw123456");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChangeUserInfoActivity change = Robolectric.buildActivity(ChangeUserInfoActivity.class,
                Users.nextStarted()).setup().get();
        change.etDepartment.setText("骨科");
        change.findViewById(R.id.btn_submit).performClick();
        // The signature page opens after the change submit; the assertions below confirm both
        // uploads landed under 3007.
        Users.sign(Robolectric.buildActivity(StsSignatureActivity.class, Users.nextStarted()).setup().get());
        assertTrue(AppRun.idleUntil(change::isFinishing, 15000));
        assertEquals("100", server.hospital.users.get("3007").imgReviewStatus);
        assertEquals("骨科", server.hospital.users.get("3007").department);
    }
}
