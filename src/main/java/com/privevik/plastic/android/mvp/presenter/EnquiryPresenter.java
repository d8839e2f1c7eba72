/*
 * Handles favourites and the consumer view of an enquiry through EnquiryService. favoriteEnquiry
 * sends the given Enquiry as JSON to the toggle endpoint once, with no retry, and passes the
 * returned EnquiryFavorite to the view. loadConsumerEnquiry sends the Enquiry to the
 * consumer-detail endpoint with up to two retries. Both unwrap the BaseObject the same way:
 * retCode 0 with data shows the data, and other codes show the server message unless the code's
 * text contains 401.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import app.contract.EnquiryFavoriteContract;
import app.remote.api.EnquiryService;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.ConsumerEnquiryResponse;
import com.privevik.plastic.android.bean.Enquiry;
import com.privevik.plastic.android.bean.EnquiryFavorite;
import com.privevik.plastic.android.http.RxTransformers;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class EnquiryPresenter extends BasePresenter<EnquiryFavoriteContract.EnquiryFavoriteApi, EnquiryFavoriteContract.EnquiryFavoriteView> {
    public EnquiryPresenter(Context context, EnquiryFavoriteContract.EnquiryFavoriteView view) {
        super(new EnquiryService(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    public void favoriteEnquiry(Enquiry enquiry) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(enquiry));
        // With zero retries, the first failure goes straight to the errorHandler, so the toggle is
        // requested once per call.
        model.toggleEnquiryFavorite(requestBody).retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.checkResponse())
                .subscribe(new ErrorHandleSubscriber<BaseObject<EnquiryFavorite>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<EnquiryFavorite> enquiryFavoriteBaseObject) {
                        if(enquiryFavoriteBaseObject.getRetCode() == 0 && enquiryFavoriteBaseObject.getData() != null) {
                            view.showFavorite(enquiryFavoriteBaseObject.getData());
                        } else {
                            if(!String.valueOf(enquiryFavoriteBaseObject.getRetCode()).contains("401")) {
                                view.showMessage(enquiryFavoriteBaseObject.getMessage());
                            }
                        }
                    }
                });
    }

    public void loadConsumerEnquiry(Enquiry enquiry) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(enquiry));
        // Two retries with a delay argument of 10 repeat only the model request, because retryWhen
        // comes before the transformers.
        model.loadConsumerEnquiry(requestBody).retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.checkResponse())
                .subscribe(new ErrorHandleSubscriber<BaseObject<ConsumerEnquiryResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<ConsumerEnquiryResponse> listBaseObject) {
                        // Data must also be non-null. A success without data falls to the message
                        // branch, and because "0" does not contain 401 the message is shown.
                        if(listBaseObject.getRetCode() == 0 && listBaseObject.getData() != null) {
                            view.showFavoriteEnquiry(listBaseObject.getData());
                        } else {
                            if(!String.valueOf(listBaseObject.getRetCode()).contains("401")) {
                                view.showMessage(listBaseObject.getMessage());
                            }
                        }
                    }
                });
    }
}
