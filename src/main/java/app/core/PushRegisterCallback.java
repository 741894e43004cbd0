/*
 * Reports the result of push registration. On success the device token is logged; on failure both
 * failure strings are logged through the App-bound logger.
 */
package app.core;

import com.ixnetia.ecs.hospital.App;
import com.umeng.message.IUmengRegisterCallback;

import app.support.LogUtils;

public class PushRegisterCallback implements IUmengRegisterCallback {
    public final App app;
    public PushRegisterCallback(App app) {
        this.app = app;
    }
    @Override
    public void onSuccess(String s) {
        LogUtils.logInfo("注册成功：deviceToken：-------->  " + s);
    }

    @Override
    public void onFailure(String s, String s1) {
        LogUtils.log(app,"推送注册失败： s:" +s+", s1:" + s1);
    }
}
