/*
 * Serves the search contract: hot keywords, recent search logs and clearing those logs. None of
 * the three calls takes a body, and each returns the apiClient Observable inherited from BaseModel
 * as is.
 */
package app.remote.api;

import com.privevik.plastic.android.base.BaseModel;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.Keyword;
import com.privevik.plastic.android.bean.SearchLogResponse;

import java.util.List;

import rx.Observable;

import app.contract.SearchContract.SearchApi;

public class SearchService extends BaseModel implements SearchApi {
    /**
     * Clears the recent searches; the reply is a single String inside BaseObject.
     */
    @Override
    public Observable<BaseObject<String>> clearRecentSearchLog() {
        return apiClient.clearRecentSearchLog();
    }

    @Override
    public Observable<BaseObject<List<Keyword>>> loadHotKeywords() {
        // Keywords and search logs both come back as plain Lists with no paging.
        return apiClient.listHotKeywords();
    }

    @Override
    public Observable<BaseObject<List<SearchLogResponse>>> loadSearchLogs() {
        return apiClient.listRecentSearchLogs();
    }
}
