/*
 * Reads, edits and creates quotations for an enquiry through EnquiryService. getConsumerEnquiry
 * loads the enquiry being quoted and getQuotation loads an existing quotation. updateQuotation and
 * postQuotation turn a QuotationResponse into a Quotation by a Gson round trip before sending it.
 * getQuotation retries up to twice and the other three calls run once. Every onNext treats retCode
 * 0 as success and otherwise shows the server message unless the code's text contains 401.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import app.contract.QuotationContract2;
import app.remote.api.EnquiryService;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.ConsumerEnquiryResponse;
import com.privevik.plastic.android.bean.Enquiry;
import com.privevik.plastic.android.bean.Quotation;
import com.privevik.plastic.android.bean.QuotationResponse;
import com.privevik.plastic.android.http.RxTransformers;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class QuotationPresenter extends BasePresenter<QuotationContract2.QuotationApi, QuotationContract2.QuotationView> {
    public QuotationPresenter(Context context, QuotationContract2.QuotationView view) {
        super(new EnquiryService(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    public void getConsumerEnquiry(Enquiry enquiry) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(enquiry));
        // Zero retries here, while loadConsumerEnquiry in EnquiryPresenter retries the same endpoint
        // twice.
        model.loadConsumerEnquiry(requestBody).retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.checkResponse())
                .subscribe(new ErrorHandleSubscriber<BaseObject<ConsumerEnquiryResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<ConsumerEnquiryResponse> consumerEnquiryResponseBaseObject) {
                        // Success also needs non-null data here. retCode 0 with null data shows
                        // the message, since "0" contains no 401.
                        if(consumerEnquiryResponseBaseObject.getRetCode() == 0 && consumerEnquiryResponseBaseObject.getData() != null) {
                            view.showConsumerEnquiry(consumerEnquiryResponseBaseObject.getData());
                        } else {
                            if(!String.valueOf(consumerEnquiryResponseBaseObject.getRetCode()).contains("401")) {
                                view.showMessage(consumerEnquiryResponseBaseObject.getMessage());
                            }
                        }
                    }
                });
    }

    public void getQuotation(Long quotationId) {

        Quotation quotation = new Quotation();
        // Only the id is set, so Gson's defaults leave the other null fields out of the request.
        quotation.setId(quotationId);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(quotation));
        model.fetchQuotation(requestBody).retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.checkResponse())
                .subscribe(new ErrorHandleSubscriber<BaseObject<QuotationResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<QuotationResponse> quotationResponseBaseObject) {
                        // Only retCode is checked, so showQuotationUpdated can receive null data.
                        if(quotationResponseBaseObject.getRetCode() == 0) {
                            view.showQuotationUpdated(quotationResponseBaseObject.getData());
                        } else {
                            if(!String.valueOf(quotationResponseBaseObject.getRetCode()).contains("401")) {
                                view.showMessage(quotationResponseBaseObject.getMessage());
                            }
                        }
                    }
                });
    }

    public void updateQuotation(QuotationResponse quotationResponse) {

        // Turning the response into JSON and parsing it as a Quotation copies every field whose
        // JSON name matches. Fields only the response has are dropped, and Quotation fields it
        // lacks stay at their defaults.
        Quotation quotation = gson.fromJson(gson.toJson(quotationResponse), Quotation.class);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(quotation));

        // With zero retries, a failed update reaches the errorHandler without being sent again.
        model.updateQuotation(requestBody).retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.checkResponse())
                .subscribe(new ErrorHandleSubscriber<BaseObject<QuotationResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<QuotationResponse> quotationResponseBaseObject) {
                        if(quotationResponseBaseObject.getRetCode() == 0) {
                            // A successful update is reported through showQuotationAccepted with
                            // the returned quotation.
                            view.showQuotationAccepted(quotationResponseBaseObject.getData());
                        } else {
                            if(!String.valueOf(quotationResponseBaseObject.getRetCode()).contains("401")) {
                                view.showMessage(quotationResponseBaseObject.getMessage());
                            }
                        }
                    }
                });
    }

    public void postQuotation(QuotationResponse quotationResponse) {

        // This is the same round trip as in updateQuotation. The id change below applies to the
        // new copy, so quotationResponse keeps its id.
        Quotation quotation = gson.fromJson(gson.toJson(quotationResponse), Quotation.class);
        // Clearing the id makes submitQuotation receive a new record rather than one pointing at
        // the source quotation.
        quotation.setId(null);

        // Gson's default settings omit null fields, so the cleared id does not appear in the body
        // at all.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(quotation));

        // Zero retries keep this create to one request per call; the first failure goes to the
        // errorHandler.
        model.submitQuotation(requestBody).retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.checkResponse())
                .subscribe(new ErrorHandleSubscriber<BaseObject<QuotationResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<QuotationResponse> quotationResponseBaseObject) {
                        if(quotationResponseBaseObject.getRetCode() == 0) {
                            view.showQuotationSubmitted(quotationResponseBaseObject.getData());
                        } else {
                            if(!String.valueOf(quotationResponseBaseObject.getRetCode()).contains("401")) {
                                view.showMessage(quotationResponseBaseObject.getMessage());
                            }
                        }
                    }
                });

    }
}
