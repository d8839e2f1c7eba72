/*
 * Three tag levels coded 0 to 2 in declaration order; fromOrdinal maps a code back by array
 * position.
 */
package com.privevik.plastic.android.enume;

public enum TagLevelEnum {

    普通用户(0),
    VIP用户(1),
    保证金用户(2);

    private final Integer value;

    TagLevelEnum(Integer value) {
        this.value = value;
    }

    /**
     * Any code below 0 or above 2 throws ArrayIndexOutOfBoundsException.
     */
    public static TagLevelEnum fromOrdinal(int ordinal) {
        return TagLevelEnum.class.getEnumConstants()[ordinal];
    }

    public Integer getValue() {
        return this.value;
    }
}
