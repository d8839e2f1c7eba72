/*
 * Maps each certificate audit status to the Integer code the server uses. fromValue walks values()
 * in declaration order to turn a code back into its constant.
 */
package com.privevik.plastic.android.enume;

/**
 * Audit status of a personal, corporate or blue V certificate; the values match UserCertStatusEnum.
 */
public enum CertStatusEnum {

    待审核(0),
    审核通过(1),
    审核失败(2),
    失效(3),
    待付款(4);

    private final Integer value;

    CertStatusEnum(Integer value) {
        this.value = value;
    }

    /**
     * Returns null for an unknown value.
     */
    public static CertStatusEnum fromValue(Integer value) {
        for (CertStatusEnum e : values()) {
            // equals is called on e.value, which is never null, so a null argument does not throw.
            // It simply matches no constant, and the method returns null.
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }

    public Integer getValue() {
        return value;
    }
}
