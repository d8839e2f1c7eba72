/*
 * Sends an order-pay request as JSON to the MembershipService model and shows the returned page of
 * orders. The view is told a request started before the call is made. Loading is then hidden
 * either in onNext or, once the retries run out, by hideLoadingOnError, and errorHandler reports
 * the error.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.OrderPayRequest;
import com.privevik.plastic.android.bean.OrderPayResponse;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.OrderPayContract2;
import app.remote.api.MembershipService;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 充值订单
 */
public class OrderPayHistoryPresenter extends BasePresenter<OrderPayContract2.OrderPayApi, OrderPayContract2.OrderPayView> {

    /**
     * Loads a page of recharge orders for the view, backed by MembershipService.
     */
    public OrderPayHistoryPresenter(Context context, OrderPayContract2.OrderPayView view) {
        super(new MembershipService(), view, context);
    }

    /**
     * Target of the doOnError method reference; the throwable is ignored here because errorHandler
     * reports it through the subscriber.
     */
    private void hideLoadingOnError(Throwable throwable) {
        view.hideLoading();
    }

    /**
     * Delegates unchanged to BasePresenter, so this override alters no behaviour.
     */
    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * 充值订单
     * @param request
     */
    public void loadOrderPays(OrderPayRequest request) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(request));

        // Called before subscribing, so the view is in its loading state before any reply or error
        // can hide it.
        view.onRequestStarted();

        // Two retries are allowed, and because doOnError follows retryWhen, hideLoadingOnError
        // runs once per call, after the final failure.
        model.loadOrderPays(jsonBody)
                .retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .doOnError(this::hideLoadingOnError)
                .subscribe(new ErrorHandleSubscriber<BaseObject<BasePageList<OrderPayResponse>>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<BasePageList<OrderPayResponse>> object) {

                        view.hideLoading();

                        // Orders are shown only for code 0 with a non-null page and list; anything
                        // else that is not a "401" code shows an empty message.
                        if (object.getRetCode() == 0 && object.getData() != null && object.getData().getList() != null) {
                            view.showOrderPays(object.getData().getList());
                        } else if (!String.valueOf(object.getRetCode()).contains("401")) {
                            view.showMessage("");
                        }

                    }

                });
    }

}
