/*
 * Loads a paged list of favourite stocks through a StockApi model into a stock-favourite view. A
 * new Gson writes the request to JSON, and onRequestStarted marks the start. The Rx chain then
 * retries, moves threads with RxTransformers.ioMain, passes RxTransformers.handleResult and ends
 * in an ErrorHandleSubscriber on the shared errorHandler. hideLoading runs on each result and,
 * through onRequestError in doOnError, on a failure.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.StockFavoriteRequest;
import com.privevik.plastic.android.bean.StockFavoriteResponse;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.StockFavoriteContract;
import app.remote.api.StockApi;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StockFavoritePresenter extends BasePresenter<StockFavoriteContract.StockFavoriteApi, StockFavoriteContract.StockFavoriteView> {

    public StockFavoritePresenter(Context context, StockFavoriteContract.StockFavoriteView view) {
        super(new StockApi(), view, context);
    }

    private void onRequestError(Throwable throwable) {
        view.hideLoading();
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    public void loadFavoriteStocks(StockFavoriteRequest request) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(request));
        // Called after the body is built and before subscribing, so the view enters loading only
        // once the request is ready to send.
        view.onRequestStarted();
        model.fetchStockFavorites(body)
             .retryWhen(new RetryWithDelay(2, 10))
             .compose(RxTransformers.ioMain())
             .compose(RxTransformers.handleResult())
             .doOnError(throwable -> onRequestError(throwable))
             .subscribe(new ErrorHandleSubscriber<BaseObject<BasePageList<StockFavoriteResponse>>>(errorHandler) {
                 @Override
                 public void onNext(BaseObject<BasePageList<StockFavoriteResponse>> result) {
                     view.hideLoading();
                     // Only retCode 0 with non-null data and list reaches showStockFavorites.
                     // Other cases call showMessage without the server text, unless the code's
                     // digits contain 401, as in 4013.
                     if (result.getRetCode() == 0 && result.getData() != null && result.getData().getList() != null) {
                         view.showStockFavorites(result.getData().getList());
                     } else {
                         if (!String.valueOf(result.getRetCode()).contains("401"))
                             view.showMessage("");
                     }
                 }
             });
    }
}
