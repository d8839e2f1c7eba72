/*
 * Loads a user's own enquiry and runs a quotation win action that carries no payload.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.MyEnquiryResponse;

import okhttp3.RequestBody;

import rx.Observable;

public interface MyEnquiryContract {
    interface MyEnquiryView extends BaseView {
        /**
         * Has no argument, which fits winQuotation emitting BaseObject<Void>.
         */
        void onMyEnquiryRemoved();

        void showMyEnquiry(MyEnquiryResponse myEnquiryResponse);
    }

    interface MyEnquiryApi {
        Observable<BaseObject<Void>> winQuotation(RequestBody requestBody);

        /**
         * The only call here whose result the view shows.
         */
        Observable<BaseObject<MyEnquiryResponse>> loadMyEnquiry(RequestBody requestBody);
    }
}
