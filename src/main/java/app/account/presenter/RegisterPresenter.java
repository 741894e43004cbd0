/*
 * Sends account registration and profile edits for the attached RefreshView. Both methods show a
 * loading message and fill a map with app, device and user fields plus a random nonce and the
 * current time. They then add an MD5 signature of the secret followed by
 * CommonUtils.joinSortedValues of the map, and post the map through HttpClient with a callback
 * holding this presenter. register also adds push registration ids read from the AppDatabase
 * cache, Build details and a password hash. modifyInfo sends only the identity fields.
 */
package app.account.presenter;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;

import javax.inject.Inject;

import app.user.view.RefreshView;
import app.net.HttpClient;
import app.support.AppDatabase;
import app.support.CommonUtils;

public class RegisterPresenter extends BasePresenter<RefreshView> {

    @Inject
    public RegisterPresenter() {
    }

    public void register(Context context, String username, String idNumber, String phone,
                         String jobNumber, String department, String password) {
        getView().showLoading("注册中···");
        HashMap<String, String> map = new HashMap<>();
        map.put("appKey", "YOUR_APP_KEY");
        map.put("version", String.valueOf(46));
        map.put("registrationId", AppDatabase.initDao().getCacheString("pushIdTencent"));
        map.put("registrationId_hw", "");
        map.put("registrationId_xm", AppDatabase.initDao().getCacheString("pushIdXiaomi"));
        map.put("equipmentId", CommonUtils.getDeviceId(context));
        map.put("equipmentType", "android");
        map.put("userName", username);
        map.put("idCard", idNumber);
        map.put("phone", phone);
        map.put("jobNum", jobNumber);
        map.put("department", department);
        // Only the MD5 of the password is put in the map, so that hash, not the plain text, is
        // what the request and its signature carry.
        map.put("password", CommonUtils.md5(password));
        map.put("equipmentBrand", Build.BRAND);
        map.put("equipmentModel", Build.MODEL);
        map.put("equipmentDetailModel", Build.DEVICE);
        map.put("equipmentVersion", Build.VERSION.RELEASE);
        map.put("carrier", "");
        map.put("nonce", CommonUtils.generateRandomDigits());
        map.put("time", String.valueOf(System.currentTimeMillis()));
        // The argument is evaluated before put runs, so the map being joined does not yet hold
        // signature. Keep this put last, because fields added after it would not be covered.
        map.put("signature", CommonUtils.md5("YOUR_APP_SECRET" + CommonUtils.joinSortedValues(map)));
        // 开始请求
        HttpClient.getInstance().request(map, "https://server.example:1002/wqyd/user/api/register", new RegisterCallback(this));
    }

    public void modifyInfo(Context context, String username, String idNumber, String phone, String jobNumber, String department) {
        getView().showLoading("提交中···");
        HashMap<String, String> map = new HashMap<>();
        map.put("appKey", "YOUR_APP_KEY");
        map.put("version", String.valueOf(46));
        map.put("equipmentId", CommonUtils.getDeviceId(context));
        map.put("equipmentType", "android");
        map.put("userName", username);
        map.put("idCard", idNumber);
        map.put("phone", phone);
        map.put("jobNum", jobNumber);
        map.put("department", department);
        map.put("nonce", CommonUtils.generateRandomDigits());
        map.put("time", String.valueOf(System.currentTimeMillis()));
        // Same ordering rule as in register: the signature must be the last entry added before the
        // request.
        map.put("signature", CommonUtils.md5("YOUR_APP_SECRET" + CommonUtils.joinSortedValues(map)));
        // 开始请求
        HttpClient.getInstance().request(map, "https://server.example:1002/wqyd/user/api/modifyInfo", new ModifyInfoCallback(this));
    }

}
