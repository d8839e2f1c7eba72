/*
 * Records one user's favorite on one enquiry by pairing userId with enquiryId, together with a
 * status code and creation and update times. Every field is boxed and starts as null.
 * EnquiryFavoriteResponse extends this class to carry the enquiry itself.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class EnquiryFavorite implements Serializable {
    private Long createTime;

    private Long enquiryId;

    private Long id;

    /**
     * The status is an Integer code, and this class defines none of its values.
     */
    private Integer status;

    private Long updateTime;

    private Long userId;

    public Long getCreateTime() {
        return createTime;
    }

    public Long getEnquiryId() {
        return enquiryId;
    }

    public Long getId() {
        return id;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public Long getUserId() {
        return userId;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setEnquiryId(Long enquiryId) {
        this.enquiryId = enquiryId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
