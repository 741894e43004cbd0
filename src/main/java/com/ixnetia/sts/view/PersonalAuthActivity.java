/*
 * Runs personal real-name verification and then a personal certificate request. Confirm checks the
 * form and saves its trimmed values into fields, then opens a liveness check (request 7202), whose
 * image drives the police check; when bothAuth is set, a bank check follows. The resulting unique
 * mark goes to continueApply, which either hands off to the PIN page or requests the certificate
 * here. Network success or failure, liveness failure and back each report once through
 * UserCertApplier's callback and finish. A rejected police or bank check only shows a toast and
 * leaves the form open.
 */
package com.ixnetia.sts.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnetia.sts.R;
import com.ixnetia.sts.apply.UserCertApplier;
import com.ixnetia.sts.listener.StsAuthListener;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.StsCertInfo;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.net.CertApiClient;
import com.ixnetia.sts.net.NetworkCallback;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;

import java.util.HashMap;

/**
 * 个人实名认证页：人脸活体检测（PersonalFaceResultActivity）后公安认证，bothAuth 时再做银行卡认证，
 * 取得 uniqueMark 后进入设置PIN码页或直接申请证书，结果回调 UserCertApplier。
 */
public class PersonalAuthActivity extends StsBaseActivity implements View.OnClickListener, StsAuthListener, NetworkCallback {

