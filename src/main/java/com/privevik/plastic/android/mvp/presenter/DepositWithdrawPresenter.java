/*
 * Submits, cancels and loads deposit orders for a deposit-order view through an OrderService
 * model. Submit and cancel send the request as a JSON body. They report success through
 * onDepositOrderEmpty and onDepositOrderCancelled with no data, since the response type is
 * BaseObject<Void>. Loading fetches a DepositOrderResponse without a request body. Each call runs
 * its own chain of retry, RxTransformers.ioMain and RxTransformers.handleResult, ends in an
 * ErrorHandleSubscriber on the shared errorHandler, and touches no loading state.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.DepositOrderRequest;
import com.privevik.plastic.android.bean.DepositOrderResponse;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.DepositOrderContract;
import app.remote.api.OrderService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

public class DepositWithdrawPresenter extends BasePresenter<DepositOrderContract.DepositOrderApi, DepositOrderContract.DepositOrderView> {
    /**
     * Each instance builds its own OrderService as the model and passes the view and context on to
     * BasePresenter.
     */
    public DepositWithdrawPresenter(Context baseActivity, DepositOrderContract.DepositOrderView depositOrderView) {
        super(new OrderService(), depositOrderView, baseActivity);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    public void submitDepositOrder(DepositOrderRequest request) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(request));
        // Submission passes 0 to RetryWithDelay, the same as withdraw; only the record load passes 2.
        model.submitDepositOrder(body)
             .retryWhen(new RetryWithDelay(0, 10))
             .compose(RxTransformers.ioMain())
             .compose(RxTransformers.handleResult())
             .subscribe(new ErrorHandleSubscriber<BaseObject<Void>>(errorHandler) {
                 @Override
                 public void onNext(BaseObject<Void> result) {
                     // A successful submit is reported with onDepositOrderEmpty rather than a
                     // submit-specific callback, and the view gets no data from it.
                     if (result.getRetCode() == 0) {
                         view.onDepositOrderEmpty();
                     } else {
                         if (!String.valueOf(result.getRetCode()).contains("401"))
                             view.showMessage(result.getMessage());
                     }
                 }
             });
    }

    /**
     * Uses the same DepositOrderRequest type as submit. Which order is cancelled depends only on
     * what the request carries.
     */
    public void cancelDepositOrder(DepositOrderRequest request) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(request));
        model.cancelDepositOrder(body)
             .retryWhen(new RetryWithDelay(0, 10))
             .compose(RxTransformers.ioMain())
             .compose(RxTransformers.handleResult())
             .subscribe(new ErrorHandleSubscriber<BaseObject<Void>>(errorHandler) {
                 @Override
                 public void onNext(BaseObject<Void> result) {
                     if (result.getRetCode() == 0) {
                         view.onDepositOrderCancelled();
                     } else {
                         if (!String.valueOf(result.getRetCode()).contains("401"))
                             view.showMessage(result.getMessage());
                     }
                 }
             });
    }

    public void loadDepositOrder() {
        model.loadDepositOrderResponse()
             .retryWhen(new RetryWithDelay(2, 10))
             .compose(RxTransformers.ioMain())
             .compose(RxTransformers.handleResult())
             .subscribe(new ErrorHandleSubscriber<BaseObject<DepositOrderResponse>>(errorHandler) {
                 @Override
                 public void onNext(BaseObject<DepositOrderResponse> result) {
                     // On retCode 0 the view is handed getData even when it is null.
                     if (result.getRetCode() == 0) {
                         view.showDepositOrder(result.getData());
                     } else {
                         // Codes outside the 401 text match reach showMessage without the server
                         // text. The server message is written to the Android log under the
                         // DepositWithdrawActivity tag instead.
                         if (!String.valueOf(result.getRetCode()).contains("401")) {
                             view.showMessage("");
                             Log.d("DepositWithdrawActivity",result.getMessage());
                         }
                     }
                 }
             });
    }
}
