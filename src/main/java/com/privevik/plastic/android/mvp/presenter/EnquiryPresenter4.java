/*
 * Presenter for a list of purchase requests. It turns each view call into a JSON request body,
 * sends it through a fresh EnquiryService model and routes the decoded reply back to the view.
 * Every method runs the model call through RxTransformers.ioMain and handleResult, then branches
 * in onNext on retCode. A zero code goes to a success callback on the view. Any other code goes to
 * showMessage unless its decimal text contains "401". Only loadEnquiries drives the loading state,
 * with onRequestStarted before the call and hideLoading on a reply or an error.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.Enquiry;
import com.privevik.plastic.android.bean.EnquiryRequest;
import com.privevik.plastic.android.bean.EnquiryResponse;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.EnquiryListContract;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;
import app.remote.api.EnquiryService;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * desc: 求购列表数据层
 */
public class EnquiryPresenter4 extends BasePresenter<EnquiryListContract.EnquiryListApi, EnquiryListContract.EnquiryListView> {
    public EnquiryPresenter4(Context context, EnquiryListContract.EnquiryListView view) {
        super(new EnquiryService(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * Hooked in through doOnError in loadEnquiries, so a request that still fails after its
     * retries ends the loading state. The error then still reaches the ErrorHandleSubscriber.
     */
    private void onEnquiryError(Throwable throwable) {
        view.hideLoading();
    }

    /**
     * 获取求购列表
     *
     * @param params 求购列表参数
     */
    public void loadEnquiries(EnquiryRequest params) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        // Called before subscribing, so the loading state begins at once; onNext or onEnquiryError
        // must later undo it.
        view.onRequestStarted();
        // retryWhen sits before the transformers, so it resubscribes only on errors from the model
        // call itself. With 2 retries and a 10-second delay, a failing call is tried three times
        // before doOnError runs. doOnError comes after handleResult, so it also sees errors raised
        // there.
        model.loadEnquiries(body).retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.ioMain()).compose(RxTransformers.handleResult())
                .doOnError(this::onEnquiryError)
                .subscribe(new ErrorHandleSubscriber<BaseObject<BasePageList<EnquiryResponse>>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<BasePageList<EnquiryResponse>> value) {
                        view.hideLoading();
                        // A zero code alone is not enough. For example, retCode 0 with a null list
                        // falls to the else branch, and since "0" lacks "401" the failure path
                        // runs.
                        if (value.getRetCode() == 0 && value.getData() != null && value.getData().getList() != null) {
                            view.showEnquiries(value.getData().getList());
                        } else if (!String.valueOf(value.getRetCode()).contains("401")) {
                            // The empty message marks failure for the view, and the readable text
                            // goes out as the toast.
                            view.showMessage("");
                            StringUtils.showToast("求购信息获取失败");
                        }
                    }
                });
    }

    /**
     * 按 id 提交求购请求
     */
    public void loadEnquiry(Long id) {
        // Only the id is set, so the body carries that id and Enquiry's other fields at their
        // defaults.
        Enquiry enquiry = new Enquiry();
        enquiry.setId(id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(enquiry));
        // It reports showEnquiryClosed, and retries twice, so the request can be sent up to three
        // times.
        model.getAdminEnquiryInfo(body).retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.ioMain()).compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<EnquiryResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<EnquiryResponse> value) {
                        if (value.getRetCode() == 0) {
                            view.showEnquiryClosed(value.getData());
                        } else if (!String.valueOf(value.getRetCode()).contains("401")) {
                            // This shows the server's own message, where loadEnquiries shows an
                            // empty one. For example, retCode 14010 shows nothing, because "14010"
                            // contains "401".
                            view.showMessage(value.getMessage());
                        }
                    }
                });
    }


    /**
     * 按 id 提交求购请求
     */
    public void approveEnquiry(Long id) {
        Enquiry enquiry = new Enquiry();
        enquiry.setId(id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(enquiry));
        // No retry, so an approval is never sent twice.
        model.approveAdminEnquiry(body).retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.ioMain()).compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<EnquiryResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<EnquiryResponse> value) {
                        if (value.getRetCode() == 0) {
                            view.showEnquiryCreated(value.getData());
                        } else if (!String.valueOf(value.getRetCode()).contains("401")) {
                            view.showMessage(value.getMessage());
                        }
                    }
                });
    }

    /**
     * 取消询价
     */
    public void rejectEnquiry(Long id) {
        Enquiry enquiry = new Enquiry();
        enquiry.setId(id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(enquiry));
        // Zero retries means a failed reject goes straight to the ErrorHandleSubscriber and is
        // sent once; the 10-second delay never applies.
        model.failAdminEnquiry(body).retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.ioMain()).compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<EnquiryResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<EnquiryResponse> value) {
                        if (value.getRetCode() == 0) {
                            view.showEnquiryUpdatedInList(value.getData());
                        } else if (!String.valueOf(value.getRetCode()).contains("401")) {
                            view.showMessage(value.getMessage());
                        }
                    }
                });
    }
}
