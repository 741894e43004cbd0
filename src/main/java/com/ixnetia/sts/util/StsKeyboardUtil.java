/*
 * Shows a modal dialog that asks for a PIN of at most six digits, hashes the entry with
 * StsBaseUtil.getMd5Str and compares it with the stored PIN hash from StsCacheUtil. The result
 * goes to the listener as 1 for cancel, 2 for a match and 3 for a mismatch. The dialog cannot be
 * dismissed by tapping outside it or by back, so one of the two buttons must be pressed. Both
 * buttons take the cached theme colour.
 */
package com.ixnetia.sts.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import com.ixnetia.sts.listener.StsKeyboardDialogListener;

/**
 * PIN码输入对话框：输入6位PIN码，与本地保存的PIN码MD5值比对
 * 回调：1 取消，2 PIN码正确，3 PIN码错误
 */
public class StsKeyboardUtil {

    public AlertDialog alertDialog;
    public EditText etPin;

    public void init(Activity activity, final StsKeyboardDialogListener listener) {
        // The stored hash is read once, when the dialog is built, so the comparison uses the PIN
        // as it was at that moment.
        final String pinMd5 = StsCacheUtil.getPIN(activity);
        etPin = new EditText(activity);
        etPin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter only caps input at six characters; a shorter entry such as "123" is still
        // hashed and compared, and yields 3.
        etPin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        etPin.setHint("请输入6位PIN码");
        alertDialog = new AlertDialog.Builder(activity)
                .setTitle("请输入PIN码")
                .setView(etPin)
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.pinResult(1);
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String pin = etPin.getText().toString();
                        if (StsBaseUtil.getMd5Str(pin).equals(pinMd5)) {
                            listener.pinResult(2);
                        } else {
                            listener.pinResult(3);
                        }
                    }
                })
                .create();
        // AlertDialog creates its buttons only when shown, so getButton must come after show or it
        // returns null.
        alertDialog.show();
        int themeColor = StsCacheUtil.getThemeColor(activity);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(themeColor);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(themeColor);
    }
}
