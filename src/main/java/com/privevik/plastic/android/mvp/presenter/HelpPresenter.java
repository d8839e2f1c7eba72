/*
 * Fetches the help and privacy item list for a HelpContract view through a CommonService model.
 * The request is serialised with Gson into a JSON body and sent with up to two retries. The call
 * runs through the shared scheduler and result transformers and an ErrorHandleSubscriber. The
 * reply either fills the list or shows the server message.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.HelpItem;
import com.privevik.plastic.android.bean.HelpItemRequest;
import com.privevik.plastic.android.http.RxTransformers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.contract.HelpContract;
import app.remote.api.CommonService;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

/**
 *
 * 帮助与隐私
 *
 */
public class HelpPresenter extends BasePresenter<HelpContract.HelpApi, HelpContract.HelpView> {

    /**
     * A new CommonService serves as the model for the help list request.
     */
    public HelpPresenter(Context context, HelpContract.HelpView view) {
        super(new CommonService(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        // Delegates unchanged to BasePresenter.
        super.handleResponseError(context, e);
    }

    /**
     * Posts the HelpItemRequest as JSON to fetchHelpList and reports the page's list to the view.
     */
    public void loadHelpItems(HelpItemRequest request) {
        String json = new Gson().toJson(request);
        //发送一个json请求
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        model.fetchHelpList(body)
                .retryWhen(new RetryWithDelay(2, 10))//参数分别为重试次数和延时
                .compose(RxTransformers.applySchedulers())//线程调度
                .compose(RxTransformers.handleResult())//结果判断
                .subscribe(
                        new ErrorHandleSubscriber<BaseObject<BasePageList<HelpItem>>>(errorHandler) {
                            @Override
                            public void onNext(BaseObject<BasePageList<HelpItem>> rankMatchBaseObject) {
                                // Loading is hidden as soon as a reply reaches onNext. Errors go
                                // to errorHandler instead and do not pass through here.
                                view.hideLoading();
                                // All three of retCode 0, a page and its list must hold before
                                // showHelpList runs. If any is missing, the server message is
                                // shown unless the code contains 401.
                                if (rankMatchBaseObject.getRetCode() == 0&&rankMatchBaseObject.getData()!=null&&rankMatchBaseObject.getData().getList()!=null) {
                                    view.showHelpList(rankMatchBaseObject.getData().getList());
                                } else if(!String.valueOf(rankMatchBaseObject.getRetCode()).contains("401")){
                                    view.showMessage(rankMatchBaseObject.getMessage());
                                }
                            }
                        });                               
    }


}
