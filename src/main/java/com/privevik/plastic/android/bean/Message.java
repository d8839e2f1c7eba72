/*
 * Holds one message sent to a user: a title, content, type, the operator who caused it, a target
 * user, a related record id, a read flag and read time, and a creation time. Every field is a
 * boxed value that starts null, and the setters store values unchanged.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * 消息
 */
public class Message implements Serializable {

    /**
     * Identifier of the message itself, separate from relationId, which points at another record.
     */
    private Long id;

    /**
     * 标题
     */
    private String title;

    /**
     * 消息类型ID
     */
    private Integer type;

    /**
     * 操作者ID，平台（无操作者）：0
     */
    private Long operatorId;

    /**
     * 操作者类型，0客户，1管理员，2平台（无操作者）
     */
    private Integer operatorType;

    /**
     * 目标用户ID
     */
    private Long toId;

    /**
     * 关联数据ID
     */
    private Long relationId;

    /**
     * 是否已读，0未读，1已读, 弱状态
     */
    private Integer read;

    /**
     * 阅读时间
     */
    private Long readTime;

    /**
     * Creation time, held apart from readTime.
     */
    private Long createTime;

    /**
     * Message body; unlike Notice.setContent, the setter does not trim it.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getId() {
        return id;
    }

    public Long getOperatorId() {
        return operatorId;
    }

    public Integer getOperatorType() {
        return operatorType;
    }

    public Integer getRead() {
        return read;
    }

    public Long getReadTime() {
        return readTime;
    }

    public Long getRelationId() {
        return relationId;
    }

    public String getTitle() {
        return title;
    }

    public Long getToId() {
        return toId;
    }

    public Integer getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Set independently of operatorType; nothing makes the id 0 when the type marks the platform.
     */
    public void setOperatorId(Long operatorId) {
        this.operatorId = operatorId;
    }

    public void setOperatorType(Integer operatorType) {
        this.operatorType = operatorType;
    }

    /**
     * Setting the read flag does not set readTime. For example, setRead(1) leaves readTime null
     * until setReadTime is called.
     */
    public void setRead(Integer read) {
        this.read = read;
    }

    public void setReadTime(Long readTime) {
        this.readTime = readTime;
    }

    public void setRelationId(Long relationId) {
        // The related id is a Long here, while NotifyExtras holds relationId as a String.
        this.relationId = relationId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToId(Long toId) {
        this.toId = toId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

}
