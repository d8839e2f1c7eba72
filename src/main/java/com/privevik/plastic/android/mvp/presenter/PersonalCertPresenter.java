/*
 * Drives the certificate audit screen against CertService: a paged list request, plus approve and
 * fail calls keyed by certificate id. The list call marks the request started and always hides
 * loading, either in onNext or through doOnError. Approve and fail touch no loading state and
 * report only through view callbacks or errorHandler. All three post JSON bodies built with Gson.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.PersonalCert;
import com.privevik.plastic.android.bean.PersonalCertRequest;
import com.privevik.plastic.android.bean.PersonalCertResponse;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.PersonalCertListContract;
import app.remote.api.CertService;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Audit of personal certificates: the list, approve and fail.
 */
public class PersonalCertPresenter extends BasePresenter<PersonalCertListContract.PersonalCertListApi, PersonalCertListContract.PersonalCertListView> {

    public PersonalCertPresenter(Context context, PersonalCertListContract.PersonalCertListView view) {
        super(new CertService(), view, context);
    }

    /**
     * Follows the same flow as the other list loads: mark the request started, retry up to twice,
     * then show the list only for code 0 with a non-null page and list.
     */
    public void getPersonalCertList(PersonalCertRequest request) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(request));
        view.onRequestStarted();
        model.loadPersonalCerts(body)
                .retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .doOnError(e -> view.hideLoading())
                .subscribe(new ErrorHandleSubscriber<BaseObject<BasePageList<PersonalCertResponse>>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<BasePageList<PersonalCertResponse>> result) {
                        view.hideLoading();
                        if (result.getRetCode() == 0 && result.getData() != null && result.getData().getList() != null) {
                            view.showPersonalCerts(result.getData().getList());
                        } else if (!String.valueOf(result.getRetCode()).contains("401")) {
                            view.showMessage("");
                        }
                    }
                });
    }

    /**
     * Sends only the id. Zero retries mean a failed audit action is not resent automatically, and
     * a success passes the returned record to showPersonalCertSaved.
     */
    public void approveCert(Long id) {
        model.approvePersonalCertAudit(idBody(id))
                .retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<PersonalCertResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<PersonalCertResponse> result) {
                        // Unlike the list load, a non-zero code here shows the server's own
                        // message, still skipping codes whose text contains 401.
                        if (result.getRetCode() == 0) {
                            view.showPersonalCertSaved(result.getData());
                        } else if (!String.valueOf(result.getRetCode()).contains("401")) {
                            view.showMessage(result.getMessage());
                        }
                    }
                });
    }

    /**
     * Mirrors approveCert against failPersonalCertAudit, except that success goes to
     * showPersonalCertUpdated.
     */
    public void rejectCert(Long id) {
        model.failPersonalCertAudit(idBody(id))
                .retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<PersonalCertResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<PersonalCertResponse> result) {
                        if (result.getRetCode() == 0) {
                            view.showPersonalCertUpdated(result.getData());
                        } else if (!String.valueOf(result.getRetCode()).contains("401")) {
                            view.showMessage(result.getMessage());
                        }
                    }
                });
    }

    /**
     * Builds the body for both audit calls from a fresh PersonalCert with only setId applied. Id
     * 42, for example, is sent alongside whatever defaults the other fields hold, and Gson leaves
     * out the ones that are null.
     */
    private RequestBody idBody(Long id) {
        PersonalCert cert = new PersonalCert();
        cert.setId(id);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(cert));
    }
}
