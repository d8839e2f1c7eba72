/*
 * Posts an enquiry request as a JSON body to the EnquiryService model and passes the returned page
 * of consumer enquiries to the list view. The model, view and errorHandler all come from
 * BasePresenter. Replies reach onNext, which hides loading before choosing a branch. Errors that
 * outlast the retries hide loading in doOnError and are then reported through errorHandler by
 * ErrorHandleSubscriber.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.ConsumerEnquiryResponse;
import com.privevik.plastic.android.bean.EnquiryRequest;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.ConsumerEnquiryListContract;
import app.remote.api.EnquiryService;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Presenter for the consumer enquiry list: one paged request.
 */
public class ConsumerEnquiryPresenter extends BasePresenter<ConsumerEnquiryListContract.ConsumerEnquiryListApi, ConsumerEnquiryListContract.ConsumerEnquiryListView> {

    public ConsumerEnquiryPresenter(Context context, ConsumerEnquiryListContract.ConsumerEnquiryListView view) {
        super(new EnquiryService(), view, context);
    }

    public void loadConsumerEnquiries(EnquiryRequest request) {
        // Gson serialises the whole request and sends it with a UTF-8 JSON media type; nothing in
        // it is checked here.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(request));
        // doOnError comes after retryWhen, so RetryWithDelay(2, 10) can retry twice and loading is
        // hidden once, after the last try fails, not on each retry.
        model.loadConsumerEnquiries(body)
             .retryWhen(new RetryWithDelay(2, 10))
             .compose(RxTransformers.ioMain())
             .compose(RxTransformers.handleResult())
             .doOnError(throwable -> view.hideLoading())
             .subscribe(new ErrorHandleSubscriber<BaseObject<BasePageList<ConsumerEnquiryResponse>>>(errorHandler) {
                 @Override
                 public void onNext(BaseObject<BasePageList<ConsumerEnquiryResponse>> result) {
                     view.hideLoading();
                     // A list is shown only when code 0 arrives with both a page and a list. Any
                     // other code is checked as text, so 401 or 14010 stay silent while 500 calls
                     // showMessage.
                     if (result.getRetCode() == 0 && result.getData() != null && result.getData().getList() != null) {
                         view.showConsumerEnquiries(result.getData().getList());
                     } else if (!String.valueOf(result.getRetCode()).contains("401")) {
                         view.showMessage("");
                     }
                 }
             });
    }
}
