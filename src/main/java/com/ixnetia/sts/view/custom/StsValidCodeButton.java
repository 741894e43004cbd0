/*
 * A text button that disables itself for one minute after start(), shows the seconds left on each
 * tick, and is restored through init() when the timer ends or when init() is called directly.
 */
package com.ixnetia.sts.view.custom;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 获取验证码按钮：start()开始60秒倒计时，倒计时期间不可点击；init()停止倒计时并恢复
 */
public class StsValidCodeButton extends TextView {

    public CountDownTimer timer;

    public StsValidCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 开始倒计时
     */
    public void start() {
        // Cancelling first stops an earlier timer from still rewriting the text or re-enabling the
        // button during the new countdown.
        if (timer != null) {
            timer.cancel();
        }
        setEnabled(false);
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59 999 ms left shows 59.
                setText((millisUntilFinished / 1000) + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                init();
            }
        };
        timer.start();
    }

    /**
     * 停止倒计时，恢复初始状态
     */
    public void init() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setText("获取验证码");
        setEnabled(true);
    }
}
