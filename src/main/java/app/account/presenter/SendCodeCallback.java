/*
 * Handles the reply to an SMS send request from SmsPresenter, using the caller's requestCode so
 * the PageView knows which page to act on. A 200 code hides that page. A 403 or 411 code shows the
 * server message and posts a LoginEvent requesting automatic logout. Every other outcome,
 * including unparsable replies and network failures, shows a message and shows the page again.
 */
package app.account.presenter;

import com.ixnetia.ecs.hospital.beans.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.RequestCallback;

public class SendCodeCallback implements RequestCallback {

    public final SmsPresenter presenter;
    /**
     * Passed back unchanged to hidePage and showPage; its meaning belongs to the view that started
     * the request.
     */
    public final int requestCode;

    public SendCodeCallback(SmsPresenter presenter, int requestCode) {
        this.presenter = presenter;
        this.requestCode = requestCode;
    }

    @Override
    public void onSuccess(String response) {
        presenter.getView().hideLoading();
        try {
            JSONObject jsonObject = new JSONObject(response);
            int rtnCode = jsonObject.getInt("rtnCode");
            String rtnMsg = jsonObject.getString("rtnMsg");
            if (rtnCode == 200) {
                presenter.getView().hidePage(requestCode);
            } else if (rtnCode == 403 || rtnCode == 411) {
                // This branch does not call showPage, so the page stays as it was while logout is
                // requested.
                presenter.getView().showToast(rtnMsg);
                LoginEvent data = new LoginEvent();
                data.autoLogout = true;
                data.refreshInfo = true;
                EventBus.getDefault().post(data);
            } else {
                presenter.getView().showToast(rtnMsg);
                presenter.getView().showPage(requestCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            presenter.getView().showToast("服务异常");
            presenter.getView().showPage(requestCode);
        }
    }

    @Override
    public void onNoNetwork() {
        presenter.getView().hideLoading();
        presenter.getView().showToast("请开启网络");
        presenter.getView().showPage(requestCode);
    }

    @Override
    public void onNetworkError() {
        presenter.getView().hideLoading();
        presenter.getView().showToast("网络异常");
        presenter.getView().showPage(requestCode);
    }
}
