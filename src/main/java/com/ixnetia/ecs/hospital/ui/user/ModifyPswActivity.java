/*
 * Changes the account password: the user enters the old and new password, and non-empty values go
 * to ModifyPasswordPresenter. The presenter reports back through ItemView, where hideItems shows a
 * success toast and closes the screen, and showItems does nothing.
 */
package com.ixnetia.ecs.hospital.ui.user;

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

import app.account.presenter.ModifyPasswordPresenter;
import app.user.view.ItemView;

import javax.inject.Inject;

public class ModifyPswActivity extends BaseActivity implements ItemView {
    @BindView(R.id.et_old_password)
    public EditText etOldPassword;
    @BindView(R.id.et_new_password)
    public EditText etNewPassword;
    @Inject
    public ModifyPasswordPresenter modifyPasswordPresenter;

    public Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_psw);
        // Injection must come before attachView, since modifyPasswordPresenter is null until the
        // component fills it.
        activityComponent.inject(this);
        modifyPasswordPresenter.attachView(this);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        modifyPasswordPresenter.detachView();
    }

    @OnClick({R.id.back_btn, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.tv_confirm:
                String oldPassword = etOldPassword.getText().toString();
                String newPassword = etNewPassword.getText().toString();
                // Both fields must be non-empty. No match or strength check is done here, and text
                // made only of spaces passes isEmpty.
                if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
                    showToast("请输入信息");
                    return;
                }
                modifyPasswordPresenter.modifyPassword(this, oldPassword, newPassword);
                break;
        }
    }

    @Override
    public void showItems() {

    }

    @Override
    public void hideItems() {
        // finish closes this screen after the toast and returns to whichever activity started it.
        showToast("修改成功");
        finish();
    }
}
