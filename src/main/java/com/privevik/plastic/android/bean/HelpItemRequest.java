/*
 * Extends HelpItem with query settings: an id list, page and size (default 1 and 10), an order
 * clause, a time range, search text, a help type id, and a group id together with a group id list.
 * Every setter stores its value as given.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 帮助项
 */
public class HelpItemRequest extends HelpItem implements Serializable {

    /**
     * List of ids to match; the setter keeps the caller's reference.
     */
    private List<Long> idList;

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
     * 创建或更新时间开始点
     */
    private Long startTime;

    /**
     * 创建或更新时间结束点
     */
    private Long endTime;

    /**
     * 模糊查询条件
     */
    private String search;

    //帮助类型ID
    private Long helpTypeId;

    //帮助组列表
    private List<Long> groupIdList;

    //帮助组ID
    private Long groupId;

    public Long getEndTime() {
        return endTime;
    }

    /**
     * A single group id sits beside a group id list; this class does not decide which one applies.
     */
    public Long getGroupId() {
        return groupId;
    }

    public List<Long> getGroupIdList() {
        return groupIdList;
    }

    public Long getHelpTypeId() {
        return helpTypeId;
    }

    public List<Long> getIdList() {
        return idList;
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

    public Integer getSize() {
        return size;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setGroupIdList(List<Long> groupIdList) {
        this.groupIdList = groupIdList;
    }

    public void setHelpTypeId(Long helpTypeId) {
        this.helpTypeId = helpTypeId;
    }

    /**
     * Keeps the caller's list, so edits to it after this call show through getIdList.
     */
    public void setIdList(List<Long> idList) {
        this.idList = idList;
    }

    public void setOrderClause(String orderClause) {
        this.orderClause = orderClause;
    }

    /**
     * Replaces the default page of 1, and accepts null or zero as well.
     */
    public void setPage(Integer page) {
        this.page = page;
    }

    /**
     * Stored untrimmed, unlike the trimming setters in Haggle and Notice.
     */
    public void setSearch(String search) {
        this.search = search;
    }

    /**
     * Replaces the default size of 10.
     */
    public void setSize(Integer size) {
        this.size = size;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

}
