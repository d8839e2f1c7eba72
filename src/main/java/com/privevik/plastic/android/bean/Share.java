/*
 * Holds what a share action needs: target url, icon, title and description. All four are read-only
 * because they come from the server.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * Share content of an enquiry or stock.
 */
public class Share implements Serializable {

    private String url;
    private String icon;
    private String title;
    private String desc;

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
