/*
 * Robolectric tests that drive the signed-in home screen of account 1001 through its account pages
 * and check the results both on screen and in the stub server's records. Each test starts from
 * setUp's fully created MainActivity and the server-side user object. Views are clicked through
 * helpers that drain the main looper, and started-activity intents are followed into the next
 * screen. Network-backed steps are awaited with AppRun.idleUntil using the limit 15000. The HTTPS
 * tests end by asserting that the server recorded no cleartext requests.
 */
package com.ixnetia.ecs.hospital;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.ixnetia.ecs.hospital.service.DownloadAppService;
import com.ixnetia.ecs.hospital.ui.MainActivity;
import com.ixnetia.ecs.hospital.ui.cert.CertManagerActivity;
import com.ixnetia.ecs.hospital.ui.login.LoginActivity;
import com.ixnetia.ecs.hospital.ui.setting.SettingActivity;
import com.ixnetia.ecs.hospital.ui.user.ModifyPhoneNumActivity;
import com.ixnetia.ecs.hospital.ui.user.ModifyPswActivity;
import com.ixnetia.ecs.hospital.ui.user.UserInfoActivity;
import com.ixnetia.ecs.hospital.ui.user.WriteOffAccountActivity;

import app.support.AppDatabase;
import backend.CertService;
import backend.HospitalBackend;
import backend.StubServer;

