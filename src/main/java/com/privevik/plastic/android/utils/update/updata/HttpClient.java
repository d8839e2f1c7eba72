/*
 * Builds a single Retrofit instance on an OkHttp client with 30-second read and connect timeouts
 * and a disk cache in the app cache directory. A network interceptor wraps every response body in
 * FileResponseBody so that reading it reports progress. getIns lazily creates one shared instance,
 * and createService binds a Retrofit interface to it.
 */
package com.privevik.plastic.android.utils.update.updata;

import com.privevik.plastic.android.base.BaseApplication2;
import com.privevik.plastic.android.utils.update.fileload.FileResponseBody;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;

public class HttpClient {
    /**
     * 1024 * 1024 * 100 = 104,857,600 bytes.
     */
    final long CacheTime = 1024 * 1024 * 100;// 缓存大小是 100MB
    private Retrofit singleton;
    private static HttpClient mInstance;


    public HttpClient(String baseUrl) {

        // This needs the BaseApplication2 instance to be available before the client is built.
        File httpCacheDirectory = new File(BaseApplication2.getInstance().getCacheDir(), "android");


        Cache cache = new Cache(httpCacheDirectory, CacheTime);

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                .connectTimeout(30, TimeUnit.SECONDS)//设置连接超时时间
                //用 FileResponseBody 包装响应体，以回调下载进度
                .addNetworkInterceptor(new Interceptor() {
                    // As a network interceptor it only sees responses that came from the network.
                    // Responses served from the cache do not pass through it and so report no
                    // progress.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        return response.newBuilder()
                                .body(new FileResponseBody(response))
                                .build();
                    }
                })
                .cache(cache)
                .build();
        singleton = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .build();
    }

    /**
     * The url is used only when the first instance is created. Later calls return that instance
     * with its original base URL, whatever is passed in.
     */
    public static HttpClient getIns(String url) {
        if (mInstance == null) {
            synchronized (HttpClient.class) {
                if (mInstance == null) {
                    mInstance = new HttpClient(url);
                }
            }
        }
        return mInstance;
    }

    public <T> T createService(Class<T> serviceClass) {
        return singleton.create(serviceClass);
    }
}
