/*
 * Forwards login, account, profile, settings, SMS-code and push-alias operations to the inherited
 * apiClient, one client call per method, returning that call's Observable as is. Several replies
 * are BaseObject<Void>, so for those calls callers learn only the outcome from the envelope, with
 * no data. Nothing is cached or shared between calls here.
 */
package app.remote.api;

import com.privevik.plastic.android.base.BaseModel;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.PushAlias;
import com.privevik.plastic.android.bean.User;
import com.privevik.plastic.android.bean.UserPack;
import com.privevik.plastic.android.bean.UserResponse;

import okhttp3.RequestBody;

import rx.Observable;

import app.contract.AccountContract;
import app.contract.ActionContract;
import app.contract.ProfileContract;
import app.contract.SettingsContract;
import app.contract.UserContract;
import app.contract.UserPackContract;

/**
 * Six Api interfaces share this one implementation, so a signature change must still satisfy each
 * of them.
 */
public class UserApi extends BaseModel implements UserPackContract.UserPackApi, UserContract.UserApi,
        ProfileContract.ProfileApi, AccountContract.AccountApi,
        SettingsContract.SettingsApi, ActionContract.ActionApi {

    /**
     * Binding calls newPushAlias and yields the PushAlias, whereas deletePushAlias below returns
     * no payload.
     */
    @Override
    public Observable<BaseObject<PushAlias>> bindPushAlias(RequestBody body) {
        return apiClient.newPushAlias(body);
    }

    /**
     * Shares the UserResponse reply type with loginUser and bindThirdParty.
     */
    @Override
    public Observable<BaseObject<UserResponse>> thirdPartyLogin(RequestBody body) {
        return apiClient.thirdPartyLogin(body);
    }

    /**
     * Unlike sendSmsCode, this takes no body and calls a separate client endpoint.
     */
    @Override
    public Observable<BaseObject<Void>> getMySmsCode() {
        return apiClient.getMySmsCode();
    }
    /**
     * Takes no body. Compare logOffUser, a separate endpoint with the same empty reply.
     */
    @Override
    public Observable<BaseObject<Void>> logoutUser() {
        return apiClient.logoutUser();
    }
    /**
     * Returns a User rather than a UserResponse, so it is not interchangeable with thirdPartyLogin even
     * though both take a request body.
     */
    @Override
    public Observable<BaseObject<User>> updateUser(RequestBody body) {
        return apiClient.updateUser(body);
    }

    /**
     * The client method is getUserPack, and the reply is a UserPack.
     */
    @Override
    public Observable<BaseObject<UserPack>> fetchUserPack(RequestBody body) {
        return apiClient.getUserPack(body);
    }

    /**
     * Asks the server to send an SMS code; the reply has no payload.
     */
    @Override
    public Observable<BaseObject<Void>> sendSmsCode(RequestBody body) {
        return apiClient.sendSmsCode(body);
    }

    /**
     * A mobile change replies with a full UserResponse, unlike the plain User that updateUser
     * returns.
     */
    @Override
    public Observable<BaseObject<UserResponse>> updateUserMobile(RequestBody body) {
        return apiClient.updateUserMobile(body);
    }

    /**
     * Named fetchUserResponse here, but it calls getUserInfo on the client.
     */
    @Override
    public Observable<BaseObject<UserResponse>> fetchUserResponse(RequestBody req) {
        return apiClient.getUserInfo(req);
    }

    @Override
    public Observable<BaseObject<UserResponse>> loginUser(RequestBody body) {
        return apiClient.loginUser(body);
    }

    /**
     * Verification reports its outcome through the envelope alone, since the payload type is Void.
     */
    @Override
    public Observable<BaseObject<Void>> verifySmsCode(RequestBody body) {
        return apiClient.verifySmsCode(body);
    }

    @Override
    public Observable<BaseObject<UserResponse>> bindThirdParty(RequestBody body) {
        return apiClient.bindThirdParty(body);
    }

    /**
     * Like logOffUser and logoutUser, it carries no payload.
     */
    @Override
    public Observable<BaseObject<Void>> deletePushAlias(RequestBody body) {
        return apiClient.deletePushAlias(body);
    }

    /**
     * Takes no arguments and forwards directly to the client's logOffUser.
     */
    @Override
    public Observable<BaseObject<Void>> logOffUser() {
        return apiClient.logOffUser();
    }
}
