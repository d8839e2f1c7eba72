/*
 * Holds only the sign string, read through getSign. A property is told apart from others by this
 * value alone.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

/**
 * A user property; sign names it, e.g. SINGLE_PRODUCT_EXPERT.
 */
public class Property implements Serializable {

    private String sign;

    public String getSign() {
        return sign;
    }
}
