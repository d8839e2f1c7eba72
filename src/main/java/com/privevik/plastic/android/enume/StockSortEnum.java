/*
 * Three constants carrying codes 0, 1 and 2.
 */
package com.privevik.plastic.android.enume;

public enum StockSortEnum {
    智能推荐(0),
    最新货源(1),
    最热货源(2),;

    private final Integer value;


    StockSortEnum(Integer value) {
        this.value = value;
    }

    /**
     * Reverse lookup by ordinal: 1 gives 最新货源, 2 gives 最热货源, and 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static StockSortEnum fromIndex(int id) {
        StockSortEnum[] values = StockSortEnum.class.getEnumConstants();
        return values[id];
    }

    public Integer getValue() {
        return value;
    }

}
