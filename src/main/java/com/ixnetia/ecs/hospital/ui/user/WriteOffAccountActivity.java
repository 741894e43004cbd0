/*
 * Submits an account write-off with the user's password through CancelUserPresenter, showing the
 * job number from userInfo on screen. onCreate binds views, then injects and attaches the
 * presenter, and onDestroy releases both. The presenter answers through ResultView: showResult
 * leaves the screen and clearResult does nothing.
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

import app.account.presenter.CancelUserPresenter;
import app.user.view.ResultView;

import javax.inject.Inject;

public class WriteOffAccountActivity extends BaseActivity implements ResultView {

    @BindView(R.id.tv_job_num)
    public TextView tvJobNum;
    @BindView(R.id.et_password)
    public EditText etPassword;
    @Inject
    public CancelUserPresenter cancelUserPresenter;

    public Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_off);
        unbinder = ButterKnife.bind(this);
        // Injection fills cancelUserPresenter, which attachView then uses. Swapping these two
        // calls would throw on a null presenter.
        activityComponent.inject(this);
        cancelUserPresenter.attachView(this);
        tvJobNum.setText(userInfo.jobNum);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        cancelUserPresenter.detachView();
    }

    @OnClick({R.id.back_btn, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.tv_submit:
                String password = etPassword.getText().toString();
                // Only the password is checked, and only for null or zero length. An empty field
                // shows a toast and nothing is sent.
                if (TextUtils.isEmpty(password)) {
                    showToast("请输入密码");
                    return;
                }
                cancelUserPresenter.cancelUser(this, password);
                break;
        }
    }

    /**
     * Success leaves through onBackPressed. No logout event is posted and userInfo is not touched
     * here.
     */
    @Override
    public void showResult() {
        onBackPressed();
    }

    @Override
    public void clearResult() {

    }
}
