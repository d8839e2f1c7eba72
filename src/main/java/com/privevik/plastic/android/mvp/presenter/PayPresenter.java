/*
 * Handles payment for certification orders through an OrderService model and a BlueOrderContract
 * view. It creates an order, loads the amount config, creates a payment record and fetches
 * channel-specific pay parameters. Each request is serialised with Gson into a JSON body where it
 * has one, is not retried, and runs through the shared scheduler and result transformers. The
 * reply goes to an ErrorHandleSubscriber. For the two payment calls, the channel in the caller's
 * request, not anything in the reply, picks which view callback receives the data.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BlueCert;
import com.privevik.plastic.android.bean.BlueConfig;
import com.privevik.plastic.android.bean.BlueOrder;
import com.privevik.plastic.android.bean.OrderPay;
import com.privevik.plastic.android.bean.OrderPayRequest;
import com.privevik.plastic.android.bean.WX;
import com.privevik.plastic.android.enume.PayChannel;
import com.privevik.plastic.android.http.RxTransformers;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.contract.BlueOrderContract;
import app.remote.api.OrderService;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

/**
 *
 * 收款信息
 *
 */
public class PayPresenter extends BasePresenter<BlueOrderContract.BlueOrderApi, BlueOrderContract.BlueOrderView> {

    /**
     * A new OrderService is the model behind all four payment calls.
     */
    public PayPresenter(Context context, BlueOrderContract.BlueOrderView view) {
        super(new OrderService(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        // Delegates unchanged to BasePresenter.
        super.handleResponseError(context, e);
    }

    /**
     * 支付API
     * @param request
     */
    public void createPayment(OrderPayRequest request) {
        // Posts the OrderPayRequest to newBlueOrderPay. The request object is captured by the
        // subscriber, so its channel is read when the reply arrives.
        String json = new Gson().toJson(request);
        //发送一个json请求
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        model.newBlueOrderPay(body)
                .retryWhen(new RetryWithDelay(0, 10))//参数分别为重试次数和延时
                .compose(RxTransformers.applySchedulers())//线程调度
                .compose(RxTransformers.handleResult())//结果判断
                .subscribe(
                        new ErrorHandleSubscriber<BaseObject<OrderPay>>(errorHandler) {
                            @Override
                            public void onNext(BaseObject<OrderPay> orderPayBaseObject) {
                                // Requires retCode 0 and a non-null OrderPay. A success without
                                // data counts as a failure and shows the server message.
                                if (orderPayBaseObject.getRetCode() == 0 && orderPayBaseObject.getData()!=null) {
                                    // The channel is compared against the value of each PayChannel
                                    // constant. Both listed channels call showOrderPay3, and a
                                    // channel matching neither gets no callback at all.
                                    if(PayChannel.微信.getValue().equals(request.getChannel())) {
                                        view.showOrderPay3(orderPayBaseObject.getData());
                                    }else if(PayChannel.支付宝.getValue().equals(request.getChannel())){
                                        view.showOrderPay3(orderPayBaseObject.getData());
                                    }
                                } else if(!String.valueOf(orderPayBaseObject.getRetCode()).contains("401")){
                                    view.showMessage(orderPayBaseObject.getMessage());
                                }
                            }

                        });
    }

    /**
     * 订单
     * @param request
     */
    public void createBlueCertOrder(BlueCert request) {
        // Serialises the BlueCert and posts it to createBlueOrder. The created BlueOrder reaches
        // showBlueOrder on retCode 0.
        String json = new Gson().toJson(request);
        //发送一个json请求
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        model.createBlueOrder(body)
                .retryWhen(new RetryWithDelay(0, 10))//参数分别为重试次数和延时
                .compose(RxTransformers.applySchedulers())//线程调度
                .compose(RxTransformers.handleResult())//结果判断
                .subscribe(
                        new ErrorHandleSubscriber<BaseObject<BlueOrder>>(errorHandler) {
                            @Override
                            public void onNext(BaseObject<BlueOrder> orderBaseObject) {
                                // Only retCode is checked, so showBlueOrder may receive whatever
                                // data the reply holds, including null.
                                if (orderBaseObject.getRetCode() == 0 ) {
                                    view.showBlueOrder(orderBaseObject.getData());
                                } else if(!String.valueOf(orderBaseObject.getRetCode()).contains("401")){
                                    view.showMessage(orderBaseObject.getMessage());
                                }
                            }

                        });
    }

    /**
     * 获取金额
     */
    public void loadBlueConfig() {
        // Takes no body. It fetches the BlueConfig that holds the amount and sends it to
        // showBlueConfig on retCode 0.
        model.fetchBlueConfig()
                .retryWhen(new RetryWithDelay(0, 10))//参数分别为重试次数和延时
                .compose(RxTransformers.applySchedulers())//线程调度
                .compose(RxTransformers.handleResult())//结果判断
                .subscribe(
                        new ErrorHandleSubscriber<BaseObject<BlueConfig>>(errorHandler) {
                            @Override
                            public void onNext(BaseObject<BlueConfig> orderBaseObject) {
                                if (orderBaseObject.getRetCode() == 0 ) {
                                    view.showBlueConfig(orderBaseObject.getData());
                                } else if(!String.valueOf(orderBaseObject.getRetCode()).contains("401")){
                                    view.showMessage(orderBaseObject.getMessage());
                                }
                            }

                        });

    }

    /**
     * 支付申请
     * @param request
     */
    public void loadPaymentParams(OrderPay request) {
        // Posts the OrderPay to payOrder. The reply is an untyped map whose use depends on the
        // channel in this same request.
        String json = new Gson().toJson(request);
        //发送一个json请求
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        model.payOrder(body)
                .retryWhen(new RetryWithDelay(0, 10))//参数分别为重试次数和延时
                .compose(RxTransformers.applySchedulers())//线程调度
                .compose(RxTransformers.handleResult())//结果判断
                .subscribe(
                        new ErrorHandleSubscriber<BaseObject<Map<String,Object>>>(errorHandler) {
                            @Override
                            public void onNext(BaseObject<Map<String,Object>> orderBaseObject) {
                                // Success needs both retCode 0 and a non-null map before any
                                // channel branch runs.
                                if (orderBaseObject.getRetCode() == 0&& orderBaseObject.getData()!=null) {
                                    if(PayChannel.微信.getValue().equals(request.getChannel())) {
                                        // The map is written back to JSON with the inherited gson
                                        // and read again as WX. This round trip turns the loose
                                        // key and value map into a typed object for showWxPay.
                                        WX wx =  gson.fromJson(gson.toJson(orderBaseObject.getData()), WX.class);
                                        view.showWxPay(wx);
                                    }else if(PayChannel.支付宝.getValue().equals(request.getChannel())){
                                        // For this channel the raw map goes to the view unchanged.
                                        view.showPaymentParams(orderBaseObject.getData());
                                    }
                                } else if(!String.valueOf(orderBaseObject.getRetCode()).contains("401")){
                                    view.showMessage(orderBaseObject.getMessage());
                                }
                            }

                        });
    }
}
