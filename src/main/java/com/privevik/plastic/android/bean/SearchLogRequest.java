/*
 * Search-log query with a keyword string, a time window, ordering and paging. Unlike
 * QuotationRequest and ReviewRequest, page and size have no defaults here, so both stay null until
 * they are set.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class SearchLogRequest extends SearchLog implements Serializable {
    private Long endTime;

    /**
     * Holds the keyword as text, whereas SearchLogResponse uses the same name for a Keyword
     * object.
     */
    private String keyword;

    private String orderClause;

    private Integer page;

    private Integer size;

    private Long startTime;

    public Long getEndTime() {
        return endTime;
    }

    public String getKeyword() {
        return keyword;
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

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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
