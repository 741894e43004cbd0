/*
 * Plain entity for one stored user record: a nullable Long row id, eight text fields and two
 * booleans, which UserInfoDao copies to and from the USER_INFO table.
 */
package com.ixnetia.ecs.hospital.greendao;

/**
 * 用户信息缓存类
 */
public class UserInfo {
    /**
     * Null until the first insert. UserInfoDao.updateKeyAfterInsert then sets it from the new row
     * id, and hasKey reads a null id as not yet stored.
     */
    public Long id;// 主键

    /**
     * Stored in a UNIQUE column, so two rows cannot share the same non-null value.
     */
    public String idCardNum; // 身份证号码

    /**
     * Also UNIQUE in USER_INFO, so a second row with the same non-null value fails on insert.
     */
    public String phoneNum; // 电话号码

    /**
     * Stored as INTEGER 1 or 0 in a NOT NULL column.
     */
    public boolean isLoggedIn; // 是否登录

    public boolean isHaveCert; // 是否持有证书

    public String idCardName; // 姓名-身份证上的姓名

    public String jobNum; // 工号

    public String department; // 部门

    /**
     * Maps to the nullable OPENID text column, where null is stored as NULL.
     */
    public String openid;

    /**
     * Maps to the nullable REVIEW_STATUS text column.
     */
    public String reviewStatus;

    /**
     * The parameter order must match the column order that UserInfoDao.readEntity passes in.
     * Swapping two String parameters would swap those fields silently on every load.
     */
    public UserInfo(Long id, String idCardNum, String phoneNum, boolean isLoggedIn, boolean isHaveCert, String idCardName, String jobNum, String department, String openid, String reviewStatus) {
        this.id = id;
        this.idCardNum = idCardNum;
        this.phoneNum = phoneNum;
        this.isLoggedIn = isLoggedIn;
        this.isHaveCert = isHaveCert;
        this.idCardName = idCardName;
        this.jobNum = jobNum;
        this.department = department;
        this.openid = openid;
        this.reviewStatus = reviewStatus;
    }

    /**
     * Every object field stays null and both booleans stay false.
     */
    public UserInfo() {
    }

    public String getDepartment() {
        return this.department;
    }
    public Long getId() {
        return this.id;
    }
    public String getIdCardName() {
        return this.idCardName;
    }
    public String getIdCardNum() {
        return this.idCardNum;
    }
    public boolean getIsHaveCert() {
        return this.isHaveCert;
    }
    public boolean getIsLoggedIn() {
        return this.isLoggedIn;
    }
    public String getJobNum() {
        return this.jobNum;
    }
    public String getOpenid() {
        return this.openid;
    }
    public String getPhoneNum() {
        return this.phoneNum;
    }
    public String getReviewStatus() {
        return this.reviewStatus;
    }
    public void setDepartment(String department) {
        this.department = department;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setIdCardName(String idCardName) {
        this.idCardName = idCardName;
    }
    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }
    public void setIsHaveCert(boolean isHaveCert) {
        this.isHaveCert = isHaveCert;
    }
    public void setIsLoggedIn(boolean isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
    }
    public void setJobNum(String jobNum) {
        this.jobNum = jobNum;
    }
    public void setOpenid(String openid) {
        this.openid = openid;
    }
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
    public void setReviewStatus(String reviewStatus) {
        this.reviewStatus = reviewStatus;
    }
}
