/*
 * Three constants with codes 0 to 2; the trailing comma adds nothing.
 */
package com.privevik.plastic.android.enume;

public enum MediaTypeEnum {

    图片(0), 视频(1), 视频缩率图(2), ;

    private final Integer value;

    MediaTypeEnum(Integer value) {
        this.value = value;
    }

    /**
     * fromIndex(2) returns 视频缩率图 by position, and an id of 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static MediaTypeEnum fromIndex(int id) {
        MediaTypeEnum[] values = MediaTypeEnum.class.getEnumConstants();
        return values[id];
    }

    public Integer getValue() {
        return value;
    }

}
