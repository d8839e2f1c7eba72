/*
 * Loads one ConsumerStockResponse and sends a favorite request, each through a RequestBody call
 * that returns an rx Observable. The two payload types map one-to-one onto showConsumerStock and
 * showStockFavorite.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.ConsumerStockResponse;
import com.privevik.plastic.android.bean.StockFavorite;

import okhttp3.RequestBody;

import rx.Observable;

public interface ConsumerStockDetailContract {
    interface ConsumerStockDetailView extends BaseView {

        void showConsumerStock(ConsumerStockResponse bean);

        void showStockFavorite(StockFavorite bean);
    }

    interface ConsumerStockDetailApi {

        Observable<BaseObject<ConsumerStockResponse>> fetchConsumerStock(RequestBody body);

        Observable<BaseObject<StockFavorite>> toggleStockFavorite(RequestBody body);
    }
}
