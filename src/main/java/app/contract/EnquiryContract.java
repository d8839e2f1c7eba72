package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.EnquiryResponse;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Reopen and delete both return the affected enquiry so the view can update it.
 */
public interface EnquiryContract {
    interface EnquiryView extends BaseView {
        void showEnquiryPaused(EnquiryResponse enquiryResponse);

        void showEnquiryStatusUpdated(EnquiryResponse enquiryResponse);

        void showShelfStatusChanged(EnquiryResponse enquiryResponse);
    }

    interface EnquiryApi {
        /**
         * A second detail loader that returns the same type as loadEnquiryDetail.
         */
        Observable<BaseObject<EnquiryResponse>> loadEnquiryDetail2(RequestBody requestBody);

        Observable<BaseObject<EnquiryResponse>> submitEnquiryForm(RequestBody requestBody);

        Observable<BaseObject<EnquiryResponse>> updateEnquiryForm(RequestBody requestBody);

        Observable<BaseObject<EnquiryResponse>> loadEnquiryDetail(RequestBody requestBody);

        Observable<BaseObject<EnquiryResponse>> reopenEnquiry(RequestBody requestBody);

        Observable<BaseObject<EnquiryResponse>> deleteEnquiry(RequestBody requestBody);
    }
}
