/*
 * Holds a query for membership orders, built by the history screen and passed to its presenter.
 * The fields inherited from MembershipOrder travel with it, such as the status that screen sets.
 * On top of these it adds paging (page, size), an order clause string and a start/end time pair.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class MembershipOrderRequest extends MembershipOrder implements Serializable {
    /**
     * Page numbers start at 1, matching the history screen's refresh. Page and size default to 1
     * and 10 until a setter runs, and a setter may replace either with null.
     */
    private Integer page = 1;
    private Integer size = 10;
    private String orderClause;
    private Long startTime;
    private Long endTime;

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
