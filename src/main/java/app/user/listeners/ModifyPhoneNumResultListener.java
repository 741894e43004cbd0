/*
 * Returns from the modify-phone page once a certificate update reports back.
 */
package app.user.listeners;

import com.ixnetia.ecs.hospital.ui.user.ModifyPhoneNumActivity;
import com.ixnetia.sts.listener.OnUpdateCertResult;
import com.ixnetia.sts.models.CommonResult;

/**
 * 功    能：更新证书结果的监听器,回调后返回上一页
 */
public class ModifyPhoneNumResultListener implements OnUpdateCertResult{

    public final ModifyPhoneNumActivity activity;


    public ModifyPhoneNumResultListener(ModifyPhoneNumActivity target){
        this.activity = target;
    }
    /**
     * The result is not inspected, so success and failure alike trigger onBackPressed on the
     * activity.
     */
    @Override
    public void updateCertCallBack(CommonResult result) {
        activity.onBackPressed();
    }
}
