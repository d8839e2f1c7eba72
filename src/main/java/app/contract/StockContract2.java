/*
 * Backs a stock form in the same way as the enquiry form. It loads deposit configurations, tags
 * and categories, loads an existing stock, and creates or updates one. Results come back as
 * StockResponse, and errors go through a String callback.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.Category;
import com.privevik.plastic.android.bean.DepositConfig;
import com.privevik.plastic.android.bean.StockResponse;
import com.privevik.plastic.android.bean.Tag;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface StockContract2 {
    interface StockView extends BaseView {
        void showStock(StockResponse stockResponse);

        void showDepositConfigs(List<DepositConfig> depositConfigs);

        /**
         * Takes a plain message String, not a bean.
         */
        void showStockError(String message);

        void showTags(List<Tag> tags);

        void showStockSubmitted(StockResponse stockResponse);

        void showCategories(List<Category> categories);
        void showStockUpdated(StockResponse stockResponse);
    }

    interface StockApi {
        Observable<BaseObject<StockResponse>> loadStock(RequestBody requestBody);

        /**
         * The only call without a request body.
         */
        Observable<BaseObject<List<DepositConfig>>> loadDepositConfigs();

        Observable<BaseObject<List<Tag>>> loadTags(RequestBody requestBody);

        Observable<BaseObject<List<Category>>> loadCategories(RequestBody requestBody);

        /**
         * Emits the same StockResponse as newStock and loadStock, so the caller picks among
         * showStock, showStockSubmitted and showStockUpdated by action.
         */
        Observable<BaseObject<StockResponse>> updateStock(RequestBody requestBody);
        Observable<BaseObject<StockResponse>> newStock(RequestBody requestBody);

    }
}
