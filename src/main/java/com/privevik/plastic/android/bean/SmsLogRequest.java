/*
 * Adds the code the user typed to an SMS log entry. The code has a setter and no getter.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * Verifies an SMS code.
 */
public class SmsLogRequest extends SmsLog implements Serializable {

    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
