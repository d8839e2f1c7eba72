/*
 * A single call sends a RequestBody and yields an OrderPay in BaseObject through an rx Observable.
 * That OrderPay is the argument showOrderPay takes.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.OrderPay;

import okhttp3.RequestBody;

import rx.Observable;

public interface OrderPayContract {
    interface OrderPayView extends BaseView {

        void showOrderPay(OrderPay bean);
    }

    interface OrderPayApi {

        Observable<BaseObject<OrderPay>> getOrderPayInfo(RequestBody body);
    }
}
