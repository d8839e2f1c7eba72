/*
 * Fetches one stock entry by id through a StockApi model and hands it to the view. loadMyStock
 * wraps the id in a Stock object, sends it as JSON and retries the call up to twice. A reply with
 * retCode zero goes to showMyStock; otherwise the server message is shown unless the code's text
 * contains "401". No loading state is managed here.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.MyStockResponse;
import com.privevik.plastic.android.bean.Stock;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.MyStockContract;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;
import app.remote.api.StockApi;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * desc: 我的行情数据层
 */
public class MyStockPresenter extends BasePresenter<MyStockContract.MyStockApi, MyStockContract.MyStockView> {
    public MyStockPresenter(Context context, MyStockContract.MyStockView view) {
        super(new StockApi(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * 按 id 获取我的行情
     */
    public void loadMyStock(Long id) {
        // Only the id is set on the Stock before Gson writes it out.
        Stock stock = new Stock();
        stock.setId(id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(stock));
        // Two retries 10 seconds apart, so a failing fetch is attempted three times before the
        // error handler sees it.
        model.fetchMyStock(body).retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.ioMain()).compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<MyStockResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<MyStockResponse> value) {
                        if (value.getRetCode() == 0) {
                            view.showMyStock(value.getData());
                        } else if (!String.valueOf(value.getRetCode()).contains("401")) {
                            view.showMessage(value.getMessage());
                        }
                    }
                });
    }
}
