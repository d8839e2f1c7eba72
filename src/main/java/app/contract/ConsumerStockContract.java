/*
 * A single paged fetch. The API wraps a BasePageList of ConsumerStockResponse in BaseObject, but
 * showConsumerStocks takes a plain List, so the page's items are extracted first.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.ConsumerStockResponse;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface ConsumerStockContract {
    interface ConsumerStockView extends BaseView {

        void showConsumerStocks(List<ConsumerStockResponse> beans);
    }

    interface ConsumerStockApi {

        Observable<BaseObject<BasePageList<ConsumerStockResponse>>> fetchConsumerStocks(RequestBody body);
    }
}
