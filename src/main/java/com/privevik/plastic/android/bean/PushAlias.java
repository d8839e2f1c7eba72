/*
 * Serializable record linking a user id to a device code and an alias, with channel and type
 * codes, a primary key and an update time. setAlias is the only setter that alters its input: it
 * trims surrounding whitespace and leaves a null alias null.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class PushAlias implements Serializable {
    /**
     * 别名
     */
    private String alias;

    /**
     * 设备类型
     */
    private Integer channel;

    /**
     * 设备号
     */
    private String deviceCode;

    /**
     * 主键
     */
    private Long id;

    /**
     * 厂商平台
     */
    private Integer type;

    /**
     * 更新时间
     */
    private Long updateTime;

    /**
     * 用户id
     */
    private Long userId;

    public String getAlias() {
        return alias;
    }

    public Integer getChannel() {
        return channel;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public Long getId() {
        return id;
    }

    public Integer getType() {
        return type;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public Long getUserId() {
        return userId;
    }

    /**
     * Trimming stores "  abc " as "abc", and an all-blank alias becomes an empty string rather
     * than null. deviceCode and the other fields keep their values exactly as given.
     */
    public void setAlias(String alias) {
        this.alias = alias == null ? null : alias.trim();
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
