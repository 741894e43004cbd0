/*
 * Collects six registration fields, hands them to the injected RegisterPresenter, and continues
 * when the presenter calls stopRefresh: it then initialises STShield with the entered job number
 * and asks CertManager for the seal image. The outcome goes back to the calling screen through
 * setResult. The back arrow and the back key return RESULT_CANCELED. The seal-image callback
 * returns RESULT_OK with the job number under "jobNum". The jobNum field links the submit click to
 * both later callbacks, so it is written on submit and only read afterwards.
 */
package com.ixnetia.ecs.hospital.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnetia.ecs.hospital.R;
import com.ixnetia.ecs.hospital.base.BaseActivity;
import com.ixnetia.sts.STShield;
import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.models.SignImgResult;

import app.account.presenter.RegisterPresenter;
import app.user.view.RefreshView;
import app.support.CertManager;

import javax.inject.Inject;

public class RegisterActivity extends BaseActivity implements OnSignImgResult, RefreshView {

    @BindView(R.id.et_id_card_name)
    public EditText etIdCardName;

    @BindView(R.id.et_id_card_num)
    public EditText etIdCardNum;

    @BindView(R.id.et_phone_num)
    public EditText etPhoneNum;

    @BindView(R.id.et_job_num)
    public EditText etJobNum;

    @BindView(R.id.et_department)
    public EditText etDepartment;

    @BindView(R.id.et_password)
    public EditText etPassword;

    @Inject
    public RegisterPresenter presenter;

    public Unbinder unbinder;

    /**
     * Job number from the last submit. It is a field rather than a local because stopRefresh and
     * getSignImgCallBack run later and must use the same value.
     */
    public String jobNum;

    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_submit:
                String idCardName = etIdCardName.getText().toString();
                String idCardNum = etIdCardNum.getText().toString();
                String phoneNum = etPhoneNum.getText().toString();
                // Stored into the field, not a local, so the certificate initialised later is tied
                // to exactly this job number.
                jobNum = etJobNum.getText().toString();
                String department = etDepartment.getText().toString();
                String password = etPassword.getText().toString();

                // If even one of the six values is empty, a toast is shown and no request is sent;
                // every field is required.
                if (TextUtils.isEmpty(idCardName) || TextUtils.isEmpty(idCardNum) || TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(jobNum) || TextUtils.isEmpty(department) || TextUtils.isEmpty(password)) {
                    showToast("请填写信息！");
                    return;
                }
                // This activity is passed as the context; the presenter reports back through the
                // RefreshView methods below.
                presenter.register(this, idCardName, idCardNum, phoneNum, jobNum, department, password);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding comes first so the EditText fields are filled before any click handler reads
        // them.
        unbinder = ButterKnife.bind(this);

        // 注入 presenter
        activityComponent.inject(this);
        // Injection on the line above must run before this call, or presenter would still be null
        // here.
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound fields and click listeners; the presenter is then detached so it stops
        // holding this view.
        unbinder.unbind();
        presenter.detachView();
    }

    @Override
    public void onBackPressed() {
        // An explicit cancel lets the caller tell abandonment apart from success, which sets
        // RESULT_OK.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void startRefresh() {

    }

    /**
     * Acts as the presenter's completion signal. The shield is initialised with jobNum first, then
     * the seal image is requested with this activity as the listener that receives
     * getSignImgCallBack.
     */
    @Override
    public void stopRefresh() {
        //初始化
        STShield.getInstance().initUseId(this, jobNum);
        //获取印章
        CertManager.setSignImage(this, this);
    }

    @Override
    public void getSignImgCallBack(SignImgResult result) {
        // The message is shown and RESULT_OK is set no matter what the result contains.
        showToast(result.resultMsg);
        Intent intent = new Intent();
        /**
         * 将证书绑定的工号传递出去
         */
        intent.putExtra("jobNum", jobNum);
        setResult(RESULT_OK, intent);
        finish();
    }
}
