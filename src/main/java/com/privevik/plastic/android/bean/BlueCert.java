/*
 * Certificate record shared by request and reply. It holds the display name, company, social code,
 * contact person, licence image and review status. Most fields have getters and setters, while
 * userId and updateTime are read-only here and filled from replies.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * Blue V certificate.
 */
public class BlueCert implements Serializable {

    private Long id;
    /**
     * Has no setter, so only a deserialized reply fills it.
     */
    private Long userId;
    private String blueName;
    private String companyName;
    private String socialCode;
    private String contactName;
    private String contactIdNo;
    private String contactMobile;
    private String licenseImg;
    /**
     * Numeric state; BlueCertRequest filters on a list of these values.
     */
    private Integer status;
    /**
     * Read-only, like userId.
     */
    private Long updateTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public String getBlueName() {
        return blueName;
    }

    public void setBlueName(String blueName) {
        this.blueName = blueName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getSocialCode() {
        return socialCode;
    }

    public void setSocialCode(String socialCode) {
        this.socialCode = socialCode;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactIdNo() {
        return contactIdNo;
    }

    public void setContactIdNo(String contactIdNo) {
        this.contactIdNo = contactIdNo;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getLicenseImg() {
        return licenseImg;
    }

    public void setLicenseImg(String licenseImg) {
        this.licenseImg = licenseImg;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getUpdateTime() {
        return updateTime;
    }
}
