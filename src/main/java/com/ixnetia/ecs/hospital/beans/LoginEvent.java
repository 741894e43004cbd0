/*
 * Plain event object; subscribers read its two public boolean flags.
 */
package com.ixnetia.ecs.hospital.beans;

/**
 * 登录状态事件（EventBus）
 */
public class LoginEvent {
    public boolean autoLogout; // 是否自动退出登录
    public boolean refreshInfo; // 是否刷新信息
}
