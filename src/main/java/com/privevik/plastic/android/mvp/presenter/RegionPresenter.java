/*
 * Looks up the current city with a single parameterless CommonService request and hands the
 * RegionSimple result to RegionView.showRegion. Failures other than codes containing "401" call
 * the view with an empty message and report a fixed text through StringUtils.report.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.RegionSimple;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.RegionContract;
import app.remote.api.CommonService;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

public class RegionPresenter extends BasePresenter<RegionContract.RegionApi, RegionContract.RegionView> {

    public RegionPresenter(Context context, RegionContract.RegionView view) {
        super(new CommonService(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /*查询当前城市*/
    public void loadRegion() {
        // This call passes 1 as the first argument to RetryWithDelay, unlike the 0 or 2 used elsewhere.
        model.fetchRegion().retryWhen(new RetryWithDelay(1, 10)).compose(RxTransformers.applySchedulers()).compose(RxTransformers.handleResult()).subscribe(new ErrorHandleSubscriber<BaseObject<RegionSimple>>(errorHandler) {
            @Override
            public void onNext(BaseObject<RegionSimple> result) {
                // A zero code with null data counts as a failure. Since "0" lacks "401", it
                // reaches both showMessage and StringUtils.report.
                if (result.getRetCode() == 0 && result.getData()!=null) {
                    view.showRegion(result.getData());
                }else if (!String.valueOf(result.getRetCode()).contains("401")) {
                    // The server message is not passed on; the view always gets an empty string
                    // here.
                    view.showMessage("");
                    StringUtils.report("城市解析失败");
                }
            }
        });
    }
}
