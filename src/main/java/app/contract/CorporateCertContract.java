/*
 * Loads, saves and replaces one corporate certificate. Each API call emits a single CorporateCert
 * inside a BaseObject, and the view has a matching callback for each outcome.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.CorporateCert;

import okhttp3.RequestBody;

import rx.Observable;

public interface CorporateCertContract {
    interface CorporateCertView extends BaseView {
        void showCorporateCertLoaded(CorporateCert corporateCert);

        void showCorporateCertSaved(CorporateCert corporateCert);

        /**
         * The only callback without a certificate argument; it covers the case where there is no
         * CorporateCert to show.
         */
        void onCorporateCertEmpty();

        void showCorporateCertUpdated(CorporateCert corporateCert);
    }

    interface CorporateCertApi {
        /**
         * Takes no request body, unlike the save and replace calls.
         */
        Observable<BaseObject<CorporateCert>> loadCorporateCert();

        Observable<BaseObject<CorporateCert>> saveCorporateCert(RequestBody requestBody);

        Observable<BaseObject<CorporateCert>> replaceCorporateCert(RequestBody requestBody);
    }
}
