/*
 * Loads the privacy protocol from the CommonService model and shows it in the PrivacyProtocolView.
 * The request is retried up to twice, 10 seconds apart, and passes through the shared
 * RxTransformers steps. On an error, doOnError first calls hideLoading, and the error then reaches
 * the ErrorHandleSubscriber bound to errorHandler.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.gardevo.privacysupport.ProtocolBean;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.PrivacyProtocolContract;
import app.remote.api.CommonService;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import rx.functions.Action1;

public class ProtocolPresenter extends BasePresenter<PrivacyProtocolContract.PrivacyProtocolApi, PrivacyProtocolContract.PrivacyProtocolView> {

    public ProtocolPresenter(Context context, PrivacyProtocolContract.PrivacyProtocolView view) {
        super(new CommonService(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    public void fetchProtocol() {
        model.loadPrivacyProtocol().retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.ioMain())
                .compose(RxTransformers.handleResult())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // doOnError runs before the error is passed downstream, so the loading
                        // state is hidden even though onNext never runs. The success path does not
                        // hide it in this method.
                        view.hideLoading();
                    }
                })
                .subscribe(new ErrorHandleSubscriber<BaseObject<ProtocolBean>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<ProtocolBean> object) {
                        // Only retCode is checked, so a null ProtocolBean still goes to
                        // showPrivacyProtocol.
                        if (object.getRetCode() == 0) {
                            view.showPrivacyProtocol(object.getData());
                        } else {
                            if (!String.valueOf(object.getRetCode()).contains("401")) {
                                view.showMessage(object.getMessage());
                            }
                        }
                    }
                });
    }
}
