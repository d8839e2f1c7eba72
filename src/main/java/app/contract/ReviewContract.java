/*
 * fetchReviews and fetchMyReviews share one return type, a BasePageList of ReviewEntityResponse.
 * The items of either page can feed the single showReviews method, which does not tell the two
 * sources apart.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.ReviewEntityResponse;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface ReviewContract {
    interface ReviewView extends BaseView {

        void showReviews(List<ReviewEntityResponse> beans);
    }

    interface ReviewApi {

        Observable<BaseObject<BasePageList<ReviewEntityResponse>>> fetchReviews(RequestBody body);

        Observable<BaseObject<BasePageList<ReviewEntityResponse>>> fetchMyReviews(RequestBody body);
    }
}
