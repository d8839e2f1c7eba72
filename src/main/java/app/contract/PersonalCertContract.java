/*
 * Submits, fetches and updates one personal certificate. Each API call emits a PersonalCert, and
 * there is an empty-state callback.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.PersonalCert;

import okhttp3.RequestBody;

import rx.Observable;

public interface PersonalCertContract {
    interface PersonalCertView extends BaseView {
        void showPersonalCertSubmitted(PersonalCert personalCert);

        /**
         * The only callback without a PersonalCert argument; it covers the case where there is
         * nothing to show.
         */
        void onPersonalCertEmpty();

        void showPersonalCertLoaded(PersonalCert personalCert);

        void showPersonalCertRefreshed(PersonalCert personalCert);
    }

    interface PersonalCertApi {
        Observable<BaseObject<PersonalCert>> submitPersonalCertForm(RequestBody requestBody);

        /**
         * Takes no request body, unlike the submit and update calls.
         */
        Observable<BaseObject<PersonalCert>> fetchPersonalCert();

        Observable<BaseObject<PersonalCert>> updatePersonalCertForm(RequestBody requestBody);
    }
}
