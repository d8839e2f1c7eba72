/*
 * Holds one corporate certificate record: name, social code, license images, a status code, and
 * creation and update times. Every field is a boxed type and starts as null. Each setter stores
 * its argument as given, with no trimming.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class CorporateCert implements Serializable {
    private Long createTime;

    private Long id;

    /**
     * Although the name is plural, this is one String, and nothing in this class splits or parses
     * it.
     */
    private String licenseImgs;

    private String name;

    private String socialCode;

    /**
     * The status is a bare Integer code, and this class defines none of its values.
     */
    private Integer status;

    private Long updateTime;

    public Long getCreateTime() {
        return createTime;
    }

    public Long getId() {
        return id;
    }

    public String getLicenseImgs() {
        return licenseImgs;
    }

    public String getName() {
        return name;
    }

    public String getSocialCode() {
        return socialCode;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLicenseImgs(String licenseImgs) {
        this.licenseImgs = licenseImgs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSocialCode(String socialCode) {
        this.socialCode = socialCode;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
