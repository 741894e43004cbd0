/*
 * Edit screen for correcting registration details that were refused. onCreate reads three extras.
 * The job number is shown read-only when present, setSignImg selects the finish path, and
 * refuseCode2 holds a JSON array of codes that each reveal one editable field. Submit passes the
 * four field texts and the job number to RegisterPresenter.modifyInfo. The stopRefresh callback
 * then either finishes with RESULT_OK or, when signature setup was requested, starts it through
 * CertManager. In that case the screen finishes only when the signature result code is 1.
 */
package com.ixnetia.ecs.hospital.ui.login;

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
import com.ixnetia.sts.STShield;
import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.models.SignImgResult;

import app.account.presenter.RegisterPresenter;
import app.user.view.RefreshView;
import app.support.CertManager;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;

public class ChangeUserInfoActivity extends BaseActivity implements OnSignImgResult, RefreshView {

    public Unbinder unbinder;

    @Inject
    public RegisterPresenter registerPresenter;

    @BindView(R.id.et_id_card_name)
    public EditText etIdCardName;

    @BindView(R.id.et_id_card_num)
    public EditText etIdCardNum;

    @BindView(R.id.et_phone_num)
    public EditText etPhoneNum;

    @BindView(R.id.et_job_num)
    public EditText etJobNum;

    @BindView(R.id.et_department)
    public EditText etDepartment;

    public String jobNum;
    /**
     * Read from the setSignImg extra in onCreate, defaulting to false. It decides what stopRefresh
     * does.
     */
    public boolean setSignImg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_info);

        unbinder = ButterKnife.bind(this);

        activityComponent.inject(this);
        registerPresenter.attachView(this);

        setSignImg = getIntent().getBooleanExtra("setSignImg", false);
        jobNum = getIntent().getStringExtra("jobNum");
        // When no job number is passed, the field keeps its layout state. Submit sends the jobNum
        // field, not the text of etJobNum, so a missing extra sends null.
        if (!TextUtils.isEmpty(jobNum)) {
            etJobNum.setText(jobNum);
            etJobNum.setVisibility(View.VISIBLE);
            etJobNum.setTextColor(getResources().getColor(R.color.CE_666666));
            etJobNum.setEnabled(false);
        }

        String refuseCode2 = getIntent().getStringExtra("refuseCode2");
        try {
            // For example, ["A","C"] reveals the name and phone fields. Codes not listed below are
            // ignored. If parsing fails, the error is only printed, and fields revealed before the
            // failure stay visible.
            JSONArray refuseCodeJA = new JSONArray(refuseCode2);
            for (int i = 0; i < refuseCodeJA.length(); i++) {
                String refuseCode = refuseCodeJA.getString(i);
                switch (refuseCode) {
                    case "A":
                        //姓名被拒修改
                        etIdCardName.setVisibility(View.VISIBLE);
                        break;
                    case "B":
                        //身份证号被拒修改
                        etIdCardNum.setVisibility(View.VISIBLE);
                        break;
                    case "C":
                        //手机号被拒修改
                        etPhoneNum.setVisibility(View.VISIBLE);
                        break;
                    case "E":
                        //部门被拒修改
                        etDepartment.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        registerPresenter.detachView();
    }

    @OnClick({R.id.ib_back, R.id.btn_submit})
    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // All four fields are read even when hidden, so hidden fields send whatever text
                // they hold.
                String idCardName = etIdCardName.getText().toString();
                String idCardNum = etIdCardNum.getText().toString();
                String phoneNum = etPhoneNum.getText().toString();
                String department = etDepartment.getText().toString();
                // The result comes back through stopRefresh.
                registerPresenter.modifyInfo(this, idCardName, idCardNum, phoneNum, jobNum, department);
                break;
            case R.id.ib_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void startRefresh() {

    }

    @Override
    public void stopRefresh() {
        // When setSignImg is true, the shield's user id is set to jobNum before setSignImage, and
        // this activity receives the result in getSignImgCallBack.
        if (setSignImg) {
            // 签名图片按手机盾的用户标识上传，先设为本工号
            STShield.getInstance().initUseId(this, jobNum);
            CertManager.setSignImage(this,this);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back, including the ib_back button, always reports RESULT_CANCELED to the caller.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void getSignImgCallBack(SignImgResult signImgResult) {
        // The message is shown for every result. Only code 1 finishes with RESULT_OK, and any
        // other code leaves the screen open so the user can try again.
        showToast(signImgResult.resultMsg);
        if (signImgResult.resultCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
