/*
 * Keeps one helper for the whole process that lazily builds two Retrofit clients from a static
 * HttpConfig, one with an OkHttp disk cache and one without. init must run before the first
 * getRetrofit or createService, because build reads config directly. Each client is built once and
 * then reused, so a later init call only affects clients not yet built.
 */
package com.privevik.plastic.android.http;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instances from the {@link HttpConfig} given to {@link #init}.
 */
public class RetrofitHelper {
    /**
     * Package-private so RxTransformers can return the same config. It stays null until init runs.
     */
    static HttpConfig config;
    private static RetrofitHelper instance;
    /**
     * Each Retrofit gets its own OkHttpClient from its own builder, so the two clients share no
     * connection pool or cache.
     */
    private Retrofit cached;
    private Retrofit plain;

    public static void init(HttpConfig httpConfig) {
        config = httpConfig;
    }

    public static synchronized RetrofitHelper getInstance() {
        if (instance == null) {
            instance = new RetrofitHelper();
        }
        return instance;
    }

    /** @param useCache whether replies go through the HTTP cache in the config's cache dir */
    public synchronized Retrofit getRetrofit(boolean useCache) {
        if (useCache) {
            if (cached == null) {
                cached = build(true);
            }
            return cached;
        }
        if (plain == null) {
            plain = build(false);
        }
        return plain;
    }

    public RetrofitHelper getSecondaryRetrofit() {
        return this;
    }

    /**
     * Always uses the uncached client.
     */
    public <T> T createService(Class<T> service) {
        return getRetrofit(false).create(service);
    }

    private Retrofit build(boolean useCache) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(config.getConnectTimeout(), TimeUnit.SECONDS)
                .readTimeout(config.getReadTimeout(), TimeUnit.SECONDS);
        File dir = config.getCacheDir();
        if (useCache && dir != null) {
            // 10 * 1024 * 1024 is 10,485,760 bytes. The cache is added only to the cached client
            // and only when the config gives a directory, so without a directory both clients
            // behave the same.
            builder.cache(new Cache(dir, 10 * 1024 * 1024));
        }
        if (config.getCookieJar() != null) {
            builder.cookieJar(config.getCookieJar());
        }
        // Application interceptors run in the order they are added, so the config's interceptors
        // wrap the hook. The hook sees the request after their changes, and they see the response
        // the hook returns.
        if (config.getInterceptors() != null) {
            for (Interceptor interceptor : config.getInterceptors()) {
                builder.addInterceptor(interceptor);
            }
        }
        HttpInterceptorHook hook = config.getInterceptorHook();
        if (hook != null) {
            builder.addInterceptor(chain -> {
                Request request = hook.handleRequest(chain.request(), chain);
                Response response = chain.proceed(request);
                // peekBody buffers up to Long.MAX_VALUE bytes without consuming the body. The hook
                // gets the text while the converter can still read the body, but the whole reply
                // is held in memory.
                return hook.handleResponse(response, response.peekBody(Long.MAX_VALUE).string(), chain);
            });
        }
        // Runs after all the settings above, so anything it sets on the builder replaces them.
        config.configureClient(builder);
        // Retrofit.Builder throws if the base URL cannot be parsed or its path does not end in a
        // slash.
        return new Retrofit.Builder()
                .baseUrl(config.getBaseUrl())
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
