package app.remote.api;

import com.privevik.plastic.android.base.BaseModel;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.Category;
import com.privevik.plastic.android.bean.ConsumerEnquiryResponse;
import com.privevik.plastic.android.bean.DepositConfig;
import com.privevik.plastic.android.bean.EnquiryEventLogResponse;
import com.privevik.plastic.android.bean.EnquiryFavorite;
import com.privevik.plastic.android.bean.EnquiryFavoriteResponse;
import com.privevik.plastic.android.bean.EnquiryResponse;
import com.privevik.plastic.android.bean.MyEnquiryResponse;
import com.privevik.plastic.android.bean.QuotationResponse;
import com.privevik.plastic.android.bean.Share;
import com.privevik.plastic.android.bean.Tag;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

import app.contract.EnquiryFavoriteContract.EnquiryFavoriteApi;
import app.contract.ConsumerEnquiryListContract.ConsumerEnquiryListApi;
import app.contract.EnquiryContract.EnquiryApi;
import app.contract.MyEnquiryContract.MyEnquiryApi;
import app.contract.EnquiryListContract.EnquiryListApi;
import app.contract.EnquiryFavoriteListContract.EnquiryFavoriteListApi;
import app.contract.EnquiryFormContract.EnquiryFormApi;
import app.contract.QuotationContract.QuotationApi;
import contract.QuotationDetailContract.QuotationDetailApi;
import app.contract.ShareContract.ShareApi;
import app.contract.EnquiryEventLogContract.EnquiryEventLogApi;

/**
 * Eleven contract interfaces are met by one class; QuotationDetailApi is imported from the
 * contract package, not app.contract.
 */
