/*
 * Sends auction entry, update, removal and list requests to a StockApi model and reports each
 * reply to a HaggleContract2 view. Every method serialises its argument with Gson into a JSON body
 * and allows up to two retries. The call then passes through the shared scheduler and result
 * transformers and an ErrorHandleSubscriber. A retCode of 0 leads to a different view callback for
 * each operation. Other codes show the server message unless the code's text contains 401. None of
 * the methods touch a loading state.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.Haggle;
import com.privevik.plastic.android.bean.HaggleRequest;
import com.privevik.plastic.android.bean.HaggleResponse;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.HaggleContract2;
import app.remote.api.StockApi;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 *
 * 竞拍进出场
 *
 */
public class HagglePresenter extends BasePresenter<HaggleContract2.HaggleApi, HaggleContract2.HaggleView> {

    /**
     * A new StockApi backs every call, so the model field inherited from BasePresenter is a
     * HaggleApi for all methods below.
     */
    public HagglePresenter(Context context, HaggleContract2.HaggleView view) {
        super(new StockApi(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        // Delegates unchanged to BasePresenter.
        super.handleResponseError(context, e);
    }

    /**
     * 加入竞拍
     *
     * @param haggle
     */
    public void submitHaggle(Haggle haggle) {
        // The whole Haggle object is serialised as is, so every field it holds is sent to
        // newHaggle.
        String json = new Gson().toJson(haggle);
        //发送一个json请求
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        // A failed submit is retried up to two times before the errorHandler sees the error.
        model.newHaggle(body)
                .retryWhen(new RetryWithDelay(2, 10))//参数分别为重试次数和延时
                .compose(RxTransformers.applySchedulers())//线程调度
                .compose(RxTransformers.handleResult())//结果判断
                .subscribe(
                        new ErrorHandleSubscriber<BaseObject<HaggleResponse>>(errorHandler) {
                            @Override
                            public void onNext(BaseObject<HaggleResponse> rankMatchBaseObject) {
                                // On success the haggle returned by the server, not the one passed
                                // in, goes to showHaggleSubmitted.
                                if (rankMatchBaseObject.getRetCode() == 0) {
                                    view.showHaggleSubmitted(rankMatchBaseObject.getData());
                                } else if(!String.valueOf(rankMatchBaseObject.getRetCode()).contains("401")){
                                    view.showMessage(rankMatchBaseObject.getMessage());
                                }
                            }

                        });
    }

    /**
     * 竞拍结果确认
     * @param haggle
     */
    public void deleteHaggle(Haggle haggle) {
        // Removal posts the full Haggle as JSON, not just an id, to deleteHaggle.
        String json = new Gson().toJson(haggle);
        //发送一个json请求
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        model.deleteHaggle(body)
                .retryWhen(new RetryWithDelay(2, 10))//参数分别为重试次数和延时
                .compose(RxTransformers.applySchedulers())//线程调度
                .compose(RxTransformers.handleResult())//结果判断
                .subscribe(
                        new ErrorHandleSubscriber<BaseObject<HaggleResponse>>(errorHandler) {
                            @Override
                            public void onNext(BaseObject<HaggleResponse> rankMatchBaseObject) {
                                // Success carries no data to the view. It only signals
                                // onHaggleEmpty, and any returned HaggleResponse is not used.
                                if (rankMatchBaseObject.getRetCode() == 0) {
                                    view.onHaggleEmpty();
                                } else if(!String.valueOf(rankMatchBaseObject.getRetCode()).contains("401")){
                                    view.showMessage(rankMatchBaseObject.getMessage());
                                }
                            }

                        });
    }


    /**
     * The HaggleRequest is serialised whole and posted to fetchHaggleList. The reply is a paged
     * list.
     */
    public void loadHaggleList(HaggleRequest request) {
        String json = new Gson().toJson(request);
        //发送一个json请求
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        model.fetchHaggleList(body)
                .retryWhen(new RetryWithDelay(2, 10))//参数分别为重试次数和延时
                .compose(RxTransformers.applySchedulers())//线程调度
                .compose(RxTransformers.handleResult())//结果判断
                .subscribe(
                        new ErrorHandleSubscriber<BaseObject<BasePageList<HaggleResponse>>>(errorHandler) {
                            @Override
                            public void onNext(BaseObject<BasePageList<HaggleResponse>> rankMatchBaseObject) {
                                // A success reply with no data falls through to the message, as a failure.
                                if (rankMatchBaseObject.getRetCode() == 0 && rankMatchBaseObject.getData() != null) {
                                    // The list and the total are both read from the same page
                                    // object and passed on together. Only the page itself was
                                    // checked for null.
                                    view.showHaggleList(rankMatchBaseObject.getData().getList(),rankMatchBaseObject.getData().getTotal());
                                } else if(!String.valueOf(rankMatchBaseObject.getRetCode()).contains("401")){
                                    view.showMessage(rankMatchBaseObject.getMessage());
                                }
                            }

                        });
    }


    /**
     * Updates a haggle; a new one goes through submitHaggle.
     */
    public void updateHaggle(Haggle haggle) {
        // The full Haggle goes to the model's updateHaggle with the same two-retry policy as the
        // other writes.
        String json = new Gson().toJson(haggle);
        //发送一个json请求
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        model.updateHaggle(body)
                .retryWhen(new RetryWithDelay(2, 10))//参数分别为重试次数和延时
                .compose(RxTransformers.applySchedulers())//线程调度
                .compose(RxTransformers.handleResult())//结果判断
                .subscribe(
                        new ErrorHandleSubscriber<BaseObject<HaggleResponse>>(errorHandler) {
                            @Override
                            public void onNext(BaseObject<HaggleResponse> rankMatchBaseObject) {
                                // A retCode of 0 passes the updated haggle from the reply to
                                // showHaggleUpdated. Other codes without 401 in their text show
                                // the server message.
                                if (rankMatchBaseObject.getRetCode() == 0) {
                                    view.showHaggleUpdated(rankMatchBaseObject.getData());
                                } else if(!String.valueOf(rankMatchBaseObject.getRetCode()).contains("401")){
                                    view.showMessage(rankMatchBaseObject.getMessage());
                                }
                            }

                        });
    }

}
