/*
 * Fetches the app's basic info through a CommonService model and pushes the result to the view.
 * The call is retried on failure, moved off the main thread and has its errors mapped to NetError.
 * The data is then either shown or turned into a message, and a failure that outlasts the retries
 * goes to the errorHandler through ErrorHandleSubscriber.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.AppBasic;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.AppBasicContract;
import app.remote.api.CommonService;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

/**
 * Loads the app's basic information, such as the service line.
 */
public class AboutUsPresenter extends BasePresenter<AppBasicContract.AppBasicApi, AppBasicContract.AppBasicView> {

    public AboutUsPresenter(Context context, AppBasicContract.AppBasicView view) {
        super(new CommonService(), view, context);
    }

    public void loadAppBasic() {
        // retryWhen wraps only the fetch, so retries resubscribe to it before any error reaches
        // handleResult. handleResult therefore sees only the failure left after the last retry.
        model.fetchAppBasic().retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.ioMain()).compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<AppBasic>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<AppBasic> value) {
                        // Success needs both retCode 0 and non-null data. A reply with code 0 and
                        // null data falls through to the else branch and shows its message.
                        if (value.getRetCode() == 0 && value.getData() != null) {
                            view.showAppBasic(value.getData());
                        } else if (!String.valueOf(value.getRetCode()).contains("401")) {
                            view.showMessage(value.getMessage());
                        }
                    }
                });
    }
}
