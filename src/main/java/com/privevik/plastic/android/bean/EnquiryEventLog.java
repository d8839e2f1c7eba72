/*
 * Records one event on an enquiry: the enquiry id, an event type code, the acting user's id,
 * source and IP, and a creation time. Unlike the other records, it has no update time or status.
 * The userFrom and userIp setters trim and keep null. All other setters store their argument as
 * given.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class EnquiryEventLog implements Serializable {
    private Long createTime;
    private Long enquiryId;
    /**
     * eventType is a bare Integer code. No code here ties it to the action codes in Constant.
     */
    private Integer eventType;
    private Long id;
    private String userFrom;
    private Long userId;
    private String userIp;

    public Long getCreateTime() {
        return createTime;
    }

    public Long getEnquiryId() {
        return enquiryId;
    }

    public Integer getEventType() {
        return eventType;
    }

    public Long getId() {
        return id;
    }

    public String getUserFrom() {
        return userFrom;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserIp() {
        return userIp;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setEnquiryId(Long enquiryId) {
        this.enquiryId = enquiryId;
    }

    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUserFrom(String userFrom) {
        this.userFrom = userFrom == null ? null : userFrom.trim();
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp == null ? null : userIp.trim();
    }
}
