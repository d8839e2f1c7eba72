/*
 * Five constants coded 0 to 4, matching their declaration positions.
 */
package com.privevik.plastic.android.enume;

public enum StockEventTypeEnum {

    查看(0), 联系(1), 砍价(2), 发布(3),分享(4), ;

    private final Integer value;


    StockEventTypeEnum(Integer value) {
        this.value = value;
    }

    /**
     * fromIndex(2) returns 砍价; the lookup indexes the constant array, so ids outside 0..4 throw
     * ArrayIndexOutOfBoundsException.
     */
    public static StockEventTypeEnum fromIndex(int id) {
        StockEventTypeEnum[] values = StockEventTypeEnum.class.getEnumConstants();
        return values[id];
    }

    public Integer getValue() {
        return value;
    }

}
