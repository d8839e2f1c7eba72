package com.privevik.plastic.android.http;

import java.io.File;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * HTTP 框架配置接口。
 */
public interface HttpConfig {

    /**
     * 服务器地址。
     */
    String getBaseUrl();

    /** 缓存目录 */
    File getCacheDir();

    /** 是否打印网络请求 */
    boolean isLoggingEnabled();

    /** 全局错误处理器。返回 true 表示已接管，不再调用业务层 onNetError */
    boolean handleGlobalError(NetError error);

    /**
     * 连接超时时间。
     * @return 超时时间
     */
    long getConnectTimeout();

    /**
     * 读超时时间。
     * @return 超时时间
     */
    long getReadTimeout();

    /** cookie存储，在登陆等需要存储cookie的情况下有用 */
    CookieJar getCookieJar();

    /** okHttp3的拦截器 */
    Interceptor[] getInterceptors();

    /** request/response拦截 */
    HttpInterceptorHook getInterceptorHook();

    /** 给外部设置http的基础属性，如SSL证书设置 */
    void configureClient(OkHttpClient.Builder builder);
}
