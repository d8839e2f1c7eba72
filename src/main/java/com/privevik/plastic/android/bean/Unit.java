/*
 * Describes a measuring unit with Chinese and English names and a status, and serves as an item
 * for the wheelview picker through TextProvider. The setters for the names trim their input and
 * keep null as null.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

import com.github.gzuliyujiang.wheelview.contract.TextProvider;

public class Unit implements TextProvider, Serializable {
    /** 单位ID */
    private Long id;
    
    /** 中文单位 */
    private String cnName;
    
    /** 英文单位 */
    private String enName;
    
    /** 单位状态 */
    private Integer status;

    public String getCnName() {
        return cnName;
    }

    public String getEnName() {
        return enName;
    }

    public Long getId() {
        return id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName == null ? null : cnName.trim();
    }

    public void setEnName(String enName) {
        this.enName = enName == null ? null : enName.trim();
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Gives the picker the Chinese name. If cnName was never set this returns null, and enName is
     * never used as a fallback.
     */
    @Override
    public String provideText() {
        return getCnName();
    }

    @Override
    public String toString() {
        return "Unit{" +
                "id=" + id +
                ", cnName='" + cnName + '\'' +
                ", enName='" + enName + '\'' +
                ", status=" + status +
                '}';
    }
}
