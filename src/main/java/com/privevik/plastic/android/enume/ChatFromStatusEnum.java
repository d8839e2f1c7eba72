/*
 * Integer status codes 0 and 1 for two constants, with position-based reverse lookup.
 */
package com.privevik.plastic.android.enume;

public enum ChatFromStatusEnum {

    删除(0), 有效(1);

    private final Integer value;


    ChatFromStatusEnum(Integer value) {
        this.value = value;
    }

    /**
     * Code 0 yields 删除 and 1 yields 有效; any other id throws ArrayIndexOutOfBoundsException instead
     * of returning null.
     */
    public static ChatFromStatusEnum fromIndex(int id) {
        ChatFromStatusEnum[] values = ChatFromStatusEnum.class.getEnumConstants();
        return values[id];
    }

    public Integer getValue() {
        return value;
    }
}
