/*
 * Asks the server for the cached user's sign-image state. It shows loading, signs a parameter map
 * and sends it with a SignImageCallback. That callback hides loading and shows or hides the
 * DetailView's detail screen based on the reply.
 */
package app.account.presenter;

import android.content.Context;

import com.ixnetia.ecs.hospital.App;
import com.ixnetia.ecs.hospital.greendao.UserInfo;

import java.util.HashMap;

import javax.inject.Inject;

import app.user.view.DetailView;
import app.net.HttpClient;
import app.support.CommonUtils;

public class SignImagePresenter extends BasePresenter<DetailView> {

    @Inject
    public SignImagePresenter() {
    }

    public void querySignImage(Context context) {
        // getView throws without an attached view, so attachView must be called before this query.
        getView().showLoading("查询用户数据");
        HashMap<String, String> map = new HashMap<>();
        map.put("appKey", "YOUR_APP_KEY");
        map.put("version", String.valueOf(46));
        UserInfo info = App.getInstance().getUserInfo();
        map.put("jobNum", info == null ? "" : info.jobNum);
        map.put("equipmentId", CommonUtils.getDeviceId(context));
        map.put("equipmentType", "android");
        map.put("nonce", CommonUtils.generateRandomDigits());
        map.put("time", String.valueOf(System.currentTimeMillis()));
        // Must be computed after every other entry, because it hashes the secret prefix with the
        // values already in the map.
        map.put("signature", CommonUtils.md5("YOUR_APP_SECRET" + CommonUtils.joinSortedValues(map)));
        // 开始请求
        HttpClient.getInstance().request(map, "https://server.example:1002/wqyd/user/api/signImg", new SignImageCallback(this));
    }

}
