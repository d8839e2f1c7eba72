/*
 * Filters, updates and deletes haggle entries for a haggle view through a StockApi model. Each
 * call turns its argument into a JSON body with a new Gson. It then runs a chain of retry,
 * RxTransformers.ioMain and RxTransformers.handleResult that ends in an ErrorHandleSubscriber on
 * the shared errorHandler. Only filtering manages loading: it calls onRequestStarted before
 * subscribing, and calls hideLoading on a result or, through onRequestError in doOnError, on a
 * failure. Delete and update only report back.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.Haggle;
import com.privevik.plastic.android.bean.HaggleRequest;
import com.privevik.plastic.android.bean.HaggleResponse;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.HaggleContract;
import app.remote.api.StockApi;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HaggleFilterPresenter extends BasePresenter<HaggleContract.HaggleApi, HaggleContract.HaggleView> {

    public HaggleFilterPresenter(Context context, HaggleContract.HaggleView view) {
        super(new StockApi(), view, context);
    }

    /**
     * Reached only from the doOnError in filterHaggles, so a failed filter does not leave loading
     * on screen. errorHandler still receives the error.
     */
    private void onRequestError(Throwable throwable) {
        view.hideLoading();
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    public void deleteHaggle(Haggle haggle) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(haggle));
        // RetryWithDelay(2, 10) is given to retryWhen; the other calls here pass 2 as well, while the payment
        // and save calls in the other presenters pass 0.
        model.deleteHaggle(body)
             .retryWhen(new RetryWithDelay(2, 10))
             .compose(RxTransformers.ioMain())
             .compose(RxTransformers.handleResult())
             .subscribe(new ErrorHandleSubscriber<BaseObject<HaggleResponse>>(errorHandler) {
                 @Override
                 public void onNext(BaseObject<HaggleResponse> result) {
                     // The HaggleResponse returned by delete is not read. Success is signalled
                     // with onHaggleEmpty alone.
                     if (result.getRetCode() == 0) {
                         view.onHaggleEmpty();
                     } else {
                         if (!String.valueOf(result.getRetCode()).contains("401"))
                             view.showMessage(result.getMessage());
                     }
                 }
             });
    }

    public void filterHaggles(HaggleRequest request) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(request));
        // Runs after the body is built, so if building the body throws, loading is never started.
        view.onRequestStarted();
        model.fetchHaggleList(body)
             .retryWhen(new RetryWithDelay(2, 10))
             .compose(RxTransformers.ioMain())
             .compose(RxTransformers.handleResult())
             .doOnError(throwable -> onRequestError(throwable))
             .subscribe(new ErrorHandleSubscriber<BaseObject<BasePageList<HaggleResponse>>>(errorHandler) {
                 @Override
                 public void onNext(BaseObject<BasePageList<HaggleResponse>> result) {
                     view.hideLoading();
                     if (result.getRetCode() == 0 && result.getData() != null && result.getData().getList() != null) {
                         view.showHaggleList(result.getData().getList());
                     } else {
                         // Unlike the other error branches, a failed filter shows no message and
                         // skips the 401 test. The server text is only written to the Android log
                         // under the filterHaggle tag.
                         Log.d("filterHaggle",result.getMessage());
                     }
                 }
             });
    }

    /**
     * Sends the whole Haggle as given, the same body shape that delete uses.
     */
    public void updateHaggle(Haggle haggle) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(haggle));
        model.updateHaggle(body)
             .retryWhen(new RetryWithDelay(2, 10))
             .compose(RxTransformers.ioMain())
             .compose(RxTransformers.handleResult())
             .subscribe(new ErrorHandleSubscriber<BaseObject<HaggleResponse>>(errorHandler) {
                 @Override
                 public void onNext(BaseObject<HaggleResponse> result) {
                     // On retCode 0 the entry returned by the server is handed to showHaggle, even
                     // when it is null.
                     if (result.getRetCode() == 0) {
                         view.showHaggle(result.getData());
                     } else {
                         if (!String.valueOf(result.getRetCode()).contains("401"))
                             view.showMessage(result.getMessage());
                     }
                 }
             });
    }
}
