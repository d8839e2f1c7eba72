/*
 * Fetches order payments as pages for a list view.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.OrderPayResponse;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface OrderPayContract2 {
    interface OrderPayView extends BaseView {
        /**
         * Takes a plain List, so the items must be taken out of the BasePageList first.
         */
        void showOrderPays(List<OrderPayResponse> orderPays);
    }

    interface OrderPayApi {
        Observable<BaseObject<BasePageList<OrderPayResponse>>> loadOrderPays(RequestBody requestBody);
    }
}
