package com.privevik.plastic.android.http;

/**
 * 标记每次返回结果的统一抽象接口。
 */
public interface ApiResult {

    /** 是否无数据 */
    boolean isNull();

    /** 是否业务错误 */
    boolean isBizError();

    /** 是否认证错误 */
    boolean isAuthError();
}
