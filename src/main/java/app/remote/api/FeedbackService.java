/*
 * Serves the feedback contract: submitting one feedback and loading the feedback types. Both pass
 * the RequestBody unchanged to the apiClient inherited from BaseModel.
 */
package app.remote.api;

import com.privevik.plastic.android.base.BaseModel;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.Feedback;
import com.privevik.plastic.android.bean.FeedbackType;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

import app.contract.FeedbackContract.FeedbackApi;

public class FeedbackService extends BaseModel implements FeedbackApi {
    @Override
    public Observable<BaseObject<Feedback>> submitFeedback(RequestBody jsonString) {
        return apiClient.newFeedback(jsonString);
    }

    @Override
    public Observable<BaseObject<List<FeedbackType>>> loadFeedbackTypes(RequestBody jsonString) {
        // Maps to queryFeedbackTypes, and the types arrive as a plain List.
        return apiClient.queryFeedbackTypes(jsonString);
    }
}
