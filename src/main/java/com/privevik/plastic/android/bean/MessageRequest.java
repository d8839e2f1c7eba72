/*
 * Adds paging (default page 1, size 10), a start and end time, and a list of read states to the
 * Message fields. The object then serves as a message query.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 消息
 */
public class MessageRequest extends Message implements Serializable {

    /**
     * 页码
     */
    private Integer page = 1;

    /**
     * 每页记录数
     */
    private Integer size = 10;

    /**
     * 创建或更新时间开始点
     */
    private Long startTime;

    /**
     * 创建或更新时间结束点
     */
    private Long endTime;

    //状态
    private List<Integer> readList;

    /**
     * Both time bounds start null, and neither is checked against the other.
     */
    public Long getEndTime() {
        return endTime;
    }

    public Integer getPage() {
        return page;
    }

    public List<Integer> getReadList() {
        return readList;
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

    /**
     * Replaces the default page of 1, and accepts null.
     */
    public void setPage(Integer page) {
        this.page = page;
    }

    /**
     * Keeps the caller's list reference; later edits to that list show through getReadList.
     */
    public void setReadList(List<Integer> readList) {
        this.readList = readList;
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
