/*
 * Seven stock statuses, each with an Integer code equal to its declaration position, so
 * fromOrdinal turns a stored code back into its constant.
 */
package com.privevik.plastic.android.enume;

public enum StockStatusEnum {

    待审核(0),
    审核通过(1),
    审核不通过(2),
    销售中(3),
    暂停展示(4),
    完成(5),
    已删除(6)
    ;

    private final Integer value;

    StockStatusEnum(Integer value) {
        this.value = value;
    }

    /**
     * Indexes the constants array, so a code outside 0 to 6 throws ArrayIndexOutOfBoundsException.
     */
    public static StockStatusEnum fromOrdinal(int ordinal) {
        return StockStatusEnum.class.getEnumConstants()[ordinal];
    }

    public Integer getValue() {
        return this.value;
    }
}
