/*
 * Holds only the keyword text, exposed through getName.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * Hot search keyword.
 */
public class Keyword implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
