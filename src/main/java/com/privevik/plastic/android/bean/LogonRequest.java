/*
 * Request body with setters and no getters for both fields. Both must be filled in before the
 * object is sent, because nothing on the client reads them back.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * Login by mobile and SMS code.
 */
public class LogonRequest implements Serializable {

    private String mobile;
    private String smsCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
