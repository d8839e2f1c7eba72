/*
 * Two constants with codes 0 and 1, where 赎回 holds 0.
 */
package com.privevik.plastic.android.enume;

public enum CashInOutEnum {

    赎回(0), 充值(1);

    private final Integer value;

    CashInOutEnum(Integer value) {
        this.value = value;
    }

    /**
     * Returns the constant at position id, so reordering the constants would break the
     * code-to-constant match.
     */
    public static CashInOutEnum fromIndex(int id) {
        CashInOutEnum[] values = CashInOutEnum.class.getEnumConstants();
        return values[id];
    }

    public Integer getValue() {
        return value;
    }
}
