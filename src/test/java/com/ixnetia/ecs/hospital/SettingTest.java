/*
 * Tests the settings screen and the update download path of DownloadAppService. setUp creates one
 * real service instance and registers its binder with the shadow application, so every bindService
 * to that component in the app gets this same instance. It also resets the static idle flag and
 * signs a user in. openSettings() walks launch, main and then settings the way a user would.
 * systemDownloads() plays the system download manager: it reads the single enqueued request,
 * fetches the URL itself, writes the file and broadcasts completion. The tests then check toasts,
 * started intents, dialogs and the file on disk.
 */
package com.ixnetia.ecs.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixnetia.ecs.hospital.service.DownloadAppService;
import com.ixnetia.ecs.hospital.ui.MainActivity;
import com.ixnetia.ecs.hospital.ui.login.LoginActivity;
import com.ixnetia.ecs.hospital.ui.login.UserAgreementActivity;
import com.ixnetia.ecs.hospital.ui.setting.SettingActivity;

import backend.HospitalBackend;
import backend.StubServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 设置页与版本更新下载 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends AppTest {
    Application app;
    DownloadAppService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // idle is static, so it is reset before each test to keep results independent of test
        // order.
        DownloadAppService.idle = true;
        // 系统的一份：启动下载服务，绑定时交出它的 Binder
        Intent intent = new Intent(app, DownloadAppService.class);
        service = Robolectric.buildService(DownloadAppService.class, intent).create().get();
        // Because the binder is keyed by component name, the activities bind to this instance, and
        // the tests can inspect its downloadManager.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadAppService.class), service.onBind(intent));
        // signedIn comes from AppTest and signs in with this job number and password.
        signedIn("1001", "pass1");
    }

    /** 从启动页进入首页，再点第三行进入设置页 */
    MainActivity main;

    SettingActivity openSettings() {
        Intent next = LaunchTest.launch();
        // updateFlag 1 means no update is pending, so the main screen shows no update dialog
        // before the row click.
        assertEquals(1, next.getIntExtra("updateFlag", 0));
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Position 2 is the third row, the settings entry.
        main.listView.performItemClick(null, 2, 0);
        // getNextStartedActivity removes the intent it returns, so each started screen can be read
        // only once.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    static void click(View view) {
        view.performClick();
        // Idling the main looper runs the toasts, dialogs and callbacks the click posted before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean toastIs(String text) {
        // Calling equals on the expected text stays false, with no exception, when no toast has
        // been shown yet.
        return text.equals(AppRun.toast());
    }

    /** 系统的一份：下载请求记下的地址经代理取到请求指定的文件，再发出下载完成广播 */
    File systemDownloads() throws Exception {
        // An empty Query matches every request; moveToFirst both asserts that one exists and
        // positions the cursor on the first.
        Cursor request = service.downloadManager.query(new DownloadManager.Query());
        assertTrue(request.moveToFirst());
        long id = request.getLong(request.getColumnIndex(DownloadManager.COLUMN_ID));
        String url = request.getString(request.getColumnIndex(DownloadManager.COLUMN_URI));
        // The recorded URI must be the update host followed by the backend's APK path.
        assertEquals("http://update.example:1002" + HospitalBackend.APK_PATH, url);
        // COLUMN_LOCAL_URI is a file URI; its path is where the service expects the finished APK.
        File file = new File(Uri.parse(request.getString(request.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath());
        try (InputStream in = new URL(url).openStream()) {
            Files.write(file.toPath(), StubServer.readAll(in));
        }
        // The completion broadcast carries the request id, so the service can match it. Idling
        // lets the receiver run before the file is returned.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        return file;
    }

    /** 设置页：版本号、检查更新（已是最新）、用户协议、联系我们 */
    @Test
    public void settingsRows() {
        SettingActivity setting = openSettings();
        assertNotNull(setting.downloadService);
        assertEquals("V4.6", setting.versionName.getText().toString());
        click(setting.findViewById(R.id.tv_check_update));
        // Checking for updates is an HTTP round trip, so the test waits for the toast instead of
        // reading it at once.
        assertTrue(AppRun.idleUntil(() -> toastIs("已是最新版本"), 15000));
        click(setting.findViewById(R.id.tv_user_agreement));
        assertEquals(UserAgreementActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        click(setting.findViewById(R.id.iv_service_call));
        Intent dial = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4000000000"), dial.getData());
    }

    /** 设置页检查更新，服务端答 403：LoginEvent 使首页退出登录并打开登录页 */
    @Test
    public void check403LogsOut() {
        SettingActivity setting = openSettings();
        // Changing the device id on the stub's user record makes the next request look like it
        // comes from another device. The server then answers 403.
        server.hospital.users.get("1001").equipmentId = "another-device";
        click(setting.findViewById(R.id.tv_check_update));
        assertTrue(AppRun.idleUntil(() -> toastIs("您的账号已在其他设备登录，请重新登录"), 15000));
        // The logout event closes both the settings screen and the main screen underneath it.
        assertTrue(setting.isFinishing() && main.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(App.getInstance().getUserInfo());
    }

    /** 强制更新：启动后首页对话框（类型 3）确认后不关闭，下载完整的安装包经 FileProvider 交给安装程序 */
    @Test
    public void forcedUpdateDownloadsAndInstalls() throws Exception {
        // The stub endpoint publishes a forced release with version code 48, so the next launch
        // reports updateFlag 3.
        StubServer.get("/stub/wqyd/release?versionCode=48&versionName=4.8&forced=true&content=必须更新");
        Intent next = LaunchTest.launch();
        assertEquals(3, next.getIntExtra("updateFlag", 0));
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A forced update hides the cancel button.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        click(dialog.findViewById(R.id.btn_ok));
        // The forced dialog stays open after OK, unlike the optional one below.
        assertTrue(dialog.isShowing());
        // A false idle flag means the service has started a download.
        assertFalse(DownloadAppService.idle);
        File apk = systemDownloads();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The authority is the package name, so the installer receives a FileProvider content URI,
        // not a file URI.
        assertEquals("com.ixnetia.ecs.hospital", install.getData().getAuthority());
        assertTrue(apk.exists());
        assertTrue(DownloadAppService.idle);
        // 安装包已在且完整：再点确认直接安装，不再下载
        click(dialog.findViewById(R.id.btn_ok));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        // Still one request: the second OK reused the verified file instead of enqueuing another
        // download.
        assertEquals(1, service.downloadManager.query(new DownloadManager.Query()).getCount());
    }

    /** 设置页发现可选更新（类型 2），下载的安装包 md5 不符：删除文件，服务回到空闲，不安装 */
    @Test
    public void corruptDownloadIsDeleted() throws Exception {
        SettingActivity setting = openSettings();
        // corrupt=true makes the stub serve an APK whose md5 does not match the published one.
        StubServer.get("/stub/wqyd/release?versionCode=47&versionName=4.7&content=修复问题&corrupt=true");
        click(setting.findViewById(R.id.tv_check_update));
        assertTrue(AppRun.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok) != null, 15000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本：V4.7", ((TextView) dialog.findViewById(R.id.tv_app_version)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        click(dialog.findViewById(R.id.btn_ok));
        // The optional update dialog closes on OK.
        assertFalse(dialog.isShowing());
        File apk = systemDownloads();
        // The mismatched file has been deleted by the time the completion broadcast has been
        // handled.
        assertFalse(apk.exists());
        assertTrue(DownloadAppService.idle);
        Intent last = shadowOf(app).getNextStartedActivity();
        // The result is null when nothing was started; either way, no install intent may appear.
        assertTrue(last == null || !Intent.ACTION_VIEW.equals(last.getAction()));
    }
}