public class EnquiryService extends BaseModel implements
        EnquiryFavoriteApi, ConsumerEnquiryListApi,
        EnquiryApi, MyEnquiryApi, EnquiryListApi,
        EnquiryFavoriteListApi, EnquiryFormApi,
        QuotationApi, QuotationDetailApi, ShareApi,
        EnquiryEventLogApi {


    @Override
    public Observable<BaseObject<EnquiryResponse>> submitEnquiry(RequestBody jsonString) {
        return apiClient.submitEnquiry(jsonString);
    }

    @Override
    public Observable<BaseObject<EnquiryResponse>> fetchEnquiry(RequestBody jsonString) {
        return apiClient.fetchEnquiry(jsonString);
    }

    /**
     * The reply holds no payload; callers can only check the BaseObject wrapper.
     */
    @Override
    public Observable<BaseObject<Void>> removeMyEnquiry(RequestBody jsonString) {
        return apiClient.removeMyEnquiry(jsonString);
    }

    @Override
    public Observable<BaseObject<EnquiryResponse>> submitEnquiryForm(RequestBody jsonString) {
        return apiClient.submitEnquiryForm(jsonString);
    }

    @Override
    public Observable<BaseObject<EnquiryResponse>> updateEnquiry(RequestBody jsonString) {
        return apiClient.updateEnquiry(jsonString);
    }

    @Override
    public Observable<BaseObject<BasePageList<EnquiryFavoriteResponse>>> loadEnquiryFavorites(RequestBody jsonString) {
        return apiClient.loadEnquiryFavorites(jsonString);
    }

    @Override
    public Observable<BaseObject<BasePageList<QuotationResponse>>> loadQuotations(RequestBody jsonString) {
        return apiClient.loadQuotations(jsonString);
    }

    @Override
    public Observable<BaseObject<Share>> createShare(RequestBody jsonString) {
        return apiClient.createShare(jsonString);
    }

    @Override
    public Observable<BaseObject<EnquiryResponse>> createEnquiry(RequestBody jsonString) {
        return apiClient.createEnquiry(jsonString);
    }

    /**
     * Returns a paged list, while EventLogService.fetchEnquiryEventLogs returns the same type as a
     * plain list.
     */
    @Override
    public Observable<BaseObject<BasePageList<EnquiryEventLogResponse>>> loadEnquiryEventLogs(RequestBody jsonString) {
        return apiClient.loadEnquiryEventLogs(jsonString);
    }

    @Override
    public Observable<BaseObject<BasePageList<ConsumerEnquiryResponse>>> loadConsumerEnquiries(RequestBody jsonString) {
        return apiClient.loadConsumerEnquiries(jsonString);
    }

    /**
     * No request body is sent; OrderService declares the same call with the same return type.
     */
    @Override
    public Observable<BaseObject<List<DepositConfig>>> loadDepositConfigs() {
        return apiClient.loadDepositConfigs();
    }

    /**
     * The parameter is named json here, but it is passed on exactly as in the other methods.
     */
    @Override
    public Observable<BaseObject<EnquiryResponse>> updateEnquiryReply(RequestBody json) {
        return apiClient.updateEnquiryReply(json);
    }

    @Override
    public Observable<BaseObject<QuotationResponse>> submitQuotation(RequestBody json) {
        return apiClient.submitQuotation(json);
    }

    @Override
    public Observable<BaseObject<Share>> loadShareInfo(RequestBody jsonString) {
        return apiClient.loadShareInfo(jsonString);
    }

    @Override
    public Observable<BaseObject<QuotationResponse>> fetchQuotation(RequestBody json) {
        return apiClient.fetchQuotation(json);
    }

    /**
     * Tags come back as a plain list, not paged.
     */
    @Override
    public Observable<BaseObject<List<Tag>>> loadTags(RequestBody jsonString) {
        return apiClient.loadTags(jsonString);
    }

    @Override
    public Observable<BaseObject<ConsumerEnquiryResponse>> loadConsumerEnquiry(RequestBody json) {
        return apiClient.loadConsumerEnquiry(json);
    }

    @Override
    public Observable<BaseObject<EnquiryResponse>> updateEnquiryForm(RequestBody jsonString) {
        return apiClient.updateEnquiryForm(jsonString);
    }

    /**
     * Categories come back as a plain list, not paged.
     */
    @Override
    public Observable<BaseObject<List<Category>>> loadCategories(RequestBody jsonString) {
        return apiClient.loadCategories(jsonString);
    }

    @Override
    public Observable<BaseObject<EnquiryResponse>> cancelEnquiry(RequestBody jsonString) {
        return apiClient.cancelEnquiry(jsonString);
    }

    @Override
    public Observable<BaseObject<EnquiryResponse>> loadEnquiryDetail(RequestBody jsonString) {
        return apiClient.loadEnquiryDetail(jsonString);
    }

    @Override
    public Observable<BaseObject<BasePageList<EnquiryResponse>>> loadEnquiries(RequestBody jsonString) {
        return apiClient.loadEnquiries(jsonString);
    }

    /**
     * The closing brace sits on the return line; the method is still only a pass-through.
     */
    @Override
    public Observable<BaseObject<MyEnquiryResponse>> loadMyEnquiry(RequestBody jsonString) {
        return apiClient.loadMyEnquiry(jsonString);}

    @Override
    public Observable<BaseObject<QuotationResponse>> acceptQuotation(RequestBody json) {
        return apiClient.acceptQuotation(json);
    }

    @Override
    public Observable<BaseObject<EnquiryResponse>> reopenEnquiry(RequestBody json) {
        return apiClient.reopenEnquiry(json);
    }

    @Override
    public Observable<BaseObject<EnquiryFavorite>> loadFavorite(RequestBody jsonString) {
        return apiClient.loadFavorite(jsonString);
    }

    /**
     * Deleting returns an EnquiryResponse, unlike removeMyEnquiry, which returns no payload.
     */
    @Override
    public Observable<BaseObject<EnquiryResponse>> deleteEnquiry(RequestBody jsonString) {
        return apiClient.deleteEnquiry(jsonString);
    }
}
