/*
 * Requests the system configuration by posting a SystemConfig serialized to JSON with Gson, then
 * passes the returned SystemConfig to the view. The call is retried through RetryWithDelay(2, 10)
 * and switched to the schedulers from RxTransformers. Its handleResult step unwraps the result
 * before the subscriber sees it. Stream errors go to the inherited errorHandler.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.SystemConfig;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.SystemConfigContract;
import app.remote.api.CommonService;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ConfigPresenter extends BasePresenter<SystemConfigContract.SystemConfigApi, SystemConfigContract.SystemConfigView> {

    public ConfigPresenter(Context context, SystemConfigContract.SystemConfigView view) {
        super(new CommonService(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * 获取系统配置
     */
    public void loadConfig(SystemConfig config) {

        // The whole config object becomes the request body, and Gson's default settings leave its
        // null fields out.
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(config));

        model.fetchSystemConfig(jsonBody)
                .retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<SystemConfig>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<SystemConfig> object) {

                        // Loading is hidden on any response that reaches onNext, before the code
                        // is checked, so both success and server-side failures clear it.
                        view.hideLoading();

                        // Failure text goes to showConfigError rather than a general message.
                        // Codes whose text contains "401", such as 401 or 4013, trigger no view
                        // callback at all.
                        if (object.getRetCode() == 0) {
                            view.showSystemConfig(object.getData());
                        } else if (!String.valueOf(object.getRetCode()).contains("401")) {
                            view.showConfigError(object.getMessage());
                        }

                    }

                });
    }
}
