/*
 * Holds one review or reply. lordId and lordType name the item reviewed, parentId links a reply to
 * the review above it, and reviewerId and entityOwner are two user ids. Most fields have setters
 * so the client can build a review to post, while city and createTime come only from replies.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * Review on an enquiry or stock; parentId 0 is top level.
 */
public class Review implements Serializable {

    private Long id;
    /**
     * A value of 0 marks a top-level review; any other value is the id of the review being
     * answered. Set it before posting, since a null here is neither case.
     */
    private Long parentId;
    private Long lordId;
    private Integer lordType;
    private String content;
    private Long reviewerId;
    private Long entityOwner;
    private Integer status;
    private Integer read;
    private String city;
    private Long createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Long getLordId() {
        return lordId;
    }

    public void setLordId(Long lordId) {
        this.lordId = lordId;
    }

    public Integer getLordType() {
        return lordType;
    }

    public void setLordType(Integer lordType) {
        this.lordType = lordType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getReviewerId() {
        return reviewerId;
    }

    public void setReviewerId(Long reviewerId) {
        this.reviewerId = reviewerId;
    }

    /**
     * entityOwner, status and read have setters but no getters, so they are only ever filled in
     * before sending.
     */
    public void setEntityOwner(Long entityOwner) {
        this.entityOwner = entityOwner;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setRead(Integer read) {
        this.read = read;
    }

    public String getCity() {
        return city;
    }

    public Long getCreateTime() {
        return createTime;
    }
}
