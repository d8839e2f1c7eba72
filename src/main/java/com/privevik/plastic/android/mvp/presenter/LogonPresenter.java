/*
 * Handles sign-in and related account requests: password login, third-party login, sending an SMS
 * log through sendSmsCode, and binding a push alias. Each one posts its bean as UTF-8 JSON through
 * the UserApi model and reports to AccountView. Every chain here uses 0 as RetryWithDelay's first
 * argument, so with RxErrorHandler's semantics a failed request is not resent. Reply handling
 * differs per method, and only uploadSmsLog applies the "401" filter.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.LogonRequest;
import com.privevik.plastic.android.bean.PushAlias;
import com.privevik.plastic.android.bean.SmsLog;
import com.privevik.plastic.android.bean.ThirdParty;
import com.privevik.plastic.android.bean.UserResponse;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.AccountContract;
import app.remote.api.UserApi;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LogonPresenter extends BasePresenter<AccountContract.AccountApi, AccountContract.AccountView> {

    public LogonPresenter(Context context, AccountContract.AccountView view) {
        super(new UserApi(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    public void uploadSmsLog(SmsLog smsLog) {

        RequestBody req = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(smsLog));
        // Passes 20 as the second argument to RetryWithDelay, as CertPresenter.sendSmsLog does. Success calls
        // onLogoutSuccess.
        model.sendSmsCode(req).retryWhen(new RetryWithDelay(0, 20)).compose(RxTransformers.applySchedulers()).compose(RxTransformers.handleResult()).subscribe(new ErrorHandleSubscriber<BaseObject<Void>>(errorHandler) {
            @Override
            public void onNext(BaseObject<Void> zResponse) {
                if (zResponse.getRetCode() == 0) {
                    view.onLogoutSuccess();
                } else if (!String.valueOf(zResponse.getRetCode()).contains("401")) {
                    view.showMessage(zResponse.getMessage());
                }
            }
        });
    }

    /*用户登录*/
    public void login(LogonRequest logonRequest) {

        RequestBody req = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(logonRequest));
        model.loginUser(req).retryWhen(new RetryWithDelay(0, 10)).compose(RxTransformers.applySchedulers()).compose(RxTransformers.handleResult()).subscribe(new ErrorHandleSubscriber<BaseObject<UserResponse>>(errorHandler) {
            @Override
            public void onNext(BaseObject<UserResponse> result) {
                // Success needs both retCode 0 and non-null data. A zero code with null data, like
                // any other non-success reply, goes to showAliasError with the server message, and
                // no "401" filtering applies.
                if (result.getRetCode() == 0 && result.getData() != null ) {
                    view.showUser(result.getData());
                } else view.showAliasError(result.getMessage());
            }
        });
    }

    /*第三方登录*/
    public void loginThirdParty(ThirdParty thirdParty) {

        RequestBody req = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(thirdParty));
        model.thirdPartyLogin(req).retryWhen(new RetryWithDelay(0, 10)).compose(RxTransformers.applySchedulers()).compose(RxTransformers.handleResult()).subscribe(new ErrorHandleSubscriber<BaseObject<UserResponse>>(errorHandler) {
            @Override
            public void onNext(BaseObject<UserResponse> result) {
                // A token is also required, so a zero-code reply without one falls through to the
                // message checks below. If the message lacks "未绑定" (not bound), it is shown as an
                // error.
                if (result.getRetCode() == 0 && result.getData() != null && result.getData().getToken()!=null) {
                    view.showUser(result.getData());
                }else if (result.getMessage().contains("未绑定")) {
                    // The ThirdParty argument captured by the anonymous subscriber is handed back
                    // unchanged, so the view gets the same details it submitted.
                    view.showThirdParty(thirdParty);
                } else view.showMessage(result.getMessage());
            }
        });
    }
    /*提交推送别名*/
    public void submitPushAlias(PushAlias alias) {

        RequestBody req = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(alias));
        model.bindPushAlias(req).retryWhen(new RetryWithDelay(0, 10)).compose(RxTransformers.applySchedulers()).compose(RxTransformers.handleResult()).subscribe(new ErrorHandleSubscriber<BaseObject<PushAlias>>(errorHandler) {
            @Override
            public void onNext(BaseObject<PushAlias> result) {
                // On failure, only StringUtils.report is called, with a fixed text. The view gets
                // no callback, and codes containing "401" are reported too.
                if (result.getRetCode() == 0) {
                    view.showPushAlias(result.getData());
                }else
                StringUtils.report("提交推送别名失败");
            }
        });
    }
}
