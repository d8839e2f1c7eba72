/*
 * Loads the full notice list through a CommonService model, with no request body. loadNotices
 * retries the call twice, then in onNext hides loading and shows the list only when retCode is
 * zero and the list is non-empty. Otherwise it sends an empty message to the view unless the
 * code's text contains "401".
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.Notice;
import com.privevik.plastic.android.http.RxTransformers;

import java.util.List;

import app.contract.NoticeContract;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;
import app.remote.api.CommonService;

/**
 * desc: 公告信息数据层
 */
public class NoticePresenter extends BasePresenter<NoticeContract.NoticeApi, NoticeContract.NoticeView> {
    public NoticePresenter(Context context, NoticeContract.NoticeView view) {
        super(new CommonService(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * 获取所有公告列表
     */
    public void loadNotices() {
        model.loadNotices().retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.ioMain()).compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<Notice>>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<List<Notice>> value) {
                        view.hideLoading();
                        // An empty list counts as failure. For example, retCode 0 with size 0
                        // reaches the else branch, and "0" lacks "401", so the empty message is
                        // sent.
                        if (value.getRetCode() == 0 && value.getData() != null && value.getData().size() > 0) {

                            view.showNotices(value.getData());
                        } else if (!String.valueOf(value.getRetCode()).contains("401")) {
                            // An empty message signals failure to the view. The detail goes only
                            // to the log.
                            view.showMessage("");
                            // String.valueOf turns a null message into the text "null" before
                            // logging.
                            Log.d("HomeFragment:getAllNotice", String.valueOf(value.getMessage()));
                        }
                    }
                });
    }
}
