/*
 * Three privilege checks each emit a single Integer count, which one view callback shows.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;

import okhttp3.RequestBody;

import rx.Observable;

public interface CountContract {
    interface CountApi{
        Observable<BaseObject<Integer>> checkStockPrivilege(RequestBody requestBody);
        Observable<BaseObject<Integer>> checkPrivilege(RequestBody requestBody);
        Observable<BaseObject<Integer>> checkUserPrivilege(RequestBody requestBody);
    }

    interface CountView extends BaseView{
        /**
         * Takes a boxed Integer, so it can receive null as well as a number.
         */
        void showCount(Integer count);
    }
}
