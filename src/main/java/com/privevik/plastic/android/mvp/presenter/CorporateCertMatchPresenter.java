/*
 * Drives a view that lists corporate certificate matches and lets the user approve or reject one
 * by id. Each public method serialises its argument to a JSON request body with Gson and sends it
 * through the CertService model. It then subscribes with an ErrorHandleSubscriber built on the
 * inherited errorHandler, which receives stream errors. Replies are routed by retCode: 0 reaches a
 * view callback, and any other code shows a message unless its decimal text contains "401". Only
 * the list query drives the loading indicator, opening it with onRequestStarted and closing it
 * from both onNext and doOnError.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.CorporateCert;
import com.privevik.plastic.android.bean.UserCorporateCertMatch;
import com.privevik.plastic.android.bean.UserCorporateCertMatchRequest;
import com.privevik.plastic.android.bean.UserCorporateCertMatchResponse;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.CorporateCertMatchContract.CorporateCertMatchApi;
import app.contract.CorporateCertMatchContract.CorporateCertMatchView;
import app.remote.api.CertService;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CorporateCertMatchPresenter
        extends BasePresenter<CorporateCertMatchApi, CorporateCertMatchView> {

    /**
     * A new CertService is created as the model on every construction; the context and view go to
     * BasePresenter.
     */
    public CorporateCertMatchPresenter(Context context, CorporateCertMatchView view) {
        super(new CertService(), view, context);
    }

    /**
     * Called from doOnError in queryCertMatches so the loading state opened by onRequestStarted is
     * closed even when no onNext arrives. The throwable is ignored, and error reporting stays with
     * the subscriber.
     */
    private void hideLoadingOnError(Throwable throwable) {
        view.hideLoading();
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    public void queryCertMatches(UserCorporateCertMatchRequest certMatchRequest) {

        // The request object becomes the JSON body; the media type declares UTF-8, which OkHttp
        // uses to encode the string.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(certMatchRequest));

        // Runs before subscribing, so the view is loading before any result or error path can call
        // hideLoading.
        view.onRequestStarted();
        // RetryWithDelay(0, 10) allows zero retries, so a failed request reaches doOnError and the
        // subscriber once, without being resent.
        model.loadCorporateCertMatches(body)
                .retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .doOnError(throwable -> hideLoadingOnError(throwable))
                .subscribe(new ErrorHandleSubscriber<BaseObject<BasePageList<UserCorporateCertMatchResponse>>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<BasePageList<UserCorporateCertMatchResponse>> result) {
                        view.hideLoading();

                        // Data is shown only when retCode is 0 and both the page and its list are
                        // non-null. A 0 reply with a null page falls to the else branch, where "0"
                        // contains no "401", so the message and toast appear.
                        if (result.getRetCode() == 0 && result.getData() != null && result.getData().getList() != null) {
                            view.showCertMatches(result.getData().getList());
                        } else {
                            // The test is on the code's decimal text, so 401, and also 4010 or
                            // 1401, suppress the message and toast, while 500 shows them.
                            if (!String.valueOf(result.getRetCode()).contains("401")) {
                                // The view gets an empty string instead of the server's text,
                                // followed by a fixed toast.
                                view.showMessage("");

                                StringUtils.showToast("求购信息获取失败");
                            }
                        }
                    }
                });
    }

    /**
     * Sends only the id, inside a UserCorporateCertMatch body, to failCorporateCertAudit without
     * retries. The result goes to showUpdatedCert, and the loading indicator is not touched.
     */
    public void rejectCert(Long id) {

        UserCorporateCertMatch certMatch = new UserCorporateCertMatch();
        certMatch.setId(id);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(certMatch));

        model.failCorporateCertAudit(body)
                .retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<CorporateCert>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<CorporateCert> result) {
                        if (result.getRetCode() == 0) {
                            view.showUpdatedCert(result.getData());
                        } else {
                            if (!String.valueOf(result.getRetCode()).contains("401")) {
                                view.showMessage(result.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Same id-only body as rejectCert, but it is sent to approveCorporateCertAudit and a success
     * is passed to showSubmittedCert.
     */
    public void approveCert(Long id) {

        UserCorporateCertMatch certMatch = new UserCorporateCertMatch();
        certMatch.setId(id);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(certMatch));

        model.approveCorporateCertAudit(body)
                .retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<CorporateCert>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<CorporateCert> result) {
                        if (result.getRetCode() == 0) {
                            view.showSubmittedCert(result.getData());
                        } else {
                            if (!String.valueOf(result.getRetCode()).contains("401")) {
                                view.showMessage(result.getMessage());
                            }
                        }
                    }
                });

    }

}
