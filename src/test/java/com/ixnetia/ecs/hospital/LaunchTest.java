/*
 * Tests what the launch screen does after its version check against the stub backend: show the
 * register and login buttons, pass an update flag to home, or request an automatic logout.
 * launch() waits for the launch page to finish and returns the intent it started; the tests then
 * build MainActivity from that intent to see how home handles the flag.
 */
package com.ixnetia.ecs.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.ixnetia.ecs.hospital.ui.MainActivity;
import com.ixnetia.ecs.hospital.ui.launch.LaunchActivity;
import com.ixnetia.ecs.hospital.ui.login.LoginActivity;

import backend.StubServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {

    /** 启动页做完版本检查后打开的下一页 */
    static Intent launch() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The started intent is read only after the page finishes, so it is the page chosen after
        // the check.
        assertTrue(AppRun.idleUntil(activity::isFinishing, 15000));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** 无本地用户、已是最新版本：版本检查后显示注册和登录按钮 */
    @Test
    public void noUpdateShowsRegisterAndLogin() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        View buttons = activity.findViewById(R.id.ll_login_and_register);
        // Polled because the check's answer arrives on a background thread.
        assertTrue(AppRun.idleUntil(() -> buttons.getVisibility() == View.VISIBLE, 15000));
    }

    /** 可选更新：已登录用户进入首页，首页弹出带取消按钮的更新对话框（类型 2），取消即关闭 */
    @Test
    public void optionalUpdateShowsDialogOnMain() throws Exception {
        signedIn("1001", "pass1");
        // Publishes versionCode 47 on the stub; the launch intent must then carry updateFlag 2.
        StubServer.get("/stub/wqyd/release?versionCode=47&versionName=4.7&content=修复问题");
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("updateFlag", 0));
        Robolectric.buildActivity(MainActivity.class, next).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // containsAll rather than equals, since the dialog may hold other text as well.
        assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).containsAll(
                Arrays.asList("版本：V4.7", "大小：0.00MB", "修复问题\n")));
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    /** 版本检查答 403（账号已在其他设备登录）：首页自动退出登录，回到登录页 */
    @Test
    public void checkAnswering403LogsOut() throws Exception {
        signedIn("1001", "pass1");
        // Binding the user to another device id makes the stub answer the check with 403.
        server.hospital.users.get("1001").equipmentId = "another-device";
        Intent next = launch();
        assertTrue(next.getBooleanExtra("autoLogout", false));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Home finishes during setup when autoLogout is set, starts the login page and clears the
        // current user.
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(App.getInstance().getUserInfo());
    }
}
