/*
 * Declares a view that receives an ApkVersion and a list of Unit, and an API that returns rx
 * Observables of BaseObject-wrapped payloads of those same two types.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.ApkVersion;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.Unit;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface ApkVersionContract {
    interface ApkVersionView extends BaseView {

        void showApkVersion(ApkVersion bean);

        void showUnits(List<Unit> beans);
    }

    interface ApkApi {


        Observable<BaseObject<ApkVersion>> fetchApkVersion(RequestBody body);

        /**
         * Takes no request body, unlike fetchApkVersion, and returns a plain List rather than a
         * page.
         */
        Observable<BaseObject<List<Unit>>> fetchUnits();
    }

}
