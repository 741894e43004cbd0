/*
 * Parses a version-check reply into an UpdateInfo for the UpdateView. rtnCode 200 and 365 both
 * fill the model and call showUpdateInfo with that code. Other codes call showUpdateFailure with
 * the server's code and message. Parse errors, a missing network and network errors report failure
 * code 1.
 */
package app.account.presenter;

import com.ixnetia.ecs.hospital.beans.UpdateInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.RequestCallback;

public class VersionCallback implements RequestCallback {

    public final VersionPresenter presenter;

    public VersionCallback(VersionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int rtnCode = json.getInt("rtnCode");
            // 365 takes exactly the same path as 200, and the code is passed to showUpdateInfo so
            // the view can tell them apart.
            if (rtnCode == 200 || rtnCode == 365) {
                UpdateInfo model = new UpdateInfo();
                // updateType is always 1 here. fileSize, time, md5Hash, versionName and content
                // must all be present, or the reply becomes a failure with code 1.
                model.updateType = 1;

                long fileSize = json.getLong("fileSize");
                model.fileSize = fileSize;

                String time = json.getString("time");
                model.time = time;

                String md5Hash = json.getString("md5Hash");
                model.apkMD5 = md5Hash;

                String versionName = json.getString("versionName");
                model.versionName = versionName;

                JSONArray array = json.getJSONArray("content");
                StringBuilder sb = new StringBuilder();
                // Each entry is followed by a newline. Entries a and b become "a\nb\n", and an
                // empty array gives an empty string.
                for (int index = 0; index < array.length(); index++) {
                    String info = array.getString(index);
                    sb.append(info).append("\n");
                }
                model.content = sb.toString();
                // 更新版本
                presenter.getView().showUpdateInfo(rtnCode, model);
            } else {
                // rtnMsg is read only for other codes, so a 200 or 365 reply does not need it.
                String rtnMsg = json.getString("rtnMsg");
                presenter.getView().showUpdateFailure(rtnCode, rtnMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Every locally detected failure reports code 1: this parse error and both network
            // handlers below. No loading indicator is hidden, since VersionPresenter never shows
            // one.
            presenter.getView().showUpdateFailure(1, "服务异常");
        }
    }

    @Override
    public void onNoNetwork() {
        presenter.getView().showUpdateFailure(1, "请开启网络");
    }

    @Override
    public void onNetworkError() {
        presenter.getView().showUpdateFailure(1, "网络异常");
    }

}
