/*
 * Holds an image record with an id, url, sign, creation time and status; setUrl and setSign trim
 * their input and keep null as null.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public class TemplateImage implements Serializable {
    /** ID */
    private Long id;

    /** 链接地址 */
    private String url;

    /** 标识 */
    private String sign;

    /** 创建时间 */
    private Long createTime;

    /** 状态 */
    private Integer status;

    public Long getCreateTime() {
        return createTime;
    }

    public Long getId() {
        return id;
    }

    public String getSign() {
        return sign;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSign(String sign) {
        this.sign = sign == null ? null : sign.trim();
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url == null ? null : url.trim();
    }

    @NotNull
    @Override
    public String toString() {
        // For example, with only id 3 set this gives TemplateImage{id=3, url='null', sign='null',
        // createTime=null, status=null}, so a quoted 'null' cannot be told apart from a url that
        // is literally "null".
        return "TemplateImage{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", sign='" + sign + '\'' +
                ", createTime=" + createTime +
                ", status=" + status +
                '}';
    }
}
