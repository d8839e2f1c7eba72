/*
 * Creates and updates invoices and loads invoice memos for an InvoiceContract view through an
 * OrderService model. The two writes serialise an Invoice into a JSON body and are not retried.
 * The memo read takes no body and allows up to two retries. Each reply passes the shared
 * transformers and an ErrorHandleSubscriber. A retCode of 0 hands the data to a view callback, and
 * other codes show the server message unless their text contains 401.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.Invoice;
import com.privevik.plastic.android.bean.InvoiceMemo;
import com.privevik.plastic.android.http.RxTransformers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.contract.InvoiceContract;
import app.remote.api.OrderService;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

/**
 *
 * 发票
 *
 */
public class InvoicePresenter extends BasePresenter<InvoiceContract.InvoiceApi, InvoiceContract.InvoiceView> {

    /**
     * A new OrderService is the model behind all three invoice calls.
     */
    public InvoicePresenter(Context context, InvoiceContract.InvoiceView view) {
        super(new OrderService(), view, context);

    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        // Delegates unchanged to BasePresenter.
        super.handleResponseError(context, e);
    }

    /**
     * 保存发票
     * @param request
     */
    public void saveInvoice(Invoice request) {
        // The Invoice is serialised whole into the JSON body for createInvoice, and with a retry
        // count of 0 a failed create is not repeated.
        String json = new Gson().toJson(request);
        //发送一个json请求
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        model.createInvoice(body)
                .retryWhen(new RetryWithDelay(0, 10))//参数分别为重试次数和延时
                .compose(RxTransformers.applySchedulers())//线程调度
                .compose(RxTransformers.handleResult())//结果判断
                .subscribe(
                        new ErrorHandleSubscriber<BaseObject<Invoice>>(errorHandler) {
                            @Override
                            public void onNext(BaseObject<Invoice> base) {
                                // The invoice returned by the server goes to showCreatedInvoice,
                                // so the view receives the server's copy rather than the request.
                                if (base.getRetCode() == 0) {
                                    view.showCreatedInvoice(base.getData());
                                } else if(!String.valueOf(base.getRetCode()).contains("401")){
                                    view.showMessage(base.getMessage());
                                }
                            }

                        });
    }

    /**
     * Takes no argument and posts no body. Unlike the two invoice writes, it allows up to two
     * retries.
     */
    public void loadInvoiceMemos() {
        model.fetchInvoiceMemos()
                .retryWhen(new RetryWithDelay(2, 10))//参数分别为重试次数和延时
                .compose(RxTransformers.applySchedulers())//线程调度
                .compose(RxTransformers.handleResult())//结果判断
                .subscribe(
                        new ErrorHandleSubscriber<BaseObject<List<InvoiceMemo>>>(errorHandler) {
                            @Override
                            public void onNext(BaseObject<List<InvoiceMemo>> rankMatchBaseObject) {
                                // Only retCode is checked, so the memo list from the reply is
                                // passed on as is, even if it is null or empty.
                                if (rankMatchBaseObject.getRetCode() == 0 ) {
                                    view.showInvoiceMemos(rankMatchBaseObject.getData());
                                } else if(!String.valueOf(rankMatchBaseObject.getRetCode()).contains("401")){
                                    view.showMessage(rankMatchBaseObject.getMessage());
                                }
                            }

                        });
    }

    /**
     * 更新发票
     * @param request
     */
    public void updateInvoice(Invoice request) {
        // Same flow as saveInvoice but posted to updateInvoice, again with no retries.
        String json = new Gson().toJson(request);
        //发送一个json请求
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        model.updateInvoice(body)
                .retryWhen(new RetryWithDelay(0, 10))//参数分别为重试次数和延时
                .compose(RxTransformers.applySchedulers())//线程调度
                .compose(RxTransformers.handleResult())//结果判断
                .subscribe(
                        new ErrorHandleSubscriber<BaseObject<Invoice>>(errorHandler) {
                            @Override
                            public void onNext(BaseObject<Invoice> base) {
                                // Success passes the returned invoice to showUpdatedInvoice. Other
                                // codes without 401 in their text show the server message.
                                if (base.getRetCode() == 0) {
                                    view.showUpdatedInvoice(base.getData());
                                } else if(!String.valueOf(base.getRetCode()).contains("401")){
                                    view.showMessage(base.getMessage());
                                }
                            }
                        });
    }
}
