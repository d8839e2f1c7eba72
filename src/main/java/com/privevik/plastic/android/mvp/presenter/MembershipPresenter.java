/*
 * Runs a paid membership purchase against the OrderService model in three server steps. First it
 * creates a membership order from a MembershipConfig, then it creates an order payment for a
 * chosen channel, then it fetches that channel's payment parameters. The types chain together:
 * payOrder returns an OrderPay, and fetchPayParams takes an OrderPay, but the presenter keeps no
 * order state between calls. No step retries, and failures report the server message through
 * showMessage unless the return code's text contains "401". Channel routing compares the request's
 * channel with the values of PayChannel.微信 and PayChannel.支付宝.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.MembershipConfig;
import com.privevik.plastic.android.bean.MembershipOrder;
import com.privevik.plastic.android.bean.OrderPay;
import com.privevik.plastic.android.bean.OrderPayRequest;
import com.privevik.plastic.android.bean.WX;
import com.privevik.plastic.android.enume.PayChannel;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.PaymentContract;
import app.remote.api.OrderService;

import java.util.Map;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MembershipPresenter extends BasePresenter<PaymentContract.PaymentApi, PaymentContract.PaymentView> {

    public MembershipPresenter(Context context, PaymentContract.PaymentView view) {
        // The OrderService model, the view and the context are handed to BasePresenter, which
        // provides the model, view and errorHandler used below.
        super(new OrderService(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    public void submitMembershipOrder(MembershipConfig requestBean) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(requestBean));
        // RetryWithDelay(0, 10) allows no retries, so a failed order request is not sent again.
        model.createMembershipOrder(body).retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.ioMain())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<MembershipOrder>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<MembershipOrder> object) {
                        // Success depends on retCode alone, so showMembershipOrder can receive
                        // null data.
                        if (object.getRetCode() == 0) {
                            view.showMembershipOrder(object.getData());
                        } else {
                            if (!String.valueOf(object.getRetCode()).contains("401")) {
                                view.showMessage(object.getMessage());
                            }
                        }
                    }
                });
    }

    public void payOrder(OrderPayRequest orderPayBean) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(orderPayBean));
        // One attempt only; the reply is routed by the channel in the request, not by anything in
        // the reply.
        model.createOrderPay(body).retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.ioMain())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<OrderPay>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<OrderPay> object) {
                        if (object.getRetCode() == 0 && object.getData() != null) {
                            // Both recognised channels call showOrderPay4 with the same data. A
                            // channel equal to neither value, including null, ends with no view
                            // call at all.
                            if (PayChannel.微信.getValue().equals(orderPayBean.getChannel())) {
                                view.showOrderPay4(object.getData());
                            }else if (PayChannel.支付宝.getValue().equals(orderPayBean.getChannel())){
                                view.showOrderPay4(object.getData());
                            }
                        } else {
                            if (!String.valueOf(object.getRetCode()).contains("401")) {
                                // The server message is shown as is, unless the code's text
                                // contains "401", which also matches codes such as 4012.
                                view.showMessage(object.getMessage());
                            }
                        }
                    }
                });
    }


    public void fetchPayParams(OrderPay info) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(info));
        // The OrderPay from payOrder is serialized again and posted to model.payOrder, which
        // returns an untyped map.
        model.payOrder(body).retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.ioMain())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<Map<String, Object>>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<Map<String, Object>> object) {
                        if (object.getRetCode() == 0 && object.getData() != null) {
                            // For PayChannel.微信, the map is turned into WX by writing it to JSON
                            // and parsing it back with the gson field in scope. For
                            // PayChannel.支付宝, the map goes to showPaymentParams unchanged. Any
                            // other channel gets no callback.
                            if (PayChannel.微信.getValue().equals(info.getChannel())) {
                                //微信支付需要 封装成微信支付对象
                                WX wx = gson.fromJson(gson.toJson(object.getData()), WX.class);
                                view.showWxPay(wx);
                            }else if (PayChannel.支付宝.getValue().equals(info.getChannel())){
                                view.showPaymentParams(object.getData());
                            }
                        } else {
                            if (!String.valueOf(object.getRetCode()).contains("401")) {
                                // Failures show the server message unless the code's text contains
                                // "401".
                                view.showMessage(object.getMessage());
                            }
                        }
                    }
                });
    }
}
