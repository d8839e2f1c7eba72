/*
 * Two constants coded 0 and 1, kept in a primitive int.
 */
package com.privevik.plastic.android.enume;

public enum StatusEnum {

    不可用(0), 可用(1);


    private int value;

    StatusEnum(Integer value) {
        this.value = value;
    }

    /**
     * fromIndex(1) returns 可用 by ordinal; other ids throw ArrayIndexOutOfBoundsException.
     */
    public static StatusEnum fromIndex(int id) {
        StatusEnum[] values = StatusEnum.class.getEnumConstants();
        return values[id];
    }

    public int getValue() {
        return value;
    }
}
