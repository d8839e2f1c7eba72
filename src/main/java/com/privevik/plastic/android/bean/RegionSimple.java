/*
 * Holds the three region levels read from the server plus createTime. createTime is the only
 * settable field, so the client can stamp when it stored the object and later compare that stamp
 * with the current time to judge the entry's age.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * Region of the client IP; createTime is when it was cached.
 */
public class RegionSimple implements Serializable {

    private String province;
    private String city;
    private String district;
    private Long createTime;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
