/*
 * Four certification levels coded 0 to 3, matching declaration order so fromOrdinal can map a code
 * back.
 */
package com.privevik.plastic.android.enume;

public enum UserCertLevelEnum {

    未认证(0),
    实名认证(1),
    企业认证(2),
    蓝V认证(3);

    private final Integer value;

    UserCertLevelEnum(Integer value) {
        this.value = value;
    }

    /**
     * A code outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    public static UserCertLevelEnum fromOrdinal(int ordinal) {
        return UserCertLevelEnum.class.getEnumConstants()[ordinal];
    }

    public Integer getValue() {
        return this.value;
    }
}
