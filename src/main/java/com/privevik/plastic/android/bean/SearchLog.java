/*
 * Serializable log row linking a user to a keyword id, along with a creation time, a primary key
 * and two Integer codes, calculated and recent. Every setter stores its value unchanged.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class SearchLog implements Serializable {
    /**
     * This class gives no meaning or range for the values, so null and any number are accepted.
     */
    private Integer calculated;

    /**
     * 创建时间
     */
    private Long createTime;

    /**
     * 主键
     */
    private Long id;

    /**
     * 关键词id
     */
    private Long keywordId;

    /**
     * 最近
     */
    private Integer recent;

    /**
     * 用户id
     */
    private Long userId;

    public Integer getCalculated() {
        return calculated;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getId() {
        return id;
    }

    public Long getKeywordId() {
        return keywordId;
    }

    public Integer getRecent() {
        return recent;
    }

    public Long getUserId() {
        return userId;
    }

    public void setCalculated(Integer calculated) {
        this.calculated = calculated;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setKeywordId(Long keywordId) {
        this.keywordId = keywordId;
    }

    public void setRecent(Integer recent) {
        this.recent = recent;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
