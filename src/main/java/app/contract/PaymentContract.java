/*
 * Creates an order payment or a membership order and fetches payment parameters. Each API payload
 * matches one view method: OrderPay for showOrderPay4, the string-keyed map for showPaymentParams
 * and MembershipOrder for showMembershipOrder.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.MembershipOrder;
import com.privevik.plastic.android.bean.OrderPay;
import com.privevik.plastic.android.bean.WX;

import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public interface PaymentContract {
    interface PaymentView extends BaseView {

        void showOrderPay4(OrderPay bean);

        void showPaymentParams(Map<String, Object> params);

        void showWxPay(WX bean);

        void showMembershipOrder(MembershipOrder bean);
    }

    interface PaymentApi {

        Observable<BaseObject<OrderPay>> createOrderPay(RequestBody body);

        /**
         * The map's values are typed Object, so code reading an entry has to cast it.
         */
        Observable<BaseObject<Map<String, Object>>> payOrder(RequestBody body);

        Observable<BaseObject<MembershipOrder>> createMembershipOrder(RequestBody body);
    }
}
