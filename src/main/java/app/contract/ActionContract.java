/*
 * Declares a view with three callbacks that take no arguments, and an API with three calls. Each
 * call emits a BaseObject<Void>, so success carries no payload for the view.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;

import okhttp3.RequestBody;

import rx.Observable;

public interface ActionContract {
    interface ActionView extends BaseView {
        void onActionDone();

        void onActionRefreshed();

        void onActionReset();
    }

    interface ActionApi {
        Observable<BaseObject<Void>> logoutUser();

        /**
         * Only deletePushAlias needs a request body here; the other two calls take no arguments.
         */
        Observable<BaseObject<Void>> deletePushAlias(RequestBody requestBody);

        Observable<BaseObject<Void>> logOffUser();
    }
}
