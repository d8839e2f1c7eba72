/*
 * Serves the document contract with three calls for enquiry, stock and user. Each forwards its
 * RequestBody unchanged to the apiClient inherited from BaseModel and yields a single String
 * inside BaseObject, so callers parse or display that string themselves.
 */
package app.remote.api;

import com.privevik.plastic.android.base.BaseModel;
import com.privevik.plastic.android.bean.BaseObject;

import okhttp3.RequestBody;

import rx.Observable;

import app.contract.DocumentContract.DocumentApi;

public class StringService extends BaseModel implements DocumentApi {
    @Override
    public Observable<BaseObject<String>> callEnquiry(RequestBody jsonString) {
        return apiClient.callEnquiry(jsonString);
    }

    @Override
    public Observable<BaseObject<String>> callStock(RequestBody jsonString) {
        return apiClient.callStock(jsonString);
    }

    @Override
    public Observable<BaseObject<String>> callUser(RequestBody jsonString) {
        return apiClient.callUser(jsonString);
    }
}
