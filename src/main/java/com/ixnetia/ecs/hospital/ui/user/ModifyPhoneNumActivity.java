/*
 * Collects a new phone number and the account password and hands them to ModifyPhonePresenter.
 * onCreate binds views first, then injects and attaches the presenter, then fills the two labels.
 * The presenter answers through the ActionView callbacks: refreshAction asks CertManager to update
 * the certificate, and clearAction does nothing.
 */
package com.ixnetia.ecs.hospital.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnetia.ecs.hospital.R;
import com.ixnetia.ecs.hospital.base.BaseActivity;

import app.account.presenter.ModifyPhonePresenter;
import app.user.view.ActionView;
import app.user.listeners.ModifyPhoneNumResultListener;
import app.support.CertManager;

import javax.inject.Inject;

/**
 * Screen for changing the account phone number. The current job and phone numbers are shown from
 * the base activity's userInfo.
 */
public class ModifyPhoneNumActivity extends BaseActivity implements ActionView {

    @BindView(R.id.tv_job_num)
    public TextView tvJobNum;
    @BindView(R.id.tv_phone_num)
    public TextView tvPhoneNum;
    @BindView(R.id.et_new_phone_num)
    public EditText etNewPhoneNum;
    @BindView(R.id.et_password)
    public EditText etPassword;
    @Inject
    public ModifyPhonePresenter modifyPhonePresenter;

    public Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        unbinder = ButterKnife.bind(this);
        activityComponent.inject(this);
        modifyPhonePresenter.attachView(this);
        // userInfo comes from BaseActivity and must already be set when onCreate runs. The binding
        // above must come before these calls, or the TextViews are still null.
        tvJobNum.setText(userInfo.jobNum);
        tvPhoneNum.setText(userInfo.phoneNum);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // detachView pairs with attachView in onCreate. It runs after unbind, so the bound fields
        // are already null by then.
        modifyPhonePresenter.detachView();
    }

    @OnClick({R.id.back_btn, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.tv_submit:
                String newPhoneNum = etNewPhoneNum.getText().toString();
                String password = etPassword.getText().toString();
                // TextUtils.isEmpty only tests for null or zero length, so input of a single space
                // passes and is sent on. The return skips the presenter call.
                if (TextUtils.isEmpty(newPhoneNum) || TextUtils.isEmpty(password)) {
                    showToast("请填写信息");
                    return;
                }
                modifyPhonePresenter.modifyPhone(this, newPhoneNum, password);
                break;
        }
    }

    /**
     * Called back through ActionView. The outcome of updateCert is handled in
     * ModifyPhoneNumResultListener, not in this class.
     */
    @Override
    public void refreshAction() {
        CertManager.updateCert(this, new ModifyPhoneNumResultListener(this));
    }

    /**
     * Left empty: this screen takes no action for this ActionView callback.
     */
    @Override
    public void clearAction() {

    }
}
