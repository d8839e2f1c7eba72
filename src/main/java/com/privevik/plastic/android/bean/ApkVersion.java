/*
 * Update-check bean in which only the request-side fields have setters. The reply side, with the
 * name, notes, force flag and url, is read-only.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * Latest APK version; the request carries the running versionCode, digit and archit.
 */
public class ApkVersion implements Serializable {

    /**
     * Kept as a String, so comparing it with numeric codes needs a conversion.
     */
    private String versionCode;
    private String versionName;
    private String content;
    /** 1 forces the update */
    private Integer updateForce;
    /** 1 for a 64-bit ABI, else 0 */
    private Integer digit;
    /** 0 arm, 1 x86, 2 other */
    private Integer archit;
    /** APK download address */
    private String url;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public Integer getUpdateForce() {
        return updateForce;
    }

    /**
     * Paired with setArchit; together they describe the running device's ABI.
     */
    public void setDigit(Integer digit) {
        this.digit = digit;
    }

    public void setArchit(Integer archit) {
        this.archit = archit;
    }

    public String getUrl() {
        return url;
    }
}
