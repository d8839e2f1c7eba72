/*
 * Fetches a document string for an enquiry, stock item or user by id. Each method builds a bean
 * holding only that id, posts it as UTF-8 JSON through the matching StringService request, and
 * hands the returned string to the same showDocument callback. All three chains retry with
 * RetryWithDelay(2, 10) and send stream errors to errorHandler. A non-zero retCode always shows
 * the server message, with no "401" exception, unlike the other presenters here.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.Enquiry;
import com.privevik.plastic.android.bean.Stock;
import com.privevik.plastic.android.bean.User;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.DocumentContract;
import app.remote.api.StringService;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class EnquiryPresenter3 extends BasePresenter<DocumentContract.DocumentApi, DocumentContract.DocumentView> {

    public EnquiryPresenter3(Context mContext, DocumentContract.DocumentView view) {
        super(new StringService(), view, mContext);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    public void callEnquiry(Long id) {
        // Only the id is set. Gson's default null skipping therefore sends that field plus
        // whatever fields Enquiry initialises itself.
        Enquiry enquiry = new Enquiry();
        enquiry.setId(id);
        RequestBody req = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(enquiry));
        model.callEnquiry(req).retryWhen(new RetryWithDelay(2, 10)).compose(RxTransformers.applySchedulers()).compose(RxTransformers.handleResult()).subscribe(new ErrorHandleSubscriber<BaseObject<String>>(errorHandler) {
            @Override
            public void onNext(BaseObject<String> result) {
                if (result.getRetCode() == 0) {
                    // showDocument receives the string exactly as returned. Because callStock and
                    // callUser use the same callback, the view cannot tell which call produced it.
                    view.showDocument(result.getData());
                } else {
                    view.showMessage(result.getMessage());
                }
            }
        });
    }

    public void callStock(Long id) {
        // Stock is built only to carry the id into the JSON body, as User is in callUser.
        Stock t = new Stock();
        t.setId(id);
        RequestBody req = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(t));
        model.callStock(req).retryWhen(new RetryWithDelay(2, 10)).compose(RxTransformers.applySchedulers()).compose(RxTransformers.handleResult()).subscribe(new ErrorHandleSubscriber<BaseObject<String>>(errorHandler) {
            @Override
            public void onNext(BaseObject<String> result) {
                if (result.getRetCode() == 0) {
                    view.showDocument(result.getData());
                } else {
                    view.showMessage(result.getMessage());
                }
            }
        });
    }

    public void callUser(Long id) {
        User t = new User();
        t.setId(id);
        RequestBody req = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(t));
        model.callUser(req).retryWhen(new RetryWithDelay(2, 10)).compose(RxTransformers.applySchedulers()).compose(RxTransformers.handleResult()).subscribe(new ErrorHandleSubscriber<BaseObject<String>>(errorHandler) {
            @Override
            public void onNext(BaseObject<String> result) {
                if (result.getRetCode() == 0) {
                    // Reply handling is identical to callEnquiry and callStock: retCode 0 shows
                    // the document, and anything else shows getMessage().
                    view.showDocument(result.getData());
                } else {
                    view.showMessage(result.getMessage());
                }
            }
        });
    }

}
