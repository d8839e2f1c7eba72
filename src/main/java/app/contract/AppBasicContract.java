/*
 * Couples one no-argument fetch of an AppBasic, wrapped in BaseObject inside an rx Observable,
 * with the view method that takes that AppBasic.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.AppBasic;
import com.privevik.plastic.android.bean.BaseObject;

import rx.Observable;

public interface AppBasicContract {
    interface AppBasicView extends BaseView {

        void showAppBasic(AppBasic bean);
    }

    interface AppBasicApi {


        Observable<BaseObject<AppBasic>> fetchAppBasic();
    }
}
