package com.privevik.plastic.android.http;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 暴露给业务方的请求/响应拦截钩子。
 */
public interface HttpInterceptorHook {

    /** 请求拦截 */
    Request handleRequest(Request request, Interceptor.Chain chain);

    /** 响应拦截 */
    Response handleResponse(Response response, String content, Interceptor.Chain chain);
}
