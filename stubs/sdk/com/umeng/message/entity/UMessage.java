// 替身：代替友盟推送 com.umeng.message（仓库中的构件在此无法运行，推送服务器也无法连接）的推送消息；只含应用读取的自定义消息内容。
package com.umeng.message.entity;

public class UMessage {

    // 自定义消息内容
    public String custom;
}
