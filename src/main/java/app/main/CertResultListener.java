/*
 * Routes the result of a certificate lookup back into MainActivity. resultCode 1 with cert info
 * opens the certificate manager and passes the info as the "certsInfo" extra. 10502 shows the
 * message and starts the apply screen for a result. Any other code only shows the message.
 */
package app.main;

import android.content.Intent;

import com.ixnetia.ecs.hospital.ui.MainActivity;
import com.ixnetia.ecs.hospital.ui.cert.ApplyCertActivity;
import com.ixnetia.ecs.hospital.ui.cert.CertManagerActivity;
import com.ixnetia.sts.listener.OnGetCertResult;
import com.ixnetia.sts.models.GetCertResult;
import com.ixnetia.sts.models.StsCertInfo;

public class CertResultListener implements OnGetCertResult {

    public final MainActivity activity;

    public CertResultListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getCertCallBack(GetCertResult getCert) {
        int resultCode = getCert.resultCode;
        if (resultCode == 1) {
            StsCertInfo stsCertInfo = getCert.stsCertInfo;
            if (stsCertInfo != null) {
                Intent intent = new Intent(activity, CertManagerActivity.class);
                intent.putExtra("certsInfo", stsCertInfo);
                activity.startActivity(intent);
            } else {
                activity.showToast("读取证书信息失败，请联系客服");
            }
        } else if (resultCode == 10502) {
            activity.showToast(getCert.resultMsg);
            // Request code 1 identifies this launch when the apply screen returns its result to
            // MainActivity.
            activity.startActivityForResult(new Intent(activity, ApplyCertActivity.class), 1);
        } else {
            activity.showToast(getCert.resultMsg);
        }
    }
}
