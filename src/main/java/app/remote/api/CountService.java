/*
 * Serves the count contract with three privilege checks. Each one forwards its RequestBody
 * unchanged to the apiClient inherited from BaseModel and yields a single Integer inside
 * BaseObject.
 */
package app.remote.api;

import com.privevik.plastic.android.base.BaseModel;
import com.privevik.plastic.android.bean.BaseObject;

import okhttp3.RequestBody;

import rx.Observable;

import app.contract.CountContract.CountApi;

public class CountService extends BaseModel implements CountApi {
    @Override
    public Observable<BaseObject<Integer>> checkStockPrivilege(RequestBody jsonString) {
        // The stock, general and user checks each have their own client call but share one Integer
        // result type.
        return apiClient.checkStockPrivilege(jsonString);
    }

    @Override
    public Observable<BaseObject<Integer>> checkPrivilege(RequestBody jsonString) {
        return apiClient.checkPrivilege(jsonString);
    }

    @Override
    public Observable<BaseObject<Integer>> checkUserPrivilege(RequestBody jsonString) {
        return apiClient.checkUserPrivilege(jsonString);
    }
}
