/*
 * Serves as both query and answer. The client sets name to ask for an entry, and the reply carries
 * the result back through getValue.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * Configuration entry looked up by name.
 */
public class SystemConfig implements Serializable {

    private String name;
    private String value;

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }
}
