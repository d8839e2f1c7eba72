/*
 * Fetches, saves and creates certificate records and sends or verifies SMS codes. Every API call
 * returns an rx Observable of a BaseObject-wrapped payload. The BlueCert and PersonalCert payloads
 * match the view methods that take those types. The two SMS calls carry Void, so only completion
 * or an error reaches the subscriber.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BlueCert;
import com.privevik.plastic.android.bean.PersonalCert;

import okhttp3.RequestBody;

import rx.Observable;

public interface CertContract {
    interface CertView extends BaseView {
        void showCertLoading();

        void showBlueCert(BlueCert bean);

        void showPersonalCert(PersonalCert bean);

        void showBlueCertDetail(BlueCert bean);

        void showBlueCertResult(BlueCert bean);

        void showCertMessage(String content);

        /**
         * These four callbacks and showCertLoading take no arguments, so they report a state
         * change without any data.
         */
        void onCertRequired();

        void onCertEmpty();

        void onCertDeleted();

        void onCertCancelled();
    }

    interface CertApi {

        Observable<BaseObject<BlueCert>> fetchBlueCert();

        Observable<BaseObject<PersonalCert>> fetchPersonalCert();

        Observable<BaseObject<BlueCert>> saveBlueCert(RequestBody body);

        Observable<BaseObject<BlueCert>> newBlueCert(RequestBody body);

        /**
         * Sending and verifying an SMS code return no payload; the view learns the outcome through
         * onCertDeleted and onCertCancelled.
         */
        Observable<BaseObject<Void>> verifySmsCode(RequestBody body);

        Observable<BaseObject<Void>> sendSmsCode(RequestBody body);
    }
}
