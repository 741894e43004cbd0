/*
 * Handles a scanned QR result. It splits the text after '?' into key=value pairs and opens the
 * login or signing screen based on the "type" value. The full raw scan text is passed to that
 * screen as the "qrCode" extra. Empty text, text with no query part, or an unknown type shows a
 * toast instead.
 */
package app.support;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixnetia.ecs.hospital.ui.scan.ScanLoginActivity;
import com.ixnetia.ecs.hospital.ui.scan.ScanSignActivity;

import cn.bertsir.zbar.QrManager;

import java.util.HashMap;

/**
 * 扫码跳转
 * type
 * 2：登录
 * 4：签名验签
 */
public final class QrScanCallback implements QrManager.OnScanResultCallback {

    public final Activity activity;

    public QrScanCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanSuccess(String result) {
        if (TextUtils.isEmpty(result)) {
            ToastUtils.showToast(activity, "未识别到信息！");
            return;
        }
        // Only the piece between the first and second '?' is used. For example, "x?type=2&id=7"
        // gives "type=2&id=7".
        String[] parts = result.split("\\?");
        if (parts.length < 2) {
            ToastUtils.showToast(activity, "二维码类型错误");
            return;
        }
        String codeStr = parts[1];
        String[] params = codeStr.split("&");
        HashMap<String, String> qrMessage = new HashMap<>();
        for (String param : params) {
            // Pairs with no '=' are skipped. Only the first '=' splits, so values may contain '='.
            // For a duplicate key, the last one wins. Values are not URL-decoded.
            int equalIndex = param.indexOf("=");
            if (equalIndex < 0) {
                continue;
            }
            String key = param.substring(0, equalIndex);
            String value = param.substring(equalIndex + 1);
            qrMessage.put(key, value);
        }
        // A missing "type" gives null, which falls to the error toast.
        String type = qrMessage.get("type");
        Intent intent = new Intent();
        if ("2".equals(type)) {
            intent.setClass(activity, ScanLoginActivity.class);
        } else if ("4".equals(type)) {
            intent.setClass(activity, ScanSignActivity.class);
        } else {
            ToastUtils.showToast(activity, "二维码类型错误");
            return;
        }
        intent.putExtra("qrCode", result);
        activity.startActivity(intent);
    }
}
