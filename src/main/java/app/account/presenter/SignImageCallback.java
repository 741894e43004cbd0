/*
 * Decides from a sign-image query reply whether the DetailView may open its detail screen. After
 * hiding loading it checks rtnCode. On 200 it reads userImgInfo and its review status, showing the
 * detail screen unless that status is "100". On 403 or 411 it posts a forced-logout LoginEvent.
 * Every other code, a parse failure or a network failure shows a message and calls hideDetail.
 */
package app.account.presenter;

import com.ixnetia.ecs.hospital.beans.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.RequestCallback;

public class SignImageCallback implements RequestCallback {

    public final SignImagePresenter presenter;

    public SignImageCallback(SignImagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        // Loading is hidden first, so it is cleared on every branch. getView throws if the view
        // was detached meanwhile.
        presenter.getView().hideLoading();
        try {
            JSONObject json = new JSONObject(result);
            // 获取 - rtnCode
            int rtnCode = json.getInt("rtnCode");
            // 获取 - rtnMsg
            String rtnMsg = json.getString("rtnMsg");
            if (rtnCode == 200) {
                // With org.json, a missing or non-object userImgInfo throws JSONException, which
                // the catch below turns into a service-error toast and hideDetail.
                JSONObject object = json.getJSONObject("userImgInfo");
                if (object != null) {
                    // Both keys must be present, or getString throws and the catch handles the
                    // reply.
                    String reason = object.getString("imgRefuseReason");
                    String auditStatus = object.getString("imgReviewStatus");
                    // 判断当前用户审核状态
                    if ("100".equals(auditStatus)) {
                        // The status string "100" keeps the detail screen hidden and shows a
                        // message. Any other value opens the detail screen without a toast.
                        presenter.getView().showToast("您已提交申请，正在审核中，请稍候再试");
                        presenter.getView().hideDetail();
                    } else {
                        // 显示详情界面
                        presenter.getView().showDetail();
                    }
                } else {
                    presenter.getView().showToast("服务返回数据异常");
                    presenter.getView().hideDetail();
                }
            } else if (rtnCode == 403 || rtnCode == 411) {
                // Neither showDetail nor hideDetail is called here. After the toast, a LoginEvent
                // with autoLogout and refreshInfo set goes to the default EventBus.
                presenter.getView().showToast(rtnMsg);
                // 更新登录状态
                LoginEvent event = new LoginEvent();
                event.autoLogout = true;
                event.refreshInfo = true;
                EventBus.getDefault().post(event);
            } else {
                presenter.getView().showToast(rtnMsg);
                presenter.getView().hideDetail();
            }
        } catch (JSONException e) {
            // Reached for a non-JSON body, a missing rtnCode or rtnMsg, or any missing nested key
            // read above.
            e.printStackTrace();
            presenter.getView().showToast("服务异常");
            presenter.getView().hideDetail();
        }
    }

    @Override
    public void onNoNetwork() {
        presenter.getView().hideLoading();
        presenter.getView().showToast("请开启网络");
        presenter.getView().hideDetail();
    }

    @Override
    public void onNetworkError() {
        presenter.getView().hideLoading();
        presenter.getView().showToast("网络异常");
        presenter.getView().hideDetail();
    }

}
