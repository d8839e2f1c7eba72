/*
 * Loads one of the user's own enquiries and confirms a chosen quotation on it through
 * EnquiryService. Both methods build a small bean holding only ids, turn it into a UTF-8 JSON body
 * with Gson, and run the model call through RetryWithDelay and the RxTransformers. Loading retries
 * up to twice, while confirming runs once. A successful confirm calls onMyEnquiryRemoved with no
 * payload.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import app.contract.MyEnquiryContract;
import app.remote.api.EnquiryService;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.Enquiry;
import com.privevik.plastic.android.bean.MyEnquiryResponse;
import com.privevik.plastic.android.bean.Quotation;
import com.privevik.plastic.android.http.RxTransformers;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MyEnquiryPresenter extends BasePresenter<MyEnquiryContract.MyEnquiryApi, MyEnquiryContract.MyEnquiryView> {
    public MyEnquiryPresenter(Context context, MyEnquiryContract.MyEnquiryView view) {
        super(new EnquiryService(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    public void loadMyEnquiry(Long enquiryId) {

        Enquiry enquiry = new Enquiry();
        // Only the id is filled in; Gson's defaults leave the other null fields out of the body.
        enquiry.setId(enquiryId);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(enquiry));
        // Two retries, with a delay argument of 10, resubscribe to the model request before the
        // transformers run.
        model.loadMyEnquiry(requestBody).retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.checkResponse())
                .subscribe(new ErrorHandleSubscriber<BaseObject<MyEnquiryResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<MyEnquiryResponse> myEnquiryResponseBaseObject) {
                        // Only retCode is checked, so showMyEnquiry may receive null data.
                        if(myEnquiryResponseBaseObject.getRetCode() == 0) {
                            view.showMyEnquiry(myEnquiryResponseBaseObject.getData());
                        } else {
                            if(!String.valueOf(myEnquiryResponseBaseObject.getRetCode()).contains("401")) {
                                view.showMessage(myEnquiryResponseBaseObject.getMessage());
                            }
                        }
                    }
                });
    }

    public void confirmQuotation(Long quotationId, Long enquiryId) {

        Quotation quotation = new Quotation();
        // The quotation is named by its own id together with the enquiry it belongs to, and both
        // ids go into the JSON body.
        quotation.setId(quotationId);
        quotation.setEnquiryId(enquiryId);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(quotation));

        // winQuotation runs once per call, because zero retries hand the first failure to the
        // errorHandler.
        model.winQuotation(requestBody).retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.checkResponse())
                .subscribe(new ErrorHandleSubscriber<BaseObject<Void>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<Void> voidBaseObject) {
                        // The reply carries Void data, so retCode 0 alone marks success.
                        if(voidBaseObject.getRetCode() == 0) {
                            view.onMyEnquiryRemoved();
                        } else {
                            if(!String.valueOf(voidBaseObject.getRetCode()).contains("401")) {
                                view.showMessage(voidBaseObject.getMessage());
                            }
                        }
                    }
                });
    }
}
