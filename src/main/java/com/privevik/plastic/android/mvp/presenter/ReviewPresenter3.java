/*
 * Presenter for review lists backed by a ReviewService model. loadReviews and searchReviews differ
 * only in the model call, fetchReviews versus fetchMyReviews. Both serialize a ReviewRequest to
 * JSON, retry once and pass the page's list to showReviews on success. Failed replies show the
 * server message unless the code's text contains "401". Neither method touches the loading state.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.ReviewEntityResponse;
import com.privevik.plastic.android.bean.ReviewRequest;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.ReviewContract;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;
import app.remote.api.ReviewService;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * desc: 评论列表数据层
 */
public class ReviewPresenter3 extends BasePresenter<ReviewContract.ReviewApi, ReviewContract.ReviewView> {
    public ReviewPresenter3(Context context, ReviewContract.ReviewView view) {
        super(new ReviewService(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * 获取评论列表
     */
    public void loadReviews(ReviewRequest reviewRequest) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(reviewRequest));
        // One retry with a 10-second delay, so there are at most two attempts before the error
        // reaches the ErrorHandleSubscriber.
        model.fetchReviews(body).retryWhen(new RetryWithDelay(1, 10))
                .compose(RxTransformers.ioMain()).compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<BasePageList<ReviewEntityResponse>>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<BasePageList<ReviewEntityResponse>> value) {
                        if (value.getRetCode() == 0) {
                            // Only the page's list reaches the view; the rest of the BasePageList
                            // is dropped.
                            view.showReviews(value.getData().getList());
                        } else if (!String.valueOf(value.getRetCode()).contains("401")) {
                            view.showMessage(value.getMessage());
                        }
                    }
                });
    }

    /**
     * 获取评论列表
     */
    public void searchReviews(ReviewRequest reviewRequest) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(reviewRequest));
        // Same chain as loadReviews but against fetchMyReviews. Both feed showReviews, so the view
        // cannot tell which call filled it.
        model.fetchMyReviews(body).retryWhen(new RetryWithDelay(1, 10))
                .compose(RxTransformers.ioMain()).compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<BasePageList<ReviewEntityResponse>>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<BasePageList<ReviewEntityResponse>> value) {
                        if (value.getRetCode() == 0) {
                            view.showReviews(value.getData().getList());
                        } else if (!String.valueOf(value.getRetCode()).contains("401")) {
                            // For example, retCode 401 or 4012 shows nothing, and retCode 3 shows
                            // the server message.
                            view.showMessage(value.getMessage());
                        }
                    }
                });
    }
}
