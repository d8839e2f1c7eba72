/*
 * One RequestBody call returns a single MyStockResponse wrapped in BaseObject inside an rx
 * Observable, and that payload is the argument showMyStock takes.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.MyStockResponse;

import okhttp3.RequestBody;

import rx.Observable;

public interface MyStockContract {
    interface MyStockView extends BaseView {

        void showMyStock(MyStockResponse bean);
    }

    interface MyStockApi {
        Observable<BaseObject<MyStockResponse>> fetchMyStock(RequestBody body);
    }
}
