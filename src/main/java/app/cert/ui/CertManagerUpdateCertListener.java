/*
 * Shows the updateCertCallBack result message as a toast on CertManagerActivity and does nothing
 * else. resultCode is never read, so no result closes the activity.
 */
package app.cert.ui;

import com.ixnetia.ecs.hospital.ui.cert.CertManagerActivity;
import com.ixnetia.sts.listener.OnUpdateCertResult;
import com.ixnetia.sts.models.CommonResult;

public class CertManagerUpdateCertListener implements OnUpdateCertResult {
    public final CertManagerActivity activity;

    public CertManagerUpdateCertListener(CertManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateCertCallBack(CommonResult commonResult) {
        activity.showToast(commonResult.resultMsg);
    }
}
