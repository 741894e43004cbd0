package com.ixnetia.ecs.hospital.beans;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class UpdateInfo implements Serializable {
    public int updateType; // 更新类型
    public long fileSize; // 安装包大小（字节）
    public String time; // 发布时间
    public String apkMD5; // 安装包MD5
    public String versionName; // 版本名称
    public String content; // 更新内容
}
