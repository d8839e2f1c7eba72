/*
 * Holds one announcement: its type, content, status, display order, creation time and invalid
 * time. Two String setters trim their input. toString prints every field.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * 公告
 */
public class Notice implements Serializable {

    /**
     * Identifier; boxed, so it stays null until it is set.
     */
    private Long id;

    /**
     * 公告类型，0系统通知，1平台公告，2消息推送
     */
    private Integer type;

    /**
     * 公告内容
     */
    private String content;

    /**
     * 0停用，1正常
     */
    private Integer status;

    /**
     * 展现顺序
     */
    private String sort;

    private Long createTime;

    /**
     * Stored beside createTime with no check that it comes later.
     */
    private Long invalidTime;

    public String getContent() {
        return content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getId() {
        return id;
    }

    public Long getInvalidTime() {
        return invalidTime;
    }

    public String getSort() {
        return sort;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getType() {
        return type;
    }

    public void setContent(String content) {
        // Trims before storing. For example, " hi " becomes "hi", null stays null, and blank text
        // becomes an empty string.
        this.content = content == null ? null : content.trim();
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInvalidTime(Long invalidTime) {
        this.invalidTime = invalidTime;
    }

    public void setSort(String sort) {
        // The display order is held as trimmed text, not as a number.
        this.sort = sort == null ? null : sort.trim();
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Quotes content and sort and leaves the other fields bare; a null field prints as null.
        return "Notice{" +
                "id=" + id +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", status=" + status +
                ", sort='" + sort + '\'' +
                ", createTime=" + createTime +
                ", invalidTime=" + invalidTime +
                '}';
    }

}
