/*
 * Serves the event log contract with two lookups, one for stock and one for enquiry logs. Each
 * forwards the RequestBody unchanged to the apiClient inherited from BaseModel and returns a plain
 * List, not a page.
 */
package app.remote.api;

import com.privevik.plastic.android.base.BaseModel;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.EnquiryEventLogResponse;
import com.privevik.plastic.android.bean.StockEventLogResponse;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

import app.contract.EventLogContract.EventLogApi;

public class EventLogService extends BaseModel implements EventLogApi {

    @Override
    public Observable<BaseObject<List<StockEventLogResponse>>> fetchStockEventLogList(RequestBody jsonString) {
        // Stock logs come from listStockEventLogsByType; enquiry logs come from the matching
        // ByType call below.
        return apiClient.listStockEventLogsByType(jsonString);
    }

    @Override
    public Observable<BaseObject<List<EnquiryEventLogResponse>>> fetchEnquiryEventLogs(RequestBody jsonString) {
        return apiClient.listEnquiryEventLogsByType(jsonString);
    }

}
