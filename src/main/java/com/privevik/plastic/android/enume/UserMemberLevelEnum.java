/*
 * Two member levels coded 0 and 1 in declaration order; fromOrdinal maps a code back by array
 * position.
 */
package com.privevik.plastic.android.enume;

public enum UserMemberLevelEnum {

    普通用户(0),
    付费用户(1);

    private final Integer value;

    UserMemberLevelEnum(Integer value) {
        this.value = value;
    }

    /**
     * A code other than 0 or 1 throws ArrayIndexOutOfBoundsException.
     */
    public static UserMemberLevelEnum fromOrdinal(int ordinal) {
        return UserMemberLevelEnum.class.getEnumConstants()[ordinal];
    }

    public Integer getValue() {
        return this.value;
    }
}
