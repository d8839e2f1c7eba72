/*
 * Holds a personal certificate read from the server: the holder's name and certificate number, the
 * two ID card images, an audit status and the time of the last update. Only id, the images and
 * status can be set, so the client can fill in a submission while the identity fields come from
 * replies.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * Personal (real name) certificate.
 */
public class PersonalCert implements Serializable {

    private Long id;
    private Long userId;
    private String name;
    private String certificateNo;
    /**
     * The card images are kept as strings and are the only content fields with setters.
     */
    private String idCardFrontImg;
    private String idCardBackImg;
    /**
     * Audit status code. CertStatusEnum.fromValue turns it into a constant and returns null for a
     * code it does not know.
     */
    private Integer status;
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

    public String getName() {
        return name;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public String getIdCardFrontImg() {
        return idCardFrontImg;
    }

    public void setIdCardFrontImg(String idCardFrontImg) {
        this.idCardFrontImg = idCardFrontImg;
    }

    public String getIdCardBackImg() {
        return idCardBackImg;
    }

    public void setIdCardBackImg(String idCardBackImg) {
        this.idCardBackImg = idCardBackImg;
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
