/*
 * Drives the enquiry view by posting an EnquiryRequest, serialised to JSON, to one of six
 * EnquiryService calls: load detail, delete, complete, pause, renew and resume. All six share one
 * pipeline: a RetryWithDelay with a retry count of 0, the two RxTransformers steps, and an
 * ErrorHandleSubscriber on the inherited errorHandler. A retCode of 0 passes the data to a view
 * callback that depends on the call. Other codes show the server message unless their decimal text
 * contains 401. The presenter keeps no state of its own between calls, so each method can be
 * called on its own in any order.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.EnquiryRequest;
import com.privevik.plastic.android.bean.EnquiryResponse;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.EnquiryContract;
import app.remote.api.EnquiryService;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class EnquiryPresenter2 extends BasePresenter<EnquiryContract.EnquiryApi, EnquiryContract.EnquiryView> {
    public EnquiryPresenter2(Context context, EnquiryContract.EnquiryView enquiryView) {
        super(new EnquiryService(), enquiryView, context);
    }

    /**
     * The view callback depends on which call returned.
     */
    public void loadEnquiry(EnquiryRequest enquiryRequest) {
        // The caller's bean is sent as built. Gson leaves out null fields by default, so only the
        // fields the caller set (or that have non-null defaults) appear in the body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(enquiryRequest));

        // A retry count of 0 means a failed call is made once, and its error goes straight to
        // errorHandler.
        model.loadEnquiryDetail(body)
                .retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<EnquiryResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<EnquiryResponse> response) {
                        // A zero code forwards getData() even when it is null, because no null
                        // check is made in this presenter.
                        if (response.getRetCode() == 0) {
                            view.showShelfStatusChanged(response.getData());
                        } else if (!String.valueOf(response.getRetCode()).contains("401")) {
                            view.showMessage(response.getMessage());
                        }
                    }
                });
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * Deletion is not retried, so a caller that wants another attempt after an error must call
     * this method again.
     */
    public void deleteEnquiry(EnquiryRequest enquiryRequest) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(enquiryRequest));

        // On success it calls showShelfStatusChanged, the same view callback as loadEnquiry.
        model.deleteEnquiry(body)
                .retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<EnquiryResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<EnquiryResponse> response) {
                        // Load, delete, complete and renew all end in showShelfStatusChanged, so
                        // the view cannot tell from the callback alone which of them succeeded.
                        if (response.getRetCode() == 0) {
                            view.showShelfStatusChanged(response.getData());
                        } else if (!String.valueOf(response.getRetCode()).contains("401")) {
                            view.showMessage(response.getMessage());
                        }
                    }
                });
    }

    public void completeEnquiry(EnquiryRequest enquiryRequest) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(enquiryRequest));

        // On success it also reports through showShelfStatusChanged.
        model.completeEnquiry(body)
                .retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<EnquiryResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<EnquiryResponse> response) {
                        if (response.getRetCode() == 0) {
                            view.showShelfStatusChanged(response.getData());
                        } else if (!String.valueOf(response.getRetCode()).contains("401")) {
                            view.showMessage(response.getMessage());
                        }
                    }
                });
    }

    public void pauseEnquiry(EnquiryRequest enquiryRequest) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(enquiryRequest));

        // This is the only method in this presenter whose success goes to showEnquiryPaused.
        model.pauseEnquiry(body)
                .retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<EnquiryResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<EnquiryResponse> response) {
                        if (response.getRetCode() == 0) {
                            view.showEnquiryPaused(response.getData());
                        } else if (!String.valueOf(response.getRetCode()).contains("401")) {
                            view.showMessage(response.getMessage());
                        }
                    }
                });
    }

    /**
     * Renew and resume are separate server calls. Each has its own success callback, so changing
     * one does not affect the other's view handling.
     */
    public void renewEnquiry(EnquiryRequest enquiryRequest) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(enquiryRequest));

        // On success it reports through showShelfStatusChanged.
        model.renewEnquiry(body)
                .retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<EnquiryResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<EnquiryResponse> response) {
                        if (response.getRetCode() == 0) {
                            view.showShelfStatusChanged(response.getData());
                        } else if (!String.valueOf(response.getRetCode()).contains("401")) {
                            view.showMessage(response.getMessage());
                        }
                    }
                });
    }

    public void resumeEnquiry(EnquiryRequest enquiryRequest) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(enquiryRequest));

        // This is the only method in this presenter whose success goes to showEnquiryStatusUpdated.
        model.resumeEnquiry(body)
                .retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<EnquiryResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<EnquiryResponse> response) {
                        if (response.getRetCode() == 0) {
                            // The returned data is passed on unchecked, so
                            // showEnquiryStatusUpdated can receive null when the server sends a
                            // zero code with no data.
                            view.showEnquiryStatusUpdated(response.getData());
                        } else if (!String.valueOf(response.getRetCode()).contains("401")) {
                            view.showMessage(response.getMessage());
                        }
                    }
                });
    }
}
