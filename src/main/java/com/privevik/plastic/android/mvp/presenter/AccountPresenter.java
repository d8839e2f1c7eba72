/*
 * Sends account requests to a UserApi model and routes each reply to the profile view. Both
 * methods follow one pipeline. Gson turns the bean into an application/json RequestBody, the
 * model's Observable gets a retry policy and the two RxTransformers steps, and an
 * ErrorHandleSubscriber built on the inherited errorHandler receives the result. onNext branches
 * on retCode: 0 means success and every other value shows the server message, while stream errors
 * go to errorHandler rather than onNext.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.SmsLog;
import com.privevik.plastic.android.bean.ThirdPartyRequest;
import com.privevik.plastic.android.bean.UserResponse;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.ProfileContract;
import app.remote.api.UserApi;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AccountPresenter extends BasePresenter<ProfileContract.ProfileApi, ProfileContract.ProfileView> {
    public AccountPresenter(Context context, ProfileContract.ProfileView profileView) {
        // A new UserApi is built for each presenter and handed to BasePresenter, which exposes it
        // as the model used by both methods.
        super(new UserApi(), profileView, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * thirdPartyLogin posts to bindThirdParty and shows the returned profile. It retries twice on
     * stream errors.
     */
    public void thirdPartyLogin(ThirdPartyRequest request) {
        // The media type carries the UTF-8 charset for the JSON text. A null request becomes the
        // JSON literal null here rather than failing.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(request));

        model.bindThirdParty(body)
                .retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<UserResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<UserResponse> response) {
                        // No code is filtered here, unlike the enquiry, event, feedback and stock
                        // presenters: 401 and every other non-zero code reach showMessage. A zero
                        // code passes getData() on unchecked, null included.
                        if (response.getRetCode() == 0) {
                            view.showProfile(response.getData());
                        } else {
                            view.showMessage(response.getMessage());
                        }
                    }
                });
    }

    /**
     * sendSms posts the SmsLog to model.sendSmsCode. Success calls onDeleteSuccess, and the response
     * has no data.
     */
    public void sendSms(SmsLog smsLog) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(smsLog));

        model.sendSmsCode(body)
                .retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<Void>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<Void> response) {
                        // The reply type is Void, so only retCode is checked and the view callback
                        // takes no argument.
                        if (response.getRetCode() == 0) {
                            view.onDeleteSuccess();
                        } else {
                            view.showMessage(response.getMessage());
                        }
                    }
                });
    }
}
