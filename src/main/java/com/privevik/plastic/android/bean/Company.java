/*
 * Holds only a company name, read through its getter.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class Company implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
