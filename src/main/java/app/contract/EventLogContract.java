/*
 * Fetches enquiry and stock event logs, each as a plain List inside BaseObject rather than a
 * BasePageList. Once BaseObject is unwrapped, each list can go straight to showEnquiryEventLogs or
 * showStockEventLogs with no page to unpack.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.EnquiryEventLogResponse;
import com.privevik.plastic.android.bean.StockEventLogResponse;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface EventLogContract {
    interface EventLogView extends BaseView {

        void showEnquiryEventLogs(List<EnquiryEventLogResponse> beans);

        void showStockEventLogs(List<StockEventLogResponse> beans);
    }

    interface EventLogApi {

        Observable<BaseObject<List<EnquiryEventLogResponse>>> fetchEnquiryEventLogs(RequestBody body);

        Observable<BaseObject<List<StockEventLogResponse>>> fetchStockEventLogList(RequestBody body);
    }
}
