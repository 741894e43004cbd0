package com.ixnetia.sts.view;

import android.app.Activity;
import android.widget.Toast;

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
    public String isNull(String str) {
        return str == null ? "" : str;
    }
}
