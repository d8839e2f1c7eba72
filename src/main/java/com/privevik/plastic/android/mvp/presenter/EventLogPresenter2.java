/*
 * Records an action as a typed event log and shows the count the server returns. Each of the three
 * methods does the same steps. It builds one log bean from an event type and a target id,
 * serialises it to JSON, and posts it to a CountService check call with up to two retries. It then
 * passes the Integer data of a zero retCode to showCount. Other codes show the server message
 * unless their decimal text contains 401. All three share the single showCount callback, so the
 * view receives a bare number with no sign of which kind of event produced it.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.EnquiryEventLog;
import com.privevik.plastic.android.bean.StockEventLog;
import com.privevik.plastic.android.bean.UserEventLog;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.CountContract;
import app.remote.api.CountService;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class EventLogPresenter2 extends BasePresenter<CountContract.CountApi, CountContract.CountView> {
    public EventLogPresenter2(Context context, CountContract.CountView countView) {
        super(new CountService(), countView, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * Both arguments go into the bean unchanged. This method does no range or null check, so the
     * server's reply decides whether they are acceptable.
     */
    public void logEnquiryEvent(Integer eventType, Long enquiryId) {
        EnquiryEventLog eventLog = new EnquiryEventLog();
        eventLog.setEventType(eventType);
        eventLog.setEnquiryId(enquiryId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(eventLog));

        // The enquiry event is posted to checkPrivilege, and the count in the reply is shown.
        model.checkPrivilege(body)
                .retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<Integer>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<Integer> response) {
                        if (response.getRetCode() == 0) {
                            // getData() is an Integer and reaches showCount as is, null included,
                            // since only retCode is tested.
                            view.showCount(response.getData());
                        } else if (!String.valueOf(response.getRetCode()).contains("401")) {
                            view.showMessage(response.getMessage());
                        }
                    }
                });
    }

    /**
     * The flow is the same as logEnquiryEvent. The difference is that the id travels as stockId
     * inside a StockEventLog.
     */
    public void logStockEvent(Integer eventType, Long stockId) {
        StockEventLog eventLog = new StockEventLog();
        eventLog.setEventType(eventType);
        eventLog.setStockId(stockId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(eventLog));

        // The stock event is posted to checkStockPrivilege.
        model.checkStockPrivilege(body)
                .retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<Integer>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<Integer> response) {
                        if (response.getRetCode() == 0) {
                            view.showCount(response.getData());
                        } else if (!String.valueOf(response.getRetCode()).contains("401")) {
                            view.showMessage(response.getMessage());
                        }
                    }
                });
    }

    /**
     * The flow is the same as logEnquiryEvent. Here the id travels as targetUserId inside a
     * UserEventLog.
     */
    public void logUserEvent(Integer eventType, Long targetUserId) {
        UserEventLog eventLog = new UserEventLog();
        eventLog.setEventType(eventType);
        eventLog.setTargetUserId(targetUserId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(eventLog));

        // The user event is posted to checkUserPrivilege.
        model.checkUserPrivilege(body)
                .retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<Integer>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<Integer> response) {
                        if (response.getRetCode() == 0) {
                            // A code whose text contains 401, such as 401 or 1401, ends here with
                            // no view call at all. errorHandler is not involved, because onNext
                            // was reached.
                            view.showCount(response.getData());
                        } else if (!String.valueOf(response.getRetCode()).contains("401")) {
                            view.showMessage(response.getMessage());
                        }
                    }
                });
    }
}
