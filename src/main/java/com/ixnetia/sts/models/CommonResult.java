/*
 * Base result for every operation result class here: a numeric code (1 means success per the class
 * comment) and a message. It is Serializable, and every subclass inherits that.
 */
package com.ixnetia.sts.models;

import java.io.Serializable;

/**
 * 通用结果，resultCode为1表示成功
 */
public class CommonResult implements Serializable {

    public int resultCode;
    public String resultMsg;

    public CommonResult() {
    }

    public CommonResult(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }
}
