/*
 * Loads the personal certification list and sends approve and reject decisions, posting each
 * request as JSON through a CertService model. Every call runs its observable through
 * RetryWithDelay and the shared scheduler and result transformers. The reply then goes to an
 * ErrorHandleSubscriber bound to the inherited errorHandler. A reply with retCode 0 goes to a view
 * success callback. Any other code shows a message unless its decimal text contains 401. Only the
 * list load drives the view's loading state.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.BlueCertRequest;
import com.privevik.plastic.android.bean.BlueCertResponse;
import com.privevik.plastic.android.bean.PersonalCert;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.BlueCertListContract;
import app.remote.api.CertService;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 *
 * 个人会员认证列表
 *
 */
public class BlueCertPresenter extends BasePresenter<BlueCertListContract.BlueCertListApi, BlueCertListContract.BlueCertListView> {

    /**
     * A new CertService is handed to BasePresenter as the model behind every request here,
     * together with the view and context.
     */
    public BlueCertPresenter(Context context, BlueCertListContract.BlueCertListView view) {
        super(new CertService(), view, context);
    }

    /**
     * Delegates unchanged to BasePresenter, so failures here get the same handling as in every
     * presenter of this document.
     */
    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * 获取认证列表
     * @param request
     */
    public void loadBlueCertList(BlueCertRequest request) {
        // A new Gson serialises the request on each call, and the JSON string becomes a UTF-8 JSON
        // request body.
        String json = new Gson().toJson(request);
        //发送一个json请求
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        // Loading starts before the request. It is cleared either in onNext or, when the stream
        // fails, by handleError2 through doOnError, so both outcomes end it.
        view.onRequestStarted();
        // A failed fetch is tried up to two more times. The doOnError step sits after
        // handleResult, so an error raised by either transformer also hides the loading state.
        model.fetchBlueCertList(body)
                .retryWhen(new RetryWithDelay(2, 10))//参数分别为重试次数和延时
                .compose(RxTransformers.applySchedulers())//线程调度
                .compose(RxTransformers.handleResult())//结果判断
                .doOnError(e -> handleError2(e))
                .subscribe(
                        new ErrorHandleSubscriber<BaseObject<BasePageList<BlueCertResponse>>>(errorHandler) {
                            @Override
                            public void onNext(BaseObject<BasePageList<BlueCertResponse>> rankMatchBaseObject) {
                                // Loading is hidden before the retCode is looked at, so any reply
                                // that reaches onNext ends it, whether it succeeds or not.
                                view.hideLoading();
                                // The list is shown only when retCode is 0 and both the page and
                                // its list are present. For example, retCode 0 with a null page
                                // falls to the else branch, and because "0" holds no 401 it shows
                                // a message.
                                if (rankMatchBaseObject.getRetCode() == 0&&rankMatchBaseObject.getData()!=null&&rankMatchBaseObject.getData().getList()!=null) {
                                    view.showBlueCertList(rankMatchBaseObject.getData().getList());
                                } else if(!String.valueOf(rankMatchBaseObject.getRetCode()).contains("401")){
                                    // The message passed here is a fixed string, not the server's
                                    // message text.
                                    view.showMessage("");
                                }
                            }
                        });
    }

    /**
     * Runs only from the doOnError step of loadBlueCertList. It hides loading, and error reporting
     * is left to the subscriber's errorHandler.
     */
    private void handleError2(Throwable e) {
        view.hideLoading();
    }

    /**
     * 获取详情
     * @param id
     */
    public void rejectCert(Long id) {
        // Only the id is set on a new PersonalCert before it is serialised, so the certification
        // is named by its id alone.
        PersonalCert personalCert = new PersonalCert();
        personalCert.setId(id);
        String json = new Gson().toJson(personalCert);
        //发送一个json请求
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        // The result is reported via showBlueCert.
        model.failBlueCertAudit(body)
                .retryWhen(new RetryWithDelay(0, 10))//参数分别为重试次数和延时
                .compose(RxTransformers.applySchedulers())//线程调度
                .compose(RxTransformers.handleResult())//结果判断
                .subscribe(new ErrorHandleSubscriber<BaseObject<BlueCertResponse>>(errorHandler) {
                            @Override
                            public void onNext(BaseObject<BlueCertResponse> blueCertResponseBaseObject) {
                                // There is no loading state and no check on data here. The reply's
                                // data goes to showBlueCert as it arrives, and a failed call is
                                // not repeated because the retry count is 0.
                                if (blueCertResponseBaseObject.getRetCode() == 0 ) {
                                    view.showBlueCert(blueCertResponseBaseObject.getData());
                                } else if(!String.valueOf(blueCertResponseBaseObject.getRetCode()).contains("401")){
                                    view.showMessage(blueCertResponseBaseObject.getMessage());
                                }
                            }

                        });
    }

    /**
     * Rejects nothing and approves by id: it builds the same id-only body as rejectCert but posts
     * it to approveBlueCertAudit.
     */
    public void approveCert(Long id) {
        PersonalCert personalCert = new PersonalCert();
        personalCert.setId(id);
        String json = new Gson().toJson(personalCert);
        //发送一个json请求
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        // The result is reported via showBlueCertSubmitted.
        model.approveBlueCertAudit(body)
                .retryWhen(new RetryWithDelay(0, 10))//参数分别为重试次数和延时
                .compose(RxTransformers.applySchedulers())//线程调度
                .compose(RxTransformers.handleResult())//结果判断
                .subscribe(new ErrorHandleSubscriber<BaseObject<BlueCertResponse>>(errorHandler) {
                            @Override
                            public void onNext(BaseObject<BlueCertResponse> blueCertResponseBaseObject) {
                                // A retCode of 0 hands the returned certification to
                                // showBlueCertSubmitted. Other codes without 401 in their text
                                // show the server message.
                                if (blueCertResponseBaseObject.getRetCode() == 0 ) {
                                    view.showBlueCertSubmitted(blueCertResponseBaseObject.getData());
                                } else if(!String.valueOf(blueCertResponseBaseObject.getRetCode()).contains("401")){
                                    view.showMessage(blueCertResponseBaseObject.getMessage());
                                }
                            }

                        });
    }

}
