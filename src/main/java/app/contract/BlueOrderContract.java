/*
 * Declares payment, configuration and order calls, each returning an rx Observable of a
 * BaseObject-wrapped payload. Each payload type matches a view method: OrderPay for showOrderPay3,
 * the map for showPaymentParams, BlueConfig for showBlueConfig and BlueOrder for showBlueOrder.
 * fetchBlueConfig takes no body.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BlueConfig;
import com.privevik.plastic.android.bean.BlueOrder;
import com.privevik.plastic.android.bean.OrderPay;
import com.privevik.plastic.android.bean.WX;

import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public interface BlueOrderContract {
    interface BlueOrderView extends BaseView {

        void showOrderPay3(OrderPay bean);

        void showPaymentParams(Map<String, Object> params);

        void showWxPay(WX bean);

        void showBlueConfig(BlueConfig bean);

        void showBlueOrder(BlueOrder bean);
    }

    interface BlueOrderApi {

        Observable<BaseObject<OrderPay>> newBlueOrderPay(RequestBody body);

        /**
         * The map's values are typed Object, so code reading an entry has to cast it.
         */
        Observable<BaseObject<Map<String, Object>>> payOrder(RequestBody body);

        Observable<BaseObject<BlueConfig>> fetchBlueConfig();

        Observable<BaseObject<BlueOrder>> createBlueOrder(RequestBody body);
    }
}
