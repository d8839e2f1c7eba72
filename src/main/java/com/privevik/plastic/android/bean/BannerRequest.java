/*
 * Banner query that adds a status filter to the inherited fields.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class BannerRequest extends Banner implements Serializable {

    private Integer status;

    public void setStatus(Integer status) {
        this.status = status;
    }
}
