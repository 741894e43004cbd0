/*
 * VH certificate application data as public string fields, assigned directly; there are no
 * explicit constructors or accessors.
 */
package com.ixnetia.sts.models;

import java.io.Serializable;

/**
 * VH证书申请信息
 */
public class StsVHInfo implements Serializable {
    public String userName;
    public String certO;
    public String certOu;
    public String certS;
    public String certL;
    public String certE;
    public String certExt2;
    public String certExt3;
    public String certExt4;
}
