/*
 * Callback delivering a GetDepartmentNoResult whose list holds department entries.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.GetDepartmentNoResult;

/**
 * 获取部门编号结果回调
 */
public interface OnGetDepartmentNoResult {
    void getDepartmentNoCallBack(GetDepartmentNoResult result);
}
