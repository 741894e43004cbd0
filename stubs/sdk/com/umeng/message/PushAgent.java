// 替身：代替友盟推送 com.umeng.message（仓库中的构件在此无法运行，推送服务器也无法连接）的推送入口；保存收到的消息处理器，运行时可像推送服务器那样把 UMessage 交给它。
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class PushAgent {

    public static PushAgent instance;

    // 消息处理器，模拟推送时把消息交给它
    public UmengMessageHandler messageHandler;
    // 本机设备号，注册成功时回调给应用
    public String deviceToken = UUID.randomUUID().toString().replace("-", "");

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    /**
     * 注册推送：替身无需连接服务器，直接以本机设备号回调成功
     */
    public void register(IUmengRegisterCallback callback) {
        // Calls back before returning; Umeng's register answers later, once its server replies.
        callback.onSuccess(deviceToken);
    }
}
