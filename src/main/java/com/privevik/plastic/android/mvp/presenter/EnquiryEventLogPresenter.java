/*
 * Loads a page of enquiry event log entries by posting an EnquiryEventLogRequest as JSON through
 * EnquiryService, then passes the page's list to the view. The view is told the request started
 * before the call is made. Loading is hidden in onNext and also, through hideLoadingOnError, when
 * the stream ends in an error. Failed requests go through RetryWithDelay(2, 10) before the error
 * reaches the inherited errorHandler.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.EnquiryEventLogRequest;
import com.privevik.plastic.android.bean.EnquiryEventLogResponse;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.EnquiryEventLogContract;
import app.remote.api.EnquiryService;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 询价记录
 */
public class EnquiryEventLogPresenter extends BasePresenter<EnquiryEventLogContract.EnquiryEventLogApi, EnquiryEventLogContract.EnquiryEventLogView> {

    public EnquiryEventLogPresenter(Context context, EnquiryEventLogContract.EnquiryEventLogView view) {
        super(new EnquiryService(), view, context);
    }

    /**
     * Used as the doOnError hook, so the throwable itself is ignored and only the view's loading
     * state is reset.
     */
    private void hideLoadingOnError(Throwable throwable) {
        view.hideLoading();
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * 询价记录
     * @param request
     */
    public void fetchEventLogs(EnquiryEventLogRequest request) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(request));

        // Runs before subscribing, so the view enters its loading state ahead of any response or
        // error callback.
        view.onRequestStarted();

        model.loadEnquiryEventLogs(jsonBody)
                .retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .doOnError(this::hideLoadingOnError)
                .subscribe(new ErrorHandleSubscriber<BaseObject<BasePageList<EnquiryEventLogResponse>>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<BasePageList<EnquiryEventLogResponse>> object) {

                        view.hideLoading();

                        // A page is shown only when the code is 0 and both data and its list are
                        // non-null. A code 0 with a null list falls through to the branch below.
                        if (object.getRetCode() == 0 && object.getData() != null && object.getData().getList() != null) {
                            view.showEnquiryEventLogs(object.getData().getList());
                        } else if (!String.valueOf(object.getRetCode()).contains("401")) {
                            // An empty text is passed, leaving the wording to the view. Nothing is
                            // sent when the code's text contains "401", e.g. 401 or 14010.
                            view.showMessage("");
                        }

                    }

                });
    }

}
