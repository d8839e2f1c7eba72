/*
 * Builds a query for enquiries on top of all the Enquiry fields. It adds a creation-time window, a
 * sort type or custom order clause, paging, keyword search, and lists of statuses, tag ids and
 * user ids. These accessors have no logic. Unlike most Enquiry String setters, setSearch does not
 * trim.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;
import java.util.List;

public class EnquiryRequest extends Enquiry implements Serializable {

    /**
     * startTime and endTime are separate from the inherited beginTime and overTime, and neither
     * pair is derived from the other.
     */
    private Long endTime;   //创建日期 - 结束
    /**
     * A sort type and an order clause can both be set at once. Nothing in this class decides which
     * one applies.
     */
    private Integer enquirySortType;    //排序方式
    private String orderClause; //自定义排序方式
    /**
     * A new request asks for page 1 of 10 items. Passing null to either setter removes the default
     * instead of restoring it.
     */
    private Integer page = 1;   //分页
    private String search;  //搜索关键词
    /**
     * search and searchList are independent, and setting one does not fill the other.
     */
    private List<String> searchList;    //搜索 - 多个关键词
    private Integer size = 10;  //每一页
    private Long startTime; //创建日期 - 开始
    /**
     * This list of status codes sits beside the single inherited status, and the class does not
     * reconcile the two.
     */
    private List<Integer> statusList;   //状态 - 多个值
    private List<Long> tagIdList;   //标签 - 多个值
    private List<Long> userIdList;  //用户 - 多个值

    public Long getEndTime() {
        return endTime;
    }

    public Integer getEnquirySortType() {
        return enquirySortType;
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

    public Long getStartTime() {
        return startTime;
    }

    public List<Integer> getStatusList() {
        return statusList;
    }

    public List<Long> getTagIdList() {
        return tagIdList;
    }

    public List<Long> getUserIdList() {
        return userIdList;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setEnquirySortType(Integer enquirySortType) {
        this.enquirySortType = enquirySortType;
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

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setStatusList(List<Integer> statusList) {
        this.statusList = statusList;
    }

    public void setTagIdList(List<Long> tagIdList) {
        this.tagIdList = tagIdList;
    }

    public void setUserIdList(List<Long> userIdList) {
        this.userIdList = userIdList;
    }
}
