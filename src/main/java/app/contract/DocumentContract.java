/*
 * All three API calls return a String wrapped in BaseObject, and the view has only
 * showDocument(String), so the result of any of them can feed that one display method.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;

import okhttp3.RequestBody;

import rx.Observable;

public interface DocumentContract {
    interface DocumentView extends BaseView {

        void showDocument(String content);
    }

    interface DocumentApi {


        Observable<BaseObject<String>> callStock(RequestBody body);

        Observable<BaseObject<String>> callUser(RequestBody body);

        Observable<BaseObject<String>> callEnquiry(RequestBody body);
    }

}
