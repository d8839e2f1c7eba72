/*
 * Stock actions and views backed by a StockApi model. Each of six methods serializes a
 * StockRequest to JSON, calls one model endpoint with zero retries and routes a zero-retCode reply
 * to a view callback. The callbacks are showStockTrend, showStockHistory or showStockOverview. A
 * nonzero code goes to showMessage unless its decimal text contains "401". No method checks the
 * data for null or touches the loading state.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.StockRequest;
import com.privevik.plastic.android.bean.StockResponse;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.StockDetailContract;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;
import app.remote.api.StockApi;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * desc: 市场走势数据层
 */
public class StockPresenter3 extends BasePresenter<StockDetailContract.StockDetailApi, StockDetailContract.StockDetailView> {
    public StockPresenter3(Context context, StockDetailContract.StockDetailView view) {
        // Each presenter instance builds its own StockApi model.
        super(new StockApi(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * 获取行情走势
     */
    public void pauseStock(StockRequest stock) {
        // The whole request object is written as JSON; Gson leaves null fields out by default.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(stock));
        // Has no retry, like every method in this class.
        model.pauseStock(body).retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.ioMain()).compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<StockResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<StockResponse> value) {
                        // The success callback is shared with deleteStock, completeStock
                        // and renewStock, so the view cannot tell those responses apart.
                        if (value.getRetCode() == 0) {
                            // A zero retCode alone marks success, and the data is passed on even
                            // if null.
                            view.showStockTrend(value.getData());
                        } else if (!String.valueOf(value.getRetCode()).contains("401")) {
                            // For example, retCode 5 shows the server message. retCode 401 or 4010
                            // shows nothing from this method, since both texts contain "401".
                            view.showMessage(value.getMessage());
                        }
                    }
                });
    }

    /**
     * 获取行情详情
     */
    public void deleteStock(StockRequest stockRequest) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(stockRequest));
        // Zero retries, so a failed delete goes straight to the ErrorHandleSubscriber and the
        // 10-second delay never applies.
        model.deleteStock(body).retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.ioMain()).compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<StockResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<StockResponse> value) {
                        if (value.getRetCode() == 0) {
                            // This is the same callback pauseStock uses, so the view gets this
                            // reply with no sign that it came from a delete.
                            view.showStockTrend(value.getData());
                        } else if (!String.valueOf(value.getRetCode()).contains("401")) {
                            view.showMessage(value.getMessage());
                        }
                    }
                });
    }

    /**
     * 行情信息
     */
    public void completeStock(StockRequest request) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(request));
        // Its result also goes to showStockTrend.
        model.completeStock(body).retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.ioMain()).compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<StockResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<StockResponse> value) {
                        if (value.getRetCode() == 0) {
                            // A completed request also reaches showStockTrend, under the same
                            // zero-code test.
                            view.showStockTrend(value.getData());
                        } else if (!String.valueOf(value.getRetCode()).contains("401")) {
                            view.showMessage(value.getMessage());
                        }
                    }
                });
    }


    /**
     * 行情概览
     */
    public void loadStockOverview(StockRequest stockRequest) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(stockRequest));
        model.pauseStock(body).retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.ioMain()).compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<StockResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<StockResponse> value) {
                        if (value.getRetCode() == 0) {
                            // No other method in this class sends its success to showStockHistory.
                            view.showStockHistory(value.getData());
                        } else if (!String.valueOf(value.getRetCode()).contains("401")) {
                            // A nonzero code shows the server message unless its text contains
                            // "401".
                            view.showMessage(value.getMessage());
                        }
                    }
                });
    }


    /**
     * 现货报价
     */
    public void renewStock(StockRequest stockRequest) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(stockRequest));
        // Its result goes to showStockTrend.
        model.renewStock(body).retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.ioMain()).compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<StockResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<StockResponse> value) {
                        if (value.getRetCode() == 0) {
                            // A renew request is routed the same way as pause, delete and
                            // complete.
                            view.showStockTrend(value.getData());
                        } else if (!String.valueOf(value.getRetCode()).contains("401")) {
                            view.showMessage(value.getMessage());
                        }
                    }
                });
    }

    /**
     * 行情趋势
     */
    public void resumeStock(StockRequest stockRequest) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(stockRequest));
        // Its result goes to showStockOverview.
        model.resumeStock(body).retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.ioMain()).compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<StockResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<StockResponse> value) {
                        if (value.getRetCode() == 0) {
                            // This is the only success path here that calls showStockOverview.
                            view.showStockOverview(value.getData());
                        } else if (!String.valueOf(value.getRetCode()).contains("401")) {
                            // As in the other methods, a code such as 401 is left silent here.
                            view.showMessage(value.getMessage());
                        }
                    }
                });
    }

}
