/*
 * Handles the getSignImgCallBack result for CertManagerActivity. resultMsg is toasted first in
 * every case. Then resultCode 1 opens SignImgActivity carrying the image, 10502 finishes the
 * activity, and any other code, for example 0, does nothing more.
 */
package app.cert.ui;

import android.content.Intent;

import com.ixnetia.ecs.hospital.ui.cert.CertManagerActivity;
import com.ixnetia.ecs.hospital.ui.cert.SignImgActivity;
import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.models.SignImgResult;

public class CertManagerSignImgListener implements OnSignImgResult {
    public final CertManagerActivity activity;

    public CertManagerSignImgListener(CertManagerActivity certManagerActivity) {
        activity = certManagerActivity;
    }

    @Override
    public void getSignImgCallBack(SignImgResult signImgResult) {
        activity.showToast(signImgResult.resultMsg);
        if (signImgResult.resultCode == 1) {
            Intent intent = new Intent(activity, SignImgActivity.class);
            // signImg travels in the Intent under the extra key "img", so whatever reads it on the
            // other side must use that same key.
            intent.putExtra("img", signImgResult.signImg);
            activity.startActivity(intent);
        } else if (signImgResult.resultCode == 10502) {
            activity.finish();
        }
    }
}
