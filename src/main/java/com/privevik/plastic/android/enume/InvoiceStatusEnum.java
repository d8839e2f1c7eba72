/*
 * Three constants coded 0 to 2 by declaration order.
 */
package com.privevik.plastic.android.enume;

public enum InvoiceStatusEnum {
    申请中(0), 已开具(1), 已发出(2);

    private final Integer value;


    InvoiceStatusEnum(Integer value) {
        this.value = value;
    }

    /**
     * An id of 1 returns 已开具; since lookup is by array position, inserting a constant earlier
     * would shift every later mapping.
     */
    public static InvoiceStatusEnum fromIndex(int id) {
        InvoiceStatusEnum[] values = InvoiceStatusEnum.class.getEnumConstants();
        return values[id];
    }

    public Integer getValue() {
        return value;
    }
}
