/*
 * Holds a membership state from the server: a status value and overTime, a Long. Both are exposed
 * only through getters.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * Membership of a user.
 */
public class Member implements Serializable {

    private Integer status;
    private Long overTime;

    public Integer getStatus() {
        return status;
    }

    public Long getOverTime() {
        return overTime;
    }
}
