/*
 * Presenter for quotations backed by an EnquiryService model. filterQuotation loads a filtered
 * page of quotations and updateQuotation submits one quotation. Both serialize their argument to
 * JSON, retry up to twice and apply ioMain and handleResult. filterQuotation also drives the
 * loading state through onRequestStarted, hideLoading in onNext and onQuotationError. On a failed
 * reply it only logs, while updateQuotation shows the server message unless the code's text
 * contains "401".
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.Quotation;
import com.privevik.plastic.android.bean.QuotationRequest;
import com.privevik.plastic.android.bean.QuotationResponse;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.QuotationContract;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;
import app.remote.api.EnquiryService;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * desc: 报价数据层
 */
public class QuotationPresenter2 extends BasePresenter<QuotationContract.QuotationApi, QuotationContract.QuotationView> {
    public QuotationPresenter2(Context context, QuotationContract.QuotationView view) {
        super(new EnquiryService(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * Runs through doOnError in filterQuotation, so an error left after the retries still ends the
     * loading state.
     */
    private void onQuotationError(Throwable throwable) {
        view.hideLoading();
    }

    /**
     * 筛选报价
     *
     * @param quotationRequest 报价参数
     */
    public void filterQuotation(QuotationRequest quotationRequest) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(quotationRequest));
        view.onRequestStarted();
        model.fetchQuotationList(body).retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.ioMain()).compose(RxTransformers.handleResult())
                .doOnError(this::onQuotationError)
                .subscribe(new ErrorHandleSubscriber<BaseObject<BasePageList<QuotationResponse>>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<BasePageList<QuotationResponse>> value) {
                        view.hideLoading();
                        // The data and its list must both be non-null for the list to reach the
                        // view.
                        if (value.getRetCode() == 0 && value.getData() != null && value.getData().getList() != null) {
                            view.showQuotations(value.getData().getList());
                        } else {
                            // This failure branch only logs: it has no "401" test and sends
                            // nothing to the view.
                            Log.d("filterQuotation", value.getMessage());
                        }
                    }
                });
    }

    /**
     * 发布报价
     */
    public void updateQuotation(Quotation quotation) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(quotation));
        // With two retries, a failing update can reach the server up to three times.
        model.updateQuotation(body).retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.ioMain()).compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<QuotationResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<QuotationResponse> value) {
                        if (value.getRetCode() == 0) {
                            // The zero code alone selects success; the data is passed as it is.
                            view.showQuotation(value.getData());
                        } else if (!String.valueOf(value.getRetCode()).contains("401")) {
                            view.showMessage(value.getMessage());
                        }
                    }
                });
    }
}
