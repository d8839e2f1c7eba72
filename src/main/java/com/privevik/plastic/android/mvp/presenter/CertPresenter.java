/*
 * Drives the certificate screens. Each public method serializes its argument with Gson where it
 * has one, calls one CertContract.CertApi request on the model (a fresh CertService), and routes
 * the BaseObject reply to a CertView callback. Every chain puts retryWhen on the raw request, then
 * applies RxTransformers' scheduler and result transformers, and ends in an ErrorHandleSubscriber.
 * Stream errors go to the shared errorHandler, while onNext decides by retCode. No state is kept
 * between calls, so they can be made in any order.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BlueCert;
import com.privevik.plastic.android.bean.PersonalCert;
import com.privevik.plastic.android.bean.SmsLog;
import com.privevik.plastic.android.bean.SmsLogRequest;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.CertContract;
import app.remote.api.CertService;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The model is the CertService built in the constructor; view and errorHandler are used
 * unqualified, so they come from BasePresenter.
 */
public class CertPresenter extends BasePresenter<CertContract.CertApi, CertContract.CertView> {

    public CertPresenter(Context context, CertContract.CertView view) {
        super(new CertService(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        // Adds nothing to BasePresenter's handling; this is the place to react to certificate
        // errors specially.
        super.handleResponseError(context, e);
    }

    /*更新门店蓝牌证*/
    public void addBlueCert(BlueCert cert) {
        // Gson serializes the whole BlueCert and, by its default, leaves null fields out; the body
        // is tagged as UTF-8 JSON.
        RequestBody req = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(cert));
        // This call and updateBlueCert pass 0 as the first argument to RetryWithDelay, where the load calls
        // pass 2. Keep that difference in mind when changing either.
        model.newBlueCert(req).retryWhen(new RetryWithDelay(0, 10)).compose(RxTransformers.applySchedulers()).compose(RxTransformers.handleResult()).subscribe(new ErrorHandleSubscriber<BaseObject<BlueCert>>(errorHandler) {
            @Override
            public void onNext(BaseObject<BlueCert> result) {
                // Success passes the server's BlueCert, not the argument, to showBlueCert. A
                // retCode whose decimal text contains "401" shows nothing: 401 or 40100 are
                // silent, while 500 shows the server message.
                if (result.getRetCode() == 0) {
                    view.showBlueCert(result.getData());
                } else if (!String.valueOf(result.getRetCode()).contains("401")) {
                    view.showMessage(result.getMessage());
                }
            }
        });
    }
    /*加载门店蓝牌证*/
    public void loadBlueCert() {
        // With RxErrorHandler's RetryWithDelay(maxRetries, delaySeconds), a failed fetch is resent
        // up to two more times, ten seconds apart, before errorHandler sees the error.
        model.fetchBlueCert().retryWhen(new RetryWithDelay(2, 10)).compose(RxTransformers.applySchedulers()).compose(RxTransformers.handleResult()).subscribe(new ErrorHandleSubscriber<BaseObject<BlueCert>>(errorHandler) {
            @Override
            public void onNext(BaseObject<BlueCert> result) {
                if (result.getRetCode() == 0) {
                    view.showBlueCertResult(result.getData());
                }else if (result.getMessage().contains("不存在")) {
                    view.onCertDeleted();
                }else if (!String.valueOf(result.getRetCode()).contains("401")) {
                    view.showMessage(result.getMessage());
                }
            }
        });
    }
    /*加载个人身份证*/
    public void loadPersonalCert() {
        model.fetchPersonalCert().retryWhen(new RetryWithDelay(2, 10)).compose(RxTransformers.applySchedulers()).compose(RxTransformers.handleResult()).subscribe(new ErrorHandleSubscriber<BaseObject<PersonalCert>>(errorHandler) {
            @Override
            public void onNext(BaseObject<PersonalCert> result) {
                if (result.getRetCode() == 0) {
                    view.showPersonalCert(result.getData());
                }else if (result.getMessage().contains("不存在")) {
                    view.showCertLoading();
                }else if (!String.valueOf(result.getRetCode()).contains("401")) {
                    view.showMessage(result.getMessage());
                }
            }
        });
    }
    /*提交个人蓝牌证*/
    public void updateBlueCert(BlueCert cert) {
        RequestBody req = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(cert));
        model.saveBlueCert(req).retryWhen(new RetryWithDelay(0, 10)).compose(RxTransformers.applySchedulers()).compose(RxTransformers.handleResult()).subscribe(new ErrorHandleSubscriber<BaseObject<BlueCert>>(errorHandler) {
            @Override
            public void onNext(BaseObject<BlueCert> result) {
                if (result.getRetCode() == 0) {
                    // Success goes to showBlueCertDetail, whereas addBlueCert sends the same reply
                    // type to showBlueCert.
                    view.showBlueCertDetail(result.getData());
                } else if (!String.valueOf(result.getRetCode()).contains("401")) {
                    view.showMessage(result.getMessage());
                }
            }
        });
    }

    /**
     * The reply carries no data (Void), so only retCode decides which view callback runs.
     */
    public void verifySmsCode(SmsLogRequest smsRequest) {
        RequestBody req = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(smsRequest));
        model.verifySmsCode(req).retryWhen(new RetryWithDelay(2, 10)).compose(RxTransformers.applySchedulers()).compose(RxTransformers.handleResult()).subscribe(new ErrorHandleSubscriber<BaseObject<Void>>(errorHandler) {
            @Override
            public void onNext(BaseObject<Void> result) {
                if (result.getRetCode() == 0) {
                    view.onCertEmpty();
                } else if (!String.valueOf(result.getRetCode()).contains("401")) {
                    // Any non-zero code without "401" in its text calls onCertRequired; the server
                    // message is not shown here.
                    view.onCertRequired();
                }
            }
        });
    }

    public void sendSmsLog(SmsLog smsLog) {
        RequestBody req = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(smsLog));
        // The only call here that passes 20 as the second argument to RetryWithDelay. Failure text goes to
        // showCertMessage, not showMessage.
        model.sendSmsCode(req).retryWhen(new RetryWithDelay(0, 20)).compose(RxTransformers.applySchedulers()).compose(RxTransformers.handleResult()).subscribe(new ErrorHandleSubscriber<BaseObject<Void>>(errorHandler) {
            @Override
            public void onNext(BaseObject<Void> zResponse) {
                // Only a zero retCode reaches onCertCancelled, and the reply has no data to pass
                // along.
                if (zResponse.getRetCode() == 0) {
                    view.onCertCancelled();
                } else if (!String.valueOf(zResponse.getRetCode()).contains("401")) {
                    view.showCertMessage(zResponse.getMessage());
                }
            }
        });
    }
}
