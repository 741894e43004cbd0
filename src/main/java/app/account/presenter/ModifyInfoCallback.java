/*
 * Turns the reply to a RegisterPresenter request into view updates. It hides loading and reads
 * rtnCode and rtnMsg from the JSON body. On 200 it stops refreshing. On 403 or 411 it posts a
 * forced-logout LoginEvent. Any other code shows the message and starts refreshing again. Network
 * failures and unparsable bodies take that same show-message-and-refresh path.
 */
package app.account.presenter;

import com.ixnetia.ecs.hospital.beans.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.RequestCallback;

public class ModifyInfoCallback implements RequestCallback {

    public final RegisterPresenter presenter;

    public ModifyInfoCallback(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        // getView throws if the view was detached before the reply arrived, so every handler here
        // needs the view still attached.
        presenter.getView().hideLoading();
        try {
            JSONObject json = new JSONObject(result);
            // 获取 - rtnCode
            int rtnCode = json.getInt("rtnCode");
            // 获取 - rtnMsg
            String rtnMsg = json.getString("rtnMsg");
            if (rtnCode == 200) {
                // 请求成功之后的操作交与刷新View处理
                presenter.getView().stopRefresh();
            } else if (rtnCode == 403 || rtnCode == 411) {
                // For 403 and 411 neither stopRefresh nor startRefresh is called. After the toast,
                // a LoginEvent with autoLogout and refreshInfo set is posted on the default
                // EventBus for its subscribers.
                presenter.getView().showToast(rtnMsg);
                // 更新登录状态
                LoginEvent event = new LoginEvent();
                event.autoLogout = true;
                event.refreshInfo = true;
                EventBus.getDefault().post(event);
            } else {
                presenter.getView().showToast(rtnMsg);
                presenter.getView().startRefresh();
            }
        } catch (JSONException e) {
            // This runs when the body is not JSON or lacks rtnCode or rtnMsg. rtnMsg is read
            // before the branch, so a 200 reply without rtnMsg also ends up here.
            e.printStackTrace();
            presenter.getView().showToast("服务异常");
            presenter.getView().startRefresh();
        }
    }

    @Override
    public void onNoNetwork() {
        presenter.getView().hideLoading();
        presenter.getView().showToast("请开启网络");
        presenter.getView().startRefresh();
    }

    @Override
    public void onNetworkError() {
        presenter.getView().hideLoading();
        presenter.getView().showToast("网络异常");
        presenter.getView().startRefresh();
    }

}
