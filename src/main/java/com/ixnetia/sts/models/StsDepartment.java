/*
 * Serializable department entry that exposes only its number as a public field and is built
 * through the two-argument constructor.
 */
package com.ixnetia.sts.models;

import java.io.Serializable;

/**
 * 部门信息
 */
public class StsDepartment implements Serializable {
    /** 部门编号 */
    public String deptNo;

    // deptName 不使用
    public StsDepartment(String deptNo, String deptName) {
        this.deptNo = deptNo;
    }
}
