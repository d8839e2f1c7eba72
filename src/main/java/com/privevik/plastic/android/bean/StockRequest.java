/*
 * Builds a listing query by adding filters to the Stock fields: a search string and search list,
 * user, status and tag id lists, a Date range, a sort type, paging and an order clause. Lists are
 * stored by reference and default to null, not empty. page and size default to 1 and 10, so an
 * untouched request carries page 1 with size 10.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class StockRequest extends Stock implements Serializable{

    private String search;

    private List<Long> userIdList;

    private List<Integer> statusList;

    private List<String> searchList;

    private List<Long> tagIdList;

    /**
     * Uses java.util.Date, while Stock's own times are Long, so callers convert between the two,
     * for example with new Date(createTime).
     */
    private Date startTime;

    private Date endTime;

    /**
     * An Integer code with no check on its value; it is null when unset.
     */
    private Integer stockSortType;

    private Integer page = 1;

    private Integer size = 10;

    /**
     * Kept as a raw string and passed through unchanged, since no setter checks its contents.
     */
    private String orderClause;

    public Date getEndTime() {
        return endTime;
    }

    public String getOrderClause() {
        return orderClause;
    }

    public Integer getPage() {
        return page;
    }

    public String getSearch() {
        return search;
    }

    public List<String> getSearchList() {
        return searchList;
    }

    public Integer getSize() {
        return size;
    }

    public Date getStartTime() {
        return startTime;
    }

    public List<Integer> getStatusList() {
        return statusList;
    }

    public Integer getStockSortType() {
        return stockSortType;
    }

    public List<Long> getTagIdList() {
        return tagIdList;
    }

    public List<Long> getUserIdList() {
        return userIdList;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setOrderClause(String orderClause) {
        this.orderClause = orderClause;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public void setSearchList(List<String> searchList) {
        this.searchList = searchList;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setStatusList(List<Integer> statusList) {
        this.statusList = statusList;
    }

    public void setStockSortType(Integer stockSortType) {
        this.stockSortType = stockSortType;
    }

    public void setTagIdList(List<Long> tagIdList) {
        this.tagIdList = tagIdList;
    }

    public void setUserIdList(List<Long> userIdList) {
        this.userIdList = userIdList;
    }
}
