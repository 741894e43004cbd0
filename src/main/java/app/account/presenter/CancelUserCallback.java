/*
 * Handles the server's reply to the account-cancel request sent by CancelUserPresenter and turns
 * each outcome into calls on that presenter's ResultView. Every path first hides the loading
 * indicator. A 200 code shows the result. A 403 or 411 code shows the server message and posts a
 * LoginEvent asking for automatic logout. Other codes, unparsable replies and network failures
 * show a message and clear the result.
 */
package app.account.presenter;

import com.ixnetia.ecs.hospital.beans.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.RequestCallback;

public class CancelUserCallback implements RequestCallback {

    /**
     * Read again on every callback to reach the presenter's current view.
     */
    public final CancelUserPresenter presenter;

    public CancelUserCallback(CancelUserPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String response) {
        presenter.getView().hideLoading();
        try {
            JSONObject jsonObject = new JSONObject(response);
            int rtnCode = jsonObject.getInt("rtnCode");
            String rtnMsg = jsonObject.getString("rtnMsg");
            if (rtnCode == 200) {
                presenter.getView().showResult();
            } else if (rtnCode == 403 || rtnCode == 411) {
                // Unlike the other failure branches, this one does not clear the result. The
                // posted event has autoLogout and refreshInfo both set to true for whichever
                // subscriber handles it.
                presenter.getView().showToast(rtnMsg);
                LoginEvent data = new LoginEvent();
                data.autoLogout = true;
                data.refreshInfo = true;
                EventBus.getDefault().post(data);
            } else {
                presenter.getView().showToast(rtnMsg);
                presenter.getView().clearResult();
            }
        } catch (JSONException e) {
            // Reached when the body is not JSON or when rtnCode or rtnMsg is missing, since
            // org.json's getInt and getString throw on absent keys. It is handled like a failed
            // request.
            e.printStackTrace();
            presenter.getView().showToast("服务异常");
            presenter.getView().clearResult();
        }
    }

    @Override
    public void onNoNetwork() {
        presenter.getView().hideLoading();
        presenter.getView().showToast("请开启网络");
        presenter.getView().clearResult();
    }

    @Override
    public void onNetworkError() {
        presenter.getView().hideLoading();
        presenter.getView().showToast("网络异常");
        presenter.getView().clearResult();
    }
}
