/*
 * Holds one membership plan as the server sends it: sale price, length in days, a promotion line
 * and a description, all read through getters. type is the only field the client sets.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * Membership plan; prices in cents.
 */
public class MembershipConfig implements Serializable {

    private Long id;
    private Integer type;
    /**
     * The price is in cents, so 9900 means 99.00 in the main unit. Divide by 100 before showing
     * it.
     */
    private Long salePrice;
    private Integer days;
    private String promoteInfo;
    private String description;

    public Long getId() {
        return id;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getSalePrice() {
        return salePrice;
    }

    public Integer getDays() {
        return days;
    }

    public String getPromoteInfo() {
        return promoteInfo;
    }

    public String getDescription() {
        return description;
    }
}
