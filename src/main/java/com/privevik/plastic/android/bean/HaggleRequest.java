/*
 * Adds query controls to the Haggle fields: page and size (default 1 and 10), an order clause, a
 * time type (default 0) with start and end bounds, and a list of statuses. One object thus carries
 * both offer fields and the paging and filter settings. Its defaults apply only until a setter
 * replaces them.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 议价
 */
public class HaggleRequest extends Haggle implements Serializable {

    /**
     * 页码
     */
    private Integer page = 1;

    /**
     * 每页记录数
     */
    private Integer size = 10;

    /**
     * 排序语句
     */
    private String orderClause;

    /**
     * 时间区间类型，0创建时间，1更新时间
     */
    private Integer timeType = 0;

    /**
     * 创建或更新时间开始点
     */
    private Long startTime;

    /**
     * 创建或更新时间结束点
     */
    private Long endTime;

    //状态列表
    private List<Integer> statusList;

    public Long getEndTime() {
        return endTime;
    }

    public String getOrderClause() {
        return orderClause;
    }

    public Integer getPage() {
        return page;
    }

    public Integer getSize() {
        return size;
    }

    public Long getStartTime() {
        return startTime;
    }

    public List<Integer> getStatusList() {
        return statusList;
    }

    public Integer getTimeType() {
        return timeType;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    /**
     * The order clause is stored as raw text, with no trimming or validation in this class.
     */
    public void setOrderClause(String orderClause) {
        this.orderClause = orderClause;
    }

    /**
     * Accepts null or zero and replaces the default of 1; getPage then returns exactly that value.
     */
    public void setPage(Integer page) {
        this.page = page;
    }

    /**
     * Accepts null or zero and replaces the default of 10.
     */
    public void setSize(Integer size) {
        this.size = size;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getStatusList.
     */
    public void setStatusList(List<Integer> statusList) {
        this.statusList = statusList;
    }

    /**
     * Replaces the default of 0; any Integer, including null, is stored.
     */
    public void setTimeType(Integer timeType) {
        this.timeType = timeType;
    }

}
