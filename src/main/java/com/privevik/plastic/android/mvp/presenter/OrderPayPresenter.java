/*
 * Requests payment details for an order from OrderService and shows them. The OrderPay argument is
 * sent as a UTF-8 JSON body, the call runs once with no retry through the RxTransformers, and
 * onNext unwraps the BaseObject.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import app.contract.OrderPayContract;
import app.remote.api.OrderService;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.OrderPay;
import com.privevik.plastic.android.http.RxTransformers;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OrderPayPresenter extends BasePresenter<OrderPayContract.OrderPayApi, OrderPayContract.OrderPayView> {
    public OrderPayPresenter(Context context, OrderPayContract.OrderPayView view) {
        super(new OrderService(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    public void loadOrderPay(OrderPay orderPay) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(orderPay));
        model.getOrderPayInfo(requestBody).retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.checkResponse())
                .subscribe(new ErrorHandleSubscriber<BaseObject<OrderPay>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<OrderPay> orderPayBaseObject) {
                        // On retCode 0 the view is updated only when data is present, and a null
                        // payload is dropped without a message. Any other code shows the server
                        // message if it is not blank. There is no 401 test here, so an empty or
                        // whitespace-only message shows nothing.
                        if(orderPayBaseObject.getRetCode() == 0) {
                            if(orderPayBaseObject.getData() != null) {
                                view.showOrderPay(orderPayBaseObject.getData());
                            }
                        } else if(orderPayBaseObject.getMessage() != null && !orderPayBaseObject.getMessage().trim().isEmpty()) {
                            view.showMessage(orderPayBaseObject.getMessage());
                        }
                    }
                });
    }
}
