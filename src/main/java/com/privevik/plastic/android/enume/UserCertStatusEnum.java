/*
 * Five certification statuses coded 0 to 4, each code equal to its declaration position.
 */
package com.privevik.plastic.android.enume;

public enum UserCertStatusEnum {

    待审核(0),
    已认证(1),
    认证失败(2),
    失效(3),
    待付款(4);

    private final Integer value;

    UserCertStatusEnum(Integer value) {
        this.value = value;
    }

    /**
     * Relies on that match: fromOrdinal(4) returns 待付款, and any code above 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static UserCertStatusEnum fromOrdinal(int ordinal) {
        return UserCertStatusEnum.class.getEnumConstants()[ordinal];
    }

    public Integer getValue() {
        return this.value;
    }
}
