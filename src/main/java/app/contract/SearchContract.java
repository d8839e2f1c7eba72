/*
 * Loads recent search logs and hot keywords and clears recent logs. None of the calls take a
 * request body.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.Keyword;
import com.privevik.plastic.android.bean.SearchLogResponse;

import java.util.List;

import rx.Observable;

public interface SearchContract {
    interface SearchView extends BaseView {
        void showSearchLogs(List<SearchLogResponse> list);

        void showKeywords(List<Keyword> keywords);

        /**
         * Takes no argument; the String inside the result of clearRecentSearchLog is not passed to
         * the view.
         */
        void onSearchLogsCleared();
    }

    interface SearchApi {
        /**
         * Emits a BaseObject<String>, unlike the list types the other two calls emit.
         */
        Observable<BaseObject<String>> clearRecentSearchLog();

        Observable<BaseObject<List<Keyword>>> loadHotKeywords();

        Observable<BaseObject<List<SearchLogResponse>>> loadSearchLogs();
    }
}
