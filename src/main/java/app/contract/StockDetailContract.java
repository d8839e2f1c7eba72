/*
 * Six calls on one stock, each taking a RequestBody and returning a single StockResponse in
 * BaseObject. The view's three methods all take a StockResponse, so any call's result can be
 * routed to any of them. The shared type does not record which call produced it.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.StockResponse;

import okhttp3.RequestBody;

import rx.Observable;

public interface StockDetailContract {
    interface StockDetailView extends BaseView {

        void showStockOverview(StockResponse bean);

        void showStockTrend(StockResponse bean);

        void showStockHistory(StockResponse bean);
    }

    interface StockDetailApi {

        Observable<BaseObject<StockResponse>> pauseStock(RequestBody body);

        Observable<BaseObject<StockResponse>> resumeStock(RequestBody body);

        Observable<BaseObject<StockResponse>> renewStock(RequestBody body);

        Observable<BaseObject<StockResponse>> updateStock(RequestBody body);

        Observable<BaseObject<StockResponse>> completeStock(RequestBody body);

        Observable<BaseObject<StockResponse>> deleteStock(RequestBody body);
    }
}
