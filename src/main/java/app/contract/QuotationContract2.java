/*
 * Loads the consumer enquiry a quotation refers to, then submits, fetches or updates quotations.
 * Three API calls emit a QuotationResponse, and the view has three QuotationResponse callbacks.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.ConsumerEnquiryResponse;
import com.privevik.plastic.android.bean.QuotationResponse;

import okhttp3.RequestBody;

import rx.Observable;

public interface QuotationContract2 {
    interface QuotationView extends BaseView {
        void showQuotationSubmitted(QuotationResponse quotationResponse);

        /**
         * Receives the ConsumerEnquiryResponse emitted by loadConsumerEnquiry, the only call here
         * that does not emit a quotation.
         */
        void showConsumerEnquiry(ConsumerEnquiryResponse consumerEnquiryResponse);

        void showQuotationUpdated(QuotationResponse quotationResponse);

        void showQuotationAccepted(QuotationResponse quotationResponse);
    }

    interface QuotationApi {
        Observable<BaseObject<QuotationResponse>> submitQuotation(RequestBody requestBody);

        /**
         * fetchQuotation emits the same type as submit and update, so whoever handles it chooses
         * which of the three quotation callbacks to call.
         */
        Observable<BaseObject<QuotationResponse>> fetchQuotation(RequestBody requestBody);

        Observable<BaseObject<ConsumerEnquiryResponse>> loadConsumerEnquiry(RequestBody requestBody);

        Observable<BaseObject<QuotationResponse>> updateQuotation(RequestBody requestBody);
    }
}
