/*
 * Pairs a tagId with a lordId and a lordType, plus its own id. All four fields are boxed, so unset
 * ones read as null, and the class does no checks or conversion.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class TagMatch implements Serializable {
    private Long id;

    private Long lordId;

    private Integer lordType;

    private Long tagId;

    public Long getId() {
        return id;
    }

    public Long getLordId() {
        return lordId;
    }

    public Integer getLordType() {
        return lordType;
    }

    public Long getTagId() {
        return tagId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLordId(Long lordId) {
        this.lordId = lordId;
    }

    public void setLordType(Integer lordType) {
        this.lordType = lordType;
    }

    public void setTagId(Long tagId) {
        this.tagId = tagId;
    }
}
