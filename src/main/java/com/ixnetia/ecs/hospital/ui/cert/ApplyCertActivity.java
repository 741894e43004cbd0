/*
 * Collects a phone number and a six-digit SMS code, verifies them through SmsPresenter, then
 * applies for a certificate through CertManager and opens MainActivity on success. Button clicks
 * set pendingAction and go through checkAndDispatch, which checks the phone and then either
 * requests a code or submits one for verification. The presenter reports back through showPage and
 * hidePage with the TYPE_SEND_CODE or TYPE_APPLY tag it was given. hidePage with TYPE_APPLY starts
 * CertManager.applyCert, whose outcome arrives in applyCertCallBack. The activity also listens on
 * EventBus for LoginEvent and, when autoLogout is set, logs out and returns to LoginActivity.
 */
package com.ixnetia.ecs.hospital.ui.cert;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnetia.ecs.hospital.App;
import com.ixnetia.ecs.hospital.R;
import com.ixnetia.ecs.hospital.base.BaseActivity;
import com.ixnetia.ecs.hospital.beans.LoginEvent;
import com.ixnetia.ecs.hospital.beans.UpdateInfo;
import com.ixnetia.ecs.hospital.ui.MainActivity;
import com.ixnetia.ecs.hospital.ui.login.LoginActivity;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.view.custom.StsValidCodeButton;

import app.account.presenter.LogoutPresenter;
import app.account.presenter.SmsPresenter;
import app.user.view.PageView;
import app.user.view.PlainView;
import app.support.CertManager;
import app.support.CommonUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplyCertActivity extends BaseActivity implements OnApplyCertResult, PageView, PlainView {

    /**
     * Tag passed to sendSms; showPage and hidePage compare the reported type against it to
     * recognise the code-sending request.
     */
    public final int TYPE_SEND_CODE = 2;
    /**
     * Tag passed to verifySms; hidePage with this type is what starts the certificate application.
     */
    public final int TYPE_APPLY = 3;

    @BindView(R.id.et_phone)
    public EditText etPhoneNum;
    @BindView(R.id.et_valid_code)
    public EditText etValidCode;
    @BindView(R.id.tv_valid_code)
    public StsValidCodeButton tvValidCode;

    /**
     * Set by checkAndDispatch before it calls sendValidCode or applyCert, which both read it, so
     * neither should be called without that step.
     */
    public String phone;
    /**
     * Set by onBtnClick just before checkAndDispatch: 1 requests a code, and any other value (2
     * from the confirm button) applies.
     */
    public int pendingAction;

    public Unbinder unbinder;
    /**
     * updateFlag, autoLogout and updateInfo are read from the launching intent and passed on
     * unchanged to MainActivity after a successful application.
     */
    public int updateFlag;
    public boolean autoLogout;
    public UpdateInfo updateInfo;

    @Inject
    public SmsPresenter smsPresenter;
    @Inject
    public LogoutPresenter logoutPresenter;

    @OnClick({R.id.tv_valid_code, R.id.iv_back, R.id.btn_confirm})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_valid_code:
                pendingAction = 1;
                checkAndDispatch();
                break;
            case R.id.btn_confirm:
                pendingAction = 2;
                checkAndDispatch();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_cert);
        unbinder = ButterKnife.bind(this);
        // Injection must come before attachView, because the presenter fields stay null until the
        // component fills them.
        activityComponent.inject(this);
        smsPresenter.attachView(this);
        logoutPresenter.attachView(this);
        EventBus.getDefault().register(this);
        // Prefills the phone field from the inherited userInfo.
        etPhoneNum.setText(userInfo.phoneNum);
        // Defaults to 1 when the launching intent carries no updateFlag.
        updateFlag = getIntent().getIntExtra("updateFlag", 1);
        autoLogout = getIntent().getBooleanExtra("autoLogout", false);
        updateInfo = (UpdateInfo) getIntent().getSerializableExtra("updateInfo");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes each registration made in onCreate: the view bindings, both presenters and the
        // EventBus subscription.
        unbinder.unbind();
        smsPresenter.detachView();
        logoutPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for each posted LoginEvent; only events with autoLogout set, and
     * only while userInfo is loaded, trigger the logout. The user is marked logged out and saved
     * before all activities are finished, then LoginActivity is started from this context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        if (event.autoLogout && userInfo != null) {
            logoutPresenter.logout(this);
            userInfo.isLoggedIn = false;
            App.getInstance().setUserInfo(userInfo);

            App.getInstance().finishAllActivities();
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    public final void checkAndDispatch() {
        // The phone text is trimmed and passed through CommonUtils.removeSpaces; the dispatch
        // below runs only if CommonUtils.isValidPhone accepts the result, while an empty entry and
        // a rejected one each get their own toast.
        phone = CommonUtils.removeSpaces(etPhoneNum.getText().toString().trim());
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码！");
        } else if(CommonUtils.isValidPhone(phone)){
            if(pendingAction == 1) {
                sendValidCode();
            } else {
                applyCert();
            }
        }else{
            showToast("手机号码格式错误！");
        }
    }

    public final void sendValidCode() {
        // Calls init on the code button before the request; hidePage later calls start on it and
        // moves focus to the code field.
        tvValidCode.init();
        smsPresenter.sendSms(TYPE_SEND_CODE, this, phone, "1");
    }

    @Override
    public void showPage(int type) {
        // Only the code-sending tag is handled; TYPE_APPLY is ignored here.
        if (type == TYPE_SEND_CODE) {
            tvValidCode.init();
        }
    }

    @Override
    public void hidePage(int type) {
        if (type == TYPE_SEND_CODE) {
            tvValidCode.start();
            etValidCode.requestFocus();
        } else if (type == TYPE_APPLY) {
            // This activity is the OnApplyCertResult listener, so the outcome comes back in
            // applyCertCallBack.
            CertManager.applyCert(this, this);
        }
    }

    public final void applyCert() {
        String validCode = CommonUtils.removeSpaces(etValidCode.getText().toString().trim());
        // Only the length is checked: '12345' (length 5) or an empty field shows the six-digit
        // prompt, while any 6-character code is sent to verifySms with the phone stored by
        // checkAndDispatch.
        if (TextUtils.isEmpty(validCode) || validCode.length() != 6) {
            showToast("请输入6位数验证码！");
        } else {
            smsPresenter.verifySms(TYPE_APPLY, this, phone, validCode, "1");
        }
    }

    @Override
    public void applyCertCallBack(ApplyCertResult result) {
        // Result codes 1 and 10503 are both handled as a successful application
        if(result.resultCode == 1 ||
                result.resultCode == 10503){
            // Marks userInfo as holding a certificate and saves it through App before moving on to
            // MainActivity.
            userInfo.isHaveCert = true;
            App.getInstance().setUserInfo(userInfo);

            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("updateFlag", updateFlag);
            intent.putExtra("autoLogout", autoLogout);
            intent.putExtra("updateInfo", updateInfo);
            startActivity(intent);
            // RESULT_OK lets a caller that started this screen for a result learn of the success;
            // finish then removes this screen.
            setResult(RESULT_OK);
            finish();
        }else {
            // Any other code shows the result message and leaves the user here to try again.
            showToast(result.resultMsg);
        }
    }
}
