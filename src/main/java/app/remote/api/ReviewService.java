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
import contract.ReviewEditContract.ReviewEditApi;
import app.contract.ReviewTreeContract.ReviewTreeApi;

/**
 * ReviewEditApi is imported from the contract package, unlike the other two contracts.
 */
public class ReviewService extends BaseModel implements
        ReviewEditApi, ReviewApi, ReviewTreeApi {

    @Override
    public Observable<BaseObject<ReviewResponse>> submitReview(RequestBody jsonString) {
        return apiClient.submitReview(jsonString);
    }

    /**
     * The review tree comes back as a paged list of ReviewResponseTree nodes.
     */
    @Override
    public Observable<BaseObject<BasePageList<ReviewResponseTree>>> loadReviewTree(RequestBody jsonString) {
        return apiClient.loadReviewTree(jsonString);
    }

    /**
     * Returns one ReviewLogResponse, not a list.
     */
    @Override
    public Observable<BaseObject<ReviewLogResponse>> loadReviewLogs(RequestBody jsonString) {
        return apiClient.loadReviewLogs(jsonString);
    }

    @Override
    public Observable<BaseObject<BasePageList<ReviewEntityResponse>>> fetchReviews(RequestBody jsonString) {
        return apiClient.fetchReviews(jsonString);
    }

    @Override
    public Observable<BaseObject<ReviewResponse>> updateReview(RequestBody jsonString) {
        return apiClient.updateReview(jsonString);
    }

    /**
     * Same paged type as fetchReviews; only the endpoint differs.
     */
    @Override
    public Observable<BaseObject<BasePageList<ReviewEntityResponse>>> fetchMyReviews(RequestBody jsonString) {
        return apiClient.fetchMyReviews(jsonString);
    }

    @Override
    public Observable<BaseObject<ReviewResponse>> loadReview(RequestBody jsonString) {
        return apiClient.loadReview(jsonString);
    }
}
