/*
 * Collects a phone number and an SMS verification code and downloads a user certificate. Every
 * outcome is reported through CertDownloadLauncher's shared callback. Tapping the code button
 * sends an SMS request. Tapping confirm sends a preprocess request, whose "spi" flag decides
 * whether a PIN screen must be passed first. The PIN screen's RESULT_OK comes back through
 * onActivityResult into downloadCert. The phoneNum and validCode fields carry the confirmed inputs
 * from the click to downloadCert, so they are saved across recreation. On download success, the
 * certificates and certificate info are read from StsCacheUtil into a GetCertResult.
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

import androidx.annotation.Nullable;

import com.ixnetia.sts.R;
import com.ixnetia.sts.STShield;
import com.ixnetia.sts.apply.CertDownloadLauncher;
import com.ixnetia.sts.net.CertApiClient;
import com.ixnetia.sts.net.NetworkCallback;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.listener.StsValidCodeListener;
import com.ixnetia.sts.models.GetCertResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;
import com.ixnetia.sts.view.custom.StsValidCodeButton;

import java.util.HashMap;

/**
 * 下载证书Activity
 */

public class StsDownloadCertActivity extends StsBaseActivity implements View.OnClickListener
{
    public TextView tvTitle;
    public EditText etPhoneNum, etValidCode;
    public StsValidCodeButton tvValidCode;
    public TextView tvConfirm;
    /**
     * Chooses which cached certificate info is returned on success. Defaults to
     * STShield.CERT_TYPE_SIGNCERT when the starting intent has no "certType".
     */
    public int certType;
    /**
     * phoneNum and validCode hold the values read at the last confirm click, and downloadCert
     * sends them. departmentNo comes only from the intent.
     */
    public String departmentNo, phoneNum, validCode;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sts_download_cert);
        // init resets phoneNum from the intent, so the saved values must be restored after it.
        // Restoring them first would let the intent value overwrite them.
        init(getIntent());
        // After a recreate the values taken at the confirm click are restored for the download
        // that follows the PIN screen.
        if (savedInstanceState != null)
        {
            phoneNum = savedInstanceState.getString("phoneNum");
            validCode = savedInstanceState.getString("validCode");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("phoneNum", phoneNum);
        outState.putString("validCode", validCode);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        init(intent);
    }

    private void init(Intent intent)
    {
        tvTitle = findViewById(R.id.tv_title);
        etPhoneNum = findViewById(R.id.et_phone_num);
        etValidCode = findViewById(R.id.et_valid_code);
        tvValidCode = findViewById(R.id.tv_valid_code);
        tvValidCode.setOnClickListener(this);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        certType = intent.getIntExtra("certType", STShield.CERT_TYPE_SIGNCERT);
        phoneNum = intent.getStringExtra("phoneNum");
        departmentNo = intent.getStringExtra("departmentNo");
        if (!TextUtils.isEmpty(phoneNum))
        {
            etPhoneNum.setText(phoneNum);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        // The request code is not checked, so any child activity returning RESULT_OK starts the
        // download. RESULT_CANCELED does nothing, and the screen stays open.
        if (resultCode == RESULT_OK)
        {
            downloadCert();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Runs on each start, so a theme color changed in StsCacheUtil shows up when the screen
        // returns to the foreground. setBackground exists only from API 16; older devices use the
        // deprecated setBackgroundDrawable.
        int themeColor = StsCacheUtil.getThemeColor(this);
        tvTitle.setBackgroundColor(themeColor);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(getResources().getDimension(R.dimen.sts_dp_4));
        drawable.setColor(themeColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            tvConfirm.setBackground(drawable);
        }
        else
        {
            tvConfirm.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.iv_back)
        {
            // Leaving via the back icon reports code 10306 to the launcher callback before
            // closing. The system back key is not overridden here.
            CertDownloadLauncher.getInstance().callback.getCertCallBack(new GetCertResult(10306, "用户取消"));
            finish();
        }
        else if (id == R.id.tv_confirm)
        {
            // TextUtils.isEmpty only checks for null or zero length, so input of spaces alone
            // passes both checks.
            phoneNum = etPhoneNum.getText().toString();
            if (TextUtils.isEmpty(phoneNum))
            {
                showToast("请输入手机号码！");
                return;
            }
            validCode = etValidCode.getText().toString();
            if (TextUtils.isEmpty(validCode))
            {
                showToast("请输入验证码！");
                return;
            }
            HashMap<String, String> preprocessParams = new HashMap<>();
            preprocessParams.put("app_key", StsCacheUtil.getAppKey(StsDownloadCertActivity.this));
            preprocessParams.put("secret_key", StsCacheUtil.getSecretKey(StsDownloadCertActivity.this));
            preprocessParams.put("cert_category", "USER");
            preprocessParams.put("phone_num", phoneNum);
            preprocessParams.put("dept_no", departmentNo);
            preprocessParams.put("phone_info", StsBaseUtil.getDeviceIdentification(StsDownloadCertActivity.this));
            preprocessParams.put("nonce", StsBaseUtil.getRandomNumber());
            preprocessParams.put("time", String.valueOf(System.currentTimeMillis()));
            CertApiClient.preprocessCert(StsDownloadCertActivity.this, preprocessParams, new StsPreprocessListener()
            {
                @Override
                public void onPreprocessSuccess(HashMap<String, String> retMap)
                {
                    String spi = retMap.get("spi");
                    // "spi" equal to "1" sends the user to StsInputPinActivity with certType 10014
                    // under request 7201, and the download waits for its RESULT_OK. Any other
                    // value, including a missing key, downloads straight away.
                    if ("1".equals(spi))
                    {
                        Intent intent = new Intent(StsDownloadCertActivity.this, StsInputPinActivity.class);
                        intent.putExtra("certType", 10014);
                        startActivityForResult(intent, 7201);
                    }
                    else
                    {
                        downloadCert();
                    }
                }

                @Override
                public void onPreprocessFailure(int errCode, String errInfo)
                {
                    // The failure is reported to the callback, but the activity is not finished,
                    // so the user stays on this screen.
                    CertDownloadLauncher.getInstance().callback.getCertCallBack(new GetCertResult(errCode, errInfo));
                }
            });
        }
        else if (id == R.id.tv_valid_code)
        {
            // Requesting a code needs only the phone number. The number read here also replaces
            // phoneNum, which a later confirm click reads again.
            phoneNum = etPhoneNum.getText().toString();
            if (TextUtils.isEmpty(phoneNum))
            {
                showToast("请输入手机号码！");
                return;
            }
            HashMap<String, String> getSmsCodeParams = new HashMap<>();
            getSmsCodeParams.put("app_key", StsCacheUtil.getAppKey(StsDownloadCertActivity.this));
            getSmsCodeParams.put("secret_key", StsCacheUtil.getSecretKey(StsDownloadCertActivity.this));
            getSmsCodeParams.put("version", StsConTable.sdk_version);
            getSmsCodeParams.put("cert_category", "USER");
            getSmsCodeParams.put("dept_no", departmentNo);
            getSmsCodeParams.put("msg_type", "4");
            getSmsCodeParams.put("phone", phoneNum);
            getSmsCodeParams.put("phone_info", StsBaseUtil.getDeviceIdentification(StsDownloadCertActivity.this));
            getSmsCodeParams.put("equipment_type", "android");
            getSmsCodeParams.put("nonce", StsBaseUtil.getRandomNumber());
            getSmsCodeParams.put("time", String.valueOf(System.currentTimeMillis()));
            CertApiClient.getValidCode(StsDownloadCertActivity.this, getSmsCodeParams, new StsValidCodeListener()
            {
                @Override
                public void onValidCodeResult(int code, String message)
                {
                    // code 1 starts the countdown and focuses the code field; otherwise the
                    // button resets. message is shown in both cases.
                    if (code == 1)
                    {
                        tvValidCode.start();
                        etValidCode.requestFocus();
                    }
                    else
                    {
                        tvValidCode.init();
                    }
                    showToast(message);
                }
            });
        }
    }

    /**
     * Sends the phoneNum and validCode fields, so it relies on a confirm click, or a restored
     * state, having set them. The cert_ext2 to cert_ext4 entries are always sent as empty strings.
     */
    private void downloadCert()
    {
        HashMap<String, String> downloadParams = new HashMap<>();
        downloadParams.put("app_key", StsCacheUtil.getAppKey(StsDownloadCertActivity.this));
        downloadParams.put("secret_key", StsCacheUtil.getSecretKey(StsDownloadCertActivity.this));
        downloadParams.put("cert_category", "USER");
        downloadParams.put("phone_num", phoneNum);
        downloadParams.put("dept_no", departmentNo);
        downloadParams.put("verify_code", validCode);
        downloadParams.put("cert_ext2", "");
        downloadParams.put("cert_ext3", "");
        downloadParams.put("cert_ext4", "");
        downloadParams.put("phone_info", StsBaseUtil.getDeviceIdentification(StsDownloadCertActivity.this));
        downloadParams.put("version", StsConTable.sdk_version);
        downloadParams.put("equipment_type", "android");
        downloadParams.put("nonce", StsBaseUtil.getRandomNumber());
        downloadParams.put("time", String.valueOf(System.currentTimeMillis()));
        downloadParams.put("ci", "a");
        CertApiClient.downloadCert(StsDownloadCertActivity.this, downloadParams, new NetworkCallback()
        {
            @Override
            public void onNetworkSuccess(int resultCode, String resultMsg)
            {
                // The resultCode and resultMsg passed in are not used. Success is always reported
                // as code 1 with "成功", and both certificates are read back from StsCacheUtil.
                GetCertResult result = new GetCertResult();
                result.resultCode = 1;
                result.resultMsg = "成功";
                result.enCert = StsCacheUtil.getEncCert(StsDownloadCertActivity.this);
                result.signCert = StsCacheUtil.getSignCert(StsDownloadCertActivity.this);
                // Only CERT_TYPE_SIGNCERT selects the signing certificate info. Every other
                // certType value selects the encryption certificate info.
                if (certType == STShield.CERT_TYPE_SIGNCERT)
                {
                    result.stsCertInfo = StsCacheUtil.getSignCertInfo(StsDownloadCertActivity.this);
                }
                else
                {
                    result.stsCertInfo = StsCacheUtil.getEncCertInfo(StsDownloadCertActivity.this);
                }
                CertDownloadLauncher.getInstance().callback.getCertCallBack(result);
                finish();
            }

            @Override
            public void onNetworkFailure(int resultCode, String resultMsg)
            {
                // The server's code and message pass through unchanged. Unlike a preprocess
                // failure, a download failure also closes the screen.
                CertDownloadLauncher.getInstance().callback.getCertCallBack(new GetCertResult(resultCode, resultMsg));
                finish();
            }
        });
    }
}
