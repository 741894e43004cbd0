/*
 * Lets the user enter a new PIN twice once a reset request has been approved, then reports the
 * outcome to ResetPinLauncher's callback and closes. Confirm only goes ahead when saveNewPin
 * accepts the two fields; back reports a cancel instead.
 */
package com.ixnetia.sts.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnetia.sts.R;
import com.ixnetia.sts.apply.ResetPinLauncher;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsCacheUtil;

/**
 * 重置PIN码页（重置申请已通过，状态为4）：新PIN码输入两次后保存其MD5，重置状态复位，结果回调 ResetPinLauncher
 */
public class StsResetPinActivity extends StsBaseActivity implements View.OnClickListener {

    public TextView tvTitle, tvConfirm;
    public EditText etPin, etPinAgain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sts_activity_reset_pin);
        tvTitle = findViewById(R.id.tv_title);
        etPin = findViewById(R.id.et_pin);
        etPinAgain = findViewById(R.id.et_pin_again);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        setThemeColor(tvTitle, tvConfirm);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_confirm) {
            // When saveNewPin returns false, the page stays open and nothing is reported, so the
            // user can correct the input.
            if (!saveNewPin(etPin, etPinAgain)) {
                return;
            }
            // 新PIN码已设置，状态离开4，各证书操作不再拒绝
            StsCacheUtil.setResetApplyStatus(this, 0);
            ResetPinLauncher.getInstance().callback.resetPinCallBack(new CommonResult(1, "成功"));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // 10306 is the cancel code shared with the reset-apply page.
        ResetPinLauncher.getInstance().callback.resetPinCallBack(new CommonResult(10306, "用户取消"));
        finish();
    }
}
