/*
 * Lists user-to-corporate-certificate matches as pages and runs approve and fail audit actions.
 * Both audit calls emit the resulting CorporateCert, while the listing emits
 * UserCorporateCertMatchResponse items.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.CorporateCert;
import com.privevik.plastic.android.bean.UserCorporateCertMatchResponse;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface CorporateCertMatchContract {
    interface CorporateCertMatchView extends BaseView {
        /**
         * Receives a plain List, so the BasePageList from loadCorporateCertMatches must be
         * unwrapped first.
         */
        void showCertMatches(List<UserCorporateCertMatchResponse> certMatches);

        void showSubmittedCert(CorporateCert corporateCert);

        void showUpdatedCert(CorporateCert corporateCert);
    }

    interface CorporateCertMatchApi {
        /**
         * Emits the same type as approveCorporateCertAudit, so a caller cannot tell the two apart
         * by result type alone.
         */
        Observable<BaseObject<CorporateCert>> failCorporateCertAudit(RequestBody requestBody);

        Observable<BaseObject<BasePageList<UserCorporateCertMatchResponse>>> loadCorporateCertMatches(RequestBody requestBody);

        Observable<BaseObject<CorporateCert>> approveCorporateCertAudit(RequestBody requestBody);
    }
}
