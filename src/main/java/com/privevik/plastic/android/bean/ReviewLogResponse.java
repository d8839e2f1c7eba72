/*
 * Serializable subclass of ReviewLog that adds a thumb value; Java serialization writes only
 * thumb, because the fields of a non-serializable parent are skipped.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class ReviewLogResponse extends ReviewLog implements Serializable {

    private Integer thumb;

    public Integer getThumb() {
        return thumb;
    }

    public void setThumb(Integer thumb) {
        this.thumb = thumb;
    }
}
