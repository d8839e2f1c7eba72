/*
 * Maps two constants to integer codes 0 and 1 and back.
 */
package com.privevik.plastic.android.enume;

public enum AppTypeEnum {

    安卓(0), 苹果(1)
    ;

    private final Integer value;


    AppTypeEnum(Integer value) {
        this.value = value;
    }

    /**
     * Uses declaration position, which equals the code here; ids outside 0..1 throw
     * ArrayIndexOutOfBoundsException.
     */
    public static AppTypeEnum fromIndex(int id) {
        AppTypeEnum[] values = AppTypeEnum.class.getEnumConstants();
        return values[id];
    }

    public Integer getValue() {
        return value;
    }

}
