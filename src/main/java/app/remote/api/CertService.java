/*
 * Serves six certificate contracts from one class: personal, corporate and blue certs, their admin
 * audit lists and approve/fail actions, plus SMS code sending and checking. Each method hands its
 * RequestBody, when it has one, straight to a call on the apiClient inherited from BaseModel and
 * returns that Observable untouched. No mapping, scheduling or error handling happens here, and
 * the class declares no fields of its own. Subscribing and choosing threads are left to the
 * caller.
 */
package app.remote.api;

import com.privevik.plastic.android.base.BaseModel;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.BlueCert;
import com.privevik.plastic.android.bean.BlueCertResponse;
import com.privevik.plastic.android.bean.CorporateCert;
import com.privevik.plastic.android.bean.PersonalCert;
import com.privevik.plastic.android.bean.PersonalCertResponse;
import com.privevik.plastic.android.bean.UserCorporateCertMatchResponse;

import okhttp3.RequestBody;

import rx.Observable;

import app.contract.PersonalCertContract.PersonalCertApi;
import app.contract.PersonalCertListContract.PersonalCertListApi;
import app.contract.CorporateCertContract.CorporateCertApi;
import app.contract.CorporateCertMatchContract.CorporateCertMatchApi;
import app.contract.CertContract.CertApi;
import app.contract.BlueCertListContract.BlueCertListApi;

public class CertService extends BaseModel implements PersonalCertApi, PersonalCertListApi, CorporateCertApi, CorporateCertMatchApi, CertApi, BlueCertListApi {

    @Override
    public Observable<BaseObject<CorporateCert>> loadCorporateCert() {
        // Takes no body, so nothing here picks which corporate cert comes back; that is left to
        // getMyCorporateCert.
        return apiClient.getMyCorporateCert();
    }

    @Override
    public Observable<BaseObject<BasePageList<BlueCertResponse>>> fetchBlueCertList(RequestBody jsonString) {
        // Any filter and paging fields must already be in the JSON, since this method adds nothing
        // before filterAdminBlueCerts.
        return apiClient.filterAdminBlueCerts(jsonString);
    }

    @Override
    public Observable<BaseObject<CorporateCert>> failCorporateCertAudit(RequestBody jsonString) {
        // The corporate audit calls return a CorporateCert. The blue and personal audit calls
        // return their Response types instead.
        return apiClient.failCorporateCertAudit(jsonString);
    }

    @Override
    public Observable<BaseObject<BasePageList<UserCorporateCertMatchResponse>>> loadCorporateCertMatches(RequestBody jsonString) {
        // Each page holds UserCorporateCertMatchResponse items, not CorporateCert, so list code
        // cannot reuse the cert model.
        return apiClient.filterCorporateCertMatches(jsonString);
    }

    @Override
    public Observable<BaseObject<CorporateCert>> saveCorporateCert(RequestBody jsonString) {
        // Here "save" means create: the body goes to newCorporateCert. Changing an existing
        // corporate cert goes through replaceCorporateCert instead.
        return apiClient.newCorporateCert(jsonString);
    }

    @Override
    public Observable<BaseObject<BlueCertResponse>> failBlueCertAudit(RequestBody jsonString) {
        return apiClient.failBlueCertAudit(jsonString);
    }

    @Override
    public Observable<BaseObject<PersonalCertResponse>> approvePersonalCertAudit(RequestBody jsonString) {
        return apiClient.approvePersonalCertAudit(jsonString);
    }

    @Override
    public Observable<BaseObject<BlueCertResponse>> approveBlueCertAudit(RequestBody jsonString) {
        return apiClient.approveBlueCertAudit(jsonString);
    }

    @Override
    public Observable<BaseObject<PersonalCertResponse>> failPersonalCertAudit(RequestBody jsonString) {
        return apiClient.failPersonalCertAudit(jsonString);
    }

    @Override
    public Observable<BaseObject<PersonalCert>> submitPersonalCertForm(RequestBody jsonString) {
        // Creates a personal cert via newPersonalCert. updatePersonalCertForm below sends the same
        // kind of body to updatePersonalCert, and both return PersonalCert.
        return apiClient.newPersonalCert(jsonString);
    }

    @Override
    public Observable<BaseObject<Void>> sendSmsCode(RequestBody jsonString) {
        return apiClient.sendSmsCode(jsonString);
    }

    @Override
    public Observable<BaseObject<BlueCert>> saveBlueCert(RequestBody jsonString) {
        // Unlike saveCorporateCert, saving a blue cert maps to updateBlueCert. Creating one goes
        // through newBlueCert further down.
        return apiClient.updateBlueCert(jsonString);
    }

    @Override
    public Observable<BaseObject<PersonalCert>> fetchPersonalCert() {
        // Takes no arguments and returns the full PersonalCert, while the admin list and audit
        // calls return PersonalCertResponse.
        return apiClient.getMyPersonalCert();
    }

    @Override
    public Observable<BaseObject<PersonalCert>> updatePersonalCertForm(RequestBody jsonString) {
        return apiClient.updatePersonalCert(jsonString);
    }

    /**
     * Like sendSmsCode, the reply is BaseObject<Void> with no payload.
     */
    @Override
    public Observable<BaseObject<Void>> verifySmsCode(RequestBody jsonString) {
        return apiClient.verifySmsCode(jsonString);
    }

    @Override
    public Observable<BaseObject<CorporateCert>> replaceCorporateCert(RequestBody jsonString) {
        // Sends to updateCorporateCert, so this is the edit path paired with saveCorporateCert's
        // create.
        return apiClient.updateCorporateCert(jsonString);
    }

    @Override
    public Observable<BaseObject<CorporateCert>> approveCorporateCertAudit(RequestBody jsonString) {
        return apiClient.approveCorporateCertAudit(jsonString);
    }

    @Override
    public Observable<BaseObject<BlueCert>> newBlueCert(RequestBody jsonString) {
        return apiClient.newBlueCert(jsonString);
    }

    /**
     * Takes no request body, unlike approveBlueCertAudit(RequestBody), which returns BlueCertResponse
     * instead.
     */
    @Override
    public Observable<BaseObject<BlueCert>> fetchBlueCert() {
        return apiClient.getMyBlueCert();
    }

    @Override
    public Observable<BaseObject<BasePageList<PersonalCertResponse>>> loadPersonalCerts(RequestBody jsonString) {
        // Admin paged list. Its PersonalCertResponse items match the type returned by
        // approvePersonalCertAudit and failPersonalCertAudit.
        return apiClient.filterAdminPersonalCerts(jsonString);
    }

}
