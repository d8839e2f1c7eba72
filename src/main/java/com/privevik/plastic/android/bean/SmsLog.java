/*
 * Holds one SMS log record as a Serializable bean. Getters return fields as stored, and the
 * setters for mobile and content trim surrounding whitespace, so " 138 " becomes "138" while null
 * passes through unchanged.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class SmsLog implements Serializable{
    /** 短信ID */
    private Long id;
    
    /** 手机 */
    private String mobile;
    
    /** 内容 */
    private String content ;
    
    /** 状态 */
    private Integer status;
    
    /** 类型 */
	private Integer type;
   
    /** 创建时间 */
    private Long createTime ;

    public String getContent() {
        return content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public Integer getStatus() {
        return status;
    }

    public void setContent(String content) {
        // Because of the trim, content read back never has leading or trailing whitespace, and a
        // null argument stays null rather than throwing.
        this.content = content == null ? null : content.trim();
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile == null ? null : mobile.trim();
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

}
