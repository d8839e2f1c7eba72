/*
 * A plain holder for one pager item; AdvancePagerAdapter reads the type as a string and treats
 * every value except "1", null included, as an image.
 */
package com.privevik.plastic.android.utils.vp;

/**
 * One pager item: type "1" is a video, "2" an image.
 */
public class Advance {
    private String path;
    private String type;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
