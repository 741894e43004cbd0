/*
 * Enterprise certificate application data as public fields with matching getters and no setters,
 * so values are assigned directly on the fields. The getters just return the fields, and any field
 * not assigned reads as null. certExt2 through certExt4 are three further plain strings handled
 * the same way.
 */
package com.ixnetia.sts.models;

import java.io.Serializable;

/**
 * 企业证书申请信息
 */
public class StsCompanyInfo implements Serializable {
    /** 企业名称 */
    public String companyName;
    /** 统一社会信用代码 */
    public String companyNo;
    /** 法人姓名 */
    public String userName;
    /** 法人身份证号码 */
    public String cardNum;
    /** 部门编号 */
    public String departmentNo;
    /** 手机号 */
    public String phoneNum;
    /** 邮箱 */
    public String userEmail;
    /** 扩展字段 */
    public String certExt2;
    public String certExt3;
    public String certExt4;

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyNo() {
        return companyNo;
    }

    public String getUserName() {
        return userName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getDepartmentNo() {
        return departmentNo;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getCertExt2() {
        return certExt2;
    }

    public String getCertExt3() {
        return certExt3;
    }

    public String getCertExt4() {
        return certExt4;
    }
}
