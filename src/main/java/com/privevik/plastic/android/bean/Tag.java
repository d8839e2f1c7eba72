/*
 * Holds one tag, its id, name and an Integer level. All three are filled from replies and read
 * through getters.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class Tag implements Serializable {

    private Long id;
    private String name;
    private Integer level;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getLevel() {
        return level;
    }
}
