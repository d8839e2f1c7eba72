/*
 * Loads consumer enquiries as pages from the API and shows them on a list view. The API emits a
 * BaseObject wrapping a BasePageList.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.ConsumerEnquiryResponse;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface ConsumerEnquiryListContract {
    interface ConsumerEnquiryListView extends BaseView {
        /**
         * Takes a plain List, not the BasePageList the API emits, so the caller must take the
         * items out of the page before calling this.
         */
        void showConsumerEnquiries(List<ConsumerEnquiryResponse> consumerEnquiryResponses);
    }

    interface ConsumerEnquiryListApi {
        Observable<BaseObject<BasePageList<ConsumerEnquiryResponse>>> loadConsumerEnquiries(RequestBody requestBody);
    }
}
