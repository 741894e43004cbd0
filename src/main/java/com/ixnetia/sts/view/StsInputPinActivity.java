/*
 * Sets a six-digit PIN, saved as MD5 by saveNewPin, and then continues the flow named by certType
 * from the intent. certType picks the request parameters, the endpoint (untiePhone for 10013,
 * fetchCertBundle for the rest), the shape of the success result, and the callback that
 * applyCallback returns. For 10014 no request is made; the page only returns RESULT_OK or
 * RESULT_CANCELED to the page that started it. The intent may carry user, company or VH info and a
 * qcid, and only the one that fits certType is used.
 */
package com.ixnetia.sts.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnetia.sts.R;
import com.ixnetia.sts.apply.ApplyCertHelper;
import com.ixnetia.sts.apply.CompanyCertApplier;
import com.ixnetia.sts.apply.QrCodeCertApplier;
import com.ixnetia.sts.apply.UserCertApplier;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.StsCertInfo;
import com.ixnetia.sts.models.StsCompanyInfo;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.models.StsVHInfo;
import com.ixnetia.sts.net.CertApiClient;
import com.ixnetia.sts.net.NetworkCallback;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;

import java.util.HashMap;

/**
 * 设置PIN码页：6位数字PIN码输入两次，保存其MD5后按 certType 继续：
 * 10010 个人证书、10011 单位证书、10012 VH证书、10013 扫码迁移证书，结果回调各自流程；
 * 10014 下载证书，只返回 RESULT_OK，由 StsDownloadCertActivity 继续下载。
 */
public class StsInputPinActivity extends StsBaseActivity implements View.OnClickListener, NetworkCallback {

