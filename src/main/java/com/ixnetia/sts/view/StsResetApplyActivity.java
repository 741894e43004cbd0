/*
 * Pre-fills a reset-PIN request form from the serialized holder info the caller passes. Then, if
 * the cached reset status shows a request already under review, it queries that request's result
 * straight away; otherwise it submits a reset request when confirm is tapped. Both paths report to
 * this activity's own NetworkCallback methods, and both methods end the page. Success re-reads the
 * cached status and either opens the new-PIN page or passes code and message to ResetPinLauncher's
 * callback, while failure always passes them on. Every exit, including back, finishes the page
 * right after it runs.
 */
package com.ixnetia.sts.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnetia.sts.R;
import com.ixnetia.sts.apply.ResetPinLauncher;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.StsCompanyInfo;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.models.StsVHInfo;
import com.ixnetia.sts.net.CertApiClient;
import com.ixnetia.sts.net.NetworkCallback;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;

import java.util.HashMap;

/**
 * 重置PIN码申请页。状态2、3表示申请在审核中，进入即查询审核结果；否则填写信息提交重置申请。
 * 状态变为4（可重置）时进入 StsResetPinActivity，其余结果回调 ResetPinLauncher。
 */
public class StsResetApplyActivity extends StsBaseActivity implements View.OnClickListener, NetworkCallback {

    /**
     * These fields are assigned in init, so they are looked up and bound again each time a new
     * intent arrives.
     */
    public TextView tvTitle, tvConfirm;
    public EditText etUserName, etCardNum, etPhoneNum;
    /**
     * certType chooses which serialized extra init reads; cardType is sent as-is with the submit
     * request and is only filled in the personal (10010) case.
     */
    public int certType;
    public String cardType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sts_activity_reset_apply);
        init(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity can be reused with a new intent, so the form and any pending audit query
        // are redone for that intent.
        init(intent);
    }

    private void init(Intent data) {
        tvTitle = findViewById(R.id.tv_title);
        etUserName = findViewById(R.id.et_user_name);
        etCardNum = findViewById(R.id.et_card_num);
        etPhoneNum = findViewById(R.id.et_phone_num);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);

        // 10010 个人、10011 单位、10012 VH，表单预填调用方传入的信息
        certType = data.getIntExtra("certType", 10010);
        // A certType other than the three handled leaves all three values null, which become empty
        // text below; 10012 fills only the name.
        String userName = null, cardNum = null, phoneNum = null;
        cardType = "";
        if (certType == 10010) {
            StsUserInfo stsUserInfo = (StsUserInfo) data.getSerializableExtra("stsUserInfo");
            userName = stsUserInfo.getUserName();
            cardNum = stsUserInfo.getCardNum();
            // nullToEmpty keeps cardType non-null because it goes into the request map unchanged.
            cardType = nullToEmpty(stsUserInfo.getCardType());
            phoneNum = stsUserInfo.getPhoneNum();
        } else if (certType == 10011) {
            StsCompanyInfo stsCompanyInfo = (StsCompanyInfo) data.getSerializableExtra("stsCompanyInfo");
            userName = stsCompanyInfo.getCompanyName();
            // 单位证书的持有者证件号是统一社会信用代码（申请时的 ent_register_no），不是法人身份证号
            cardNum = stsCompanyInfo.getCompanyNo();
            phoneNum = stsCompanyInfo.getPhoneNum();
        } else if (certType == 10012) {
            StsVHInfo stsVHInfo = (StsVHInfo) data.getSerializableExtra("stsVHInfo");
            userName = stsVHInfo.userName;
        }
        etUserName.setText(nullToEmpty(userName));
        etCardNum.setText(nullToEmpty(cardNum));
        etPhoneNum.setText(nullToEmpty(phoneNum));

        // The status is read from the cache on every init, so reopening the page while a request
        // is under review queries again instead of offering a fresh submit.
        int status = StsCacheUtil.getResetApplyStatus(this);
        if (status == 2 || status == 3) {
            // 审核中：查询审核结果，两种申请方式对应两个查询接口
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("app_key", StsCacheUtil.getAppKey(this));
            hashMap.put("secret_key", StsCacheUtil.getSecretKey(this));
            hashMap.put("unique_id", StsCacheUtil.getUniqueId(this));
            hashMap.put("unique_reset", StsCacheUtil.getUniqueReset(this));
            hashMap.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
            // nonce and time are generated anew for each request, here and in onClick.
            hashMap.put("nonce", StsBaseUtil.getRandomNumber());
            hashMap.put("time", String.valueOf(System.currentTimeMillis()));
            if (status == 2) {
                CertApiClient.queryResetAuditStatus(this, hashMap, this);
            } else {
                CertApiClient.queryResetAuditStatusAlt(this, hashMap, this);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Theme colour is applied in onStart, so it is reapplied each time the page becomes
        // visible.
        setThemeColor(tvTitle, tvConfirm);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_confirm) {
            // Only the name is required; card and phone numbers may be sent empty after trimming.
            String userName = etUserName.getText().toString().trim();
            if (TextUtils.isEmpty(userName)) {
                showToast(getString(R.string.sts_please_input_user_name));
                return;
            }
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("app_key", StsCacheUtil.getAppKey(this));
            hashMap.put("secret_key", StsCacheUtil.getSecretKey(this));
            hashMap.put("unique_id", StsCacheUtil.getUniqueId(this));
            hashMap.put("user_name", userName);
            hashMap.put("card_num", etCardNum.getText().toString().trim());
            hashMap.put("card_type", cardType);
            hashMap.put("phone_num", etPhoneNum.getText().toString().trim());
            hashMap.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
            hashMap.put("nonce", StsBaseUtil.getRandomNumber());
            hashMap.put("time", String.valueOf(System.currentTimeMillis()));
            // The outcome arrives in onNetworkSuccess or onNetworkFailure below.
            CertApiClient.submitResetApply(this, hashMap, this);
        }
    }

    /**
     * 提交或查询成功：状态为4时去设置新PIN码；否则（提交后待审核）回调结果
     */
    @Override
    public void onNetworkSuccess(int code, String message) {
        // The status is read from the cache again rather than taken from code, so whatever the
        // finished request left there decides: 4 opens the new-PIN page without calling the
        // launcher, and StsResetPinActivity then reports to it itself.
        if (StsCacheUtil.getResetApplyStatus(this) == 4) {
            startActivity(new Intent(this, StsResetPinActivity.class));
        } else {
            ResetPinLauncher.getInstance().callback.resetPinCallBack(new CommonResult(code, message));
        }
        // finish() runs on both branches, so this page never stays open after a response.
        finish();
    }

    /**
     * 查询接口的审核中、审核被拒绝也从这里回调，结果码为1
     */
    @Override
    public void onNetworkFailure(int code, String message) {
        ResetPinLauncher.getInstance().callback.resetPinCallBack(new CommonResult(code, message));
        finish();
    }

    @Override
    public void onBackPressed() {
        // 10306 is the same cancel code the PIN and signature pages send when backed out of.
        ResetPinLauncher.getInstance().callback.resetPinCallBack(new CommonResult(10306, "用户取消"));
        finish();
    }
}
