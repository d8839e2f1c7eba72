/*
 * Runs six lifecycle calls on a single enquiry. Every API method takes a request body and emits a
 * BaseObject<EnquiryResponse>, including deleteEnquiry. The view has three callbacks, each of
 * which receives that same EnquiryResponse type.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.EnquiryResponse;

import okhttp3.RequestBody;

import rx.Observable;

public interface EnquiryContract {
    interface EnquiryView extends BaseView {
        void showEnquiryPaused(EnquiryResponse enquiryResponse);

        void showEnquiryStatusUpdated(EnquiryResponse enquiryResponse);

        /**
         * Takes an EnquiryResponse like the other two callbacks, so the caller chooses which
         * callback to use from the action it ran, not from the result type.
         */
        void showShelfStatusChanged(EnquiryResponse enquiryResponse);
    }

    interface EnquiryApi {
        /**
         * Returns the same type as loadEnquiryDetail.
         */
        Observable<BaseObject<EnquiryResponse>> renewEnquiry(RequestBody requestBody);

        Observable<BaseObject<EnquiryResponse>> resumeEnquiry(RequestBody requestBody);

        Observable<BaseObject<EnquiryResponse>> completeEnquiry(RequestBody requestBody);

        Observable<BaseObject<EnquiryResponse>> loadEnquiryDetail(RequestBody requestBody);

        /**
         * Emits an EnquiryResponse even though it is a delete, so code that handles its result
         * must accept a returned object.
         */
        Observable<BaseObject<EnquiryResponse>> deleteEnquiry(RequestBody requestBody);

        Observable<BaseObject<EnquiryResponse>> pauseEnquiry(RequestBody requestBody);
    }
}
