/*
 * Loads feedback types and submits feedback. Each result goes to its own view callback.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.Feedback;
import com.privevik.plastic.android.bean.FeedbackType;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface FeedbackContract {
    interface FeedbackView extends BaseView {
        void showFeedbackSubmitted(Feedback feedback);

        void showFeedbackTypes(List<FeedbackType> feedbackTypes);
    }

    interface FeedbackApi {
        Observable<BaseObject<Feedback>> submitFeedback(RequestBody requestBody);

        /**
         * Takes a request body even though it only loads a list of types.
         */
        Observable<BaseObject<List<FeedbackType>>> loadFeedbackTypes(RequestBody requestBody);
    }
}
