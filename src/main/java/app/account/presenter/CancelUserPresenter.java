/*
 * Builds and sends the signed form that cancels the logged-in user's account; CancelUserCallback
 * handles the reply.
 */
package app.account.presenter;

import android.content.Context;

import com.ixnetia.ecs.hospital.App;
import com.ixnetia.ecs.hospital.greendao.UserInfo;

import java.util.HashMap;

import javax.inject.Inject;

import app.support.CommonUtils;
import app.net.HttpClient;
import app.user.view.ResultView;

public class CancelUserPresenter extends BasePresenter<ResultView> {
    @Inject
    public CancelUserPresenter() {
    }

    /**
     * Loading is shown before the request goes out, and every callback path in CancelUserCallback
     * hides it again. The password is sent only as its MD5 hash. If no user is cached, jobNum is
     * sent as an empty string.
     */
    public void cancelUser(Context context, String psw) {
        getView().showLoading("提交中···");
        HashMap<String, String> params = new HashMap<>();
        params.put("appKey", "YOUR_APP_KEY");
        params.put("version", String.valueOf(46));
        UserInfo userInfo = App.getInstance().getUserInfo();
        params.put("jobNum", userInfo != null ? userInfo.jobNum : "");
        params.put("password", CommonUtils.md5(psw));
        params.put("equipmentId", CommonUtils.getDeviceId(context));
        params.put("equipmentType", "android");

        // nonce and time must be added before signature, because the signature is computed over
        // the values already in the map. Any parameter put after it is not covered by the
        // signature.
        params.put("nonce", CommonUtils.generateRandomDigits());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("signature", CommonUtils.md5("YOUR_APP_SECRET" + CommonUtils.joinSortedValues(params)));
        HttpClient.getInstance().request(params, "https://backend.example:1002/wqyd/user/api/cancelUser", new CancelUserCallback(this));
    }


}
