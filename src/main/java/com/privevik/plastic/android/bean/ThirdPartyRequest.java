/*
 * Adds a mobile number and an SMS code to a third-party sign-in, so one request carries both the
 * provider profile and the phone check.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * Binds a third-party sign-in to a mobile.
 */
public class ThirdPartyRequest extends ThirdParty implements Serializable {

    private String mobile;
    private String smsCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
