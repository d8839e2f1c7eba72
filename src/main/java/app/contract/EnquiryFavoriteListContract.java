/*
 * Fetches favorite enquiries as pages for a list view.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.EnquiryFavoriteResponse;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface EnquiryFavoriteListContract {
    interface EnquiryFavoriteListView extends BaseView {
        /**
         * Takes a plain List, so the BasePageList emitted by loadEnquiryFavorites must be
         * unwrapped before this call.
         */
        void showEnquiryFavorites(List<EnquiryFavoriteResponse> enquiryFavoriteResponses);
    }

    interface EnquiryFavoriteListApi {
        Observable<BaseObject<BasePageList<EnquiryFavoriteResponse>>> loadEnquiryFavorites(RequestBody requestBody);
    }
}
