/*
 * Personal certificate application data kept in private fields behind getters. Only name, card
 * number, card type and phone number have setters. Department number, city, email and the three
 * certExt fields have getters only and no constructor sets them, so this class alone offers no way
 * to assign them and they read as null. Subclasses such as StsUserInfo_Hospital inherit this same
 * set of accessors.
 */
package com.ixnetia.sts.models;

import java.io.Serializable;

/**
 * 个人证书申请信息
 */
public class StsUserInfo implements Serializable {
    /** 姓名 */
    private String userName;
    /** 证件号码 */
    private String cardNum;
    /** 证件类型：STShield.CARD_TYPE_* */
    private String cardType;
    /** 部门编号 */
    private String departmentNo;
    /** 手机号 */
    private String phoneNum;
    /** 所在城市 */
    private String userCity;
    /** 邮箱 */
    private String userEmail;
    /** 扩展字段 */
    private String certExt2;
    private String certExt3;
    private String certExt4;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getDepartmentNo() {
        return departmentNo;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getUserCity() {
        return userCity;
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
