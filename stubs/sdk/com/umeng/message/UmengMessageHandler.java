// 替身：代替友盟推送 com.umeng.message（仓库中的构件在此无法运行，推送服务器也无法连接）的消息处理器基类；默认不做处理。
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    // 自定义消息
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    // 通知消息
    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }
}
