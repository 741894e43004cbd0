/*
 * Handles the setPKCacheTimeCallBack result for CertManagerActivity. It always shows resultMsg as
 * a toast, then finishes the activity only when resultCode is 10502. Every other code keeps the
 * screen open.
 */
package app.cert.ui;

import com.ixnetia.ecs.hospital.ui.cert.CertManagerActivity;
import com.ixnetia.sts.listener.OnPKCacheTimeResult;
import com.ixnetia.sts.models.PKCacheResult;

public class CertManagerPkCacheListener implements OnPKCacheTimeResult {
    public final CertManagerActivity activity;

    public CertManagerPkCacheListener(CertManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setPKCacheTimeCallBack(PKCacheResult pkCacheResult) {
        activity.showToast(pkCacheResult.resultMsg);
        if (pkCacheResult.resultCode == 10502) {
            activity.finish();
        }
    }
}
