/*
 * Fetches a page of stocks, sends approve or fail requests for one, and fetches one in detail.
 * fetchStockPage returns a BasePageList whose items feed showStockList. The other three calls each
 * return a single StockResponse. Three view methods take one StockResponse, so the caller chooses
 * which method receives each result.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.StockResponse;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface StockContract {
    interface StockView extends BaseView {

        void showStockList(List<StockResponse> beans);

        void showStockResult(StockResponse bean);

        void showStockSummary(StockResponse bean);

        void showStockNotice(StockResponse bean);
    }

    interface StockApi {

        Observable<BaseObject<BasePageList<StockResponse>>> fetchStockPage(RequestBody body);

        Observable<BaseObject<StockResponse>> approveAdminStock(RequestBody body);

        Observable<BaseObject<StockResponse>> failAdminStock(RequestBody body);

        Observable<BaseObject<StockResponse>> fetchStockDetail(RequestBody body);
    }
}
