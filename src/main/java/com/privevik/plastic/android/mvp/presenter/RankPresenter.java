/*
 * Loads ranking matches for a RankMatchContract view through a CommonService model. The filter
 * RankMatch is posted as JSON with up to two retries, through the shared scheduler and result
 * transformers and an ErrorHandleSubscriber. onNext hides loading first. It then either shows the
 * list or, for a failure code without 401 in its text, shows a message and writes the server text
 * to the debug log.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.RankMatch;
import com.privevik.plastic.android.http.RxTransformers;

import java.util.List;

import app.contract.RankMatchContract;
import app.remote.api.CommonService;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 *
 * 排名介绍
 *
 */
public class RankPresenter extends BasePresenter<RankMatchContract.RankMatchApi, RankMatchContract.RankMatchView> {

    /**
     * A new CommonService is the model for the ranking request.
     */
    public RankPresenter(Context context, RankMatchContract.RankMatchView view) {
        super(new CommonService(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        // Delegates unchanged to BasePresenter.
        super.handleResponseError(context, e);
    }

    /**
     * The RankMatch argument acts as the query. It is serialised whole and posted to
     * loadRankMatches, which returns a plain list of the same type.
     */
    public void loadRankMatches(RankMatch rankMatch) {
        String json = new Gson().toJson(rankMatch);
        //发送一个json请求
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        model.loadRankMatches(body)
                .retryWhen(new RetryWithDelay(2, 10))//参数分别为重试次数和延时
                .compose(RxTransformers.applySchedulers())//线程调度
                .compose(RxTransformers.handleResult())//结果判断
                .subscribe(
                        new ErrorHandleSubscriber<BaseObject<List<RankMatch>>>(errorHandler) {
                            @Override
                            public void onNext(BaseObject<List<RankMatch>> rankMatchBaseObject) {
                                // Loading ends on every reply that reaches onNext, whatever its
                                // retCode.
                                view.hideLoading();
                                // Success needs retCode 0 and a non-null list. An empty list still
                                // counts as success and is shown.
                                if (rankMatchBaseObject.getRetCode() == 0&&rankMatchBaseObject.getData()!=null) {
                                    view.showRankMatches(rankMatchBaseObject.getData());
                                } else if(!String.valueOf(rankMatchBaseObject.getRetCode()).contains("401")){
                                    // The view gets a fixed message rather than the server's. The
                                    // server text goes only to the debug log, under the tag given
                                    // on the next line.
                                    view.showMessage("");
                                    Log.d("HomeFragment:getAllNotice", rankMatchBaseObject.getMessage());
                                }


                            }

                        });
    }


}
