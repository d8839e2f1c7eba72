/*
 * Serves the search screen: clearing recent search logs, loading them, and loading hot keywords,
 * each through one SearchService request whose reply is routed to SearchView. The clear call
 * retries with RetryWithDelay(0, 10), while both loads use (2, 10). In each onNext, non-zero codes
 * show the server message unless the code text contains "401".
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.Keyword;
import com.privevik.plastic.android.bean.SearchLogRequest;
import com.privevik.plastic.android.bean.SearchLogResponse;
import com.privevik.plastic.android.http.RxTransformers;

import java.util.List;

import app.contract.SearchContract;

import app.remote.api.SearchService;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

public class SearchPresenter extends BasePresenter<SearchContract.SearchApi, SearchContract.SearchView> {

    public SearchPresenter(Context context, SearchContract.SearchView view) {
        super(new SearchService(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }


    public void clearSearchLogs() {
        model.clearRecentSearchLog().retryWhen(new RetryWithDelay(0, 10)).compose(RxTransformers.applySchedulers()).compose(RxTransformers.handleResult()).subscribe(new ErrorHandleSubscriber<BaseObject<String>>(errorHandler) {
            @Override
            public void onNext(BaseObject<String> result) {
                // Clearing counts as done only when data is non-null. A zero code with null data
                // matches neither branch, because the second one requires a non-zero code, so the
                // view hears nothing.
                if (result.getRetCode() == 0 && result.getData() != null) {
                    view.onSearchLogsCleared();
                } else if (result.getRetCode() != 0 && !String.valueOf(result.getRetCode()).contains("401")) {
                    view.showMessage(result.getMessage());
                }
            }
        });
    }

    public void loadSearchLogs(int page, int size) {
        SearchLogRequest request = new SearchLogRequest();
        request.setPage(page);
        request.setSize(size);
        // the request is not passed to the model call
        model.loadSearchLogs().retryWhen(new RetryWithDelay(2, 10)).compose(RxTransformers.applySchedulers()).compose(RxTransformers.handleResult()).subscribe(new ErrorHandleSubscriber<BaseObject<List<SearchLogResponse>>>(errorHandler) {
            @Override
            public void onNext(BaseObject<List<SearchLogResponse>> result) {
                // A zero code with null data fails the first test. Since "0" lacks "401", it shows
                // the message instead of a list.
                if (result.getRetCode() == 0 && result.getData() != null) {
                    view.showSearchLogs(result.getData());
                } else if (!String.valueOf(result.getRetCode()).contains("401")) {
                    view.showMessage(result.getMessage());
                }
            }
        });
    }

    public void loadKeywords() {
        model.loadHotKeywords().retryWhen(new RetryWithDelay(2, 10)).compose(RxTransformers.applySchedulers()).compose(RxTransformers.handleResult()).subscribe(new ErrorHandleSubscriber<BaseObject<List<Keyword>>>(errorHandler) {
            @Override
            public void onNext(BaseObject<List<Keyword>> result) {
                // Data is not null-checked here, unlike in loadSearchLogs, so any zero-code reply
                // goes straight to showKeywords.
                if (result.getRetCode() == 0) {
                    view.showKeywords(result.getData());
                } else if (!String.valueOf(result.getRetCode()).contains("401")) {
                    view.showMessage(result.getMessage());
                }
            }
        });
    }
}
