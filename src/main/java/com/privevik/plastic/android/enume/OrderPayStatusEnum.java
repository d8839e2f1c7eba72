/*
 * Four constants coded 0 to 3, with fromIndex mapping a code back.
 */
package com.privevik.plastic.android.enume;

/**
 * 订单支付状态
 */
public enum OrderPayStatusEnum {
    待支付(0), 已支付(1), 支付失败(2),已删除(3);

    private final Integer value;


    OrderPayStatusEnum(Integer value) {
        this.value = value;
    }

    /**
     * fromIndex(3) returns 已删除 by position; ids outside 0..3 throw ArrayIndexOutOfBoundsException
     * instead of returning null.
     */
    public static OrderPayStatusEnum fromIndex(int id) {
        OrderPayStatusEnum[] values = OrderPayStatusEnum.class.getEnumConstants();
        return values[id];
    }

    public Integer getValue() {
        return value;
    }

}
