/*
 * A no-argument fetch yields one RegionSimple in BaseObject through an rx Observable, and that
 * RegionSimple is the argument showRegion takes.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.RegionSimple;

import rx.Observable;

public interface RegionContract {
    interface RegionView extends BaseView {

        void showRegion(RegionSimple bean);
    }

    interface RegionApi {


        Observable<BaseObject<RegionSimple>> fetchRegion();
    }
}
