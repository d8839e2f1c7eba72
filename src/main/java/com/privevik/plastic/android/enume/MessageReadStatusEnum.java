/*
 * Two constants, where 已读 is coded 0 and 未读 is coded 1.
 */
package com.privevik.plastic.android.enume;

public enum MessageReadStatusEnum {

    已读(0), 未读(1);

    private final Integer value;


    MessageReadStatusEnum(Integer value) {
        this.value = value;
    }

    /**
     * Looks up by ordinal rather than by scanning values, which is correct only while codes stay
     * equal to declaration positions.
     */
    public static MessageReadStatusEnum fromIndex(int id) {
        MessageReadStatusEnum[] values = MessageReadStatusEnum.class.getEnumConstants();
        return values[id];
    }

    public Integer getValue() {
        return value;
    }

}
