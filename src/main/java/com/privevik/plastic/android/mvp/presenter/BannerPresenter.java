/*
 * Fetches banners and hands their list to the view. The BannerRequest is turned into a UTF-8 JSON
 * body with Gson. The model's observable is retried, passed through the shared RxTransformers, and
 * consumed by an ErrorHandleSubscriber that sends stream errors to the inherited errorHandler.
 * onNext then uses the envelope's retCode to tell a successful reply from a failed one.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import app.contract.BannerContract;
import app.remote.api.BannerService;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.Banner;
import com.privevik.plastic.android.bean.BannerRequest;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.http.RxTransformers;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BannerPresenter extends BasePresenter<BannerContract.BannerApi, BannerContract.BannerView> {
    public BannerPresenter(Context context, BannerContract.BannerView view) {
        super(new BannerService(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    public void loadBanners(BannerRequest bannerRequest) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bannerRequest));
        // Up to two retries, with a delay argument of 10, resubscribe to the fetch. Because
        // retryWhen comes before the transformers, it repeats only the upstream request, not
        // errors raised later in the chain.
        model.fetchBanners(requestBody).retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.checkResponse())
                .subscribe(new ErrorHandleSubscriber<BaseObject<BasePageList<Banner>>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<BasePageList<Banner>> basePageListBaseObject) {
                        // Success needs retCode 0 and a non-null page, and the view gets the
                        // page's list. Otherwise the message is shown unless the code's decimal
                        // text contains 401, so codes such as 401 or 14010 end silently.
                        if(basePageListBaseObject.getRetCode() == 0 && basePageListBaseObject.getData() != null) {
                            view.showBanners(basePageListBaseObject.getData().getList());
                        } else {
                            if(!String.valueOf(basePageListBaseObject.getRetCode()).contains("401")) {
                                view.onError(basePageListBaseObject.getMessage());
                            }
                        }
                    }
                });
    }
}
