// 替身：代替友盟推送 com.umeng.message（仓库中的构件在此无法运行，推送服务器也无法连接）的注册结果回调。
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
