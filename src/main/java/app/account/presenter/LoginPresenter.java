/*
 * Sends a signed login request that carries the user's credentials, the cached push registration
 * ids and device details, and hands the reply to LoginCallback.
 */
package app.account.presenter;

import android.content.Context;

import java.util.HashMap;

import javax.inject.Inject;

import app.support.AppDatabase;
import app.support.CommonUtils;
import app.net.HttpClient;
import app.user.view.FormView;

public class LoginPresenter extends BasePresenter<FormView> {
    @Inject
    public LoginPresenter() {
    }

    public void login(Context context, String jobNum, String psw) {
        getView().showLoading("登录中···");
        HashMap<String, String> params = new HashMap<>();
        params.put("appKey", "YOUR_APP_KEY");
        params.put("version", String.valueOf(46));
        // The push ids are read from the local cache. registrationId_hw and carrier are always
        // sent empty.
        params.put("registrationId", AppDatabase.initDao().getCacheString("pushIdTencent"));
        params.put("registrationId_hw", "");
        params.put("registrationId_xm", AppDatabase.initDao().getCacheString("pushIdXiaomi"));
        params.put("jobNum", jobNum);
        // Only the MD5 of the entered password is sent, never the plain text.
        params.put("password", CommonUtils.md5(psw));
        params.put("equipmentId", CommonUtils.getDeviceId(context));
        params.put("equipmentType", "android");

        // Brand, model, device name and OS release are read directly from android.os.Build on each
        // login.
        params.put("equipmentBrand", android.os.Build.BRAND);
        params.put("equipmentModel", android.os.Build.MODEL);
        params.put("equipmentDetailModel", android.os.Build.DEVICE);
        params.put("equipmentVersion", android.os.Build.VERSION.RELEASE);
        params.put("carrier", "");

        // The signature covers every value put above it. For that reason nonce and time are added
        // before it, and any new parameter must be placed above this block.
        params.put("nonce", CommonUtils.generateRandomDigits());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("signature", CommonUtils.md5("YOUR_APP_SECRET" + CommonUtils.joinSortedValues(params)));
        HttpClient.getInstance().request(params, "https://backend.example:1002/wqyd/user/api/login", new LoginCallback(this));
    }


}
