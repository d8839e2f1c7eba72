/*
 * Reads and saves user details for a user view through a UserApi model. Both calls send a User as
 * a JSON body, run a chain of retry, RxTransformers.ioMain and RxTransformers.handleResult, and
 * end in an ErrorHandleSubscriber on the shared errorHandler. The read answers with a UserResponse
 * shown through showUserResponse. The save answers with a User shown through showUserInfo, and
 * neither call touches loading state.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.User;
import com.privevik.plastic.android.bean.UserResponse;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.UserContract;
import app.remote.api.UserApi;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserPresenter2 extends BasePresenter<UserContract.UserApi, UserContract.UserView> {

    public UserPresenter2(Context context, UserContract.UserView view) {
        super(new UserApi(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * The User passed in is itself the query, serialised whole by a new Gson.
     */
    public void loadUserInfo(User user) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(user));
        // Reads with retry count 2, while saveUser passes 0 to RetryWithDelay.
        model.fetchUserResponse(body)
             .retryWhen(new RetryWithDelay(2, 10))
             .compose(RxTransformers.ioMain())
             .compose(RxTransformers.handleResult())
             .subscribe(new ErrorHandleSubscriber<BaseObject<UserResponse>>(errorHandler) {
                 @Override
                 public void onNext(BaseObject<UserResponse> result) {
                     // On retCode 0, getData is handed to the view even when it is null.
                     if (result.getRetCode() == 0) {
                         view.showUserResponse(result.getData());
                     } else {
                         if (!String.valueOf(result.getRetCode()).contains("401"))
                             view.showMessage(result.getMessage());
                     }
                 }
             });
    }

    public void saveUser(User user) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(user));
        // RetryWithDelay(0, 10): 0 here versus 2 for the read call above.
        model.updateUser(body)
             .retryWhen(new RetryWithDelay(0, 10))
             .compose(RxTransformers.ioMain())
             .compose(RxTransformers.handleResult())
             .subscribe(new ErrorHandleSubscriber<BaseObject<User>>(errorHandler) {
                 @Override
                 public void onNext(BaseObject<User> result) {
                     // The User shown comes from the server response, not from the argument, so
                     // the view displays what the server returned.
                     if (result.getRetCode() == 0) {
                         view.showUserInfo(result.getData());
                     } else {
                         // The 401 text test also skips codes such as 4010 or 24011, leaving them
                         // without a message.
                         if (!String.valueOf(result.getRetCode()).contains("401"))
                             view.showMessage(result.getMessage());
                     }
                 }
             });
    }
}
