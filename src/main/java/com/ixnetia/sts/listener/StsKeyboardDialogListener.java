package com.ixnetia.sts.listener;

/**
 * PIN码输入框结果回调
 * code：1 用户取消，2 PIN码正确，其它 PIN码错误
 */
public interface StsKeyboardDialogListener {
    void pinResult(int code);
}
