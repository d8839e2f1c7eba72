/*
 * Fetches event logs for an enquiry as pages and passes them to a list view.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.EnquiryEventLogResponse;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface EnquiryEventLogContract {
    interface EnquiryEventLogView extends BaseView {
        /**
         * Receives a plain List, so the caller must take the items out of the BasePageList first.
         */
        void showEnquiryEventLogs(List<EnquiryEventLogResponse> enquiryEventLogResponses);
    }

    interface EnquiryEventLogApi {
        Observable<BaseObject<BasePageList<EnquiryEventLogResponse>>> loadEnquiryEventLogs(RequestBody requestBody);
    }
}
