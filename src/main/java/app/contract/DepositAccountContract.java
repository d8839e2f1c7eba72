/*
 * Loads the user's account and a page of deposit orders, with one view callback for each. Only the
 * order listing takes a request body.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.DepositOrder;
import com.privevik.plastic.android.bean.UserAccount;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface DepositAccountContract {
    interface DepositAccountView extends BaseView {
        void showUserAccount(UserAccount userAccount);

        /**
         * Takes a plain List; the BasePageList from loadDepositOrders has to be unwrapped before
         * this is called.
         */
        void showDepositOrders(List<DepositOrder> depositOrders);
    }

    interface DepositAccountApi {
        Observable<BaseObject<BasePageList<DepositOrder>>> loadDepositOrders(RequestBody requestBody);

        Observable<BaseObject<UserAccount>> loadUserAccount();
    }
}
