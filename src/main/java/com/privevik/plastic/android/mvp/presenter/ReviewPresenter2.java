/*
 * Submits, deletes, thumbs and updates reviews. Each method serializes the Review as UTF-8 JSON,
 * sends it through one ReviewService request, and passes the returned data to its own ReviewView
 * callback. All four chains share the same shape: RetryWithDelay(2, 10) on the raw request,
 * RxTransformers' scheduler and result transformers, then an ErrorHandleSubscriber that sends
 * stream errors to errorHandler.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.Review;
import com.privevik.plastic.android.bean.ReviewLogResponse;
import com.privevik.plastic.android.bean.ReviewResponse;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.ReviewContract2;
import app.remote.api.ReviewService;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ReviewPresenter2 extends BasePresenter<ReviewContract2.ReviewApi, ReviewContract2.ReviewView> {

    public ReviewPresenter2(Context mContext, ReviewContract2.ReviewView view) {
        super(new ReviewService(), view, mContext);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    public void submitReview(Review review) {
        RequestBody req = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(review));
        // With RxErrorHandler's RetryWithDelay(maxRetries, delaySeconds), a failed submit is
        // resent up to twice, ten seconds apart, so the same body can reach the server more than
        // once.
        model.newReview(req).retryWhen(new RetryWithDelay(2, 10)).compose(RxTransformers.applySchedulers()).compose(RxTransformers.handleResult()).subscribe(new ErrorHandleSubscriber<BaseObject<ReviewResponse>>(errorHandler) {
            @Override
            public void onNext(BaseObject<ReviewResponse> result) {
                if (result.getRetCode() == 0) {
                    view.showReviewSubmitted(result.getData());
                } else if (!String.valueOf(result.getRetCode()).contains("401")) {
                    view.showMessage(result.getMessage());
                }
            }
        });
    }

    public void deleteReview(Review review) {
        RequestBody req = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(review));
        model.deleteReview(req).retryWhen(new RetryWithDelay(2, 10)).compose(RxTransformers.applySchedulers()).compose(RxTransformers.handleResult()).subscribe(new ErrorHandleSubscriber<BaseObject<ReviewResponse>>(errorHandler) {
            @Override
            public void onNext(BaseObject<ReviewResponse> result) {
                if (result.getRetCode() == 0) {
                    // A successful delete reports through showReview with the returned
                    // ReviewResponse, the same type that submit and update return.
                    view.showReview(result.getData());
                } else if (!String.valueOf(result.getRetCode()).contains("401")) {
                    view.showMessage(result.getMessage());
                }
            }
        });
    }

    public void thumbReview(Review review) {
        RequestBody req = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(review));
        // This is the only call whose reply is a ReviewLogResponse, and it is shown through
        // showReviewLog.
        model.thumbReview(req).retryWhen(new RetryWithDelay(2, 10)).compose(RxTransformers.applySchedulers()).compose(RxTransformers.handleResult()).subscribe(new ErrorHandleSubscriber<BaseObject<ReviewLogResponse>>(errorHandler) {
            @Override
            public void onNext(BaseObject<ReviewLogResponse> result) {
                if (result.getRetCode() == 0) {
                    view.showReviewLog(result.getData());
                } else if (!String.valueOf(result.getRetCode()).contains("401")) {
                    view.showMessage(result.getMessage());
                }
            }
        });
    }

    public void updateReview(Review review) {
        RequestBody req = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(review));
        model.updateReview(req).retryWhen(new RetryWithDelay(2, 10)).compose(RxTransformers.applySchedulers()).compose(RxTransformers.handleResult()).subscribe(new ErrorHandleSubscriber<BaseObject<ReviewResponse>>(errorHandler) {
            @Override
            public void onNext(BaseObject<ReviewResponse> result) {
                if (result.getRetCode() == 0) {
                    // Update success has its own callback, kept separate from showReviewSubmitted,
                    // so the view can tell an edit from a new review.
                    view.showReviewUpdated(result.getData());
                } else if (!String.valueOf(result.getRetCode()).contains("401")) {
                    view.showMessage(result.getMessage());
                }
            }
        });
    }
}
