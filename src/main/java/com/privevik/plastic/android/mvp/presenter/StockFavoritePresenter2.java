/*
 * Detail screen for one stock, backed by a StockApi model. loadConsumerStock fetches the detail
 * for a Stock, and toggleStockFavorite sends the Stock to the favorite endpoint and shows the
 * StockFavorite it returns. Both send the Stock as JSON. Both treat a reply as success only when
 * retCode is zero and data is non-null; other replies go to showMessage unless the code's text
 * contains "401". The fetch retries twice and the toggle not at all.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.ConsumerStockResponse;
import com.privevik.plastic.android.bean.Stock;
import com.privevik.plastic.android.bean.StockFavorite;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.ConsumerStockDetailContract;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;
import app.remote.api.StockApi;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * desc: 行情收藏数据层
 */
public class StockFavoritePresenter2 extends BasePresenter<ConsumerStockDetailContract.ConsumerStockDetailApi, ConsumerStockDetailContract.ConsumerStockDetailView> {
    public StockFavoritePresenter2(Context context, ConsumerStockDetailContract.ConsumerStockDetailView view) {
        super(new StockApi(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * 获取行情信息
     */
    public void loadConsumerStock(Stock stock) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(stock));
        // Two retries, 10 seconds apart, so the read is tried up to three times.
        model.fetchConsumerStock(body).retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.ioMain()).compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<ConsumerStockResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<ConsumerStockResponse> value) {
                        // A zero code with null data counts as failure. Since "0" lacks "401", the
                        // view then gets the server message.
                        if (value.getRetCode() == 0 && value.getData() != null) {
                            view.showConsumerStock(value.getData());
                        } else if (!String.valueOf(value.getRetCode()).contains("401")) {
                            view.showMessage(value.getMessage());
                        }
                    }
                });
    }

    /**
     * 收藏商品
     */
    public void toggleStockFavorite(Stock stock) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(stock));
        // Zero retries, so each call sends the toggle once, and a failure goes straight to the
        // ErrorHandleSubscriber.
        model.toggleStockFavorite(body).retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.ioMain()).compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<StockFavorite>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<StockFavorite> value) {
                        if (value.getRetCode() == 0 && value.getData() != null) {
                            // Only non-null data reaches showStockFavorite.
                            view.showStockFavorite(value.getData());
                        } else if (!String.valueOf(value.getRetCode()).contains("401")) {
                            view.showMessage(value.getMessage());
                        }
                    }
                });
    }
}
