/*
 * Records one event against a listing: who acted (user id, source, IP), which stock id, an integer
 * event type and a creation time. Unlike the other beans in this package it does not implement
 * Serializable. Its only logic is in setUserFrom and setUserIp, which trim the value and keep null
 * as null.
 */
package com.privevik.plastic.android.bean;

public class StockEventLog {
    /** ID */
    private Long id;
    
    /** 用户ID */
    private Long userId;
    
    /** 用户来源 */
    private String userFrom;
    
    /** 用户IP */
    private String userIp;
    
    /** 商品ID */
    private Long stockId;
    
    /** 事件类型 */
    private Integer eventType;
    
    /** 创建时间 */
    private Long createTime;

    public Long getCreateTime() {
        return createTime;
    }

    public Integer getEventType() {
        return eventType;
    }

    public Long getId() {
        return id;
    }

    public Long getStockId() {
        return stockId;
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

    /**
     * eventType is a bare Integer with no check, so any code value, or null, is stored as given.
     */
    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStockId(Long stockId) {
        this.stockId = stockId;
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
