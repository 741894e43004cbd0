/*
 * Smoke tests that build each activity through Robolectric's full lifecycle with the extras the
 * app hands it, then use open() to check that the content view has children and that each public
 * @BindView field holds a view on that activity's window. Screens that need a signed-in user run
 * after login(), which only stores a user in App. launched() adds the extras the launch screen
 * passes on, and certInfo() builds the certificate object the certificate screens receive. The
 * main-screen test also saves a PNG and checks the three list rows against fixed icons and texts.
 */
package com.ixnetia.ecs.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetia.ecs.hospital.greendao.UserInfo;
import com.ixnetia.ecs.hospital.ui.MainActivity;
import com.ixnetia.ecs.hospital.ui.cert.ApplyCertActivity;
import com.ixnetia.ecs.hospital.ui.cert.CertInfoActivity;
import com.ixnetia.ecs.hospital.ui.cert.CertManagerActivity;
import com.ixnetia.ecs.hospital.ui.cert.SignImgActivity;
import com.ixnetia.ecs.hospital.ui.launch.LaunchActivity;
import com.ixnetia.ecs.hospital.ui.login.ChangeUserInfoActivity;
import com.ixnetia.ecs.hospital.ui.login.LoginActivity;
import com.ixnetia.ecs.hospital.ui.login.RegisterActivity;
import com.ixnetia.ecs.hospital.ui.login.UserAgreementActivity;
import com.ixnetia.ecs.hospital.ui.scan.PushActivity;
import com.ixnetia.ecs.hospital.ui.scan.ScanLoginActivity;
import com.ixnetia.ecs.hospital.ui.scan.ScanSignActivity;
import com.ixnetia.ecs.hospital.ui.setting.SettingActivity;
import com.ixnetia.ecs.hospital.ui.user.ModifyPhoneNumActivity;
import com.ixnetia.ecs.hospital.ui.user.ModifyPswActivity;
import com.ixnetia.ecs.hospital.ui.user.UserInfoActivity;
import com.ixnetia.ecs.hospital.ui.user.WriteOffAccountActivity;
import com.ixnetia.sts.models.StsCertInfo;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import backend.StubServer;
import butterknife.BindView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** 每个页面带着应用打开它时给的 Intent 打开：布局在、绑定的控件都在界面上；首页截图 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest extends AppTest {

    /** 未登录时打开的页面 */
    @Test
    public void screensBeforeLogin() {
        // PushActivity reads "body" as a JSON string whose inner body object carries the title.
        Intent push = intent(PushActivity.class);
        push.putExtra("body", "{\"body\":{\"title\":\"扫码登录\"}}");
        // ChangeUserInfoActivity gets a boolean, a job number and a JSON array string, the extras
        // this screen is started with.
        Intent change = intent(ChangeUserInfoActivity.class);
        change.putExtra("setSignImg", false);
        change.putExtra("jobNum", "10086");
        change.putExtra("refuseCode2", "[\"A\",\"C\"]");
        // LaunchActivity is last in the list, so it is the top activity read right after the loop.
        for (Intent intent : Arrays.asList(launched(LoginActivity.class), launched(RegisterActivity.class),
                intent(UserAgreementActivity.class), change, push, intent(LaunchActivity.class))) {
            open(intent);
        }
        // 启动页的后台线程一秒后查版本：等它结束，免得回调落到下一个测试
        View buttons = App.getInstance().getTopActivity().findViewById(R.id.ll_login_and_register);
        // idleUntil returns false on a 15000 ms timeout, so the assertion turns a late version
        // check into a failure.
        assertTrue(AppRun.idleUntil(() -> buttons.getVisibility() == View.VISIBLE, 15000));
    }

    /** 登录后打开的页面 */
    @Test
    public void screensOfLoggedInUser() throws Exception {
        // The user must be stored before any screen is built, because these screens read the
        // current user while they set up.
        login();
        StsCertInfo cert = certInfo();
        Intent info = intent(CertInfoActivity.class);
        info.putExtra("certsInfo", cert);
        Intent manager = intent(CertManagerActivity.class);
        manager.putExtra("certsInfo", cert);
        // A blank 300x200 bitmap is compressed to PNG to give SignImgActivity real image bytes.
        // The quality value 100 has no effect on PNG output.
        Bitmap sign = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        sign.compress(Bitmap.CompressFormat.PNG, 100, png);
        Intent signImg = intent(SignImgActivity.class);
        signImg.putExtra("img", png.toByteArray());
        Intent scanLogin = intent(ScanLoginActivity.class);
        // Both QR codes point at the stub server. The login code uses type 2; the sign code uses
        // type 4 and adds ut=0.
        scanLogin.putExtra("qrCode", StubServer.BASE_URL + "/sjd/scan/login?qcid=q1&type=2&flag=f1&pn=hospital");
        Intent scanSign = intent(ScanSignActivity.class);
        scanSign.putExtra("qrCode", StubServer.BASE_URL + "/sjd/scan/sign?qcid=q2&type=4&flag=f2&pn=hospital&ut=0");
        for (Intent intent : Arrays.asList(launched(MainActivity.class), launched(ApplyCertActivity.class), info,
                manager, signImg, scanLogin, scanSign, intent(SettingActivity.class), intent(UserInfoActivity.class),
                intent(ModifyPhoneNumActivity.class), intent(ModifyPswActivity.class),
                intent(WriteOffAccountActivity.class))) {
            open(intent);
        }
    }

    /** 首页三行：图标、标题、说明，存为 target/main.png */
    @Test
    public void mainScreenShowsThreeMenuRows() throws Exception {
        login();
        Activity main = open(launched(MainActivity.class));
        AppRun.png(main, "main.png");
        ListView list = main.findViewById(R.id.listView);
        String[] titles = {"帐号信息", "证书管理", "设置"};
        int[] icons = {R.drawable.ic_main_account, R.drawable.ic_main_cert, R.drawable.ic_main_setting};
        String[] subtitles = {"点击这里查看您的帐号信息", "点击这里查看您的数字证书信息", "版本号、账号安全、检查更新、联系我们"};
        // setup() has already laid out the list, so all three rows exist as children here.
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            ImageView icon = row.findViewById(R.id.icon);
            assertNotNull(icon.getDrawable());
            // The drawable's source resource id is compared, so a row showing a different resource
            // fails even if some image is present.
            assertEquals(icons[i], Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.title)).getText().toString());
            assertEquals(subtitles[i], ((TextView) row.findViewById(R.id.subtitle)).getText().toString());
        }
    }

    /**
     * Explicit intent on the test application; open() later recovers the target class from this
     * component name.
     */
    static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** 启动页交给登录、注册、首页、申请证书的附加数据（已是最新版本） */
    static Intent launched(Class<?> cls) {
        Intent intent = intent(cls);
        // These are the only two extras added on top of intent().
        intent.putExtra("updateFlag", 1);
        intent.putExtra("autoLogout", false);
        return intent;
    }

    static void login() {
        // Only the in-memory App user is set; nothing here contacts the stub server, so this suits
        // screens that just read the user.
        UserInfo user = new UserInfo(null, "110101199001011234", "13800000000", true, true, "张三", "10086",
                "内科", null, null);
        App.getInstance().setUserInfo(user);
    }

    static StsCertInfo certInfo() {
        // Only the fields the certificate screens display are filled. The issuer and subject beans
        // must be created before their CN can be set.
        StsCertInfo cert = new StsCertInfo();
        cert.certSN = "1A2B3C";
        cert.version = "V3";
        cert.notBefore = "2024-01-01 00:00:00";
        cert.notAfter = "2026-01-01 00:00:00";
        cert.certAlgorithm = "SHA256withRSA";
        cert.issuerDN = new StsCertInfo.IssuerDNBean();
        cert.issuerDN.CN = "Stub CA";
        cert.subjectDN = new StsCertInfo.SubjectDNBean();
        cert.subjectDN.CN = "张三";
        return cert;
    }

    /** 打开页面：有布局，每个 @BindView 控件都挂在界面上 */
    static Activity open(Intent intent) {
        // setup() drives create, start, resume and visible. The class comes from activityClass(),
        // so one method serves every intent.
        Activity activity = (Activity) Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        String name = activity.getClass().getSimpleName();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(name + " has no layout", content.getChildCount() > 0);
        // getFields() returns only public fields, inherited ones included, so @BindView fields
        // that are not public are not checked.
        for (Field field : activity.getClass().getFields()) {
            if (field.isAnnotationPresent(BindView.class)) {
                try {
                    View view = (View) field.get(activity);
                    // A view must be non-null, attached, and rooted in this activity's decor view.
                    // This rejects views that were inflated but never added, and views that live
                    // in another window such as a dialog.
                    assertTrue(name + "." + field.getName(), view != null && view.isAttachedToWindow()
                            && view.getRootView() == activity.getWindow().getDecorView());
                } catch (IllegalAccessException e) {
                    // Wrapping the exception lets the method skip declaring it, and the test still
                    // fails with the cause attached.
                    throw new AssertionError(e);
                }
            }
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    static Class<Activity> activityClass(Intent intent) {
        try {
            // Every intent built by intent() names a component, so getComponent() is non-null. The
            // cast is unchecked, so a class that is not an Activity only fails when it is built.
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
