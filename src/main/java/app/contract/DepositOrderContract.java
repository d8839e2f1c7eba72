/*
 * Loads one deposit order response and submits or cancels it. Submit and cancel both emit
 * BaseObject<Void>, so the view learns only that they finished.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.DepositOrderResponse;

import okhttp3.RequestBody;

import rx.Observable;

public interface DepositOrderContract {
    interface DepositOrderView extends BaseView {
        void onDepositOrderCancelled();

        void onDepositOrderEmpty();

        /**
         * The only callback that carries data; it takes the result of loadDepositOrderResponse.
         */
        void showDepositOrder(DepositOrderResponse depositOrderResponse);
    }

    interface DepositOrderApi {
        /**
         * Takes no arguments, unlike the submit and cancel calls.
         */
        Observable<BaseObject<DepositOrderResponse>> loadDepositOrderResponse();

        Observable<BaseObject<Void>> submitDepositOrder(RequestBody requestBody);

        Observable<BaseObject<Void>> cancelDepositOrder(RequestBody requestBody);
    }
}
