/*
 * Five constants coded 0 to 4; the trailing comma before the semicolon is legal and adds no
 * constant.
 */
package com.privevik.plastic.android.enume;

public enum EnquiryEventTypeEnum {

    查看(0), 联系(1), 报价(2), 发布(3),分享(4), ;

    private final Integer value;


    EnquiryEventTypeEnum(Integer value) {
        this.value = value;
    }

    /**
     * An id of 2 returns 报价 by position; ids outside 0..4 throw ArrayIndexOutOfBoundsException.
     */
    public static EnquiryEventTypeEnum fromIndex(int id) {
        EnquiryEventTypeEnum[] values = EnquiryEventTypeEnum.class.getEnumConstants();
        return values[id];
    }

    public Integer getValue() {
        return value;
    }

}
