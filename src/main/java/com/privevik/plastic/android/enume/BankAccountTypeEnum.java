/*
 * Pairs two constants with integer codes 0 and 1, read through getValue and reversed through
 * fromIndex.
 */
package com.privevik.plastic.android.enume;

public enum BankAccountTypeEnum {
    个人(0), 企业(1)
    ;

    private final Integer value;


    BankAccountTypeEnum(Integer value) {
        this.value = value;
    }

    /**
     * fromIndex(1) returns 企业 because position 1 holds code 1; ids other than 0 or 1 throw
     * ArrayIndexOutOfBoundsException.
     */
    public static BankAccountTypeEnum fromIndex(int id) {
        BankAccountTypeEnum[] values = BankAccountTypeEnum.class.getEnumConstants();
        return values[id];
    }

    public Integer getValue() {
        return value;
    }
}
