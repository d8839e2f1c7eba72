/*
 * Loads review trees as pages and shows them on a view.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.ReviewResponseTree;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface ReviewTreeContract {
    interface ReviewTreeView extends BaseView{
        /**
         * Receives a plain List, so the BasePageList from loadReviewTree must be unwrapped first.
         */
        void showReviewTree(List<ReviewResponseTree> reviewResponses);
    }

    interface ReviewTreeApi{
        Observable<BaseObject<BasePageList<ReviewResponseTree>>> loadReviewTree(RequestBody requestBody);
    }
}
