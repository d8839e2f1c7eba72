/*
 * Read-only certificate offer: its price plus promotion and description texts for display.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * Price of the blue V certificate, in cents.
 */
public class BlueConfig implements Serializable {

    private Long price;
    private String promoteInfo;
    private String description;

    public Long getPrice() {
        return price;
    }

    public String getPromoteInfo() {
        return promoteInfo;
    }

    public String getDescription() {
        return description;
    }
}
