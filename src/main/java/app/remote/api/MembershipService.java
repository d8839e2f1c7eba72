/*
 * Serves OrderPayContract2's order pay contract, which is separate from the OrderPayContract one
 * OrderService serves, and the membership config contract. Each method returns the apiClient
 * Observable inherited from BaseModel as is.
 */
package app.remote.api;

import com.privevik.plastic.android.base.BaseModel;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.MembershipConfig;
import com.privevik.plastic.android.bean.OrderPayResponse;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

import app.contract.OrderPayContract2;
import app.contract.MembershipConfigContract.MembershipConfigApi;

/**
 * Membership configs and the user's payment records.
 */
public class MembershipService extends BaseModel implements OrderPayContract2.OrderPayApi,  MembershipConfigApi {

    @Override
    public Observable<BaseObject<List<MembershipConfig>>> fetchMembershipConfigs() {
        // Takes no body and returns every config listValidMembershipConfigs yields, as a plain
        // List.
        return apiClient.listValidMembershipConfigs();
    }

    @Override
    public Observable<BaseObject<BasePageList<OrderPayResponse>>> loadOrderPays(RequestBody jsonString) {
        // Paged; filter and paging fields come only from the caller's JSON.
        return apiClient.filterOrderPays(jsonString);
    }

}
