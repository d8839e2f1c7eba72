/*
 * Three constants coded 0, 1 and 2.
 */
package com.privevik.plastic.android.enume;

/**
 * 订单类型
 */
public enum OrderTypeEnum {
    会员费(0), 保证金(1), 蓝V认证(2);


    private final Integer value;

    OrderTypeEnum(Integer value) {
        this.value = value;
    }

    /**
     * Converts by ordinal, so fromIndex(2) gives 蓝V认证 and fromIndex(3) throws
     * ArrayIndexOutOfBoundsException.
     */
    public static OrderTypeEnum fromIndex(int id) {
        OrderTypeEnum[] values = OrderTypeEnum.class.getEnumConstants();
        return values[id];
    }

    public Integer getValue() {
        return value;
    }
}
