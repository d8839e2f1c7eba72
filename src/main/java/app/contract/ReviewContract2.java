/*
 * Creates, updates and deletes reviews and records thumbs on them. Three calls emit a
 * ReviewResponse; thumbReview emits a ReviewLogResponse instead.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.ReviewLogResponse;
import com.privevik.plastic.android.bean.ReviewResponse;

import okhttp3.RequestBody;

import rx.Observable;

public interface ReviewContract2 {
    interface ReviewView extends BaseView {
        void showReviewSubmitted(ReviewResponse reviewResponse);

        void showReviewUpdated(ReviewResponse reviewResponse);

        void showReview(ReviewResponse reviewResponse);

        /**
         * Matches thumbReview, the only call whose result type is ReviewLogResponse.
         */
        void showReviewLog(ReviewLogResponse reviewLogResponse);
    }

    interface ReviewApi {
        /**
         * Emits a ReviewResponse even though it deletes, so the caller receives an object back.
         */
        Observable<BaseObject<ReviewResponse>> deleteReview(RequestBody requestBody);

        Observable<BaseObject<ReviewLogResponse>> thumbReview(RequestBody requestBody);

        Observable<BaseObject<ReviewResponse>> updateReview(RequestBody requestBody);

        Observable<BaseObject<ReviewResponse>> newReview(RequestBody requestBody);
    }
}
