/*
 * Covers creating a deposit order, loading deposit configurations and two payment calls. Each
 * result type has its own view callback.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.DepositConfig;
import com.privevik.plastic.android.bean.DepositOrder;
import com.privevik.plastic.android.bean.OrderPay;
import com.privevik.plastic.android.bean.WX;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public interface DepositContract {
    interface DepositView extends BaseView {
        void showDepositOrderCreated(DepositOrder depositOrder);

        void showDepositConfigs(List<DepositConfig> depositConfigs);

        /**
         * Matches payDeposit, which emits an OrderPay.
         */
        void showOrderPay2(OrderPay orderPay);

        /**
         * Matches payOrder, whose result is an untyped Map of String to Object, so the receiver
         * must know the keys and cast the values itself.
         */
        void showPaymentParams(Map<String, Object> paramsMap);

        /**
         * No API method declared here emits a WX, so this value must come from some source outside
         * this interface.
         */
        void showWxPay(WX wx);

        void onDepositEmpty();
    }

    interface DepositApi {
        Observable<BaseObject<OrderPay>> payDeposit(RequestBody requestBody);

        /**
         * The only call without a request body.
         */
        Observable<BaseObject<List<DepositConfig>>> loadDepositConfigs();

        Observable<BaseObject<Map<String, Object>>> payOrder(RequestBody requestBody);

        Observable<BaseObject<DepositOrder>> createDepositOrder(RequestBody requestBody);
    }
}
