/*
 * Shared setup and waiting helpers for the STShield tests. start wires together a StubServer, a
 * plain host Activity, an approved user and an initialised STShield, and the other members rely on
 * that setup. Jobs report through callbacks, so call and await let AppRun.idleUntil idle until an
 * AtomicReference is filled. open and build pull the next started Activity from the shadow
 * application and build it with its Intent. dialog and enterPin locate the visible AlertDialog.
 * Every wait here fails the test with a message after 20000 ms.
 */
package com.ixnetia.sts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixnetia.ecs.hospital.AppRun;
import com.ixnetia.ecs.hospital.Users;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.view.StsInputPinActivity;

import backend.CertService;
import backend.HospitalBackend;
import backend.StubServer;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** SDK 作业测试共用：替身服务、宿主页、STShield 初始化、审核通过的用户、个人证书，以及等回调、开下一页、填 PIN 对话框 */
public class SdkRun {
    /**
     * Six digits, the form the PIN pages and applyPersonalCertWithPIN accept.
     */
    public static final String PIN = "123456";

    public StubServer server;
    public Activity host;
    public HospitalBackend.User user;
    /**
     * Taken from STShield.getInstance() when the SdkRun is created; start then initialises it.
     */
    public final STShield shield = STShield.getInstance();

    /** 在已启动的替身服务上：授予权限，初始化手机盾（服务地址、授权码、工号），放入审核通过的用户 */
    public static SdkRun start(StubServer server) {
        SdkRun run = new SdkRun();
        run.server = server;
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application before init, so the SDK runs with both permissions
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // A plain Activity, fully set up, that is passed as the host to every job.
        run.host = Robolectric.buildActivity(Activity.class).setup().get();
        run.user = Users.approved(run.server, "J5001", "abc123", "13800000005");
        // initUseId is chained on init's return value and binds the user's jobNum as the SDK's
        // user unique ID. That ID is what getDepartmentNo needs.
        run.shield.init(app, StubServer.BASE_URL, StubServer.APP_KEY, StubServer.APP_SECRET).initUseId(app, run.user.jobNum);
        return run;
    }

    public CertService cert() {
        return server.cert;
    }

    /**
     * Builds a new StsUserInfo on each call, with the approved user's name, ID card number as
     * CARD_TYPE_ID_CARD, and phone.
     */
    public StsUserInfo userInfo() {
        StsUserInfo info = new StsUserInfo();
        info.setUserName(user.userName);
        info.setCardNum(user.idCard);
        info.setCardType(STShield.CARD_TYPE_ID_CARD);
        info.setPhoneNum(user.phone);
        return info;
    }

    /** 按服务默认策略申请个人证书：SDK 的设置PIN码页设 PIN */
    public ApplyCertResult applyCert() {
        AtomicReference<ApplyCertResult> got = new AtomicReference<>();
        // No policy field is changed, so the backend's starting policy applies. The test fails if
        // the next page started is not StsInputPinActivity.
        shield.applyPersonalCert(host, userInfo(), got::set);
        setPin(open(StsInputPinActivity.class), PIN);
        return await(got);
    }

    /** 在设置PIN码页输入两次 PIN 并确认 */
    public static void setPin(StsInputPinActivity page, String pin) {
        page.etPin.setText(pin);
        page.etPinAgain.setText(pin);
        page.tvConfirm.performClick();
    }

    /** 运行作业并等其回调 */
    public static <T> T call(Consumer<AtomicReference<T>> job) {
        // The job gets the reference and must register something like got::set as its callback, or
        // await times out.
        AtomicReference<T> got = new AtomicReference<>();
        job.accept(got);
        return await(got);
    }

    public static <T> T await(AtomicReference<T> got) {
        // A callback that delivers null is treated the same as no callback and fails after 20000
        // ms.
        assertTrue("no callback", AppRun.idleUntil(() -> got.get() != null, 20000));
        return got.get();
    }

    /** 等到下一个页面被打开并建立它 */
    public static <A extends Activity> A open(Class<A> cls) {
        return build(cls).get();
    }

    /** 同 open，交回页面的 controller（供重建页面） */
    public static <A extends Activity> ActivityController<A> build(Class<A> cls) {
        Application app = RuntimeEnvironment.getApplication();
        // peekNextStartedActivity only looks, and getNextStartedActivity then removes the entry.
        // Each started page is matched once, in the order the SDK started them.
        assertTrue("no page", AppRun.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 20000));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // A page of a different class at the head of the queue fails here rather than being
        // skipped.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume with the SDK's own intent, so extras such as
        // stsCompanyInfo can be read from the page.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** 把 started 页设的结果交回以 startActivityForResult 打开它的 caller 页 */
    public static void result(Activity caller, Activity started) {
        // Replays the started page's result into the caller's onActivityResult. The started page's
        // intent is passed as the request intent, which the shadow matches to find the request
        // code.
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** 等到显示中的对话框（请求进度框除外） */
    public static AlertDialog dialog() {
        AlertDialog[] found = new AlertDialog[1];
        // Each idle step scans all shown dialogs and keeps the last one that is showing, is an
        // AlertDialog and is not a ProgressDialog. ProgressDialog extends AlertDialog, so it would
        // otherwise match a request spinner.
        assertTrue("no dialog", AppRun.idleUntil(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (Dialog d : shown) {
                if (d.isShowing() && d instanceof AlertDialog && !(d instanceof ProgressDialog)) found[0] = (AlertDialog) d;
            }
            return found[0] != null;
        }, 20000));
        return found[0];
    }

    /** 在 PIN 码对话框输入并确定 */
    public static void enterPin(String pin) {
        AlertDialog d = dialog();
        // The PIN field is the first EditText found by a depth-first walk of the dialog's view
        // tree.
        edit(d.getWindow().getDecorView()).setText(pin);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Dismissing the dialog explicitly means a later dialog() call cannot pick it up again,
        // since only showing dialogs match.
        d.dismiss();
    }

    /**
     * Depth-first search that returns null when the tree has no EditText, in which case enterPin
     * throws NullPointerException on setText.
     */
    private static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = edit(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }
}
