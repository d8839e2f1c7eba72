/*
 * Covers four deposit payment calls for a deposit view, all through an OrderService model. They
 * load deposit configs, create a deposit order from a config, create an order payment, and request
 * the payment parameters for a channel. The calls are independent and none of them calls another,
 * so any order among them is set by the caller. Each call serialises its argument to a JSON body
 * and runs a retrying Rx chain through RxTransformers.ioMain and RxTransformers.handleResult. The
 * chain ends in an ErrorHandleSubscriber on the shared errorHandler, and no call here shows or
 * hides loading.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.DepositConfig;
import com.privevik.plastic.android.bean.DepositOrder;
import com.privevik.plastic.android.bean.OrderPay;
import com.privevik.plastic.android.bean.OrderPayRequest;
import com.privevik.plastic.android.bean.WX;
import com.privevik.plastic.android.enume.PayChannel;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.DepositContract;
import app.remote.api.OrderService;

import java.util.List;
import java.util.Map;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DepositPayPresenter extends BasePresenter<DepositContract.DepositApi, DepositContract.DepositView> {

    public DepositPayPresenter(Context context, DepositContract.DepositView view) {
        super(new OrderService(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * The whole DepositConfig is sent as the body. On retCode 0 the created order goes to the view
     * even if the data is null.
     */
    public void createDepositOrder(DepositConfig depositConfig) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(depositConfig));
        // Order creation passes 0 to RetryWithDelay, like the payment calls below; only the config load
        // passes 2.
        model.createDepositOrder(body)
             .retryWhen(new RetryWithDelay(0, 10))
             .compose(RxTransformers.ioMain())
             .compose(RxTransformers.handleResult())
             .subscribe(new ErrorHandleSubscriber<BaseObject<DepositOrder>>(errorHandler) {
                 @Override
                 public void onNext(BaseObject<DepositOrder> result) {
                     if (result.getRetCode() == 0) {
                         view.showDepositOrderCreated(result.getData());
                     } else {
                         // Non-zero codes whose decimal text contains 401, such as 401 or 4015,
                         // are skipped. The same test guards every error branch in this class.
                         if (!String.valueOf(result.getRetCode()).contains("401"))
                             view.showMessage(result.getMessage());
                     }
                 }
             });
    }

    public void createOrderPay(OrderPayRequest request2) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(request2));
        model.payDeposit(body)
             .retryWhen(new RetryWithDelay(0, 10))
             .compose(RxTransformers.ioMain())
             .compose(RxTransformers.handleResult())
             .subscribe(new ErrorHandleSubscriber<BaseObject<OrderPay>>(errorHandler) {
                 @Override
                 public void onNext(BaseObject<OrderPay> result) {
                     // On success the view is told only when request2's channel equals the value
                     // of PayChannel.微信 or PayChannel.支付宝. Both cases pass the same OrderPay to
                     // showOrderPay2. Any other channel, or a null one, leaves a success
                     // unreported.
                     if (result.getRetCode() == 0 && result.getData() != null) {
                         if (PayChannel.微信.getValue().equals(request2.getChannel())) {
                             view.showOrderPay2(result.getData());
                         } else if (PayChannel.支付宝.getValue().equals(request2.getChannel())) {
                             view.showOrderPay2(result.getData());
                         }
                     } else {
                         if (!String.valueOf(result.getRetCode()).contains("401"))
                             view.showMessage(result.getMessage());
                     }
                 }
             });
    }


    /**
     * The response data is an untyped map, and how it is used depends on orderPay's channel.
     */
    public void requestPayment(OrderPay orderPay) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(orderPay));
        model.payOrder(body)
             .retryWhen(new RetryWithDelay(0, 10))
             .compose(RxTransformers.ioMain())
             .compose(RxTransformers.handleResult())
             .subscribe(new ErrorHandleSubscriber<BaseObject<Map<String, Object>>>(errorHandler) {
                 @Override
                 public void onNext(BaseObject<Map<String, Object>> result) {
                     if (result.getRetCode() == 0 && result.getData() != null) {
                         if (PayChannel.微信.getValue().equals(orderPay.getChannel())) {
                             // gson turns the map back into JSON and parses it as WX, so WX fields
                             // are filled from map entries whose keys match their names.
                             WX wx = gson.fromJson(gson.toJson(result.getData()), WX.class);
                             view.showWxPay(wx);
                         } else if (PayChannel.支付宝.getValue().equals(orderPay.getChannel())) {
                             // For PayChannel.支付宝 the raw map is passed on unchanged. A channel
                             // matching neither value shows nothing.
                             view.showPaymentParams(result.getData());
                         }
                     } else {
                         if (!String.valueOf(result.getRetCode()).contains("401"))
                             view.showMessage(result.getMessage());
                     }
                 }
             });
    }

    /**
     * Takes no argument and sends no body. A retCode 0 with null data falls to the message branch,
     * unlike createDepositOrder.
     */
    public void loadDepositConfigs() {
        model.loadDepositConfigs()
             .retryWhen(new RetryWithDelay(2, 10))
             .compose(RxTransformers.ioMain())
             .compose(RxTransformers.handleResult())
             .subscribe(new ErrorHandleSubscriber<BaseObject<List<DepositConfig>>>(errorHandler) {
                 @Override
                 public void onNext(BaseObject<List<DepositConfig>> result) {
                     if (result.getRetCode() == 0 && result.getData() != null) {
                         view.showDepositConfigs(result.getData());
                     } else {
                         if (!String.valueOf(result.getRetCode()).contains("401"))
                             view.showMessage(result.getMessage());
                     }
                 }
             });
    }
}
