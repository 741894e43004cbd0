/*
 * Collects company and representative details, verifies them with an SMS code and an
 * enterprise-and-bank check, then either moves to PIN entry or requests an enterprise certificate,
 * reporting the outcome through CompanyCertApplier's callback. init reads the intent extras and
 * prefills fields. onClick validates input with judgeInputInfo and sends the code request or the
 * verification through CertApiClient, passing this object as listener. onValidCodeResult drives
 * the countdown button. On success, onAuthResult copies the verified values into stsCompanyInfo
 * and either starts StsInputPinActivity or sends the certificate request, whose success and
 * failure both end in applyComplete. The trimmed input strings are filled by judgeInputInfo, so it
 * must run before onClick or onAuthResult reads them.
 */
package com.ixnetia.sts.view;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnetia.sts.R;
import com.ixnetia.sts.apply.CompanyCertApplier;
import com.ixnetia.sts.net.CertApiClient;
import com.ixnetia.sts.net.NetworkCallback;
import com.ixnetia.sts.listener.StsAuthListener;
import com.ixnetia.sts.listener.StsValidCodeListener;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.StsCertInfo;
import com.ixnetia.sts.models.StsCompanyInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;
import com.ixnetia.sts.view.custom.StsValidCodeButton;

import java.util.HashMap;

public class CompanyAuthActivity extends StsBaseActivity implements View.OnClickListener, StsAuthListener, NetworkCallback, StsValidCodeListener {

