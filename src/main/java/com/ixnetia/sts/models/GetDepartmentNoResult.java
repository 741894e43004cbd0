/*
 * Department lookup result. Its only constructor takes the code and message, so departmentList
 * stays null until assigned.
 */
package com.ixnetia.sts.models;

import java.util.List;

/**
 * 获取部门编号结果
 */
public class GetDepartmentNoResult extends CommonResult {
    /** 部门列表 */
    public List<StsDepartment> departmentList;

    public GetDepartmentNoResult(int resultCode, String resultMsg) {
        super(resultCode, resultMsg);
    }
}
