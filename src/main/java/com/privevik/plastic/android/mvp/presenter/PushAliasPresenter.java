/*
 * Runs account actions that return no data: removing a push alias and two log-out style calls, all
 * sent through a new UserApi used as the ActionApi model. Every call retries up to two times and
 * reports success through its own ActionView callback: onActionRefreshed, onActionReset or
 * onActionDone. Failures from logOffUser and logoutUser reach showMessage unless the code's text
 * contains "401". deletePushAlias only writes a debug log and never informs the view.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.PushAlias;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.ActionContract.ActionApi;
import app.contract.ActionContract.ActionView;
import app.remote.api.UserApi;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PushAliasPresenter
        extends BasePresenter<ActionApi, ActionView> {

    public PushAliasPresenter(Context context, ActionView view) {
        super(new UserApi(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * The caller's PushAlias is serialised whole; the reply carries no data, so only retCode is
     * examined.
     */
    public void deletePushAlias(PushAlias pushAlias) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(pushAlias));

        model.deletePushAlias(body)
                .retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<Void>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<Void> result) {
                        if (result.getRetCode() == 0) {
                            view.onActionRefreshed();
                        } else {
                            // A failed removal is logged at debug level under a fixed tag and
                            // skips the 401 filter, so the view gets no message.
                            Log.d("MainActivity:deletePushAlias", result.getMessage());
                        }
                    }
                });

    }

    /**
     * Sends no body. A success calls onActionReset; otherwise the server message is shown unless
     * the code's text contains "401".
     */
    public void logOffUser() {

        model.logOffUser()
                .retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<Void>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<Void> result) {
                        if (result.getRetCode() == 0) {
                            view.onActionReset();
                        } else {
                            if (!String.valueOf(result.getRetCode()).contains("401")) {
                                view.showMessage(result.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as logOffUser, but success calls onActionDone instead of onActionReset.
     */
    public void logoutUser() {

        model.logoutUser()
                .retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<Void>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<Void> result) {
                        if (result.getRetCode() == 0) {
                            view.onActionDone();
                        } else {
                            if (!String.valueOf(result.getRetCode()).contains("401")) {
                                view.showMessage(result.getMessage());
                            }
                        }
                    }
                });
    }

}
