/*
 * One paged fetch of StockEventLogResponse. Unlike the unpaged list from EventLogContract's
 * fetchStockEventLogList, the result arrives as a BasePageList, whose items have to be extracted
 * for showStockEventLogs.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.StockEventLogResponse;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface StockEventLogContract {
    interface StockEventLogView extends BaseView {

        void showStockEventLogs(List<StockEventLogResponse> beans);
    }

    interface StockEventLogApi {

        Observable<BaseObject<BasePageList<StockEventLogResponse>>> fetchStockEventLogs(RequestBody body);
    }
}
