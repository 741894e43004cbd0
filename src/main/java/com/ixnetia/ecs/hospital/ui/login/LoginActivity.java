/*
 * Login screen that takes the routing extras from the launch screen and prefills the job number
 * from an extra or from the last saved user. A login tap validates the input, saves the job number
 * as the last user, and calls loginPresenter.login. The view callbacks then move the flow forward.
 * submitForm queries user info, and showForm shows the review state and may start signature setup
 * or offer a change dialog. showEmpty asks for a certificate, and getCertCallBack opens
 * MainActivity or ApplyCertActivity with the same extras. The jobNum field, set only by the login
 * tap, is shared by all of these steps.
 */
package com.ixnetia.ecs.hospital.ui.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnetia.ecs.hospital.App;
import com.ixnetia.ecs.hospital.R;
import com.ixnetia.ecs.hospital.base.BaseActivity;
import com.ixnetia.ecs.hospital.beans.UpdateInfo;
import com.ixnetia.ecs.hospital.greendao.UserInfo;
import com.ixnetia.ecs.hospital.ui.MainActivity;
import com.ixnetia.ecs.hospital.ui.cert.ApplyCertActivity;
import com.ixnetia.sts.STShield;
import com.ixnetia.sts.listener.OnGetCertResult;
import com.ixnetia.sts.models.GetCertResult;

import app.account.presenter.LoginPresenter;
import app.account.presenter.RegisterPresenter;
import app.account.presenter.QueryUserInfoPresenter;
import app.user.view.FormView;
import app.user.view.RefreshView;
import app.user.view.LoadView;
import ui.login.wiring.LoginDialogClickListener;
import ui.login.wiring.LoginPendingSignImgCallback;
import ui.login.wiring.LoginSignImgCallback;
import app.support.CertManager;
import app.support.LoginPrefs;
import app.support.CommonUtils;

import javax.inject.Inject;

public class LoginActivity extends BaseActivity implements FormView, OnGetCertResult, LoadView, RefreshView {

    public Unbinder unbinder;

    @Inject
    public LoginPresenter loginPresenter;

    @Inject
    public QueryUserInfoPresenter queryUserInfoPresenter;

    @Inject
    public RegisterPresenter registerPresenter;

    @BindView(R.id.et_job_num)
    public EditText etJobNum;

    @BindView(R.id.et_pwd)
    public EditText etPassword;

    @BindView(R.id.tv_refuse_reason)
    public TextView tvRefuseReason;

    @BindView(R.id.tv_review_status)
    public TextView tvReviewStatus;

    public String jobNum;
    public int updateFlag;
    public boolean autoLogout;
    public UpdateInfo updateInfo;
    public final int registerRequestCode = 2;
    /**
     * Matched in onActivityResult, where an OK result from ApplyCertActivity closes this screen.
     */
    public final int applyCertRequestCode = 3;

