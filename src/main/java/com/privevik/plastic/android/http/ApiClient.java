/*
 * Hands out Retrofit service proxies shared across the process and resolves the API, document and
 * image base URLs. Each proxy getter uses double-checked locking on ApiClient.class, so the first
 * caller builds the proxy through RetrofitHelper and later callers reuse it. The URL getters read
 * the plastic.server system property on each call, so setting it redirects them at once.
 */
package com.privevik.plastic.android.http;

public class ApiClient {

    private static SecondaryApi secondaryApi;
    public static SecondaryApi getSecondaryApi(){
        if (secondaryApi == null) {
            synchronized (ApiClient.class) {
                if (secondaryApi == null) {
                    // Built through createService on the secondary Retrofit rather than
                    // Retrofit.create as in getApiService.
                    secondaryApi = RetrofitHelper.getInstance().getSecondaryRetrofit().createService(SecondaryApi.class);
                }
            }
        }
        return secondaryApi;
    }

    private static ApiService apiService;

    public static ApiService getApiService() {
        if (apiService == null) {
            synchronized (ApiClient.class) {
                if (apiService == null) {
                    apiService = RetrofitHelper.getInstance().getRetrofit(true).create(ApiService.class);
                }
            }
        }
        return apiService;
    }

    private static final String domain = "market.example";
    private static final String apiBaseUrl = "https://api.market.example/";
    private static final String docBaseUrl = "https://web.market.example/doc/";
    private static final String imageBaseUrl = "https://web.market.example/upload/img/";

    /** System property naming the server to use instead, e.g. http://127.0.0.1:8080/ */
    private static final String serverProperty = "plastic.server";

    public static String getDocBaseUrl() {
        String server = System.getProperty(serverProperty);
        return server != null ? server + "doc/" : docBaseUrl;
    }

    public static String getImageBaseUrl() {
        String server = System.getProperty(serverProperty);
        return server != null ? server + "upload/img/" : imageBaseUrl;
    }

    public static String getApiBaseUrl() {
        // Unlike the other two getters, returns the property unchanged, with no path appended.
        return System.getProperty(serverProperty, apiBaseUrl);
    }
}
