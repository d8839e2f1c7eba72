/*
 * Three constants numbered 0 to 2 in declaration order.
 */
package com.privevik.plastic.android.enume;

public enum ChatToStatusEnum {

    已读(0), 未读(1), 删除(2);

    private final Integer value;


    ChatToStatusEnum(Integer value) {
        this.value = value;
    }

    /**
     * Position lookup works only because each code equals its ordinal; e.g. 2 gives 删除, while 3
     * throws ArrayIndexOutOfBoundsException.
     */
    public static ChatToStatusEnum fromIndex(int id) {
        ChatToStatusEnum[] values = ChatToStatusEnum.class.getEnumConstants();
        return values[id];
    }

    public Integer getValue() {
        return value;
    }
}
