/*
 * Runs a fingerprint check behind a modal dialog and reports to a StsBiometricListener once per
 * run. The three public entry points differ only in the flag handed to authenticate. TRUE or FALSE
 * is saved through StsCacheUtil after a success, while null only verifies. The dialog, the
 * cancellation signal and finished are instance fields shared by the cancel button, the
 * fingerprint callbacks and finish, and each call overwrites them.
 */
package com.ixnetia.sts.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.ixnetia.sts.listener.StsBiometricListener;

/**
 * 生物识别（指纹）工具类
 */
public class StsBiometricUtil {

    public AlertDialog alertDialog;
    public CancellationSignal cancellationSignal;
    /** 是否已回调，保证只回调一次 */
    public boolean finished;

    /**
     * 开启生物识别：验证成功后保存开启状态
     */
    public void openBiometric(Activity activity, StsBiometricListener listener) {
        authenticate(activity, Boolean.TRUE, listener);
    }

    /**
     * 关闭生物识别：验证成功后保存关闭状态
     */
    public void closeBiometric(Activity activity, StsBiometricListener listener) {
        authenticate(activity, Boolean.FALSE, listener);
    }

    /**
     * 验证生物识别，只回调结果
     */
    public void verifyBiometric(Activity activity, StsBiometricListener listener) {
        authenticate(activity, null, listener);
    }

    /**
     * 重置生物识别状态（关闭）
     */
    public static void resetBiometricStatus(Activity activity) {
        StsCacheUtil.setFingerprintFlag(activity, false);
    }

    /**
     * flag为null时只验证，否则验证成功后保存为生物识别状态
     */
    private void authenticate(final Activity activity, final Boolean flag, final StsBiometricListener listener) {
        // Android6.0以下isHardwareDetected返回false
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(activity);
        // Without hardware or enrolled fingerprints, this fails at once with cancelFlag true,
        // showing no dialog and leaving the stored flag untouched.
        if (!manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
            listener.onBiometricResult(false, true, "此设备不支持生物识别功能或未注册过生物特征");
            return;
        }
        // Reset per run so that an earlier completion does not silence this run's callback. A
        // fresh signal is created because a cancelled signal stays cancelled.
        finished = false;
        cancellationSignal = new CancellationSignal();
        // Not cancelable, so back presses and outside taps cannot close it without a callback;
        // only the negative button cancels.
        alertDialog = new AlertDialog.Builder(activity)
                .setTitle("生物识别")
                .setMessage("请验证指纹")
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stops the scan first and then reports the user cancel. Any error
                        // callback that follows is ignored by finish because finished is already
                        // true.
                        cancellationSignal.cancel();
                        finish(listener, false, true, "用户取消");
                    }
                })
                .create();
        alertDialog.show();
        manager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                // The flag is written only in open or close mode and only if nothing was reported
                // yet, so a late success after the user pressed cancel changes nothing stored.
                if (flag != null && !finished) {
                    StsCacheUtil.setFingerprintFlag(activity, flag);
                }
                finish(listener, true, false, "验证成功");
            }

            @Override
            public void onAuthenticationFailed() {
                // 指纹不匹配，继续等待验证
                alertDialog.setMessage("指纹不匹配，请重试");
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                // 用户取消或验证次数过多被锁定
                boolean cancelFlag = errMsgId == FingerprintManager.FINGERPRINT_ERROR_CANCELED
                        || errMsgId == FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED
                        || errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                        || errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT;
                // Cancel and lockout codes report cancelFlag true so the caller can reset
                // biometric status; any other error, such as a hardware failure, reports false.
                finish(listener, false, cancelFlag, String.valueOf(errString));
            }
        }, null);
    }

    private void finish(StsBiometricListener listener, boolean result, boolean cancelFlag, String msg) {
        // Guards against double reporting when the button, success and error paths race; only the
        // first call dismisses the dialog and notifies the listener.
        if (finished) {
            return;
        }
        finished = true;
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        listener.onBiometricResult(result, cancelFlag, msg);
    }
}