    /**
     * Taken from the "stsCompanyInfo" extra. init dereferences it, so the extra has to be present.
     */
    public StsCompanyInfo stsCompanyInfo;
    public EditText etCompanyName, etCompanyNum, etIdCardName, etIdCardNum, etBankCard;
    public EditText etPhoneNum, etValidCode;
    public StsValidCodeButton tvValidCode;
    /**
     * Trimmed copies of the inputs, set by judgeInputInfo and read when building requests and on
     * success.
     */
    public String companyName, companyNum, idCardName, idCardNum, bankCard, phoneNum;
    /**
     * From the "spi" extra. The value "1" sends a successful verification to PIN entry instead of
     * a direct certificate request.
     */
    public String spi;
    public TextView tvTitle, btnConfirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sts_activity_company_auth);
        init(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new intent re-runs init, replacing the company info and spi and prefilling fields from
        // the new values.
        super.onNewIntent(intent);
        init(intent);
    }

    private void init(Intent data) {
        stsCompanyInfo = (StsCompanyInfo) data.getSerializableExtra("stsCompanyInfo");
        spi = data.getStringExtra("spi");
        tvTitle = findViewById(R.id.tv_title);
        etCompanyName = findViewById(R.id.et_company_name);
        etCompanyNum = findViewById(R.id.et_company_num);
        etIdCardName = findViewById(R.id.et_id_card_name);
        etIdCardNum = findViewById(R.id.et_id_card_num);
        etBankCard = findViewById(R.id.et_bank_card);
        etPhoneNum = findViewById(R.id.et_phone_num);
        etValidCode = findViewById(R.id.et_valid_code);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvValidCode = findViewById(R.id.tv_valid_code);
        tvValidCode.setOnClickListener(this);
        btnConfirm = findViewById(R.id.tv_confirm);
        btnConfirm.setOnClickListener(this);

        // Each value the caller supplies is shown and locked, so the user cannot edit it. Empty
        // values leave the field editable, and the bank card and phone fields are always typed.
        if (!TextUtils.isEmpty(stsCompanyInfo.getCompanyName())) {
            etCompanyName.setText(stsCompanyInfo.getCompanyName());
            etCompanyName.setEnabled(false);
            etCompanyName.setClickable(false);
        }
        if (!TextUtils.isEmpty(stsCompanyInfo.getCompanyNo())) {
            etCompanyNum.setText(stsCompanyInfo.getCompanyNo());
            etCompanyNum.setEnabled(false);
            etCompanyNum.setClickable(false);
        }
        if (!TextUtils.isEmpty(stsCompanyInfo.getUserName())) {
            etIdCardName.setText(stsCompanyInfo.getUserName());
            etIdCardName.setEnabled(false);
            etIdCardName.setClickable(false);
        }
        if (!TextUtils.isEmpty(stsCompanyInfo.getCardNum())) {
            etIdCardNum.setText(stsCompanyInfo.getCardNum());
            etIdCardNum.setEnabled(false);
            etIdCardNum.setClickable(false);
        }
    }

    @Override
    public void onStart() {
        // The theme color is read again on every start, so a color stored while this screen was
        // hidden shows on return.
        super.onStart();
        int color = StsCacheUtil.getThemeColor(this);
        tvTitle.setBackgroundColor(color);
        tvValidCode.setTextColor(color);
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(getResources().getDimension(R.dimen.sts_dp_4));
        gd.setColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            btnConfirm.setBackground(gd);
        } else {
            btnConfirm.setBackgroundDrawable(gd);
        }
    }

    @Override
    public void onAuthResult(int code, String message, String uniqueMark) {
        // Code 1 means verification passed. Any other code only shows the message and keeps the
        // screen open for correction.
        if (code == 1) {
            // The verified inputs, typed or supplied by the caller, go into the certificate request.
            stsCompanyInfo.companyName = companyName;
            stsCompanyInfo.companyNo = companyNum;
            stsCompanyInfo.userName = idCardName;
            stsCompanyInfo.cardNum = idCardNum;
            // The PIN screen receives the updated company info, certType 10011 and the uniqueMark
            // from the verification, and continues the application from there.
            if ("1".equals(spi)) {
                Intent intent = new Intent(this, StsInputPinActivity.class);
                intent.putExtra("stsCompanyInfo", stsCompanyInfo);
                intent.putExtra("certType", 10011);
                intent.putExtra("uniqueMark", uniqueMark);
                startActivity(intent);
            } else {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("app_key", StsCacheUtil.getAppKey(this));
                hashMap.put("secret_key", StsCacheUtil.getSecretKey(this));
                hashMap.put("cert_category", "ENT");
                hashMap.put("dept_no", stsCompanyInfo.getDepartmentNo());
                // The certificate's user_name is the company name, while the representative's name
                // goes in legal_person.
                hashMap.put("user_name", stsCompanyInfo.getCompanyName());
                // Optional fields pass through nullToEmpty; dept_no, user_name and unique_mark are sent
                // as they are.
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
                // A fresh nonce and the current time in milliseconds are added to every request
                // this screen builds.
                hashMap.put("nonce", StsBaseUtil.getRandomNumber());
                hashMap.put("time", String.valueOf(System.currentTimeMillis()));
                hashMap.put("ci", "a");
                // This activity is passed as the NetworkCallback, so the reply arrives in
                // onNetworkSuccess or onNetworkFailure.
                CertApiClient.fetchCertBundle(this, hashMap, this);
            }
            // The screen finishes right after starting the request. The response still reaches
            // applyComplete through this object as the callback.
            finish();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onValidCodeResult(int code, String message) {
        // On success the button starts its countdown and focus moves to the code field. On failure
        // the button is reset so the user can ask again. The message is shown in both cases.
        if (code == 1) {
            tvValidCode.start();
            etValidCode.requestFocus();
        } else {
            tvValidCode.init();
        }
        showToast(message);
    }

    @Override
    public void onNetworkSuccess(int code, String message) {
        // Success and failure take the same path; code and message carry the outcome to the caller.
        applyComplete(code, message);
    }

    @Override
    public void onNetworkFailure(int code, String message) {
        applyComplete(code, message);
    }

    private void applyComplete(int code, String message) {
        // Cached certificates and sign-certificate info are read as they stand when the
        // callback fires, after a failure too.
        String encCert = StsCacheUtil.getEncCert(this);
        String signCert = StsCacheUtil.getSignCert(this);
        StsCertInfo stsCertInfo = StsCacheUtil.getSignCertInfo(this);
        // The result also carries stsCompanyInfo, with the verified fields copied in by
        // onAuthResult.
        CompanyCertApplier.getInstance().callback.applyCertCallBack(new ApplyCertResult(code, message, encCert, signCert, stsCertInfo, stsCompanyInfo));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Reports a user-cancel result with code 10306 to the applier callback and closes the
        // screen, instead of the default back behaviour.
        CompanyCertApplier.getInstance().callback.applyCertCallBack(new ApplyCertResult(10306, "用户取消"));
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_valid_code) {
            // All six fields must pass judgeInputInfo before a code is requested, even though only
            // the phone number is sent.
            if (judgeInputInfo()) {
                // The button is reset before the request. onValidCodeResult then either starts the
                // countdown or leaves it reset.
                tvValidCode.init();
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("app_key", StsCacheUtil.getAppKey(this));
                hashMap.put("secret_key", StsCacheUtil.getSecretKey(this));
                hashMap.put("version", StsConTable.sdk_version);
                hashMap.put("msg_type", "2");
                hashMap.put("phone", phoneNum);
                hashMap.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
                hashMap.put("equipment_type", "android");
                hashMap.put("nonce", StsBaseUtil.getRandomNumber());
                hashMap.put("time", String.valueOf(System.currentTimeMillis()));
                CertApiClient.getValidCode(this, hashMap, this);
            }
        } else if (id == R.id.tv_confirm) {
            if (!judgeInputInfo()) return;
            String validCode = etValidCode.getText().toString().trim();
            // The code must be exactly six characters after trimming. For example, "12345" or
            // "1234567" shows the prompt and sends nothing.
            if (TextUtils.isEmpty(validCode) || validCode.length() != 6) {
                showToast(getString(R.string.sts_please_input_valid_code));
                return;
            }
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("app_key", StsCacheUtil.getAppKey(this));
            hashMap.put("secret_key", StsCacheUtil.getSecretKey(this));
            hashMap.put("ent_name", companyName);
            hashMap.put("szhyh", companyNum);
            hashMap.put("user_name", idCardName);
            hashMap.put("id_card", idCardNum);
            hashMap.put("bank_card", bankCard);
            hashMap.put("phone", phoneNum);
            hashMap.put("verify_code", validCode);
            hashMap.put("version", StsConTable.sdk_version);
            hashMap.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
            hashMap.put("equipment_type", "android");
            hashMap.put("nonce", StsBaseUtil.getRandomNumber());
            hashMap.put("time", String.valueOf(System.currentTimeMillis()));
            // The result comes back through onAuthResult, because this activity is the
            // StsAuthListener passed here.
            CertApiClient.entAndBankVerify(this, hashMap, this);
        }
    }

    /**
     * Reads all six fields into the string fields before checking any of them, so they are updated
     * even when validation fails. Checks run in screen order, and only the first empty field gets
     * a toast. Only emptiness is checked, not format.
     */
    private boolean judgeInputInfo() {
        companyName = etCompanyName.getText().toString().trim();
        companyNum = etCompanyNum.getText().toString().trim();
        idCardName = etIdCardName.getText().toString().trim();
        idCardNum = etIdCardNum.getText().toString().trim();
        bankCard = etBankCard.getText().toString().trim();
        phoneNum = etPhoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(companyName)) {
            showToast(getString(R.string.sts_please_input_company_name));
            return false;
        }
        if (TextUtils.isEmpty(companyNum)) {
            showToast(getString(R.string.sts_please_input_uscc));
            return false;
        }
        if (TextUtils.isEmpty(idCardName)) {
            showToast(getString(R.string.sts_please_input_id_card_name));
            return false;
        }
        if (TextUtils.isEmpty(idCardNum)) {
            showToast(getString(R.string.sts_please_input_id_card_num));
            return false;
        }
        if (TextUtils.isEmpty(bankCard)) {
            showToast(getString(R.string.sts_please_input_bank_card_num));
            return false;
        }
        if (TextUtils.isEmpty(phoneNum)) {
            showToast(getString(R.string.sts_please_input_bank_phone_num));
            return false;
        }
        return true;
    }
}
