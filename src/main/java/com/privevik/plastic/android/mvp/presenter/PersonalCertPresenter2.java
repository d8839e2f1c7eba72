/*
 * Loads, submits and updates the single certificate that fetchPersonalCert returns without
 * arguments, each call carrying or returning one PersonalCert through CertService. The reply code
 * picks the view callback: 0 passes the returned record on, codes whose text contains 401 stay
 * silent, and any other code shows the server message. Only the load is retried, and only the load
 * has a separate empty path.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.PersonalCert;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.PersonalCertContract;
import app.remote.api.CertService;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The user's own personal certificate: load, add and update.
 */
public class PersonalCertPresenter2 extends BasePresenter<PersonalCertContract.PersonalCertApi, PersonalCertContract.PersonalCertView> {

    public PersonalCertPresenter2(Context context, PersonalCertContract.PersonalCertView view) {
        super(new CertService(), view, context);
    }

    /**
     * Submits the whole cert as JSON with zero retries, so a failed submit is not sent twice.
     * Success hands the saved record to showPersonalCertSubmitted.
     */
    public void addPersonalCert(PersonalCert cert) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(cert));
        model.submitPersonalCertForm(body)
                .retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<PersonalCert>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<PersonalCert> result) {
                        if (result.getRetCode() == 0) {
                            view.showPersonalCertSubmitted(result.getData());
                        } else if (!String.valueOf(result.getRetCode()).contains("401")) {
                            view.showMessage(result.getMessage());
                        }
                    }
                });
    }

    /**
     * A reply whose message says the certificate does not exist ("不存在") is the empty state.
     */
    public void loadPersonalCert() {
        // Order matters here. A non-zero reply whose message holds the not-found text goes to
        // onPersonalCertEmpty even if its code contains 401, and only other failures reach the 401
        // check. A null message skips the empty branch rather than throwing.
        model.fetchPersonalCert()
                .retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<PersonalCert>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<PersonalCert> result) {
                        if (result.getRetCode() == 0) {
                            view.showPersonalCertLoaded(result.getData());
                        } else if (result.getMessage() != null && result.getMessage().contains("不存在")) {
                            view.onPersonalCertEmpty();
                        } else if (!String.valueOf(result.getRetCode()).contains("401")) {
                            view.showMessage(result.getMessage());
                        }
                    }
                });
    }

    /**
     * Same as addPersonalCert but against updatePersonalCertForm; success refreshes the view
     * through showPersonalCertRefreshed.
     */
    public void updatePersonalCert(PersonalCert cert) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(cert));
        model.updatePersonalCertForm(body)
                .retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<PersonalCert>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<PersonalCert> result) {
                        if (result.getRetCode() == 0) {
                            view.showPersonalCertRefreshed(result.getData());
                        } else if (!String.valueOf(result.getRetCode()).contains("401")) {
                            view.showMessage(result.getMessage());
                        }
                    }
                });
    }
}
