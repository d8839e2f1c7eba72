/*
 * Fetches a page of deposit orders and the user account through an OrderService model and hands
 * the results to a deposit-account view. Both calls run the same Rx chain: retry,
 * RxTransformers.ioMain, RxTransformers.handleResult, then an ErrorHandleSubscriber bound to the
 * shared errorHandler. Only the order list drives loading state. It starts loading with
 * onRequestStarted and ends it with hideLoading on a result or, through doOnError, on a failure.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.DepositOrder;
import com.privevik.plastic.android.bean.DepositOrderRequest;
import com.privevik.plastic.android.bean.UserAccount;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.DepositAccountContract;
import app.remote.api.OrderService;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AccountPresenter2 extends BasePresenter<DepositAccountContract.DepositAccountApi, DepositAccountContract.DepositAccountView> {

    public AccountPresenter2(Context context, DepositAccountContract.DepositAccountView view) {
        super(new OrderService(), view, context);
    }

    /**
     * Called from doOnError, so a failed order request still clears the loading. The error itself
     * still travels on to the subscriber and its errorHandler.
     */
    private void onRequestError(Throwable throwable) {
        view.hideLoading();
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    public void getDepositOrders(DepositOrderRequest request) {
        view.onRequestStarted();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(request));
        // Expects a paged list of DepositOrder back.
        model.loadDepositOrders(body)
             .retryWhen(new RetryWithDelay(2, 10))
             .compose(RxTransformers.ioMain())
             .compose(RxTransformers.handleResult())
             .doOnError(throwable -> onRequestError(throwable))
             .subscribe(new ErrorHandleSubscriber<BaseObject<BasePageList<DepositOrder>>>(errorHandler) {
                 @Override
                 public void onNext(BaseObject<BasePageList<DepositOrder>> result) {
                     view.hideLoading();
                     // Requires retCode 0 plus non-null data and list. A 0 code with a null list
                     // falls through to the message branch.
                     if (result.getRetCode() == 0 && result.getData() != null && result.getData().getList() != null) {
                         view.showDepositOrders(result.getData().getList());
                     } else {
                         // The test is on the decimal text of the code, so 401 is skipped, and so
                         // are codes such as 4010 or 14012, which get no message.
                         if (!String.valueOf(result.getRetCode()).contains("401"))
                             view.showMessage(result.getMessage());
                     }
                 }
             });
    }

    /**
     * Unlike the order list, this call touches no loading state. A 0 code passes getData to the
     * view even when it is null.
     */
    public void getUserAccount() {
        model.loadUserAccount()
             .retryWhen(new RetryWithDelay(2, 10))
             .compose(RxTransformers.ioMain())
             .compose(RxTransformers.handleResult())
             .subscribe(new ErrorHandleSubscriber<BaseObject<UserAccount>>(errorHandler) {
                 @Override
                 public void onNext(BaseObject<UserAccount> result) {
                     if (result.getRetCode() == 0) {
                         view.showUserAccount(result.getData());
                     } else {
                         if (!String.valueOf(result.getRetCode()).contains("401"))
                             view.showMessage(result.getMessage());
                     }
                 }
             });
    }
}
