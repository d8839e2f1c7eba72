/*
 * Review query with a time window, search text, a parent id list, ordering and paging. page
 * defaults to 1 and size to 10, while the other added fields start null.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;
import java.util.List;

public class ReviewRequest extends Review implements Serializable {
    private Long endTime;

    private String orderClause;

    private Integer page = 1;

    /**
     * The setter keeps the caller's list by reference, so later changes to that list show through
     * getParentIdList.
     */
    private List<Long> parentIdList;

    /**
     * Stored untrimmed, so an empty string stays empty and does not become null.
     */
    private String search;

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

    public List<Long> getParentIdList() {
        return parentIdList;
    }

    public String getSearch() {
        return search;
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

    public void setParentIdList(List<Long> parentIdList) {
        this.parentIdList = parentIdList;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }
}
