/*
 * Loads the complaint review tree for a ReviewTreeContract view through a ReviewService model. The
 * ReviewRequest is posted as JSON with up to two retries. The call passes the shared scheduler and
 * result transformers and an ErrorHandleSubscriber. A retCode of 0 shows the page's list of tree
 * nodes, and other codes show the server message unless their text contains 401.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.ReviewRequest;
import com.privevik.plastic.android.bean.ReviewResponseTree;
import com.privevik.plastic.android.http.RxTransformers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.contract.ReviewTreeContract;
import app.remote.api.ReviewService;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

/**
 *
 * 投诉
 *
 */
public class ReviewPresenter extends BasePresenter<ReviewTreeContract.ReviewTreeApi, ReviewTreeContract.ReviewTreeView> {

    /**
     * A new ReviewService is the model for the review tree request.
     */
    public ReviewPresenter(Context context, ReviewTreeContract.ReviewTreeView view) {
        super(new ReviewService(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        // Delegates unchanged to BasePresenter.
        super.handleResponseError(context, e);
    }

    /**
     * The ReviewRequest is serialised whole and posted to loadReviewTree. The reply is a paged
     * list of ReviewResponseTree.
     */
    public void loadReviews(ReviewRequest rankMatch) {
        String json = new Gson().toJson(rankMatch);
        //发送一个json请求
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        model.loadReviewTree(body)
                .retryWhen(new RetryWithDelay(2, 10))//参数分别为重试次数和延时
                .compose(RxTransformers.applySchedulers())//线程调度
                .compose(RxTransformers.handleResult())//结果判断
                .subscribe(
                        new ErrorHandleSubscriber<BaseObject<BasePageList<ReviewResponseTree>>>(errorHandler) {
                            @Override
                            public void onNext(BaseObject<BasePageList<ReviewResponseTree>> rankMatchBaseObject) {
                                // Only retCode is checked before the page's list is read and
                                // passed to showReviewTree.
                                if (rankMatchBaseObject.getRetCode() == 0) {
                                    view.showReviewTree(rankMatchBaseObject.getData().getList());
                                } else if(!String.valueOf(rankMatchBaseObject.getRetCode()).contains("401")){
                                    view.showMessage(rankMatchBaseObject.getMessage());
                                }
                            }

                        });
    }
    


}