    /**
     * Returns the job number stored by the last login tap. It is null before any tap.
     */
    public static String getJobNum(LoginActivity activity) {
        return activity.jobNum;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        unbinder = ButterKnife.bind(this);

        activityComponent.inject(this);
        loginPresenter.attachView(this);
        queryUserInfoPresenter.attachView(this);
        registerPresenter.attachView(this);

        // The defaults are flag 1, no auto-logout and no update info, which are the same values
        // the launch screen sends after a failed version check.
        updateFlag = getIntent().getIntExtra("updateFlag", 1);
        autoLogout = getIntent().getBooleanExtra("autoLogout", false);
        updateInfo = (UpdateInfo) getIntent().getSerializableExtra("updateInfo");
        // This local variable shadows the field, so the field stays null here. Only the prefilled
        // text changes.
        String jobNum = getIntent().getStringExtra("jobNum");
        if (!TextUtils.isEmpty(jobNum)) {
            etJobNum.setText(jobNum);
        } else {
            etJobNum.setText(LoginPrefs.getLastUser(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        loginPresenter.detachView();
        queryUserInfoPresenter.detachView();
        registerPresenter.detachView();
    }

    @Override
    public void showForm(String status, String imgStatus, String signType, String refuseCode2, String refuseReason) {
        //100 待审核 102 审核拒绝
        if ("100".equals(status)) {
            tvReviewStatus.setVisibility(View.VISIBLE);
            tvReviewStatus.setText("审核状态：待审核");
            // Only imgStatus "97" while pending starts the signature setup. jobNum here is
            // whatever the last login tap stored.
            if ("97".equals(imgStatus)) {
                STShield.getInstance().initUseId(this, jobNum);
                CertManager.setSignImage(this, new LoginPendingSignImgCallback(this));
            }
        } else if ("102".equals(status)) {
            tvReviewStatus.setVisibility(View.VISIBLE);
            tvReviewStatus.setText("审核状态：审核拒绝");
            tvRefuseReason.setVisibility(View.VISIBLE);
            tvRefuseReason.setText(String.format("拒绝原因：%s", refuseReason));
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            // signType "1" means registration info was refused and "2" means the signature was
            // refused. Any other value, including null, gets the message for both.
            if ("1".equals(signType)) {
                builder.setMessage("您的注册信息未通过审核，请重新编辑");
            } else if ("2".equals(signType)) {
                builder.setMessage("您的手写签名笔迹未通过审核，请重新设置");
            } else {
                builder.setMessage("您的注册信息、手写签名笔迹均未通过审核，请重新编辑信息与设置笔迹");
            }
            // The listener receives signType and refuseCode2 so it can open the matching
            // correction flow.
            builder.setPositiveButton("去修改", new LoginDialogClickListener(this, signType, refuseCode2));
            // A null listener just dismisses the dialog.
            builder.setNegativeButton("暂不修改", null);
            builder.show();
        }
    }

    @Override
    public void showEmpty() {
        // The certificate lookup answers through getCertCallBack.
        CertManager.getCert(this, this);
    }

    @Override
    public void hideEmpty() {

    }

    @OnClick({R.id.btn_login, R.id.tv_agreement})
    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Spaces are stripped from both values. jobNum is stored even when the checks
                // below stop the login.
                jobNum = CommonUtils.removeSpaces(etJobNum.getText().toString().trim());
                String password = CommonUtils.removeSpaces(etPassword.getText().toString().trim());
                if (TextUtils.isEmpty(jobNum)) {
                    showToast("请输入工号！");
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    showToast("请输入密码！");
                    return;
                }

                // The job number is saved before the login result, so a failed login still becomes
                // the next prefill.
                LoginPrefs.setLastUser(this, jobNum);
                loginPresenter.login(LoginActivity.this, jobNum, password);
                break;
            case R.id.tv_agreement:
                Intent intent = new Intent(this, UserAgreementActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void startRefresh() {

    }

    @Override
    public void stopRefresh() {
        // Uses the jobNum from the last login tap as the shield user id before signature setup
        // starts.
        STShield.getInstance().initUseId(this, jobNum);
        CertManager.setSignImage(this, new LoginSignImgCallback(this));
    }

    @Override
    public void getCertCallBack(GetCertResult getCertResult) {
        // Result code 1 means a certificate exists. The cached user is marked isHaveCert and
        // stored back before MainActivity opens.
        if (getCertResult.resultCode == 1) {
            //有证书
            UserInfo userInfo = App.getInstance().getUserInfo();
            userInfo.isHaveCert = true;
            App.getInstance().setUserInfo(userInfo);
            Intent intent = new Intent(this,MainActivity.class);
            intent.putExtra("updateFlag", updateFlag);
            intent.putExtra("autoLogout", autoLogout);
            intent.putExtra("updateInfo", updateInfo);
            startActivity(intent);
            finish();
        } else {
            //没有证书
            Intent intent = new Intent(this,ApplyCertActivity.class);
            intent.putExtra("updateFlag", updateFlag);
            intent.putExtra("autoLogout", autoLogout);
            intent.putExtra("updateInfo", updateInfo);
            // This screen stays open behind ApplyCertActivity and closes only on an OK result.
            startActivityForResult(intent, applyCertRequestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == applyCertRequestCode) {
            finish();
        }
    }

    @Override
    public void submitForm() {
        // The previous review status and refusal reason are hidden before a fresh query can show
        // new ones.
        tvReviewStatus.setVisibility(View.GONE);
        tvRefuseReason.setVisibility(View.GONE);
        queryUserInfoPresenter.queryUserInfo(this, jobNum);
    }
}