import java.util.Arrays;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** 首页、帐号信息、修改手机号、修改密码、注销账号、退出登录 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {
    Application app;
    ActivityController<MainActivity> mainController;
    MainActivity main;
    /**
     * The server-side record for 1001; tests assert its fields directly, such as phone, password,
     * cancelled and equipmentId.
     */
    HospitalBackend.User user;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so the home screen's
        // startup work, such as the service start and permission request, has already happened
        // when a test begins.
        mainController = Robolectric.buildActivity(MainActivity.class, signedIn("1001", "pass1")).setup();
        main = mainController.get();
        user = server.hospital.users.get("1001");
    }

    static <T extends Activity> T click(T activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs posted work, including the debouncing listener's re-enable,
        // before the caller asserts; returning the activity lets calls chain into open.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** 页面打开的下一页 */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started page can be opened
        // once, and a second call yields the next start or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The page is built from the captured intent, so its extras reach it as they would on a
        // device.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** 首页第一行进入帐号信息 */
    UserInfoActivity account() {
        // Row positions are 0 account, 1 certificates and 2 settings, matching the table in
        // mainMenu.
        main.listView.performItemClick(null, 0, 0);
        UserInfoActivity info = open(main, UserInfoActivity.class);
        assertEquals("1001", info.tvJobNum.getText().toString());
        return info;
    }

    /** 在登录页用给定密码登录，等到提示 */
    static void loginFails(String password, String toast) {
        // This builds its own LoginActivity rather than reusing the home screen, which is why it
        // can be static.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.etJobNum.setText("1001");
        login.etPassword.setText(password);
        click(login, R.id.btn_login);
        assertTrue(AppRun.idleUntil(() -> toast.equals(AppRun.toast()), 15000));
    }

    boolean loggedOut() {
        // All three must hold: the home screen is finishing, no user is stored as logged in, and
        // the next start recorded on the application is the login page; that last check consumes
        // the recorded start.
        return main.isFinishing() && AppDatabase.initDao().getLoggedInUser() == null
                && LoginActivity.class.getName().equals(shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** 首页：三行、下载服务、运行时权限、扫一扫、两次返回退出 */
    @Test
    public void mainMenu() {
        ListAdapter adapter = main.listView.getAdapter();
        String[][] rows = {{"帐号信息", "点击这里查看您的帐号信息"}, {"证书管理", "点击这里查看您的数字证书信息"},
                {"设置", "版本号、账号安全、检查更新、联系我们"}};
        int[] icons = {R.drawable.ic_main_account, R.drawable.ic_main_cert, R.drawable.ic_main_setting};
        for (int i = 0; i < 3; i++) {
            View row = adapter.getView(i, null, main.listView);
            // texts collects the row's visible strings in order, compared as title then subtitle.
            assertEquals(Arrays.asList(rows[i]), AppRun.texts(row));
            // getCreatedFromResId tells which drawable resource the icon was loaded from.
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(DownloadAppService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(shadowOf(app).getBoundServiceConnections().contains(main.serviceConnection));
        // 登录时已授予存储权限，只请求摄像头；拒绝后提示去设置里开启
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // Request code 0 with a denial simulates the user refusing the camera.
        main.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("您已禁止摄像头权限，请在权限设置里开启权限",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // 一次点击只打开一页，回到首页后才能再点
        shadowOf(app).clearNextStartedActivities();
        main.listView.performItemClick(null, 0, 0);
        // This second click comes before returning to the home screen and must start nothing; the
        // null check below proves it.
        main.listView.performItemClick(null, 2, 0);
        assertEquals(UserInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Cycling the lifecycle back to resume is what lets the home screen accept the next row
        // click.
        mainController.pause().stop().restart().start().resume();
        main.listView.performItemClick(null, 1, 0);
        // The certificate page must be started with a certsInfo extra.
        assertNotNull(Certs.next(CertManagerActivity.class).getSerializableExtra("certsInfo"));
        mainController.pause().stop().restart().start().resume();
        main.listView.performItemClick(null, 2, 0);
        open(main, SettingActivity.class);
        // 扫一扫：有网络时打开扫码（替身扫码没有图片），无网络时提示
        click(main, R.id.btn_count);
        // With network on, the stub scanner returns no image, so the scan ends in this toast.
        assertEquals("未识别到信息！", AppRun.toast());
        // Removing the active network switches the same button to the no-network toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(main, R.id.btn_count);
        assertEquals("请开启网络", AppRun.toast());
        // 返回：3 秒内按两次才退出
        main.onBackPressed();
        assertEquals("再按一次退出", AppRun.toast());
        // The first back only warns; the second, within the window, finishes.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** 修改手机号：空项不提交，密码错误提示，成功后保存新手机号并用新手机号更新证书；经 HTTPS */
    @Test
    public void changePhone() {
        ModifyPhoneNumActivity screen = open(click(account(), R.id.tv_modify_phone), ModifyPhoneNumActivity.class);
        assertEquals("13800000001", screen.tvPhoneNum.getText().toString());
        click(screen, R.id.tv_submit);
        assertEquals("请填写信息", AppRun.toast());
        // No progress dialog means the empty form never reached the network.
        assertNull(screen.progressDialog);
        screen.etNewPhoneNum.setText("13900000002");
        screen.etPassword.setText("wrong");
        click(screen, R.id.tv_submit);
        assertTrue(AppRun.idleUntil(() -> "密码错误".equals(AppRun.toast()), 15000));
        // A wrong password leaves the server-side phone unchanged.
        assertEquals("13800000001", user.phone);
        CertService.Cert cert = server.cert.certs.values().iterator().next();
        // The sign certificate's serial is saved so the update can be shown to replace it.
        String oldCert = cert.signCert.getSerialNumber().toString();
        screen.etPassword.setText("pass1");
        click(screen, R.id.tv_submit);
        assertTrue(AppRun.idleUntil(screen::isFinishing, 15000));
        assertEquals("13900000002", user.phone);
        assertEquals("13900000002", App.getInstance().getUserInfo().phoneNum);
        assertEquals("13900000002", cert.phone);
        // A different serial proves a new sign certificate was issued with the new number.
        assertNotEquals(oldCert, cert.signCert.getSerialNumber().toString());
        assertEquals(Set.of(), server.cleartext);
    }

    /** 修改密码：空项不提交，原密码错误提示，成功后旧密码不能再登录、新密码可以；经 HTTPS */
    @Test
    public void changePassword() {
        ModifyPswActivity screen = open(click(account(), R.id.tv_modify_password), ModifyPswActivity.class);
        click(screen, R.id.tv_confirm);
        assertEquals("请输入信息", AppRun.toast());
        assertNull(screen.progressDialog);
        screen.etOldPassword.setText("wrong");
        screen.etNewPassword.setText("pass2");
        click(screen, R.id.tv_confirm);
        assertTrue(AppRun.idleUntil(() -> "原密码错误".equals(AppRun.toast()), 15000));
        // A wrong old password must keep the page open for another try.
        assertFalse(screen.isFinishing());
        screen.etOldPassword.setText("pass1");
        click(screen, R.id.tv_confirm);
        assertTrue(AppRun.idleUntil(screen::isFinishing, 15000));
        assertEquals("修改成功", AppRun.toast());
        // The old password is now rejected with the same message as any wrong password.
        loginFails("pass1", "密码错误");
        // Clears starts left over from earlier steps so that only the login's own result is
        // checked.
        shadowOf(app).clearNextStartedActivities();
        assertEquals(MainActivity.class.getName(), Users.login("1001", "pass2").getComponent().getClassName());
        assertEquals(Set.of(), server.cleartext);
    }

    /** 注销账号：空密码不提交，成功后返回；之后的版本检查答 411 使应用退出登录，登录也答 411 */
    @Test
    public void writeOff() {
        WriteOffAccountActivity screen = open(click(account(), R.id.tv_write_off), WriteOffAccountActivity.class);
        assertEquals("1001", screen.tvJobNum.getText().toString());
        click(screen, R.id.tv_submit);
        assertEquals("请输入密码", AppRun.toast());
        // No progress dialog: the empty password is refused before any request.
        assertNull(screen.progressDialog);
        screen.etPassword.setText("pass1");
        click(screen, R.id.tv_submit);
        assertTrue(AppRun.idleUntil(screen::isFinishing, 15000));
        // The server marks the user cancelled only after the successful request.
        assertTrue(user.cancelled);
        // The launch intent must carry autoLogout, and a home screen built from it must log out
        // right away.
        Intent next = LaunchTest.launch();
        assertTrue(next.getBooleanExtra("autoLogout", false));
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(loggedOut());
        // Login after write-off is refused with its own message.
        loginFails("pass1", "账号已注销");
    }

    /** 帐号信息页退出登录：首页退出登录，关闭所有页面，服务端会话结束，打开登录页 */
    @Test
    public void logoutFromAccount() {
        UserInfoActivity info = click(account(), R.id.tv_logout);
        assertTrue(info.isFinishing());
        assertTrue(loggedOut());
        // The server ends the session asynchronously, so the test waits until the user's
        // equipmentId is cleared.
        assertTrue(AppRun.idleUntil(() -> user.equipmentId == null, 15000));
    }

    /** 服务端结束会话（403）：修改密码答 403，首页退出登录 */
    @Test
    public void sessionEndedByServerLogsOut() throws Exception {
        // Ends the session for 1001 on the stub before the password change, so the next request
        // meets an ended session.
        StubServer.get("/stub/wqyd/endSession?jobNum=1001");
        ModifyPswActivity screen = open(click(account(), R.id.tv_modify_password), ModifyPswActivity.class);
        screen.etOldPassword.setText("pass1");
        screen.etNewPassword.setText("pass2");
        click(screen, R.id.tv_confirm);
        assertTrue(AppRun.idleUntil(() -> "登录已失效，请重新登录".equals(AppRun.toast()), 15000));
        // Besides the toast, the page itself closes.
        assertTrue(screen.isFinishing());
        assertTrue(loggedOut());
        // The stored password is still the MD5 of pass1, so the rejected request changed nothing.
        assertEquals(StubServer.md5("pass1"), user.password);
    }
}
