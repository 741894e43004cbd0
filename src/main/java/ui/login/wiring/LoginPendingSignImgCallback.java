/*
 * Receives a sign-image result and shows its resultMsg as a toast on the LoginActivity, so only
 * the message reaches the user. A null result would throw when resultMsg is read.
 */
package ui.login.wiring;

import com.ixnetia.ecs.hospital.ui.login.LoginActivity;
import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.models.SignImgResult;

public class LoginPendingSignImgCallback implements OnSignImgResult {
    public final LoginActivity activity;

    public LoginPendingSignImgCallback(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void getSignImgCallBack(SignImgResult result) {
        activity.showToast(result.resultMsg);
    }
}
