/*
 * Adds a time range, paging and an order clause to UserCorporateCertMatch for queries. Unlike
 * StockRequest, its times are Long rather than Date, and page and size have no defaults, so they
 * stay null until set. The order clause is stored exactly as the caller gives it.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class UserCorporateCertMatchRequest extends UserCorporateCertMatch implements Serializable {

    private Long startTime;

    private Long endTime;

    private Integer page;

    private Integer size;

    private String orderClause;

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
}
