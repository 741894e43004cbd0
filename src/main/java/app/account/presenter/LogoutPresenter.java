/*
 * Builds a signed parameter map for logging out and sends it through the shared HttpClient. The
 * LogoutCallback that receives the result ignores it, so the request is fire-and-forget.
 */
package app.account.presenter;

import android.content.Context;

import com.ixnetia.ecs.hospital.App;
import com.ixnetia.ecs.hospital.greendao.UserInfo;

import java.util.HashMap;

import javax.inject.Inject;

import app.user.view.PlainView;
import app.net.HttpClient;
import app.support.AppDatabase;
import app.support.CommonUtils;

public class LogoutPresenter extends BasePresenter<PlainView> {

    @Inject
    public LogoutPresenter() {
    }

    /**
     * Never calls getView, so it can run with no view attached. jobNum is sent empty when no user
     * is cached.
     */
    public void logout(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appKey", "YOUR_APP_KEY");
        map.put("version", String.valueOf(46));
        map.put("registrationId", AppDatabase.initDao().getCacheString("pushIdTencent"));
        map.put("registrationId_hw", "");
        map.put("registrationId_xm", "");
        UserInfo info = App.getInstance().getUserInfo();
        map.put("jobNum", info == null ? "" : info.jobNum);
        map.put("equipmentId", CommonUtils.getDeviceId(context));
        map.put("equipmentType", "android");
        map.put("nonce", CommonUtils.generateRandomDigits());
        map.put("time", String.valueOf(System.currentTimeMillis()));
        // The signature has to be added last. It hashes the secret prefix together with the values
        // already in the map, as joined by joinSortedValues. Any entry put in after this line
        // would not be covered by it.
        map.put("signature", CommonUtils.md5("YOUR_APP_SECRET" + CommonUtils.joinSortedValues(map)));
        // 开始请求
        HttpClient.getInstance().request(map, "https://server.example:1002/wqyd/user/api/logout", new LogoutCallback(this));
    }

}