    /**
     * Comes from the intent; it prefills the form and later carries the verified name and ID
     * number into the certificate request.
     */
    public StsUserInfo stsUserInfo;
    public EditText etIdCardName, etIdCardNum, etBankCard, etPhoneNum;
    /**
     * Set by judgeInputInfo on each confirm and read by the later request builders, so they
     * reflect the form as it was at the last confirm.
     */
    public String idCardName, idCardNum, bankCard, phoneNum;
    /**
     * A non-null pin means the caller already supplied the PIN, which skips the PIN page when spi
     * is "1".
     */
    public String spi, pin;
    public boolean bothAuth, biometricFlag;
    public TextView tvTitle, btnConfirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sts_activity_personal_auth);
        init(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        init(intent);
    }

    private void init(Intent data) {
        // The intent must carry stsUserInfo, because the prefill below reads from it directly.
        stsUserInfo = (StsUserInfo) data.getSerializableExtra("stsUserInfo");
        spi = data.getStringExtra("spi");
        bothAuth = data.getBooleanExtra("bothAuth", false);
        // applyPersonalCertWithPIN 时带有 pin 和 biometricFlag
        pin = data.getStringExtra("pin");
        biometricFlag = data.getBooleanExtra("biometricFlag", false);
        tvTitle = findViewById(R.id.tv_title);
        etIdCardName = findViewById(R.id.et_id_card_name);
        etIdCardNum = findViewById(R.id.et_id_card_num);
        etBankCard = findViewById(R.id.et_bank_card);
        etPhoneNum = findViewById(R.id.et_phone_num);
        findViewById(R.id.iv_back).setOnClickListener(this);
        btnConfirm = findViewById(R.id.tv_confirm);
        btnConfirm.setOnClickListener(this);
        // 银行卡认证只在 bothAuth 时需要
        findViewById(R.id.ll_bank_auth).setVisibility(bothAuth ? View.VISIBLE : View.GONE);

        // A caller-supplied name or ID number is shown read-only; the phone number is prefilled
        // but stays editable.
        if (!TextUtils.isEmpty(stsUserInfo.getUserName())) {
            etIdCardName.setText(stsUserInfo.getUserName());
            etIdCardName.setEnabled(false);
        }
        if (!TextUtils.isEmpty(stsUserInfo.getCardNum())) {
            etIdCardNum.setText(stsUserInfo.getCardNum());
            etIdCardNum.setEnabled(false);
        }
        if (!TextUtils.isEmpty(stsUserInfo.getPhoneNum())) {
            etPhoneNum.setText(stsUserInfo.getPhoneNum());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start, so the theme colour is applied again whenever the page comes back to
        // the foreground.
        setThemeColor(tvTitle, btnConfirm);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_confirm) {
            // Validation also stores the trimmed field values that the police, bank and
            // certificate requests send later.
            if (!judgeInputInfo()) return;
            // 先做人脸活体检测
            startActivityForResult(new Intent(this, PersonalFaceResultActivity.class), 7202);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are ignored.
        if (requestCode != 7202) return;
        if (resultCode == RESULT_OK && data != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("app_key", StsCacheUtil.getAppKey(this));
            hashMap.put("secret_key", StsCacheUtil.getSecretKey(this));
            hashMap.put("user_name", idCardName);
            hashMap.put("card_num", idCardNum);
            hashMap.put("best_image", data.getStringExtra("bestImage"));
            hashMap.put("version", StsConTable.sdk_version);
            hashMap.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
            hashMap.put("equipment_type", "android");
            hashMap.put("nonce", StsBaseUtil.getRandomNumber());
            hashMap.put("time", String.valueOf(System.currentTimeMillis()));
            CertApiClient.policeVerify(this, hashMap, this);
        } else {
            // 活体检测失败（含授权未通过）时以生物识别失败结束申请流程，回调原因
            String message = data == null ? null : data.getStringExtra("resultMsg");
            // A failed or cancelled liveness check reuses the failure path, so the caller gets
            // 10305 and the page closes; for example, a cancel with no data sends the default text
            // "活体检测失败".
            onNetworkFailure(10305, TextUtils.isEmpty(message) ? "活体检测失败" : message);
        }
    }

    /**
     * 公安认证结果
     */
    @Override
    public void onAuthResult(int code, String message, String uniqueMark) {
        // Any code other than 1 stops here; pressing confirm again starts over from the liveness
        // check.
        if (code != 1) {
            showToast(message);
            return;
        }
        if (!bothAuth) {
            continueApply(uniqueMark);
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("app_key", StsCacheUtil.getAppKey(this));
        hashMap.put("secret_key", StsCacheUtil.getSecretKey(this));
        hashMap.put("user_name", idCardName);
        hashMap.put("card_num", idCardNum);
        hashMap.put("bank_card", bankCard);
        hashMap.put("phone", phoneNum);
        hashMap.put("unique_mark", uniqueMark);
        hashMap.put("version", StsConTable.sdk_version);
        hashMap.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
        hashMap.put("equipment_type", "android");
        hashMap.put("nonce", StsBaseUtil.getRandomNumber());
        hashMap.put("time", String.valueOf(System.currentTimeMillis()));
        // The bank check has its own listener, so its result does not come back into this method.
        // Its unique mark, not the police one, goes to continueApply.
        CertApiClient.bankVerify(this, hashMap, new StsAuthListener() {
            @Override
            public void onAuthResult(int bankCode, String bankMessage, String bankUniqueMark) {
                if (bankCode == 1) {
                    continueApply(bankUniqueMark);
                } else {
                    showToast(bankMessage);
                }
            }
        });
    }

    /**
     * 认证通过后与 UserCertApplier 相同：spi 为 "1" 时设置PIN码（已传入 pin 时直接保存），再申请证书
     */
    private void continueApply(String uniqueMark) {
        // 认证通过的姓名与身份证号（调用方给出或用户填写）进入证书申请
        stsUserInfo.setUserName(idCardName);
        stsUserInfo.setCardNum(idCardNum);
        // spi "1" with no pin opens the PIN page; spi "1" with a pin stores its MD5 and the
        // biometric flag first; any other spi requests the certificate with no PIN stored.
        if (pin == null && "1".equals(spi)) {
            Intent intent = new Intent(this, StsInputPinActivity.class);
            intent.putExtra("stsUserInfo", stsUserInfo);
            intent.putExtra("certType", 10010);
            intent.putExtra("uniqueMark", uniqueMark);
            startActivity(intent);
            // The page closes without a callback; from here on StsInputPinActivity (certType
            // 10010) reports the result.
            finish();
            return;
        }
        if (pin != null && "1".equals(spi)) {
            StsCacheUtil.setPIN(this, StsBaseUtil.getMd5Str(pin));
            StsCacheUtil.setFingerprintFlag(this, biometricFlag);
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("app_key", StsCacheUtil.getAppKey(this));
        hashMap.put("secret_key", StsCacheUtil.getSecretKey(this));
        // The name and ID number were just copied into stsUserInfo, so the request carries the
        // values that were verified.
        putUserCertParams(hashMap, stsUserInfo, uniqueMark);
        hashMap.put("nonce", StsBaseUtil.getRandomNumber());
        hashMap.put("time", String.valueOf(System.currentTimeMillis()));
        hashMap.put("ci", "a");
        CertApiClient.fetchCertBundle(this, hashMap, this);
    }

    @Override
    public void onNetworkSuccess(int code, String message) {
        // The returned certificates are read from StsCacheUtil, not from the callback arguments.
        String encCert = StsCacheUtil.getEncCert(this);
        String signCert = StsCacheUtil.getSignCert(this);
        StsCertInfo signCertInfo = StsCacheUtil.getSignCertInfo(this);
        UserCertApplier.getInstance().callback.applyCertCallBack(new ApplyCertResult(code, message, encCert, signCert, signCertInfo, stsUserInfo));
        finish();
    }

    @Override
    public void onNetworkFailure(int code, String message) {
        UserCertApplier.getInstance().callback.applyCertCallBack(new ApplyCertResult(code, message));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back reports 10306 with the cancel text and closes the page.
        UserCertApplier.getInstance().callback.applyCertCallBack(new ApplyCertResult(10306, "用户取消"));
        finish();
    }

    /**
     * 只检查是否为空；银行卡和手机号只在 bothAuth 时检查
     */
    private boolean judgeInputInfo() {
        // All four fields are read, but the bank card and phone only block submission when
        // bothAuth is set.
        idCardName = etIdCardName.getText().toString().trim();
        idCardNum = etIdCardNum.getText().toString().trim();
        bankCard = etBankCard.getText().toString().trim();
        phoneNum = etPhoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(idCardName)) {
            showToast(getString(R.string.sts_please_input_user_name));
            return false;
        }
        if (TextUtils.isEmpty(idCardNum)) {
            showToast(getString(R.string.sts_please_input_id_card_num));
            return false;
        }
        if (bothAuth && TextUtils.isEmpty(bankCard)) {
            showToast(getString(R.string.sts_please_input_bank_card_num));
            return false;
        }
        if (bothAuth && TextUtils.isEmpty(phoneNum)) {
            showToast(getString(R.string.sts_please_input_bank_phone_num));
            return false;
        }
        return true;
    }
}
