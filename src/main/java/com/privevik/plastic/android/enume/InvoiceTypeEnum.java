/*
 * Two constants with integer codes 0 and 1.
 */
package com.privevik.plastic.android.enume;

public enum InvoiceTypeEnum {

    普通发票(0), 专用发票(1);

    private final Integer value;


    InvoiceTypeEnum(Integer value) {
        this.value = value;
    }

    /**
     * Reverse lookup by ordinal: 0 gives 普通发票, 1 gives 专用发票, and any other id throws
     * ArrayIndexOutOfBoundsException.
     */
    public static InvoiceTypeEnum fromIndex(int id) {
        InvoiceTypeEnum[] values = InvoiceTypeEnum.class.getEnumConstants();
        return values[id];
    }

    public Integer getValue() {
        return value;
    }
}
