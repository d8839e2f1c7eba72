/*
 * Returns a tag match together with the full Tag it refers to.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class TagMatchResponse extends TagMatch implements Serializable {

    private Tag tag;

    public Tag getTag() {
        return tag;
    }
}
