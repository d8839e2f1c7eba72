/*
 * Base model that takes its ApiService from ApiClient when constructed; after release() the
 * apiClient field is null.
 */
package com.privevik.plastic.android.base;

import com.privevik.plastic.android.http.ApiClient;
import com.privevik.plastic.android.http.ApiService;

/**
 * model基类
 */
public class BaseModel {

    protected ApiService apiClient;

    public BaseModel() {
        apiClient = ApiClient.getApiService();
    }

    public void release(){
        if (apiClient!=null){
            apiClient=null;
        }
    }
}
