/*
 * Lists stocks page by page, loads the detail of one stock, and approves or rejects a stock by id,
 * all through an app.remote.api.StockApi model. Single-stock calls serialise a Stock with only its
 * id set, while the list query serialises the caller's StockRequest. Reads allow two retries;
 * approve and reject allow none. Each reply is routed by retCode: 0 reaches a view callback, and
 * other codes show a message unless their decimal text contains "401". Only queryStocks opens and
 * closes the loading indicator.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.Stock;
import com.privevik.plastic.android.bean.StockRequest;
import com.privevik.plastic.android.bean.StockResponse;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.StockContract.StockApi;
import app.contract.StockContract.StockView;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Presenter for stock lists and single stocks; every call goes through app.remote.api.StockApi.
 */
public class StockPresenter2
        extends BasePresenter<StockApi, StockView> {

    public StockPresenter2(Context context, StockView view) {
        // The remote StockApi is written fully qualified because the simple name StockApi already
        // refers to the imported contract interface.
        super(new app.remote.api.StockApi(), view, context);
    }

    /**
     * Closes the loading state from doOnError in queryStocks; the throwable is ignored.
     */
    private void hideLoadingOnError(Throwable throwable) {
        view.hideLoading();
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);

    }

    /**
     * Sends the caller's StockRequest as a UTF-8 JSON body and retries a failure up to two times.
     */
    public void queryStocks(StockRequest stockRequest) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(stockRequest));

        // Called before subscribing, so the hideLoading in onNext or in hideLoadingOnError comes
        // after it.
        view.onRequestStarted();
        model.fetchStockPage(body)
                .retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .doOnError(throwable -> hideLoadingOnError(throwable))
                .subscribe(new ErrorHandleSubscriber<BaseObject<BasePageList<StockResponse>>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<BasePageList<StockResponse>> result) {
                        view.hideLoading();

                        // Example: retCode 0 with a null page fails this test, and since "0" holds
                        // no "401", both the empty message and the fixed toast are shown.
                        if (result.getRetCode() == 0 && result.getData() != null && result.getData().getList() != null) {
                            view.showStockList(result.getData().getList());
                        } else {
                            // Codes whose text contains "401", such as 401 or 14010, show neither
                            // the message nor the toast.
                            if (!String.valueOf(result.getRetCode()).contains("401")) {
                                view.showMessage("");

                                StringUtils.showToast("求购信息获取失败");
                            }
                        }
                    }
                });
    }

    /**
     * Fetches one stock using an id-only Stock body, with at most two retries, and passes the
     * returned StockResponse to showStockSummary.
     */
    public void loadStockDetail(Long id) {
        Stock stock = new Stock();
        stock.setId(id);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(stock));

        model.fetchStockDetail(body)
                .retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<StockResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<StockResponse> result) {
                        if (result.getRetCode() == 0) {
                            view.showStockSummary(result.getData());
                        } else {
                            if (!String.valueOf(result.getRetCode()).contains("401")) {
                                view.showMessage(result.getMessage());
                            }
                        }
                    }
                });

    }

    /**
     * Passes the result to showStockNotice.
     */
    public void rejectStock(Long id) {

        Stock stock = new Stock();
        stock.setId(id);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(stock));

        // No retries are made, so a failed reject request reaches the errorHandler on its first
        // failure.
        model.failAdminStock(body)
                .retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<StockResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<StockResponse> result) {
                        if (result.getRetCode() == 0) {
                            view.showStockNotice(result.getData());
                        } else {
                            if (!String.valueOf(result.getRetCode()).contains("401")) {
                                view.showMessage(result.getMessage());
                            }
                        }
                    }
                });

    }

    /**
     * Same single-id body as loadStockDetail, sent to approveAdminStock; the result goes to
     * showStockResult.
     */
    public void approveStock(Long stockId) {
        Stock stock = new Stock();
        stock.setId(stockId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(stock));

        model.approveAdminStock(body)
                .retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<StockResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<StockResponse> result) {
                        if (result.getRetCode() == 0) {
                            view.showStockResult(result.getData());
                        } else {
                            if (!String.valueOf(result.getRetCode()).contains("401")) {
                                view.showMessage(result.getMessage());
                            }
                        }
                    }
                });

    }

}
