/*
 * Two user event types coded 0 and 1 in declaration order; fromOrdinal maps a code back by array
 * position.
 */
package com.privevik.plastic.android.enume;

public enum UserEventTypeEnum {

    留言(0),
    打电话(1);

    private final Integer value;

    UserEventTypeEnum(Integer value) {
        this.value = value;
    }

    /**
     * A code other than 0 or 1 throws ArrayIndexOutOfBoundsException.
     */
    public static UserEventTypeEnum fromOrdinal(int ordinal) {
        return UserEventTypeEnum.class.getEnumConstants()[ordinal];
    }

    public Integer getValue() {
        return this.value;
    }
}