    public TextView tvTitle, tvConfirm;
    public EditText etPin, etPinAgain;
    /**
     * Defaults to 0 when missing; 0 then takes the last branch in applyCert and the QR code
     * callback in applyCallback.
     */
    public int certType;
    public StsUserInfo stsUserInfo;
    public StsCompanyInfo stsCompanyInfo;
    public StsVHInfo stsVHInfo;
    /**
     * qcid is sent only in the last branch of applyCert; uniqueMark goes only into the 10010 and
     * 10011 requests.
     */
    public String qcid, uniqueMark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sts_activity_input_pin);
        init(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        init(intent);
    }

    private void init(Intent data) {
        certType = data.getIntExtra("certType", 0);
        stsUserInfo = (StsUserInfo) data.getSerializableExtra("stsUserInfo");
        stsCompanyInfo = (StsCompanyInfo) data.getSerializableExtra("stsCompanyInfo");
        stsVHInfo = (StsVHInfo) data.getSerializableExtra("stsVHInfo");
        qcid = data.getStringExtra("qcid");
        // 经认证页进入时带有 uniqueMark，否则为空串
        uniqueMark = nullToEmpty(data.getStringExtra("uniqueMark"));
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
            // The new PIN is stored before any request, so it stays saved even if the request
            // later fails or is cancelled.
            if (saveNewPin(etPin, etPinAgain)) {
                applyCert();
            }
        }
    }

    /**
     * 按 certType 申请证书；请求参数与各申请流程不设PIN时相同
     */
    private void applyCert() {
        // The download flow returns right after the PIN is saved, with no request and no callback.
        if (certType == 10014) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("app_key", StsCacheUtil.getAppKey(this));
        hashMap.put("secret_key", StsCacheUtil.getSecretKey(this));
        // Only the field object that matches certType is read; the others may be null for this
        // flow.
        if (certType == 10010) {
            putUserCertParams(hashMap, stsUserInfo, uniqueMark);
        } else if (certType == 10011) {
            hashMap.put("cert_category", "ENT");
            hashMap.put("dept_no", stsCompanyInfo.getDepartmentNo());
            hashMap.put("user_name", stsCompanyInfo.getCompanyName());
            hashMap.put("ent_register_no", nullToEmpty(stsCompanyInfo.getCompanyNo()));
            hashMap.put("legal_person", nullToEmpty(stsCompanyInfo.getUserName()));
            hashMap.put("card_num", nullToEmpty(stsCompanyInfo.getCardNum()));
            hashMap.put("phone_num", nullToEmpty(stsCompanyInfo.getPhoneNum()));
            hashMap.put("user_email", nullToEmpty(stsCompanyInfo.getUserEmail()));
            hashMap.put("cert_ext2", nullToEmpty(stsCompanyInfo.getCertExt2()));
            hashMap.put("cert_ext3", nullToEmpty(stsCompanyInfo.getCertExt3()));
            hashMap.put("cert_ext4", nullToEmpty(stsCompanyInfo.getCertExt4()));
            hashMap.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
            hashMap.put("version", StsConTable.sdk_version);
            hashMap.put("equipment_type", "android");
            hashMap.put("unique_mark", uniqueMark);
        } else if (certType == 10012) {
            hashMap.put("cert_category", "VH");
            // userName is put directly, while the other VH fields go through nullToEmpty.
            hashMap.put("user_name", stsVHInfo.userName);
            hashMap.put("cert_o", nullToEmpty(stsVHInfo.certO));
            hashMap.put("cert_ou", nullToEmpty(stsVHInfo.certOu));
            hashMap.put("cert_s", nullToEmpty(stsVHInfo.certS));
            hashMap.put("cert_l", nullToEmpty(stsVHInfo.certL));
            hashMap.put("cert_e", nullToEmpty(stsVHInfo.certE));
            hashMap.put("cert_ext2", nullToEmpty(stsVHInfo.certExt2));
            hashMap.put("cert_ext3", nullToEmpty(stsVHInfo.certExt3));
            hashMap.put("cert_ext4", nullToEmpty(stsVHInfo.certExt4));
            hashMap.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
            hashMap.put("version", StsConTable.sdk_version);
            hashMap.put("equipment_type", "android");
        } else {
            hashMap.put("qcid", qcid);
            hashMap.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
            hashMap.put("version", StsConTable.sdk_version);
            hashMap.put("equipment_type", "android");
        }
        // nonce, time and ci are added whatever the certType.
        hashMap.put("nonce", StsBaseUtil.getRandomNumber());
        hashMap.put("time", String.valueOf(System.currentTimeMillis()));
        hashMap.put("ci", "a");
        // Only 10013 uses untiePhone; any other type outside 10010–10012 builds the qcid map but
        // still goes to fetchCertBundle.
        if (certType == 10013) {
            // 扫码迁移证书走 untiePhone，其余走 certApply
            CertApiClient.untiePhone(this, hashMap, this);
        } else {
            CertApiClient.fetchCertBundle(this, hashMap, this);
        }
    }

    @Override
    public void onNetworkSuccess(int code, String message) {
        ApplyCertResult result;
        String encCert = StsCacheUtil.getEncCert(this);
        String signCert = StsCacheUtil.getSignCert(this);
        StsCertInfo signCertInfo = StsCacheUtil.getSignCertInfo(this);
        // A successful result carries the cached certificates plus the info object for the type;
        // the QR branch carries only the code and message.
        if (certType == 10010) {
            result = new ApplyCertResult(code, message, encCert, signCert, signCertInfo, stsUserInfo);
        } else if (certType == 10011) {
            result = new ApplyCertResult(code, message, encCert, signCert, signCertInfo, stsCompanyInfo);
        } else if (certType == 10012) {
            result = new ApplyCertResult(code, message, encCert, signCert, signCertInfo, stsVHInfo);
        } else {
            // 与 QrCodeCertApplier 相同，迁移成功只回传结果码和信息
            result = new ApplyCertResult(code, message);
        }
        applyCallback().applyCertCallBack(result);
        finish();
    }

    @Override
    public void onNetworkFailure(int code, String message) {
        applyCallback().applyCertCallBack(new ApplyCertResult(code, message));
        finish();
    }

    /**
     * 当前流程的回调；注意 ApplyCertHelper 的字段名为 applyCallback
     */
    private OnApplyCertResult applyCallback() {
        // Any type other than 10010–10012 maps to QrCodeCertApplier's callback.
        if (certType == 10010) {
            return UserCertApplier.getInstance().callback;
        } else if (certType == 10011) {
            return CompanyCertApplier.getInstance().callback;
        } else if (certType == 10012) {
            return ApplyCertHelper.getInstance().applyCallback;
        }
        return QrCodeCertApplier.getInstance().callback;
    }

    @Override
    public void onBackPressed() {
        // Only the download flow skips the callback; every other type reports 10306 before the
        // page closes.
        if (certType == 10014) {
            // 下载证书页收到非 RESULT_OK 时保持打开，由用户在该页取消
            setResult(RESULT_CANCELED);
        } else {
            applyCallback().applyCertCallBack(new ApplyCertResult(10306, "用户取消"));
        }
        finish();
    }
}
