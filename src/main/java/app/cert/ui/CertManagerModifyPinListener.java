/*
 * Handles the modifyPinCallBack result for CertManagerActivity. It always toasts resultMsg first.
 * It then finishes the activity only when resultCode is 10502, so any other code, for example 0,
 * leaves the screen open with just the toast.
 */
package app.cert.ui;

import com.ixnetia.ecs.hospital.ui.cert.CertManagerActivity;
import com.ixnetia.sts.listener.OnModifyPinResult;
import com.ixnetia.sts.models.CommonResult;

public class CertManagerModifyPinListener implements OnModifyPinResult {
    public final CertManagerActivity activity;

    public CertManagerModifyPinListener(CertManagerActivity certManagerActivity) {
        activity = certManagerActivity;
    }

    @Override
    public void modifyPinCallBack(CommonResult commonResult) {
        activity.showToast(commonResult.resultMsg);
        if (commonResult.resultCode == 10502) {
            activity.finish();
        }
    }
}
