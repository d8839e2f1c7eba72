/*
 * Loads one consumer enquiry and toggles whether it is a favorite. Each API result has its own
 * view callback.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.ConsumerEnquiryResponse;
import com.privevik.plastic.android.bean.EnquiryFavorite;

import okhttp3.RequestBody;

import rx.Observable;

public interface EnquiryFavoriteContract {
    interface EnquiryFavoriteView extends BaseView {
        /**
         * Receives the EnquiryFavorite emitted by toggleEnquiryFavorite, which is a different type
         * from the enquiry itself.
         */
        void showFavorite(EnquiryFavorite enquiryFavorite);

        void showFavoriteEnquiry(ConsumerEnquiryResponse consumerEnquiryResponse);
    }

    interface EnquiryFavoriteApi {
        Observable<BaseObject<ConsumerEnquiryResponse>> loadConsumerEnquiry(RequestBody requestBody);

        Observable<BaseObject<EnquiryFavorite>> toggleEnquiryFavorite(RequestBody requestBody);
    }
}
