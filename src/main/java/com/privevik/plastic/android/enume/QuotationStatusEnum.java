/*
 * Three constants with integer codes 0 to 2.
 */
package com.privevik.plastic.android.enume;

public enum QuotationStatusEnum {

    有效(0), 失效(1), 删除(2);

    private final Integer value;


    QuotationStatusEnum(Integer value) {
        this.value = value;
    }

    /**
     * Position lookup gives 有效 for 0, 失效 for 1 and 删除 for 2; any other id throws
     * ArrayIndexOutOfBoundsException.
     */
    public static QuotationStatusEnum fromIndex(int id) {
        QuotationStatusEnum[] values = QuotationStatusEnum.class.getEnumConstants();
        return values[id];
    }

    public Integer getValue() {
        return value;
    }
}
