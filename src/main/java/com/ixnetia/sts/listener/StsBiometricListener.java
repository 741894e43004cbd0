/*
 * Callback reporting a biometric check as a success flag, a cancel-or-lockout flag and a message.
 */
package com.ixnetia.sts.listener;

/**
 * 生物识别结果回调
 * result：是否验证成功；cancelFlag：用户取消或生物识别被锁定，此时需重置生物识别状态
 */
public interface StsBiometricListener {
    void onBiometricResult(boolean result, boolean cancelFlag, String msg);
}
