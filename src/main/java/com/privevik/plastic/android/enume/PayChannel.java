/*
 * Four constants coded 1 to 4, unlike the zero-based enums beside it.
 */
package com.privevik.plastic.android.enume;

public enum PayChannel {

    微信(1), 支付宝(2), 苹果内购(3),微信公众号(4);

    private final Integer value;

    PayChannel(Integer value){
        this.value = value;
    }

    /**
     * Subtracts one to turn the code into a position: 3 gives 苹果内购, while 0 or 5 throws.
     */
    public static PayChannel fromIndex(int id) {
        PayChannel[] values = PayChannel.class.getEnumConstants();
        return values[id - 1];
    }

    public Integer getValue() {
        return value;
    }

}
