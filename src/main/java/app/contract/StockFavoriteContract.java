/*
 * One paged fetch. The API returns a BasePageList of StockFavoriteResponse wrapped in BaseObject,
 * while showStockFavorites takes a plain List, so the items are taken from the page before
 * display.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.StockFavoriteResponse;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface StockFavoriteContract {
    interface StockFavoriteView extends BaseView {

        void showStockFavorites(List<StockFavoriteResponse> beans);
    }

    interface StockFavoriteApi {

        Observable<BaseObject<BasePageList<StockFavoriteResponse>>> fetchStockFavorites(RequestBody body);
    }
}
