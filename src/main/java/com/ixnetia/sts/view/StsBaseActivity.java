/*
 * Base for the SDK pages. It provides short toasts, null-to-empty conversion, theme colouring of
 * the title bar and confirm button, checking and storing a new PIN, and the parameter set for a
 * personal certificate request. saveNewPin writes the same MD5 PIN slot in StsCacheUtil that the
 * PIN dialog and the modify page compare against.
 */
package com.ixnetia.sts.view;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnetia.sts.R;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;

import java.util.HashMap;

/**
 * SDK页面基类
 */
public class StsBaseActivity extends Activity {

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * null转为空串
     */
    public String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * 标题栏与确认按钮（圆角）用主题色
     */
    public void setThemeColor(TextView tvTitle, TextView tvConfirm) {
        int color = StsCacheUtil.getThemeColor(this);
        tvTitle.setBackgroundColor(color);
        GradientDrawable gd = new GradientDrawable();
        // A new drawable is built on each call, so the button's previous background is replaced
        // and the corners are rounded by the sts_dp_4 dimension.
        gd.setCornerRadius(getResources().getDimension(R.dimen.sts_dp_4));
        gd.setColor(color);
        tvConfirm.setBackground(gd);
    }

    /**
     * 新PIN码输入两次：须为6位数字且两次一致，通过后保存其MD5；不通过时提示并返回 false
     */
    public boolean saveNewPin(EditText etPin, EditText etPinAgain) {
        String pin = etPin.getText().toString().trim();
        String pinAgain = etPinAgain.getText().toString().trim();
        // The pattern needs exactly six digits after trimming: "123456" passes, while "12345" or
        // "12a456" fail. Since the second entry must equal the first, it is held to the same rule.
        if (!pin.matches("^\\d{6}$")) {
            showToast("请输入6位数字PIN码");
            return false;
        }
        if (!pin.equals(pinAgain)) {
            showToast("两次输入的PIN码不一致");
            return false;
        }
        // Only the hash is stored, and it overwrites any PIN saved before.
        StsCacheUtil.setPIN(this, StsBaseUtil.getMd5Str(pin));
        return true;
    }

    /**
     * 个人证书申请（certApply）的用户参数，与 UserCertApplier 不设PIN时相同
     */
    public void putUserCertParams(HashMap<String, String> hashMap, StsUserInfo stsUserInfo, String uniqueMark) {
        hashMap.put("cert_category", "USER");
        hashMap.put("dept_no", stsUserInfo.getDepartmentNo());
        hashMap.put("user_name", stsUserInfo.getUserName());
        hashMap.put("card_type", stsUserInfo.getCardType());
        hashMap.put("card_num", stsUserInfo.getCardNum());
        // Optional fields go through nullToEmpty, so the map holds "" instead of null; dept_no,
        // user_name, card_type and card_num are put as they are.
        hashMap.put("phone_num", nullToEmpty(stsUserInfo.getPhoneNum()));
        hashMap.put("user_city", nullToEmpty(stsUserInfo.getUserCity()));
        hashMap.put("user_email", nullToEmpty(stsUserInfo.getUserEmail()));
        hashMap.put("cert_ext2", nullToEmpty(stsUserInfo.getCertExt2()));
        hashMap.put("cert_ext3", nullToEmpty(stsUserInfo.getCertExt3()));
        hashMap.put("cert_ext4", nullToEmpty(stsUserInfo.getCertExt4()));
        hashMap.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
        hashMap.put("version", StsConTable.sdk_version);
        hashMap.put("equipment_type", "android");
        hashMap.put("unique_mark", uniqueMark);
    }
}
