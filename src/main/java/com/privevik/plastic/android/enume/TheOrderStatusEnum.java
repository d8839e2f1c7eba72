/*
 * Three order statuses coded 0 to 2, in the order they are declared.
 */
package com.privevik.plastic.android.enume;

public enum TheOrderStatusEnum {

    待支付(0),
    已支付(1),
    已删除(2);

    private final Integer value;

    TheOrderStatusEnum(Integer value) {
        this.value = value;
    }

    /**
     * Looks up by position, so fromOrdinal(2) returns 已删除; reordering the constants would change
     * what each stored code maps to.
     */
    public static TheOrderStatusEnum fromOrdinal(int ordinal) {
        return TheOrderStatusEnum.class.getEnumConstants()[ordinal];
    }

    public Integer getValue() {
        return this.value;
    }
}
