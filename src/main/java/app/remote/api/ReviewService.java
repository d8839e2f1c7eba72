/*
 * Serves three review contracts, including ReviewContract2's, with create, delete, update, thumb,
 * a review tree and two paged review lists. Each method passes its RequestBody unchanged to the
 * apiClient inherited from BaseModel and returns that Observable.
 */
package app.remote.api;

import com.privevik.plastic.android.base.BaseModel;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.ReviewEntityResponse;
import com.privevik.plastic.android.bean.ReviewLogResponse;
import com.privevik.plastic.android.bean.ReviewResponse;
import com.privevik.plastic.android.bean.ReviewResponseTree;

import okhttp3.RequestBody;

import rx.Observable;

import app.contract.ReviewContract.ReviewApi;
import app.contract.ReviewContract2;
import app.contract.ReviewTreeContract.ReviewTreeApi;

/**
 * Remote calls for reviews: new, revoke, update, thumb and the review lists.
 */
public class ReviewService extends BaseModel implements
        ReviewContract2.ReviewApi, ReviewApi, ReviewTreeApi {

    @Override
    public Observable<BaseObject<ReviewResponse>> deleteReview(RequestBody jsonString) {
        // Returns the deleted ReviewResponse, the same type newReview and updateReview return.
        return apiClient.deleteReview(jsonString);
    }

    @Override
    public Observable<BaseObject<BasePageList<ReviewResponseTree>>> loadReviewTree(RequestBody jsonString) {
        return apiClient.filterReviewTree(jsonString);
    }

    /**
     * Thumbing returns a ReviewLogResponse, not the review itself.
     */
    @Override
    public Observable<BaseObject<ReviewLogResponse>> thumbReview(RequestBody jsonString) {
        return apiClient.thumbReview(jsonString);
    }

    @Override
    public Observable<BaseObject<BasePageList<ReviewEntityResponse>>> fetchReviews(RequestBody jsonString) {
        // fetchReviews maps to filterReviewsBeingReplied, while fetchMyReviews maps to
        // filterReviewReplies. Both page ReviewEntityResponse, so mixing them up causes no type
        // error.
        return apiClient.filterReviewsBeingReplied(jsonString);
    }

    @Override
    public Observable<BaseObject<ReviewResponse>> updateReview(RequestBody jsonString) {
        return apiClient.updateReview(jsonString);
    }

    @Override
    public Observable<BaseObject<BasePageList<ReviewEntityResponse>>> fetchMyReviews(RequestBody jsonString) {
        return apiClient.filterReviewReplies(jsonString);
    }

    @Override
    public Observable<BaseObject<ReviewResponse>> newReview(RequestBody jsonString) {
        return apiClient.newReview(jsonString);
    }
}
