/*
 * Fetches activity logs for enquiries and for stock listings from EventLogService and passes the
 * lists to the view. Each method turns its filter bean into a UTF-8 JSON body with Gson, retries
 * the request up to twice, applies the RxTransformers, and unwraps the BaseObject in onNext. On a
 * failed envelope the view gets a fixed text for that log type instead of the server message, and
 * codes whose text contains 401 show nothing.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import app.contract.EventLogContract;
import app.remote.api.EventLogService;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.EnquiryEventLog;
import com.privevik.plastic.android.bean.EnquiryEventLogResponse;
import com.privevik.plastic.android.bean.StockEventLog;
import com.privevik.plastic.android.bean.StockEventLogResponse;
import com.privevik.plastic.android.http.RxTransformers;

import java.util.List;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class EventLogPresenter extends BasePresenter<EventLogContract.EventLogApi, EventLogContract.EventLogView> {

    public EventLogPresenter(Context context, EventLogContract.EventLogView view) {
        super(new EventLogService(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    public void loadEnquiryEventLogs(EnquiryEventLog enquiryEventLog) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(enquiryEventLog));
        // retryWhen comes before the transformers, so each retry resubscribes to the fetch itself;
        // the delay argument is 10.
        model.fetchEnquiryEventLogs(requestBody).retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.checkResponse())
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<EnquiryEventLogResponse>>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<List<EnquiryEventLogResponse>> listBaseObject) {
                        // Success needs retCode 0 and a non-null list. An empty list still counts
                        // as success and reaches showEnquiryEventLogs.
                        if(listBaseObject.getRetCode() == 0 && listBaseObject.getData() != null) {
                            view.showEnquiryEventLogs(listBaseObject.getData());
                        } else {
                            if(!String.valueOf(listBaseObject.getRetCode()).contains("401")) {
                                // The server's own message is ignored, and the view always gets
                                // this fixed text for enquiry logs.
                                view.showMessage("求购活跃信息获取失败");
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as loadEnquiryEventLogs, but for stock logs and with its own failure text.
     */
    public void loadStockEventLogs(StockEventLog stockEventLog) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(stockEventLog));
        model.fetchStockEventLogList(requestBody).retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.checkResponse())
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<StockEventLogResponse>>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<List<StockEventLogResponse>> listBaseObject) {
                        if(listBaseObject.getRetCode() == 0 && listBaseObject.getData() != null) {
                            // An envelope with retCode 0 but null data takes the failure path and,
                            // since "0" contains no 401, shows the fixed stock text.
                            view.showStockEventLogs(listBaseObject.getData());
                        } else {
                            if(!String.valueOf(listBaseObject.getRetCode()).contains("401")) {
                                view.showMessage("货源活跃信息获取失败");
                            }
                        }
                    }
                });
    }
}
