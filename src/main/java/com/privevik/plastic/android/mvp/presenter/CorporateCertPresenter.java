/*
 * Loads, creates and replaces the user's corporate certificate through a CertService model,
 * passing each result to a distinct view callback. Write methods serialise the CorporateCert with
 * Gson into a UTF-8 JSON body and do not retry, while loadCert sends no body and allows two
 * retries. Every subscriber checks retCode: 0 passes the returned certificate to the view, and
 * other codes show the server message unless the code's decimal text contains "401". No method
 * here drives a loading indicator.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.CorporateCert;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.CorporateCertContract.CorporateCertApi;
import app.contract.CorporateCertContract.CorporateCertView;
import app.remote.api.CertService;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CorporateCertPresenter
        extends BasePresenter<CorporateCertApi, CorporateCertView> {


    /**
     * Each construction creates its own CertService as the model.
     */
    public CorporateCertPresenter(Context context, CorporateCertView view) {
        super(new CertService(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * Sends the full certificate to saveCorporateCert with no retries; a success passes the
     * server's copy to showCorporateCertUpdated.
     */
    public void submitCert(CorporateCert certUpdate) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(certUpdate));

        model.saveCorporateCert(body)
                .retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<CorporateCert>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<CorporateCert> result) {
                        if (result.getRetCode() == 0) {
                            view.showCorporateCertUpdated(result.getData());
                        } else {
                            if (!String.valueOf(result.getRetCode()).contains("401")) {
                                view.showMessage(result.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * RetryWithDelay(2, 10) retries a failed fetch up to two times before the error reaches the
     * subscriber's errorHandler.
     */
    public void loadCert() {

        model.loadCorporateCert()
                .retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<CorporateCert>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<CorporateCert> result) {
                        if (result.getRetCode() == 0) {
                            // A successful load is reported through showCorporateCertSaved.
                            view.showCorporateCertSaved(result.getData());
                        } else {
                            // a "不存在" (does not exist) message means no certificate has been saved yet
                            if (result.getMessage().contains("不存在")) {
                                view.onCorporateCertEmpty();
                            } else {
                                // Reached only when the message lacks the marker. Because the
                                // marker test comes first, a 401 reply whose message contains it
                                // still calls onCorporateCertEmpty.
                                if (!String.valueOf(result.getRetCode()).contains("401")) {
                                    view.showMessage(result.getMessage());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Sends the edited certificate to replaceCorporateCert without retries; a success goes to
     * showCorporateCertLoaded, not to the saved or updated callbacks.
     */
    public void updateCert(CorporateCert certUpdate) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(certUpdate));

        model.replaceCorporateCert(body)
                .retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<CorporateCert>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<CorporateCert> result) {
                        if (result.getRetCode() == 0) {
                            view.showCorporateCertLoaded(result.getData());
                        } else {
                            if (!String.valueOf(result.getRetCode()).contains("401")) {
                                view.showMessage(result.getMessage());
                            }
                        }
                    }
                });
    }
}
