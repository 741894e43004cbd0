/*
 * Tests the register page: a full run through registration, signature upload, approval on the stub
 * and login, plus the rejections for a missing field and a taken job number. The stub server
 * records password hashes, review states and any cleartext requests, which the assertions read
 * back.
 */
package com.ixnetia.ecs.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixnetia.ecs.hospital.ui.cert.ApplyCertActivity;
import com.ixnetia.ecs.hospital.ui.login.LoginActivity;
import com.ixnetia.ecs.hospital.ui.login.RegisterActivity;

import backend.HospitalBackend;
import backend.StubServer;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTest {

    /** 注册 → 手写签名上传 → 登录页带上工号；审核通过后登录、查询资料、无证书去申请；全程经 HTTPS */
    @Test
    public void registerSignApproveAndLogIn() throws Exception {
        Intent loginIntent = Users.register("2001", "pw123456", true);
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        HospitalBackend.User user = server.hospital.users.get("2001");
        // The stored password equals StubServer.md5 of the plain text, not the text itself.
        assertEquals(StubServer.md5("pw123456"), user.password);
        assertEquals("100", user.imgReviewStatus);

        StubServer.get("/stub/wqyd/review?jobNum=2001&status=101");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        assertEquals("2001", login.etJobNum.getText().toString());
        login.etPassword.setText("pw123456");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(ApplyCertActivity.class.getName(), Users.nextStarted().getComponent().getClassName());
        assertEquals("李四", App.getInstance().getUserInfo().idCardName);
        assertEquals(user.openid, App.getInstance().getUserInfo().openid);
        // An empty cleartext set means every request reached the stub over HTTPS.
        assertEquals(Set.of(), server.cleartext);
    }

    /** 缺一项：提示且不发送；工号已注册：显示服务端消息，不进入签名 */
    @Test
    public void emptyFieldAndTakenJobNum() {
        Users.approved(server, "2002", "pw123456", "13900000002");
        // Department is left empty, so the first submit must be rejected locally.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.etIdCardName.setText("李四");
        register.etIdCardNum.setText("110101199201011234");
        register.etPhoneNum.setText("13900000000");
        register.etJobNum.setText("2003");
        register.etPassword.setText("pw123456");
        register.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写信息！", AppRun.toast());
        // Still only user 2002: the incomplete form sent nothing.
        assertEquals(1, server.hospital.users.size());

        // A zero-timeout idle runs queued tasks once, releasing the submit button's click throttle
        // before the second click.
        AppRun.idleUntil(() -> true, 0);
        register.etDepartment.setText("外科");
        register.etJobNum.setText("2002");
        register.findViewById(R.id.tv_submit).performClick();
        assertTrue(AppRun.idleUntil(() -> "该工号已注册".equals(AppRun.toast()), 15000));
        // The page stays open and starts nothing, so signing never begins.
        assertFalse(register.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
