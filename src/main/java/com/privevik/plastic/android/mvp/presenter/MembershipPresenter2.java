/*
 * Fetches the membership configuration list from a MembershipService model and hands it to the
 * view. loadMembershipConfigs sends no body and retries a failed request up to two times. On
 * retCode 0 it passes the data as returned to showMembershipConfigs; other codes show the server
 * message unless their decimal text contains "401".
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.MembershipConfig;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.MembershipConfigContract.MembershipConfigApi;
import app.contract.MembershipConfigContract.MembershipConfigView;
import app.remote.api.MembershipService;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import java.util.List;

public class MembershipPresenter2
        extends BasePresenter<MembershipConfigApi, MembershipConfigView> {

    public MembershipPresenter2(Context context, MembershipConfigView view) {
        super(new MembershipService(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    public void loadMembershipConfigs() {

        // RetryWithDelay(2, 10) permits two retries before an error reaches the
        // errorHandler-backed subscriber.
        model.fetchMembershipConfigs()
                .retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<MembershipConfig>>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<List<MembershipConfig>> result) {
                        // No null check is made on the data, so a 0 reply with no list still calls
                        // showMembershipConfigs with whatever getData returns.
                        if (result.getRetCode() == 0) {
                            view.showMembershipConfigs(result.getData());
                        } else {
                            if (!String.valueOf(result.getRetCode()).contains("401")) {
                                view.showMessage(result.getMessage());
                            }
                        }
                    }
                });
    }

}
