/*
 * Submits, updates and deletes haggles, and fetches them as pages. The list callback also receives
 * a lastId Integer.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.HaggleResponse;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface HaggleContract2 {
    interface HaggleView extends BaseView {
        void showHaggleSubmitted(HaggleResponse haggleResponse);

        void showHaggleUpdated(HaggleResponse haggleResponse);

        /**
         * lastId is a boxed Integer and can be null; it comes alongside the list rather than
         * inside it.
         */
        void showHaggleList(List<HaggleResponse> haggleResponses, Integer lastId);

        /**
         * Takes no argument, unlike the other three callbacks.
         */
        void onHaggleEmpty();
    }

    interface HaggleApi {
        /**
         * Submits a new haggle, through another endpoint than updateHaggle.
         */
        Observable<BaseObject<HaggleResponse>> newHaggle(RequestBody requestBody);

        Observable<BaseObject<BasePageList<HaggleResponse>>> fetchHaggleList(RequestBody requestBody);

        /**
         * Emits a HaggleResponse like newHaggle and updateHaggle, so each of the three write calls
         * gives back one haggle.
         */
        Observable<BaseObject<HaggleResponse>> deleteHaggle(RequestBody requestBody);

        Observable<BaseObject<HaggleResponse>> updateHaggle(RequestBody requestBody);
    }
}
