/*
 * Carries one log entry: a creation time, the acting user as a nested UserResponse, and a device
 * string. Unlike most beans here it does not implement Serializable.
 */
package com.privevik.plastic.android.bean;

/**
 * 日志
 */
public class EventLogData {

    private Long createTime;

    //用户
    private UserResponse user;

    //设备
    private String userFrom;

    public Long getCreateTime() {
        return createTime;
    }

    public UserResponse getUser() {
        return user;
    }

    public String getUserFrom() {
        return userFrom;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setUser(UserResponse user) {
        this.user = user;
    }

    public void setUserFrom(String userFrom) {
        this.userFrom = userFrom;
    }
}
