/*
 * Handles the server's reply to a user-info query and turns it into the app's current user.
 * onSuccess reads rtnCode and rtnMsg from the JSON. On 200 it clears the login and certificate
 * flags of the previous current user, then loads the local record for the returned job number or
 * creates one, fills it and makes it current. Codes 403 and 411 post a LoginEvent that asks for
 * auto logout and an info refresh. Other codes, JSON errors and both network failures show a toast
 * and call hideEmpty. All three callbacks hide the loading indicator first.
 */
package app.account.presenter;

import app.net.RequestCallback;
import app.support.AppDatabase;
import com.ixnetia.ecs.hospital.App;
import com.ixnetia.ecs.hospital.beans.LoginEvent;
import com.ixnetia.ecs.hospital.greendao.UserInfo;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoCallback implements RequestCallback {

    /**
     * 查询用户信息回调
     */

    public final QueryUserInfoPresenter presenter;

    public UserInfoCallback(QueryUserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String result) {
        presenter.getView().hideLoading();
        try {
            JSONObject jsonResult = new JSONObject(result);
            int code = jsonResult.getInt("rtnCode");
            // rtnMsg is read before the code is checked, so a reply without it goes to the catch
            // block even when rtnCode is 200.
            String rtnMsg = jsonResult.getString("rtnMsg");
            if (code == 200) {
                JSONObject jsonObject = jsonResult.getJSONObject("userInfo");
                if (jsonObject != null) {
                    String userName = jsonObject.getString("userName");
                    String idCard = jsonObject.getString("idCard");
                    String phone = jsonObject.getString("phone");
                    String jobNum = jsonObject.getString("jobNum");
                    String department = jsonObject.getString("department");
                    String openid = jsonObject.getString("openid");
                    // The old current user is demoted before the switch, so it does not keep
                    // isLoggedIn or isHaveCert once another record takes its place.
                    UserInfo tempUserInfo = App.getInstance().getUserInfo();
                    if (tempUserInfo != null) {
                        tempUserInfo.isLoggedIn = false;
                        tempUserInfo.isHaveCert = false;
                        App.getInstance().setUserInfo(tempUserInfo);
                    }
                    // Looking up by job number lets a returning user reuse their stored record;
                    // only a null result creates a fresh UserInfo.
                    UserInfo userInfo = AppDatabase.initDao().getUserByJobNum(jobNum);
                    if (userInfo == null) {
                        userInfo = new UserInfo();
                    }
                    userInfo.isLoggedIn = true;
                    // The certificate flag is reset on every login here, including for a reused
                    // record that had it set.
                    userInfo.isHaveCert = false;
                    userInfo.idCardName = userName;
                    userInfo.idCardNum = idCard;
                    userInfo.phoneNum = phone;
                    userInfo.jobNum = jobNum;
                    userInfo.department = department;
                    userInfo.openid = openid;
                    App.getInstance().setUserInfo(userInfo);
                    // Success calls showEmpty, while every failure path below calls hideEmpty.
                    presenter.getView().showEmpty();
                } else {
                    presenter.getView().showToast("服务返回数据异常");
                    presenter.getView().hideEmpty();
                }
            } else if (code == 403 || code == 411) {
                presenter.getView().showToast(rtnMsg);

                // Unlike the other failures, this path does not call hideEmpty; the logout is left
                // to whoever handles the LoginEvent.
                LoginEvent loginEvent = new LoginEvent();
                loginEvent.autoLogout = true;
                loginEvent.refreshInfo = true;
                EventBus.getDefault().post(loginEvent);
            } else {
                presenter.getView().showToast(rtnMsg);
                presenter.getView().hideEmpty();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            presenter.getView().showToast("服务异常");
            presenter.getView().hideEmpty();
        }
    }

    @Override
    public void onNoNetwork() {
        presenter.getView().hideLoading();
        presenter.getView().showToast("请开启网络");
        presenter.getView().hideEmpty();
    }

    @Override
    public void onNetworkError() {
        presenter.getView().hideLoading();
        presenter.getView().showToast("网络异常");
        presenter.getView().hideEmpty();
    }
}
