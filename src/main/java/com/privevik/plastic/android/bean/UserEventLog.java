/*
 * Mutable record of one user event: who acted, on which target user, an integer event type, a
 * source string, an IP string and a creation time, each read and written through a plain getter
 * and setter.
 */
package com.privevik.plastic.android.bean;

public class UserEventLog {
    /**
     * Every field is a wrapper type or String, so each stays null until its setter is called and
     * readers must handle that.
     */
    private Long id;
    // 用户id
    private Long userId;

    // 事件类型
    private Integer eventType;

    // 来自
    private String userFrom;

    // ip
    private String userIp;

    // 操作的目标用户
    private Long targetUserId;

    // 创建时间
    private Long createTime;

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getEventType() {
        return eventType;
    }

    /**
     * Accepts any Integer or null; nothing here checks it against a set of known event types.
     */
    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(Long targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getUserFrom() {
        return userFrom;
    }

    public void setUserFrom(String userFrom) {
        this.userFrom = userFrom;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }
}
