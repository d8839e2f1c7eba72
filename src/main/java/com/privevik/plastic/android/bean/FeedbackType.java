/*
 * Holds one feedback category: id and name are read from replies, and status is the only field the
 * client sets.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * Feedback category; the picker shows toString(), the name.
 */
public class FeedbackType implements Serializable {

    private Long id;
    private String name;
    private Integer status;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Returns the raw name, and null when the reply had none.
     */
    @Override
    public String toString() {
        return name;
    }
}
