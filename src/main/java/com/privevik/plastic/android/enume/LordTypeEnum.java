/*
 * Two constants coded 0 and 1, convertible both ways.
 */
package com.privevik.plastic.android.enume;

public enum LordTypeEnum {

    求购(0), 货源(1);

    private final Integer value;


    LordTypeEnum(Integer value) {
        this.value = value;
    }

    /**
     * Relies on each code matching its position in the declared order; ids other than 0 and 1
     * throw.
     */
    public static LordTypeEnum fromIndex(int id) {
        LordTypeEnum[] values = LordTypeEnum.class.getEnumConstants();
        return values[id];
    }

    public Integer getValue() {
        return value;
    }
}
