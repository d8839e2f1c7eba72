/*
 * Loads share content for an enquiry and general share info. Both calls emit a Share object, each
 * to its own view callback.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.Share;

import okhttp3.RequestBody;

import rx.Observable;

public interface ShareContract {
    interface ShareView extends BaseView {
        void showShareCreated(Share share);

        void showShareInfo(Share share);
    }

    interface ShareApi {
        /**
         * Emits the same Share type as loadShareInfo, so the caller chooses the callback.
         */
        Observable<BaseObject<Share>> getEnquiryShareContent(RequestBody requestBody);

        Observable<BaseObject<Share>> loadShareInfo(RequestBody requestBody);
    }
}
