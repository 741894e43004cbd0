/*
 * Extends StsUserInfo with openId and job number fields that have setters here but no getters.
 */
package com.ixnetia.sts.models;

/**
 * 医院版个人证书申请信息，增加openId与工号
 */
public class StsUserInfo_Hospital extends StsUserInfo {
    private String openId;
    /** 工号 */
    private String jobNum;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setJobNum(String jobNum) {
        this.jobNum = jobNum;
    }
}
