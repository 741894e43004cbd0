/*
 * Shows the user's job number and opens the phone, password and account write-off screens. The
 * logout click only posts a LoginEvent, with refreshInfo and autoLogout set, on the default
 * EventBus, and this screen stays open.
 */
package com.ixnetia.ecs.hospital.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnetia.ecs.hospital.R;
import com.ixnetia.ecs.hospital.base.BaseActivity;
import com.ixnetia.ecs.hospital.beans.LoginEvent;

import org.greenrobot.eventbus.EventBus;

public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.tv_job_num)
    public TextView tvJobNum;

    public Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        unbinder = ButterKnife.bind(this);
        // userInfo is supplied by BaseActivity. This line runs after binding, so tvJobNum is
        // already set.
        tvJobNum.setText(userInfo.jobNum);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // No presenter is attached, so only the view binding needs releasing.
        unbinder.unbind();
    }

    @OnClick({R.id.back_btn, R.id.tv_modify_phone, R.id.tv_modify_password, R.id.tv_write_off, R.id.tv_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.tv_modify_phone:
                startActivity(new Intent(this, ModifyPhoneNumActivity.class));
                break;
            case R.id.tv_modify_password:
                startActivity(new Intent(this, ModifyPswActivity.class));
                break;
            case R.id.tv_write_off:
                startActivity(new Intent(this, WriteOffAccountActivity.class));
                break;
            case R.id.tv_logout:
                LoginEvent event = new LoginEvent();
                event.refreshInfo = true;
                event.autoLogout = true;
                // This is the same flag combination that SettingActivity posts for result codes
                // 403 and 411.
                EventBus.getDefault().post(event);
                break;
        }
    }
}
