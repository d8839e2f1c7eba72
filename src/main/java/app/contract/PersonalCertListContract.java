/*
 * Lists personal certificates as pages and runs approve and fail audit calls. Both audit calls
 * emit one PersonalCertResponse, the same type the list holds.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.PersonalCertResponse;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface PersonalCertListContract {
    interface PersonalCertListView extends BaseView {
        /**
         * Receives a plain List, so the BasePageList emitted by loadPersonalCerts must be
         * unwrapped first.
         */
        void showPersonalCerts(List<PersonalCertResponse> personalCerts);

        void showPersonalCertSaved(PersonalCertResponse personalCert);

        void showPersonalCertUpdated(PersonalCertResponse personalCert);
    }

    interface PersonalCertListApi {
        Observable<BaseObject<PersonalCertResponse>> approvePersonalCertAudit(RequestBody requestBody);

        /**
         * Emits the same type as approvePersonalCertAudit, so the result type alone does not tell
         * which action ran.
         */
        Observable<BaseObject<PersonalCertResponse>> failPersonalCertAudit(RequestBody requestBody);

        Observable<BaseObject<BasePageList<PersonalCertResponse>>> loadPersonalCerts(RequestBody requestBody);
    }
}
