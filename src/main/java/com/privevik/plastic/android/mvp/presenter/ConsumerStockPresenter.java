/*
 * Loads a paged list of consumer stocks through a StockApi model and shows it in a consumer-stock
 * view. A new Gson writes the request to JSON, and a retrying Rx chain sends it. The chain moves
 * work with RxTransformers.ioMain, passes RxTransformers.handleResult and ends in an
 * ErrorHandleSubscriber on the shared errorHandler. hideLoading runs on a result and, through
 * onRequestError, on a failure.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.ConsumerStockResponse;
import com.privevik.plastic.android.bean.StockRequest;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.ConsumerStockContract;
import app.remote.api.StockApi;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ConsumerStockPresenter extends BasePresenter<ConsumerStockContract.ConsumerStockApi, ConsumerStockContract.ConsumerStockView> {

    public ConsumerStockPresenter(Context context, ConsumerStockContract.ConsumerStockView view) {
        super(new StockApi(), view, context);
    }

    /**
     * Reached only from doOnError. It hides loading and leaves reporting the throwable to
     * errorHandler.
     */
    private void onRequestError(Throwable throwable) {
        view.hideLoading();
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    public void loadConsumerStocks(StockRequest request) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(request));
        // Unlike the list presenters above, onRequestStarted is never called here.
        model.fetchConsumerStocks(body)
             .retryWhen(new RetryWithDelay(2, 10))
             .compose(RxTransformers.ioMain())
             .compose(RxTransformers.handleResult())
             .doOnError(throwable -> onRequestError(throwable))
             .subscribe(new ErrorHandleSubscriber<BaseObject<BasePageList<ConsumerStockResponse>>>(errorHandler) {
                 @Override
                 public void onNext(BaseObject<BasePageList<ConsumerStockResponse>> result) {
                     view.hideLoading();
                     // The list reaches the view only for retCode 0 with non-null data and list.
                     // Otherwise showMessage is called without the server text, unless the code's
                     // digits contain 401.
                     if (result.getRetCode() == 0 && result.getData() != null && result.getData().getList() != null) {
                         view.showConsumerStocks(result.getData().getList());
                     } else {
                         if (!String.valueOf(result.getRetCode()).contains("401"))
                             view.showMessage("");
                     }
                 }
             });
    }
}
