/*
 * Fetches one user's pack from UserApi by posting a User that carries the id, then passes the pack
 * to the view. No loading state is touched. The view receives showUserPack, the server message, or
 * nothing for codes containing 401, and transport errors go to errorHandler after up to two
 * retries.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.User;
import com.privevik.plastic.android.bean.UserPack;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.UserPackContract;
import app.remote.api.UserApi;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Loads a user's pack: the user with the counts of what they may still post and view.
 */
public class UserPresenter extends BasePresenter<UserPackContract.UserPackApi, UserPackContract.UserPackView> {

    public UserPresenter(Context context, UserPackContract.UserPackView view) {
        super(new UserApi(), view, context);
    }

    public void loadUser(Long userId) {
        // Only the id is set, so the body carries the id plus whatever defaults the other User
        // fields hold.
        User user = new User();
        user.setId(userId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(user));
        model.fetchUserPack(body).retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.ioMain()).compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<UserPack>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<UserPack> value) {
                        // Code 0 without data does not count as success: its code text "0" lacks
                        // 401, so it falls through to showMessage with the server message.
                        if (value.getRetCode() == 0 && value.getData() != null) {
                            view.showUserPack(value.getData());
                        } else if (!String.valueOf(value.getRetCode()).contains("401")) {
                            view.showMessage(value.getMessage());
                        }
                    }
                });
    }
}
