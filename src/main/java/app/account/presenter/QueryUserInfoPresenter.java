/*
 * Fetches a user's record by job number. queryUserInfo shows a loading message on the attached
 * view, then fills a map with app, device, job number, random nonce and current time fields. It
 * signs the map with an MD5 of the secret followed by CommonUtils.joinSortedValues of the map, and
 * posts it through the shared HttpClient. The reply goes to a UserInfoCallback that holds this
 * presenter.
 */
package app.account.presenter;

import android.content.Context;

import app.net.HttpClient;
import app.support.CommonUtils;
import app.user.view.LoadView;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class QueryUserInfoPresenter extends BasePresenter<LoadView> {

    @Inject
    public QueryUserInfoPresenter() {
    }

    public void queryUserInfo(Context context, String jobNum) { // 查询用户信息
        getView().showLoading("查询用户数据");
        int version = 46;
        String appKey = "YOUR_APP_KEY";        // 应用ID
        String appSecret = "YOUR_APP_SECRET";    // 应用密钥
        String equipmentId = CommonUtils.getDeviceId(context);                // 请求此接口的设备唯一编码
        String nonce = CommonUtils.generateRandomDigits();                                // 签名随机字符串
        String time = String.valueOf(System.currentTimeMillis());        // 签名的时间戳
        // 添加对应参数
        Map<String, String> params = new HashMap<>();
        params.put("appKey", appKey);
        params.put("version", String.valueOf(version));
        params.put("jobNum", jobNum);
        params.put("equipmentId", equipmentId);
        params.put("equipmentType", "android");
        params.put("nonce", nonce);
        params.put("time", time);

        // The signature is computed before its own key is put, so it never covers itself, and any
        // parameter added after this point would go unsigned.
        String signatureStr = appSecret + CommonUtils.joinSortedValues(params);
        String signature = CommonUtils.md5(signatureStr);                                    // 签名
        params.put("signature", signature);
        String baseUrl = "https://online.service.example:1002";
        String requestUrl = baseUrl + "/wqyd/user/api/info";    // 用户信息
        HttpClient.getInstance().request(params, requestUrl, new UserInfoCallback(this));
    }
}
