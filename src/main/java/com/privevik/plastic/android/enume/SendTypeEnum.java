/*
 * Six constants coded 0 through 5 in declaration order.
 */
package com.privevik.plastic.android.enume;

public enum SendTypeEnum {
    登录(0),
    第三方绑定(1),
    更换手机号(2),
    代理登录(3),
    推广邀请(4),
    蓝V认证(5)
    ;


    private final Integer value;


    SendTypeEnum(Integer value) {
        this.value = value;
    }

    /**
     * Converts a code back by position, e.g. 3 to 代理登录; adding a constant anywhere but the end
     * would shift the mapping.
     */
    public static SendTypeEnum fromIndex(int id) {
        SendTypeEnum[] values = SendTypeEnum.class.getEnumConstants();
        return values[id];
    }

    public Integer getValue() {
        return value;
    }

}
