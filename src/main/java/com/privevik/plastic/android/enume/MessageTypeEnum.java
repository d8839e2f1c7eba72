/*
 * Maps each message type to the Integer code the server sends, codes 0 to 13 in declaration order.
 * getByCode scans values() one by one to turn a code back into its constant.
 */
package com.privevik.plastic.android.enume;

/**
 * Type of a message; it decides which screen the message opens.
 */
public enum MessageTypeEnum {

    平台(0),
    求购(1),
    报价(2),
    求购审核(3),
    货源(4),
    砍价(5),
    货源审核(6),
    实名认证(7),
    企业认证(8),
    蓝V认证(9),
    点赞(10),
    评论(11),
    回贴(12),
    留言(13);

    private final Integer code;

    MessageTypeEnum(Integer code) {
        this.code = code;
    }

    /**
     * Returns null for an unknown code.
     */
    public static MessageTypeEnum getByCode(Integer code) {
        for (MessageTypeEnum e : values()) {
            // A null code or one outside 0 to 13, such as 14, matches nothing and yields null.
            // Callers must handle a message type they do not know.
            if (e.code.equals(code)) {
                return e;
            }
        }
        return null;
    }

    public Integer getCode() {
        return code;
    }
}
