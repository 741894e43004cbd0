/*
 * Processes the login reply for LoginPresenter and drives its FormView. A 200 code submits the
 * form. A 403 or 411 code shows the server message and posts a LoginEvent requesting automatic
 * logout. Other codes show the message and, when the reply carries a userInfo object, pass its
 * review and refusal fields to showForm. Parse failures and network failures only hide loading and
 * show a message.
 */
package app.account.presenter;

import com.ixnetia.ecs.hospital.beans.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.RequestCallback;

public class LoginCallback implements RequestCallback {

    public final LoginPresenter presenter;

    public LoginCallback(LoginPresenter presenter) {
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
                presenter.getView().submitForm();
            } else if (rtnCode == 403 || rtnCode == 411) {
                // This branch changes nothing on the form itself; the event has autoLogout and
                // refreshInfo both true.
                presenter.getView().showToast(rtnMsg);
                LoginEvent data = new LoginEvent();
                data.autoLogout = true;
                data.refreshInfo = true;
                EventBus.getDefault().post(data);
            } else {
                presenter.getView().showToast(rtnMsg);
                // userInfo is optional, but once it is present all five fields are required. A
                // missing one throws into the catch below, which shows a second message and skips
                // showForm.
                if (jsonObject.has("userInfo")) {
                    JSONObject userInfo = jsonObject.getJSONObject("userInfo");
                    String reviewStatus = userInfo.getString("reviewStatus");
                    String imgStatus = userInfo.getString("imgStatus");
                    String refuseCode = userInfo.getString("refuseCode");
                    // refuseCode2 is read as a JSON array and passed on as its JSON text, for
                    // example an array of 1 and 2 becomes "[1,2]".
                    String refuseCode2 = userInfo.getJSONArray("refuseCode2").toString();
                    String refuseReason = userInfo.getString("refuseReason");
                    presenter.getView().showForm(reviewStatus, imgStatus, refuseCode, refuseCode2, refuseReason);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            presenter.getView().showToast("服务异常");
        }
    }

    @Override
    public void onNoNetwork() {
        presenter.getView().hideLoading();
        presenter.getView().showToast("请开启网络");
    }

    @Override
    public void onNetworkError() {
        presenter.getView().hideLoading();
        presenter.getView().showToast("网络异常");
    }
}
