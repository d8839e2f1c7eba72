/*
 * Fetches a page of haggles and sends delete and update requests. The list arrives as a
 * BasePageList whose items feed showHaggleList. Delete and update each return one HaggleResponse,
 * the type showHaggle takes.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.HaggleResponse;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface HaggleContract {
    interface HaggleView extends BaseView {

        void showHaggleList(List<HaggleResponse> beans);

        void showHaggle(HaggleResponse bean);

        /**
         * Takes no argument, unlike the other two view methods, so it passes no data to the view.
         */
        void onHaggleEmpty();
    }

    interface HaggleApi {

        Observable<BaseObject<BasePageList<HaggleResponse>>> fetchHaggleList(RequestBody body);

        Observable<BaseObject<HaggleResponse>> deleteHaggle(RequestBody body);

        /**
         * Returns the submitted haggle, with the same type as deleteHaggle.
         */
        Observable<BaseObject<HaggleResponse>> updateHaggle(RequestBody body);
    }
}
