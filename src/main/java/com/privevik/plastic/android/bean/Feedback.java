/*
 * Holds one complaint or suggestion: who sent it, a type, contact text, content, image URLs, a
 * status and two timestamps. All fields start null, and the setters store values exactly as given.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * 投诉建议
 */
public class Feedback implements Serializable {

    private Long id;

    private Long userId;

    /**
     * The type is a Long while status is an Integer; this class maps neither to any meaning.
     */
    private Long type;

    private String connect;

    private String content;

    /**
     * Image URLs are kept as one String; no splitting is done here.
     */
    private String imgUrls;

    //0待处理，1已处理
    private Integer status;

    /**
     * Creation and update times are independent; nothing keeps updateTime at or after createTime.
     */
    private Long createTime;

    private Long updateTime;

    public String getConnect() {
        return connect;
    }

    public String getContent() {
        return content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getId() {
        return id;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getType() {
        return type;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public Long getUserId() {
        return userId;
    }

    public void setConnect(String connect) {
        this.connect = connect;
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

    public void setImgUrls(String imgUrls) {
        this.imgUrls = imgUrls;
    }

    /**
     * Any Integer is stored, including values other than the two listed on the field, and null.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

}
