/*
 * Fetches a page of stock event log entries for a StockEventLogRequest and shows its list in the
 * view. queryStockEventLogs serialises the request with Gson and opens the loading state with
 * onRequestStarted. It closes that state in onNext or, through hideLoadingOnError in doOnError,
 * when the stream fails. A reply is shown only when retCode is 0 and both the page and its list
 * are non-null. Otherwise the view gets showMessage with an empty string rather than the server's
 * text, unless the code's decimal text contains "401".
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.StockEventLogRequest;
import com.privevik.plastic.android.bean.StockEventLogResponse;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.StockEventLogContract.StockEventLogApi;
import app.contract.StockEventLogContract.StockEventLogView;
import app.remote.api.StockApi;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Presenter for the stock event log list; it shares StockApi with StockPresenter2.
 */
public class StockEventLogPresenter
        extends BasePresenter<StockEventLogApi, StockEventLogView> {

    /**
     * A new StockApi from app.remote.api serves as the model for each instance.
     */
    public StockEventLogPresenter(Context context, StockEventLogView view) {
        super(new StockApi(), view, context);
    }

    /**
     * Hooked to doOnError so the indicator closes on failure; the throwable is not inspected.
     */
    private void hideLoadingOnError(Throwable throwable) {
        view.hideLoading();
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }


    public void queryStockEventLogs(StockEventLogRequest stockRequest) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(stockRequest));

        view.onRequestStarted();
        // Up to two retries are made before the error passes through doOnError and on to the
        // subscriber.
        model.fetchStockEventLogs(body)
                .retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .doOnError(throwable -> hideLoadingOnError(throwable))
                .subscribe(new ErrorHandleSubscriber<BaseObject<BasePageList<StockEventLogResponse>>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<BasePageList<StockEventLogResponse>> result) {
                        view.hideLoading();

                        if (result.getRetCode() == 0 && result.getData() != null && result.getData().getList() != null) {
                            view.showStockEventLogs(result.getData().getList());
                        } else {
                            if (!String.valueOf(result.getRetCode()).contains("401")) {
                                // The server's message is not forwarded. The view receives an
                                // empty string, and a retCode such as 401 or 4010 skips even that.
                                view.showMessage("");
                            }
                        }
                    }
                });
    }


}
