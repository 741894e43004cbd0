/*
 * Changes the locally stored PIN with no network call. The old PIN is hashed and must equal the
 * stored hash. Then saveNewPin checks the two new entries and stores the new hash, and
 * ModifyPinLauncher's callback gets 1 on success or 10306 on back. Any failed check shows a toast
 * and keeps the page open with no callback.
 */
package com.ixnetia.sts.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnetia.sts.R;
import com.ixnetia.sts.apply.ModifyPinLauncher;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;

/**
 * 修改PIN码页（本地）：校验原PIN码，新PIN码输入两次后保存其MD5，结果回调 ModifyPinLauncher
 */
public class StsModifyPinActivity extends StsBaseActivity implements View.OnClickListener {

    public TextView tvTitle, tvConfirm;
    public EditText etOldPin, etPin, etPinAgain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sts_activity_modify_pin);
        tvTitle = findViewById(R.id.tv_title);
        etOldPin = findViewById(R.id.et_old_pin);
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
            String oldPin = etOldPin.getText().toString().trim();
            // The old entry is trimmed and hashed with no length check, so any mismatch, including
            // an empty entry, stops here before anything is stored.
            if (!StsBaseUtil.getMd5Str(oldPin).equals(StsCacheUtil.getPIN(this))) {
                showToast("原PIN码错误");
                return;
            }
            // The stored hash changes only after both new-PIN checks pass; on failure saveNewPin
            // has already shown the reason.
            if (!saveNewPin(etPin, etPinAgain)) {
                return;
            }
            // The success callback is sent only after the new hash is saved.
            ModifyPinLauncher.getInstance().callback.modifyPinCallBack(new CommonResult(1, "成功"));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        ModifyPinLauncher.getInstance().callback.modifyPinCallBack(new CommonResult(10306, "用户取消"));
        finish();
    }
}
