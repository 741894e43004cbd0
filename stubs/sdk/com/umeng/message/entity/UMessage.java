// 替身：代替友盟推送 com.umeng.message（仓库中的构件在此无法运行，推送服务器也无法连接）的推送消息；只含一条推送携带的基本内容。
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {

    // 自定义消息内容
    public String custom;
    // 通知标题
    public String title;
    // 通知内容
    public String text;
    // 附加参数
    public Map<String, String> extra = new HashMap<>();
}
