/*
 * Sends signed SMS requests for a PageView. sendSms asks the server to send a code to a phone, and
 * verifySms submits a received code for checking. Each call shows loading first and passes its
 * requestCode to its callback, SendCodeCallback or VerifyCodeCallback. That callback later hides
 * or re-shows the matching page.
 */
package app.account.presenter;

import android.content.Context;

import com.ixnetia.ecs.hospital.App;
import com.ixnetia.ecs.hospital.greendao.UserInfo;

import java.util.HashMap;

import javax.inject.Inject;

import app.support.CommonUtils;
import app.net.HttpClient;
import app.user.view.PageView;

public class SmsPresenter extends BasePresenter<PageView> {

    @Inject
    public SmsPresenter() {
    }

    /**
     * phone and msgType are sent exactly as given. Unlike verifySms, this request includes no
     * jobNum.
     */
    public void sendSms(int requestCode, Context context, String phone, String msgType) {
        getView().showLoading("获取验证码");
        HashMap<String, String> params = new HashMap<>();
        params.put("appKey", "YOUR_APP_KEY");
        params.put("version", String.valueOf(46));
        params.put("phone", phone);
        params.put("msgType", msgType);
        params.put("equipmentId", CommonUtils.getDeviceId(context));
        params.put("equipmentType", "android");

        // These come last before the signature, because the signature is computed over the values
        // already in the map.
        params.put("nonce", CommonUtils.generateRandomDigits());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("signature", CommonUtils.md5("YOUR_APP_SECRET" + CommonUtils.joinSortedValues(params)));
        HttpClient.getInstance().request(params, "https://backend.example:1002/wqyd/msg/api/smsSend", new SendCodeCallback(this, requestCode));
    }

    public void verifySms(int requestCode, Context context, String phone, String verifyCode, String msgType) {
        getView().showLoading("校验验证码");
        HashMap<String, String> params = new HashMap<>();
        params.put("appKey", "YOUR_APP_KEY");
        params.put("version", String.valueOf(46));
        params.put("phone", phone);
        // jobNum is taken from the cached user, or is an empty string when no user is cached.
        UserInfo userInfo = App.getInstance().getUserInfo();
        params.put("jobNum", userInfo != null ? userInfo.jobNum : "");
        params.put("verifyCode", verifyCode);
        params.put("msgType", msgType);
        params.put("equipmentId", CommonUtils.getDeviceId(context));
        params.put("equipmentType", "android");

        // The same ordering rule applies here: nonce and time must be in the map before the
        // signature is computed.
        params.put("nonce", CommonUtils.generateRandomDigits());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("signature", CommonUtils.md5("YOUR_APP_SECRET" + CommonUtils.joinSortedValues(params)));
        HttpClient.getInstance().request(params, "https://backend.example:1002/wqyd/msg/api/smsVerify", new VerifyCodeCallback(this, requestCode));
    }

}
