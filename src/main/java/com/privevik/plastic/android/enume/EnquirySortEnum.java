/*
 * Three constants carrying codes 0, 1 and 2.
 */
package com.privevik.plastic.android.enume;

public enum EnquirySortEnum {
    智能推荐(0),
    最新求购(1),
    最热求购(2),;

    private final Integer value;


    EnquirySortEnum(Integer value) {
        this.value = value;
    }

    /**
     * Converts a code back by array position, so codes must stay equal to ordinals; 3 or higher
     * throws.
     */
    public static EnquirySortEnum fromIndex(int id) {
        EnquirySortEnum[] values = EnquirySortEnum.class.getEnumConstants();
        return values[id];
    }

    public Integer getValue() {
        return value;
    }

}
