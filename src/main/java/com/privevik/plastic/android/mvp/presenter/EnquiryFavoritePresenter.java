/*
 * Loads a page of favourited enquiries by posting an EnquiryFavoriteRequest as JSON through
 * EnquiryService, then passes the page's list to the view. The view is notified before the request
 * is made. Loading is hidden in onNext, and also by hideLoadingOnError if the stream fails.
 * Failures go through RetryWithDelay(2, 10) before the inherited errorHandler receives them.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.EnquiryFavoriteRequest;
import com.privevik.plastic.android.bean.EnquiryFavoriteResponse;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.EnquiryFavoriteListContract;
import app.remote.api.EnquiryService;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 询价收藏
 */
public class EnquiryFavoritePresenter extends BasePresenter<EnquiryFavoriteListContract.EnquiryFavoriteListApi, EnquiryFavoriteListContract.EnquiryFavoriteListView> {

    public EnquiryFavoritePresenter(Context context, EnquiryFavoriteListContract.EnquiryFavoriteListView view) {
        super(new EnquiryService(), view, context);
    }

    /**
     * Serves as the doOnError hook; the throwable is not inspected and only the loading state is
     * cleared.
     */
    private void hideLoadingOnError(Throwable throwable) {
        view.hideLoading();
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * 询价收藏
     * @param request
     */
    public void loadFavorites(EnquiryFavoriteRequest request) {

        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(request));

        // Called before the request is subscribed, so it always precedes the hideLoading calls
        // made on response or error.
        view.onRequestStarted();

        model.loadEnquiryFavorites(jsonBody)
                .retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .doOnError(this::hideLoadingOnError)
                .subscribe(new ErrorHandleSubscriber<BaseObject<BasePageList<EnquiryFavoriteResponse>>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<BasePageList<EnquiryFavoriteResponse>> object) {

                        view.hideLoading();

                        // The list reaches the view only when the code is 0 and neither data nor
                        // its list is null. For example, a code 0 whose data is null goes to the
                        // message branch.
                        if (object.getRetCode() == 0 && object.getData() != null && object.getData().getList() != null) {
                            view.showEnquiryFavorites(object.getData().getList());
                        } else if (!String.valueOf(object.getRetCode()).contains("401")) {
                            // An empty message is sent for non-zero codes and for null pages. When
                            // the code's text contains "401", e.g. 401 or 4015, the view hears
                            // nothing beyond hideLoading.
                            view.showMessage("");
                        }

                    }

                });
    }

}
