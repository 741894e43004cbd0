/*
 * Handles a QR-code signing request using the "qrCode" extra of the starting or a newer intent. It
 * reuses the scan-login layout and follows the same certificate-first flow. With a local
 * certificate, the confirm button sends the code to CertManager.scanSign and this activity
 * receives the result. Without one, the shared user info is marked certless and ApplyCertActivity
 * is opened, and a RESULT_OK from it repeats the check. The sign result shows its message, closes
 * on code 1 and starts a new certificate application on code 10502.
 */
package com.ixnetia.ecs.hospital.ui.scan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnetia.ecs.hospital.App;
import com.ixnetia.ecs.hospital.R;
import com.ixnetia.ecs.hospital.base.BaseActivity;
import com.ixnetia.ecs.hospital.ui.cert.ApplyCertActivity;
import com.ixnetia.sts.listener.OnScanSignResult;
import com.ixnetia.sts.models.CommonResult;

import app.support.CertManager;

public class ScanSignActivity extends BaseActivity implements OnScanSignResult {

    @BindView(R.id.tv_push_msg)
    public TextView tvPushMsg;

    @BindView(R.id.btn_push_ok)
    public Button btnPushOk;

    public Unbinder unbinder;

    public String qrCode;

    /**
     * Identifies the ApplyCertActivity return in onActivityResult.
     */
    public final int requestCode = 1;

    @OnClick({R.id.btn_push_ok, R.id.btn_cancel})
    public void OnBtnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_push_ok:
                confirmSign(true);
                break;
        }
    }

    /**
     * 是否主动触发签章
     *
     * @param push 是否允许主动触发
     */
    public final void confirmSign(boolean push) {
        if (CertManager.hasLocalCert(this)) {
            if (push) {
                CertManager.scanSign(this, qrCode, this);
            }
        } else {
            applyCert();
        }
    }

    public final void applyCert() {
        // 保存用户信息
        userInfo.isHaveCert = false;
        App.getInstance().setUserInfo(userInfo);
        //申请证书
        startActivityForResult(new Intent(this, ApplyCertActivity.class), requestCode);
    }

    /**
     * Called from onCreate and onNewIntent, so an instance already on screen takes the newly
     * delivered code. It has to follow binding because it sets text on the bound views.
     */
    public final void init(Intent intent) {
        btnPushOk.setText("确认");
        tvPushMsg.setText("登录");
        qrCode = intent.getStringExtra("qrCode");
        confirmSign(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK for this request code leave the screen unchanged.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            confirmSign(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_login);
        unbinder = ButterKnife.bind(this);
        init(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        init(intent);
    }

    @Override
    public void scanSignCallBack(CommonResult result) {
        showToast(result.resultMsg);
        // Other result codes only toast and leave the screen open.
        switch (result.resultCode) {
            case 1:
                finish();
                break;
            case 10502:
                // 重新申请证书
                applyCert();
                break;
        }
    }
}
