/*
 * Loads rank matches as a plain List, not a page, for display.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.RankMatch;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface RankMatchContract {
    interface RankMatchView extends BaseView {
        /**
         * Can take the list from loadRankMatches directly, because that list has no page wrapper.
         */
        void showRankMatches(List<RankMatch> rankMatches);
    }

    interface RankMatchApi {
        Observable<BaseObject<List<RankMatch>>> loadRankMatches(RequestBody requestBody);
    }
}
