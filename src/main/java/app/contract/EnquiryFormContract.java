/*
 * Backs an enquiry form. It loads the reference data the form needs (deposit configurations, tags
 * and categories), loads an existing enquiry, and submits or updates one. Each API call emits a
 * value inside a BaseObject that fits one typed view callback. Errors go to a separate String
 * callback.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.Category;
import com.privevik.plastic.android.bean.DepositConfig;
import com.privevik.plastic.android.bean.EnquiryResponse;
import com.privevik.plastic.android.bean.Tag;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface EnquiryFormContract {
    interface EnquiryFormView extends BaseView {
        void showEnquirySubmitted(EnquiryResponse enquiryResponse);

        void showDepositConfigs(List<DepositConfig> depositConfigs);

        void showEnquiryUpdated(EnquiryResponse enquiryResponse);

        /**
         * The only callback here that takes a plain message instead of a bean.
         */
        void showEnquiryError(String errorMsg);

        void showTags(List<Tag> tags);

        /**
         * Receives the result of loadEnquiryDetail, which has the same EnquiryResponse type as the
         * submit and update results.
         */
        void showEnquiryLoaded(EnquiryResponse enquiryResponse);

        void showCategories(List<Category> categories);
    }

    interface EnquiryFormApi {
        Observable<BaseObject<EnquiryResponse>> submitEnquiry(RequestBody requestBody);

        Observable<BaseObject<EnquiryResponse>> updateEnquiry(RequestBody requestBody);

        /**
         * Takes no request body, while tags and categories each need one.
         */
        Observable<BaseObject<List<DepositConfig>>> loadDepositConfigs();

        Observable<BaseObject<List<Tag>>> loadTags(RequestBody requestBody);

        Observable<BaseObject<List<Category>>> loadCategories(RequestBody requestBody);

        Observable<BaseObject<EnquiryResponse>> loadEnquiryDetail(RequestBody requestBody);
    }
}
