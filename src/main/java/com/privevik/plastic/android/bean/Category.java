/*
 * Holds one goods category from the server. The status and lordType values can be set but have no
 * getter here.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * Goods category; the picker shows toString(), the name.
 */
public class Category implements Serializable {

    private Long id;
    private String name;
    /** 可用 when a quantity must be entered */
    private Integer needQuantity;
    private Integer status;
    private Integer lordType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public Integer getNeedQuantity() {
        return needQuantity;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setLordType(Integer lordType) {
        this.lordType = lordType;
    }

    /**
     * Returns the raw name unchanged, so two categories with the same name look the same in a
     * picker. A category with no name returns null.
     */
    @Override
    public String toString() {
        return name;
    }
}
