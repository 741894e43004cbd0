/*
 * Requests a phone number change for the cached user. It shows loading, then builds a signed
 * parameter map and sends it with a ModifyPhoneCallback. That callback receives the same UserInfo
 * and the new number, so it can update the cache on success.
 */
package app.account.presenter;

import android.content.Context;

import com.ixnetia.ecs.hospital.App;
import com.ixnetia.ecs.hospital.greendao.UserInfo;

import java.util.HashMap;

import javax.inject.Inject;

import app.user.view.ActionView;
import app.net.HttpClient;
import app.support.CommonUtils;

public class ModifyPhonePresenter extends BasePresenter<ActionView> {

    @Inject
    public ModifyPhonePresenter() {
    }

    public void modifyPhone(Context context, String phone, String password) {
        // getView throws without an attached view, so attachView must come first.
        getView().showLoading("提交中···");
        HashMap<String, String> map = new HashMap<>();
        map.put("appKey", "YOUR_APP_KEY");
        map.put("version", String.valueOf(46));
        // This instance is passed to the callback, which sets its phoneNum on success. When it is
        // null, jobNum is sent empty.
        UserInfo info = App.getInstance().getUserInfo();
        map.put("jobNum", info == null ? "" : info.jobNum);
        map.put("newphone", phone);
        // Only the password is hashed. The new phone number goes into the map as given.
        map.put("password", CommonUtils.md5(password));
        map.put("equipmentId", CommonUtils.getDeviceId(context));
        map.put("equipmentType", "android");
        map.put("nonce", CommonUtils.generateRandomDigits());
        map.put("time", String.valueOf(System.currentTimeMillis()));
        // Added last so that it hashes the secret prefix with every value put in above, including
        // newphone and the password digest.
        map.put("signature", CommonUtils.md5("YOUR_APP_SECRET" + CommonUtils.joinSortedValues(map)));
        // 开始请求
        HttpClient.getInstance().request(map, "https://server.example:1002/wqyd/user/api/modifyPhone", new ModifyPhoneCallback(this, info, phone));
    }

}
