/*
 * Serves enquiry creation and lifecycle, quotations, favorites, consumer and admin enquiry lists,
 * event logs, tags, categories, deposit configs and share content. Each method passes its
 * RequestBody, named json or jsonString with no difference between them, straight to the apiClient
 * inherited from BaseModel and returns that Observable untouched. The lifecycle calls (submit,
 * renew, resume, update, complete, pause, delete, admin approve and fail) all yield
 * EnquiryResponse. The class declares no fields, so nothing is cached between calls.
 */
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
import app.contract.QuotationContract2;
import app.contract.ShareContract.ShareApi;
import app.contract.EnquiryEventLogContract.EnquiryEventLogApi;

/**
 * Eleven contract interfaces are met by one class.
 */
public class EnquiryService extends BaseModel implements
        EnquiryFavoriteApi, ConsumerEnquiryListApi,
        EnquiryApi, MyEnquiryApi, EnquiryListApi,
        EnquiryFavoriteListApi, EnquiryFormApi,
        QuotationApi, QuotationContract2.QuotationApi, ShareApi,
        EnquiryEventLogApi {


    @Override
    public Observable<BaseObject<EnquiryResponse>> submitEnquiry(RequestBody jsonString) {
        // Create maps to newEnquiry; the service names submit/new differ, which matters when
        // searching for the endpoint.
        return apiClient.newEnquiry(jsonString);
    }

    @Override
    public Observable<BaseObject<EnquiryResponse>> renewEnquiry(RequestBody jsonString) {
        return apiClient.renewEnquiry(jsonString);
    }

    @Override
    public Observable<BaseObject<Void>> winQuotation(RequestBody jsonString) {
        return apiClient.winQuotation(jsonString);
    }

    @Override
    public Observable<BaseObject<EnquiryResponse>> resumeEnquiry(RequestBody jsonString) {
        return apiClient.resumeEnquiry(jsonString);
    }

    @Override
    public Observable<BaseObject<EnquiryResponse>> updateEnquiry(RequestBody jsonString) {
        return apiClient.updateEnquiry(jsonString);
    }

    @Override
    public Observable<BaseObject<BasePageList<EnquiryFavoriteResponse>>> loadEnquiryFavorites(RequestBody jsonString) {
        // A paged list of EnquiryFavoriteResponse, while toggleEnquiryFavorite returns the bare
        // EnquiryFavorite.
        return apiClient.filterEnquiryFavorites(jsonString);
    }

    @Override
    public Observable<BaseObject<BasePageList<QuotationResponse>>> fetchQuotationList(RequestBody jsonString) {
        return apiClient.filterQuotations(jsonString);
    }

    @Override
    public Observable<BaseObject<Share>> getEnquiryShareContent(RequestBody jsonString) {
        // Enquiry share content comes from getEnquiryShareContent. loadShareInfo below uses
        // getStockShareContent, so the two are not interchangeable.
        return apiClient.getEnquiryShareContent(jsonString);
    }

    @Override
    public Observable<BaseObject<EnquiryResponse>> approveAdminEnquiry(RequestBody jsonString) {
        // Admin approve and failAdminEnquiry both return the updated EnquiryResponse.
        return apiClient.approveAdminEnquiry(jsonString);
    }

    @Override
    public Observable<BaseObject<BasePageList<EnquiryEventLogResponse>>> loadEnquiryEventLogs(RequestBody jsonString) {
        // Paged, filtered by the body. EventLogService.fetchEnquiryEventLogs returns the same item
        // type as a plain List from a different client call.
        return apiClient.filterEnquiryEventLogs(jsonString);
    }

    @Override
    public Observable<BaseObject<BasePageList<ConsumerEnquiryResponse>>> loadConsumerEnquiries(RequestBody jsonString) {
        return apiClient.filterConsumerEnquiries(jsonString);
    }

    @Override
    public Observable<BaseObject<List<DepositConfig>>> loadDepositConfigs() {
        // Same client call, listValidDepositConfigs, as OrderService.loadDepositConfigs, so both
        // classes get identical data.
        return apiClient.listValidDepositConfigs();
    }

    @Override
    public Observable<BaseObject<EnquiryResponse>> getAdminEnquiryInfo(RequestBody json) {
        // Admin detail via getAdminEnquiryInfo. loadEnquiryDetail uses getEnquiryInfoSimple, and
        // loadMyEnquiry returns the separate MyEnquiryResponse type.
        return apiClient.getAdminEnquiryInfo(json);
    }

    @Override
    public Observable<BaseObject<QuotationResponse>> submitQuotation(RequestBody json) {
        // Quotation create, update and single fetch all return QuotationResponse;
        // fetchQuotationList pages the same type.
        return apiClient.newQuotation(json);
    }

    @Override
    public Observable<BaseObject<Share>> loadShareInfo(RequestBody jsonString) {
        // Despite the name, this reads stock share content, not enquiry share content.
        return apiClient.getStockShareContent(jsonString);
    }

    @Override
    public Observable<BaseObject<QuotationResponse>> fetchQuotation(RequestBody json) {
        return apiClient.getQuotationInfo(json);
    }

    @Override
    public Observable<BaseObject<List<Tag>>> loadTags(RequestBody jsonString) {
        // Tags and categories return plain Lists with no paging, even though each takes a body.
        return apiClient.queryTags(jsonString);
    }

    @Override
    public Observable<BaseObject<ConsumerEnquiryResponse>> loadConsumerEnquiry(RequestBody json) {
        // Maps to checkEnquiry and returns a ConsumerEnquiryResponse, the same item type
        // loadConsumerEnquiries pages.
        return apiClient.checkEnquiry(json);
    }

    @Override
    public Observable<BaseObject<EnquiryResponse>> completeEnquiry(RequestBody jsonString) {
        return apiClient.completeEnquiry(jsonString);
    }

    @Override
    public Observable<BaseObject<List<Category>>> loadCategories(RequestBody jsonString) {
        return apiClient.queryCategories(jsonString);
    }

    @Override
    public Observable<BaseObject<EnquiryResponse>> failAdminEnquiry(RequestBody jsonString) {
        return apiClient.failAdminEnquiry(jsonString);
    }

    @Override
    public Observable<BaseObject<EnquiryResponse>> loadEnquiryDetail(RequestBody jsonString) {
        return apiClient.getEnquiryInfoSimple(jsonString);
    }

    @Override
    public Observable<BaseObject<BasePageList<EnquiryResponse>>> loadEnquiries(RequestBody jsonString) {
        // Maps to filterAdminEnquiries, so this list is the admin one even though the name says
        // only enquiries.
        return apiClient.filterAdminEnquiries(jsonString);
    }

    @Override
    public Observable<BaseObject<MyEnquiryResponse>> loadMyEnquiry(RequestBody jsonString) {
        return apiClient.getMyEnquiryInfo(jsonString);}

    @Override
    public Observable<BaseObject<QuotationResponse>> updateQuotation(RequestBody json) {
        return apiClient.updateQuotation(json);
    }

    @Override
    public Observable<BaseObject<EnquiryResponse>> deleteEnquiry(RequestBody json) {
        return apiClient.deleteEnquiry(json);
    }

    @Override
    public Observable<BaseObject<EnquiryFavorite>> toggleEnquiryFavorite(RequestBody jsonString) {
        return apiClient.toggleEnquiryFavorite(jsonString);
    }

    /**
     * Pausing returns an EnquiryResponse, unlike winQuotation, which returns no payload.
     */
    @Override
    public Observable<BaseObject<EnquiryResponse>> pauseEnquiry(RequestBody jsonString) {
        return apiClient.pauseEnquiry(jsonString);
    }
}
