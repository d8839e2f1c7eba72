/*
 * Six constants with codes 0 through 5, each equal to its declaration position.
 */
package com.privevik.plastic.android.enume;

public enum DepositStatusEnum {

    待支付(0), 已支付(1), 已删除(2), 待处理(3), 已处理(4), 信息错误(5);

    private final Integer value;

    DepositStatusEnum(Integer value) {
        this.value = value;
    }

    /**
     * Indexes that order directly, so fromIndex(4) returns 已处理; a negative id or one above 5
     * throws ArrayIndexOutOfBoundsException.
     */
    public static DepositStatusEnum fromIndex(int id) {
        DepositStatusEnum[] values = DepositStatusEnum.class.getEnumConstants();
        return values[id];
    }

    public Integer getValue() {
        return value;
    }
}
