/*
 * Search request that extends Quotation with a time window, a status list, a time type, ordering
 * and paging. page starts at 1, size at 10 and timeType at 0, while endTime, startTime,
 * orderClause and statusList start null.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;
import java.util.List;

public class QuotationRequest extends Quotation implements Serializable {
    private Long endTime;

    private String orderClause;

    private Integer page = 1;

    private Integer size = 10;

    private Long startTime;

    /**
     * The setter keeps the caller's list by reference, so later changes to that list show through
     * getStatusList.
     */
    private List<Integer> statusList;

    /**
     * Starts at 0; this class does not define what each timeType value selects.
     */
    private Integer timeType = 0;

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

    public void setOrderClause(String orderClause) {
        this.orderClause = orderClause;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setStatusList(List<Integer> statusList) {
        this.statusList = statusList;
    }

    public void setTimeType(Integer timeType) {
        this.timeType = timeType;
    }
}
