/*
 * Shared helpers that put users into the stub backend and drive the app's own screens to register,
 * log in and sign. approved() writes a user record whose three review fields are already "101"
 * straight into server.hospital.users, so it must run before login() for that job number. login()
 * and register() grant the permissions, fill in fields, click, and then use nextStarted() to wait
 * for the next started screen. The static loginActivity keeps the latest login screen for tests to
 * inspect.
 */
package com.ixnetia.ecs.hospital;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixnetia.ecs.hospital.ui.launch.LaunchActivity;
import com.ixnetia.ecs.hospital.ui.login.LoginActivity;
import com.ixnetia.ecs.hospital.ui.login.RegisterActivity;
import com.ixnetia.sts.view.StsSignatureActivity;

import backend.HospitalBackend;
import backend.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 测试共用：替身后端中已审核通过的用户，经启动页注册，经登录页登录，在手写板上签名 */
public class Users {

    /** 最近一次 login() 打开的登录页 */
    public static LoginActivity loginActivity;

    /** 已审核通过（资料与签名图片）的用户，如审核人员处理后那样直接放进替身后端；密码存应用发送的 md5 */
    public static HospitalBackend.User approved(StubServer server, String jobNum, String password, String phone) {
        HospitalBackend.User user = new HospitalBackend.User();
        user.jobNum = jobNum;
        user.userName = "张三";
        user.idCard = "110101199003071234";
        user.phone = phone;
        user.department = "内科";
        user.password = StubServer.md5(password);
        // The openid is derived from the job number, so each user gets a distinct, repeatable
        // value.
        user.openid = StubServer.md5("openid" + jobNum);
        user.reviewStatus = "101";
        user.imgStatus = "101";
        user.imgReviewStatus = "101";
        // Putting a user with the same job number again replaces the earlier record.
        server.hospital.users.put(jobNum, user);
        return user;
    }

    /**
     * 打开登录页（先授予手机盾所需权限），填工号与密码并点登录，等到下一个页面被打开，返回它的 Intent（超时为 null）；
     * 登录页留在 loginActivity
     */
    public static Intent login(String jobNum, String password) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        loginActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        loginActivity.etJobNum.setText(jobNum);
        loginActivity.etPassword.setText(password);
        loginActivity.findViewById(R.id.btn_login).performClick();
        return nextStarted();
    }

    /** 等到下一个页面被打开，返回它的 Intent（超时为 null） */
    public static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        // The array slot stores the intent from inside the lambda. getNextStartedActivity removes
        // what it returns, so the value found in the loop must be kept, not asked for again.
        AppRun.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 15000);
        return next[0];
    }

    /**
     * 从启动页注册：点“注册”，填表提交，在随后打开的手写板上签名确认（sign 为 false 时在手写板上返回），
     * 把注册页的结果交回启动页；返回启动页随后打开登录页的 Intent
     */
    public static Intent register(String jobNum, String password, boolean sign) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        View buttons = launch.findViewById(R.id.ll_login_and_register);
        // The buttons become visible only after the launch screen's background version check ends;
        // clicking earlier would miss them.
        AppRun.idleUntil(() -> buttons.getVisibility() == View.VISIBLE, 15000);
        launch.findViewById(R.id.bt_register).performClick();
        // This intent is kept as the request that the register result is later delivered against.
        Intent registerIntent = shadowOf(app).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, registerIntent).setup().get();
        register.etIdCardName.setText("李四");
        register.etIdCardNum.setText("110101199201011234");
        register.etPhoneNum.setText("13900000000");
        register.etJobNum.setText(jobNum);
        register.etDepartment.setText("外科");
        register.etPassword.setText(password);
        register.findViewById(R.id.tv_submit).performClick();
        // Submitting the form starts the signature board, and nextStarted() waits until that start
        // happens.
        StsSignatureActivity board = Robolectric.buildActivity(StsSignatureActivity.class, nextStarted()).setup().get();
        if (sign) {
            sign(board);
        } else {
            board.findViewById(R.id.iv_back).performClick();
        }
        // The register screen finishes after the board closes, whether by signing or by going
        // back.
        AppRun.idleUntil(register::isFinishing, 15000);
        // The result is copied by hand from the separately built register screen to the launch
        // screen. The launch screen then decides which screen to open next.
        shadowOf(launch).receiveResult(registerIntent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        // This is null if the launch screen started nothing after the result.
        return shadowOf(app).getNextStartedActivity();
    }

    /** 在手写板上划一笔并点确认，等到手写板关闭（上传服务器时等应答） */
    public static void sign(StsSignatureActivity board) {
        // All three events share the down time t and come 20 ms apart. The move from (10,10) to
        // (80,40) leaves a non-empty stroke.
        long t = SystemClock.uptimeMillis();
        board.signBoard.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        board.signBoard.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 80, 40, 0));
        board.signBoard.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 80, 40, 0));
        board.findViewById(R.id.tv_confirm).performClick();
        // The wait's result is ignored; callers check the outcome themselves.
        AppRun.idleUntil(board::isFinishing, 15000);
    }
}
