/*
 * Three gender values coded 0 to 2 in declaration order; fromOrdinal maps a code back by array
 * position.
 */
package com.privevik.plastic.android.enume;

public enum UserGenderEnum {

    女(0),
    男(1),
    保密(2);

    private final Integer value;

    UserGenderEnum(Integer value) {
        this.value = value;
    }

    /**
     * A code outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    public static UserGenderEnum fromOrdinal(int ordinal) {
        return UserGenderEnum.class.getEnumConstants()[ordinal];
    }

    public Integer getValue() {
        return this.value;
    }
}
