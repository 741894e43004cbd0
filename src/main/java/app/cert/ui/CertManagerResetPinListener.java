/*
 * Handles the resetPinCallBack result for CertManagerActivity. It toasts resultMsg in every case
 * and then finishes the activity only when resultCode is 10502. Any other code leaves the screen
 * as it was.
 */
package app.cert.ui;

import com.ixnetia.ecs.hospital.ui.cert.CertManagerActivity;
import com.ixnetia.sts.listener.OnResetPinResult;
import com.ixnetia.sts.models.CommonResult;

public class CertManagerResetPinListener implements OnResetPinResult {
    public final CertManagerActivity activity;

    public CertManagerResetPinListener(CertManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void resetPinCallBack(CommonResult commonResult) {
        activity.showToast(commonResult.resultMsg);
        if (commonResult.resultCode == 10502) {
            activity.finish();
        }
    }
}
