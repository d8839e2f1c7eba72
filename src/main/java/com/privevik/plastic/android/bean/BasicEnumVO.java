/*
 * Pairs an Integer value with a text label, both settable.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * An enum constant offered in a picker; the picker shows toString(), the label.
 */
public class BasicEnumVO implements Serializable {

    private Integer value;
    private String label;

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        // Returns null when no label has been set.
        return label;
    }
}
