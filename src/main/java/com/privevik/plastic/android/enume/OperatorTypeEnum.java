/*
 * Three constants coded 0 to 2, stored as a primitive int.
 */
package com.privevik.plastic.android.enume;

public enum OperatorTypeEnum {
    用户(0), 工作人员(1), 系统(2),
    ;


    private int value;

    /**
     * The Integer argument is unboxed into the int field, so getValue returns a primitive.
     */
    OperatorTypeEnum(Integer value) {
        this.value = value;
    }

    public static OperatorTypeEnum fromIndex(int id) {
        OperatorTypeEnum[] values = OperatorTypeEnum.class.getEnumConstants();
        return values[id];
    }

    public int getValue() {
        return value;
    }
}
