/*
 * Application singleton. At start it sets up the phone shield and the push agent, and it exposes
 * the logged-in user from AppDatabase. It also holds the list of open activities, which
 * BaseActivity adds to and removes from. Other code reaches it through getInstance, which returns
 * null until onCreate has run.
 */
package com.ixnetia.ecs.hospital;

import android.app.Activity;
import android.app.Application;

import com.ixnetia.ecs.hospital.greendao.UserInfo;
import com.ixnetia.sts.STShield;
import com.umeng.message.PushAgent;

import app.core.PushMessageHandler;
import app.core.PushRegisterCallback;
import app.support.AppDatabase;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {
    public static App instance;
    /* 已打开的页面，最后一个在栈顶 */
    public List<Activity> activityStack = new ArrayList<>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        //初始化手机盾
        STShield.getInstance().init(this, "https://server.example:1002", "YOUR_APP_KEY", "YOUR_APP_SECRET");
        //注册友盟推送
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setMessageHandler(new PushMessageHandler(this));
        pushAgent.register(new PushRegisterCallback(this));
    }

    /**
     * 当前登录的用户，没有时为null
     */
    public UserInfo getUserInfo() {
        return AppDatabase.initDao().getLoggedInUser();
    }

    /**
     * 保存用户；登录的用户同时设为手机盾的用户唯一标识
     */
    public void setUserInfo(UserInfo userInfo) {
        AppDatabase.initDao().saveUser(userInfo);
        // Only a logged-in user's job number becomes the shield user id. Saving a logged-out user
        // leaves the shield id as it was.
        if (userInfo.isLoggedIn) STShield.getInstance().initUseId(this, userInfo.jobNum);
    }

    public Activity getTopActivity() {
        return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
    }

    public void finishAllActivities() {
        // The loop runs over a copy so the list can change while activities finish, since
        // BaseActivity.onDestroy removes each one.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
    }
}
