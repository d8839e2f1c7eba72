/*
 * Three constants with codes 0, 1 and 2, plus a reverse lookup.
 */
package com.privevik.plastic.android.enume;

public enum HaggleStatusEnum {

    有效(0), 失效(1), 删除(2);

    private final Integer value;

    HaggleStatusEnum(Integer value) {
        this.value = value;
    }

    /**
     * Returns the constant whose ordinal is id, which here is also its code; invalid ids throw
     * rather than return null.
     */
    public static HaggleStatusEnum fromIndex(int id) {
        HaggleStatusEnum[] values = HaggleStatusEnum.class.getEnumConstants();
        return values[id];
    }

    public Integer getValue() {
        return value;
    }
}
