/*
 * Handles the openFingerprintCallBack result for CertManagerActivity. It always shows resultMsg as
 * a toast first. A resultCode of 10502 then finishes the activity, and any other code, for example
 * 0, calls refreshFingerprintSwitch instead.
 */
package app.cert.ui;

import com.ixnetia.ecs.hospital.ui.cert.CertManagerActivity;
import com.ixnetia.sts.listener.OnFingerprintResult;
import com.ixnetia.sts.models.CommonResult;

public class CertManagerFingerprintListener implements OnFingerprintResult {
    public final CertManagerActivity activity;

    public CertManagerFingerprintListener(CertManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void openFingerprintCallBack(CommonResult commonResult) {
        activity.showToast(commonResult.resultMsg);
        if (commonResult.resultCode == 10502) {
            activity.finish();
        } else {
            activity.refreshFingerprintSwitch();
        }
    }
}
