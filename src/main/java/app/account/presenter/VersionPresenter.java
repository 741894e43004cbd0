/*
 * Sends a version check with device details, push registration IDs and the caller's version code.
 * It signs the parameter map and hands it to HttpClient with a VersionCallback, which reports
 * either update info or a failure to the UpdateView.
 */
package app.account.presenter;

import android.content.Context;
import android.os.Build;

import com.ixnetia.ecs.hospital.App;
import com.ixnetia.ecs.hospital.greendao.UserInfo;

import java.util.HashMap;

import javax.inject.Inject;

import app.user.view.UpdateView;
import app.net.HttpClient;
import app.support.AppDatabase;
import app.support.CommonUtils;

public class VersionPresenter extends BasePresenter<UpdateView> {

    @Inject
    public VersionPresenter() {
    }

    /**
     * Does not call getView before sending, so a view is needed only by the time the callback
     * runs.
     */
    public void checkVersion(Context context, String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appKey", "YOUR_APP_KEY");
        // Two registration IDs are read from the cached strings in AppDatabase. Their values are
        // sent as returned.
        map.put("registrationId", AppDatabase.initDao().getCacheString("pushIdTencent"));
        map.put("registrationId_xm", AppDatabase.initDao().getCacheString("pushIdXiaomi"));
        map.put("equipmentId", CommonUtils.getDeviceId(context));
        map.put("equipmentType", "android");
        // Brand, model, device name and Android release come from android.os.Build. The carrier is
        // always sent as an empty string.
        map.put("equipmentBrand", Build.BRAND);
        map.put("equipmentModel", Build.MODEL);
        map.put("equipmentDetailModel", Build.DEVICE);
        map.put("equipmentVersion", Build.VERSION.RELEASE);
        map.put("carrier", "");
        UserInfo user = App.getInstance().getUserInfo();
        map.put("jobNum", user == null ? "" : user.jobNum);
        // version comes from the code argument, not from a fixed value as in the other requests.
        map.put("version", code);
        map.put("nonce", CommonUtils.generateRandomDigits());
        map.put("time", String.valueOf(System.currentTimeMillis()));
        // Added last so that the hash covers every value above, including the device fields and
        // the caller's version.
        map.put("signature", CommonUtils.md5("YOUR_APP_SECRET" + CommonUtils.joinSortedValues(map)));
        // 开始请求
        HttpClient.getInstance().request(map, "https://server.example:1002/wqyd/appVersion/getAppVersion", new VersionCallback(this));
    }

}
