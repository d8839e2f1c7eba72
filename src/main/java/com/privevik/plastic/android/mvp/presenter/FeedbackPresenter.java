/*
 * Submits user feedback and fetches the list of feedback types for the feedback view.
 * submitFeedback posts the caller's Feedback bean with no retry and hands the returned Feedback to
 * showFeedbackSubmitted. loadFeedbackTypes builds its own FeedbackType filter with status 1,
 * allows up to two retries, and hands the list to showFeedbackTypes only when it is non-null. Both
 * methods serialise to JSON, run the two RxTransformers steps and send stream errors to the
 * inherited errorHandler. Non-zero codes show the server message unless their decimal text
 * contains 401.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.Feedback;
import com.privevik.plastic.android.bean.FeedbackType;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.FeedbackContract;
import app.remote.api.FeedbackService;

import java.util.List;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FeedbackPresenter extends BasePresenter<FeedbackContract.FeedbackApi, FeedbackContract.FeedbackView> {
    public FeedbackPresenter(Context context, FeedbackContract.FeedbackView feedbackView) {
        super(new FeedbackService(), feedbackView, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    public void submitFeedback(Feedback feedback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(feedback));

        // A retry count of 0 makes one attempt, so this presenter never posts the same feedback
        // twice on its own.
        model.submitFeedback(body)
                .retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<Feedback>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<Feedback> response) {
                        if (response.getRetCode() == 0) {
                            view.showFeedbackSubmitted(response.getData());
                        } else if (!String.valueOf(response.getRetCode()).contains("401")) {
                            view.showMessage(response.getMessage());
                        }
                    }
                });
    }

    public void loadFeedbackTypes() {
        // The filter is a fresh bean with only status set. With Gson's default of skipping nulls,
        // any unset object fields are left out of the body.
        FeedbackType feedbackType = new FeedbackType();
        feedbackType.setStatus(1);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(feedbackType));

        model.loadFeedbackTypes(body)
                .retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<FeedbackType>>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<List<FeedbackType>> response) {
                        // A zero code with null data skips showFeedbackTypes and falls to the next
                        // test. There "0" does not contain "401", so showMessage is called with
                        // the reply's message.
                        if (response.getRetCode() == 0 && response.getData() != null) {
                            view.showFeedbackTypes(response.getData());
                        } else if (!String.valueOf(response.getRetCode()).contains("401")) {
                            view.showMessage(response.getMessage());
                        }
                    }
                });
    }
}
