/*
 * Query object that extends PersonalCert with a time window, an order clause and paging. A new
 * instance carries page 1 and size 10 until their setters change them, while endTime, startTime
 * and orderClause start null.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class PersonalCertRequest extends PersonalCert implements Serializable {
    private Long endTime;

    private String orderClause;

    private Integer page = 1;

    private Integer size = 10;

    private Long startTime;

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

    /**
     * Accepts null or any number with no checks; nothing here keeps page at 1 or above.
     */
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
