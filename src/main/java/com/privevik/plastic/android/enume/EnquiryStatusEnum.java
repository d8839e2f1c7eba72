/*
 * Seven constants coded 0 to 6 in the order they are declared.
 */
package com.privevik.plastic.android.enume;

public enum EnquiryStatusEnum {

    待审核(0), 审核通过(1), 审核不通过(2), 求购中(3), 暂停求购(4),完成(5),已删除(6);

    private final Integer value;

    EnquiryStatusEnum(Integer value) {
        this.value = value;
    }

    /**
     * Position lookup: fromIndex(5) gives 完成 and fromIndex(6) gives 已删除; ids above 6 or below 0
     * throw ArrayIndexOutOfBoundsException.
     */
    public static EnquiryStatusEnum fromIndex(int id) {
        EnquiryStatusEnum[] values = EnquiryStatusEnum.class.getEnumConstants();
        return values[id];
    }

    public Integer getValue() {
        return value;
    }
}
