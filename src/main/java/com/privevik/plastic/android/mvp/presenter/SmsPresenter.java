/*
 * Handles the phone and SMS steps of the settings screen against the UserApi model. These are
 * uploading an SMS log, requesting an SMS code for the current user, verifying a code and changing
 * the user's mobile number. Each call passes through the shared RxTransformers steps and an
 * ErrorHandleSubscriber. Three of them retry up to twice 10 seconds apart, while updateUserMobile
 * makes one attempt. uploadSmsLog, getMySmsCode and verifySmsCode take a requestCode and hand it
 * back unchanged to the view callback. Success depends on retCode 0 alone, and no method reads the
 * reply data.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.SmsLog;
import com.privevik.plastic.android.bean.SmsLogRequest;
import com.privevik.plastic.android.bean.User;
import com.privevik.plastic.android.bean.UserResponse;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.SettingsContract;
import app.remote.api.UserApi;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SmsPresenter extends BasePresenter<SettingsContract.SettingsApi, SettingsContract.SettingsView> {

    public SmsPresenter(Context context, SettingsContract.SettingsView view) {
        // A new UserApi serves as the model, and the view and context go to BasePresenter.
        super(new UserApi(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    public void uploadSmsLog(SmsLog smsLog, final Integer requestCode) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(smsLog));
        // The SmsLog is posted through model.sendSmsCode. The requestCode is final because the
        // anonymous subscriber captures it.
        model.sendSmsCode(body).retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.ioMain())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<Void>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<Void> object) {
                        if (object.getRetCode() == 0) {
                            // The reply carries Void, so only the caller's requestCode goes to
                            // showSettingUpdated.
                            view.showSettingUpdated(requestCode);
                        } else {
                            if (!String.valueOf(object.getRetCode()).contains("401")) {
                                view.showMessage(object.getMessage());
                            }
                        }
                    }
                });
    }

    public void getMySmsCode(final Integer requestCode) {
        // No request body is sent; success and failure are handled as in uploadSmsLog.
        model.getMySmsCode().retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.ioMain())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<Void>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<Void> object) {
                        if (object.getRetCode() == 0) {
                            view.showSettingUpdated(requestCode);
                        } else {
                            if (!String.valueOf(object.getRetCode()).contains("401")) {
                                view.showMessage(object.getMessage());
                            }
                        }
                    }
                });
    }

    public void updateUserMobile(User user) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(user));
        // RetryWithDelay(0, 20) allows no retries, so the 20-second delay never applies.
        model.updateUserMobile(body).retryWhen(new RetryWithDelay(0, 20))
                .compose(RxTransformers.ioMain())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<UserResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<UserResponse> object) {
                        if (object.getRetCode() == 0) {
                            // The UserResponse data is not read; success only calls
                            // onCacheCleared.
                            view.onCacheCleared();
                        } else {
                            if (!String.valueOf(object.getRetCode()).contains("401")) {
                                view.showMessage(object.getMessage());
                            }
                        }
                    }
                });
    }

    public void verifySmsCode(SmsLogRequest request, final Integer requestCode) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(request));
        // The SmsLogRequest is posted with up to two retries, 10 seconds apart.
        model.verifySmsCode(body).retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.ioMain())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<Void>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<Void> object) {
                        if (object.getRetCode() == 0) {
                            // Success goes to onSettingsSaved, not to showSettingUpdated as in the
                            // other requestCode methods.
                            view.onSettingsSaved(requestCode);
                        } else {
                            if (!String.valueOf(object.getRetCode()).contains("401")) {
                                // Here a failure goes to showSettingError with the requestCode and
                                // the server message, instead of showMessage. It is still skipped
                                // when the code's text contains "401".
                                view.showSettingError(requestCode, object.getMessage());
                            }
                        }
                    }
                });
    }
}
