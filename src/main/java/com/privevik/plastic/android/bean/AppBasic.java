package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class AppBasic implements Serializable {

    private String serviceLine;
    private String serviceEmail;
    private String copyright;
    /** JSON object of filing numbers keyed by platform, e.g. "android" */
    private String registration;

    public String getServiceLine() {
        return serviceLine;
    }

    public String getServiceEmail() {
        return serviceEmail;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getRegistration() {
        return registration;
    }
}
