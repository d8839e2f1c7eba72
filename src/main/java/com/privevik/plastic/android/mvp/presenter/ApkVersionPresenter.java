/*
 * Asks the server for the latest app build and for the list of units, and passes the results to
 * the ApkVersionView. Both requests follow the same path: a CommonService model call, a retry
 * policy, the shared RxTransformers steps, then an ErrorHandleSubscriber. That subscriber sends
 * good replies to the view and otherwise logs the server message. Before its request,
 * checkLastVersion builds an ApkVersion that describes this install (version code, CPU family and
 * word size) and posts it as JSON. The model, view, context and errorHandler used here are
 * inherited from BasePresenter and set up by the constructor.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.ApkVersion;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.Unit;
import com.privevik.plastic.android.http.RxTransformers;
import com.privevik.plastic.android.utils.update.utils.DeviceUtils;

import app.contract.ApkVersionContract;
import app.remote.api.CommonService;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Locale;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ApkVersionPresenter extends BasePresenter<ApkVersionContract.ApkApi, ApkVersionContract.ApkVersionView> {

    /**
     * Each presenter gets a new CommonService as its model, and BasePresenter receives the view
     * and context.
     */
    public ApkVersionPresenter(Context context, ApkVersionContract.ApkVersionView view) {
        super(new CommonService(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    public void fetchAllUnits() {
        // RetryWithDelay(2, 10) resubscribes up to two more times, 10 seconds apart. If the call
        // still fails, the view is not told anything from this method.
        model.fetchUnits().retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.ioMain())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<Unit>>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<List<Unit>> responseObject) {
                        // Success needs both retCode 0 and non-null data. A reply with retCode 0
                        // and null data falls to the log branch.
                        if (responseObject.getRetCode() == 0 && responseObject.getData() != null) {
                            view.showUnits(responseObject.getData());
                        } else {
                            Log.d("MainActivity:getAllUnit",responseObject.getMessage());
                        }
                    }
                });
    }

    public void checkLastVersion() {
        final ApkVersion apkVersion = buildApkVersion();
        // The bean is serialized by a new Gson and sent as a JSON body encoded in UTF-8, the
        // charset named in the media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(apkVersion));
        // RetryWithDelay(0, 10) allows no retries, so the one attempt is final and the delay never
        // applies.
        model.fetchApkVersion(body).retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.ioMain())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<ApkVersion>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<ApkVersion> responseObject) {
                        // Unlike fetchAllUnits, a failed reply also reaches the view through
                        // showMessage before the debug log line is written.
                        if (responseObject.getRetCode() == 0&&responseObject.getData()!=null) {
                            view.showApkVersion(responseObject.getData());
                        } else {
                            view.showMessage("");
                            Log.d("MainActivity:getLastVersion",responseObject.getMessage());
                        }
                    }
                });
    }

    @NonNull
    private ApkVersion buildApkVersion() {
        ApkVersion apkVersion = new ApkVersion();
        apkVersion.setVersionCode(String.valueOf(DeviceUtils.getVersionCode(context)));
        // The first entry of SUPPORTED_ABIS is the device's most preferred ABI. The architecture
        // and digit reported below describe only that one.
        String abiApp32 = Build.SUPPORTED_ABIS[0];
        // architecture: 0 = arm, 1 = x86, 2 = other
        int architect = 0;
        // Lower-casing with Locale.ROOT keeps the match independent of the device language.
        // Examples: "arm64-v8a" keeps 0, "x86_64" gives 1, "mips" gives 2.
        if (!abiApp32.toLowerCase(Locale.ROOT).contains("arm")) {
            if (abiApp32.toLowerCase(Locale.ROOT).contains("x86")) {
                architect = 1;
            } else {
                architect = 2;
            }
        }
        // Digit is 1 when the ABI name contains "64". So "arm64-v8a" and "x86_64" give 1, while
        // "armeabi-v7a" and "x86" give 0.
        apkVersion.setDigit(abiApp32.toLowerCase(Locale.ROOT).contains("64") ? 1 : 0);
        apkVersion.setArchit(architect);
        return apkVersion;
    }
}
