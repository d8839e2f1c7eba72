/*
 * Banner item; only its image address is read.
 */
package com.privevik.plastic.android.bean;

import java.io.Serializable;

public class Banner implements Serializable {

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
