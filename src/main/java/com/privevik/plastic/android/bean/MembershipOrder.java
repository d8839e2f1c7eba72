/*
 * Holds one membership purchase: the owner, a name, the number of days, an amount, a status,
 * create and update times, and a validity window. All fields start null, and the setters store
 * values unchanged.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * 会籍
 */
public class MembershipOrder implements Serializable {

    private Long id;

    private Long userId;

    private String name;

    //开通天数
    private Integer day;

    /**
     * The amount is a Long; no currency or unit is defined in this class.
     */
    private Long amount;

    //0停用，1正常
    private Integer status;

    /**
     * Record times are independent of beginTime and overTime.
     */
    private Long createTime;

    private Long updateTime;

    //有效期开始时间
    private Long beginTime;

    //有效期结束时间
    private Long overTime;

    public Long getAmount() {
        return amount;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Integer getDay() {
        return day;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getOverTime() {
        return overTime;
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

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Setting the day count does not move beginTime or overTime. For example, setDay(30) leaves
     * overTime as it was.
     */
    public void setDay(Integer day) {
        this.day = day;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Not checked against beginTime, so an end before the start can be stored.
     */
    public void setOverTime(Long overTime) {
        this.overTime = overTime;
    }

    /**
     * Any Integer is stored, not just the two listed values.
     */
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
