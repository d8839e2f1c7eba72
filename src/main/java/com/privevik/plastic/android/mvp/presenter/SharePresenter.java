/*
 * Requests share content for either an enquiry or a stock item from the EnquiryService model and
 * passes it to the ShareView. Both methods wrap the id in a fresh bean and serialize it with Gson
 * into a UTF-8 JSON body. They make a single attempt without retries and apply the shared
 * RxTransformers steps. They differ only in bean type, model call and view callback: enquiry
 * content goes to showShareCreated, stock content to showShareInfo. Failures show the server
 * message unless the return code's text contains "401".
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.Enquiry;
import com.privevik.plastic.android.bean.Share;
import com.privevik.plastic.android.bean.Stock;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.ShareContract;
import app.remote.api.EnquiryService;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SharePresenter extends BasePresenter<ShareContract.ShareApi, ShareContract.ShareView> {

    public SharePresenter(Context context, ShareContract.ShareView view) {
        super(new EnquiryService(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    public void fetchShareByEnquiry(Long enquiryId) {
        // Only the id is set on the Enquiry; the server request is built from this otherwise fresh
        // bean.
        Enquiry enquiry = new Enquiry();
        enquiry.setId(enquiryId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(enquiry));
        // RetryWithDelay(0, 10) gives one attempt, and its failure goes straight to errorHandler.
        model.getEnquiryShareContent(body).retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.ioMain())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<Share>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<Share> object) {
                        // Success needs retCode 0 and a non-null Share; anything else falls to the
                        // message branch.
                        if (object.getRetCode() == 0 && object.getData() != null) {
                            view.showShareCreated(object.getData());
                        } else {
                            if (!String.valueOf(object.getRetCode()).contains("401")) {
                                // A retCode of 401 stays silent, and so does any code whose digits
                                // contain 401, such as 4010.
                                view.showMessage(object.getMessage());
                            }
                        }
                    }
                });
    }

    public void fetchShareByStock(Long stockId) {
        // A Stock bean carries the id, despite the variable name enquiry, and is posted through
        // loadShareInfo.
        Stock enquiry = new Stock();
        enquiry.setId(stockId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(enquiry));
        model.loadShareInfo(body).retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.ioMain())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<Share>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<Share> object) {
                        // The checks match fetchShareByEnquiry, but success goes to showShareInfo.
                        if (object.getRetCode() == 0 && object.getData() != null) {
                            view.showShareInfo(object.getData());
                        } else {
                            if (!String.valueOf(object.getRetCode()).contains("401")) {
                                view.showMessage(object.getMessage());
                            }
                        }
                    }
                });
    }
}
