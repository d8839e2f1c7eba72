/*
 * Lists enquiries as pages and runs approve and fail calls on an enquiry, plus a single-enquiry
 * info lookup. Every single-item result is an EnquiryResponse.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.EnquiryResponse;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface EnquiryListContract {
    interface EnquiryListView extends BaseView {
        /**
         * Receives a plain List, so the BasePageList emitted by loadEnquiries must be unwrapped
         * first.
         */
        void showEnquiries(List<EnquiryResponse> enquiryResponses);

        void showEnquiryCreated(EnquiryResponse enquiryResponse);

        void showEnquiryUpdatedInList(EnquiryResponse enquiryResponse);

        /**
         * Fed by getAdminEnquiryInfo.
         */
        void showEnquiryClosed(EnquiryResponse enquiryResponse);
    }

    interface EnquiryListApi {
        /**
         * Emits the same type as failAdminEnquiry and getAdminEnquiryInfo, so the view callback is
         * chosen by the action that was run, not by the result type.
         */
        Observable<BaseObject<EnquiryResponse>> approveAdminEnquiry(RequestBody requestBody);

        Observable<BaseObject<EnquiryResponse>> getAdminEnquiryInfo(RequestBody requestBody);

        Observable<BaseObject<EnquiryResponse>> failAdminEnquiry(RequestBody requestBody);

        Observable<BaseObject<BasePageList<EnquiryResponse>>> loadEnquiries(RequestBody requestBody);
    }
}
