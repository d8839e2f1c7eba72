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
 * Remote facade for all user, profile, account, settings and action contracts. Like the other APIs
 * it only forwards to apiClient, so subscription, scheduling and error handling stay with the
 * presenters.
 */
public class UserApi extends BaseModel implements UserPackContract.UserPackApi, UserContract.UserApi,
        ProfileContract.ProfileApi, AccountContract.AccountApi,
        SettingsContract.SettingsApi, ActionContract.ActionApi {

    @Override
    public Observable<BaseObject<PushAlias>> bindPushAlias(RequestBody body) {
        return apiClient.newPushAlias(body);
    }

    @Override
    public Observable<BaseObject<UserResponse>> fetchUser(RequestBody body) {
        return apiClient.thirdPartyLogin(body);
    }

    /**
     * Void payload: success is signalled only by the BaseObject wrapper, so callers must check it
     * rather than expect data.
     */
    @Override
    public Observable<BaseObject<Void>> clearCache() {
        return apiClient.getMySmsCode();
    }
    @Override
    public Observable<BaseObject<Void>> loadVoid() {
        return apiClient.logoutUser();
    }
    /**
     * Returns a User rather than a UserResponse, so it is not interchangeable with fetchUser even
     * though both take a request body.
     */
    @Override
    public Observable<BaseObject<User>> fetchUser2(RequestBody body) {
        return apiClient.updateUser(body);
    }

    @Override
    public Observable<BaseObject<UserPack>> fetchUserPack(RequestBody body) {
        return apiClient.getUserPack(body);
    }

    /**
     * Asks the server to send an SMS code; the reply has no payload.
     */
    @Override
    public Observable<BaseObject<Void>> logout(RequestBody body) {
        return apiClient.sendSmsCode(body);
    }

    @Override
    public Observable<BaseObject<UserResponse>> fetchSettings(RequestBody body) {
        return apiClient.updateUserMobile(body);
    }

    @Override
    public Observable<BaseObject<UserResponse>> fetchUserResponse(RequestBody req) {
        return apiClient.getUserInfo(req);
    }

    @Override
    public Observable<BaseObject<UserResponse>> updateUser(RequestBody body) {
        return apiClient.loginUser(body);
    }

    @Override
    public Observable<BaseObject<Void>> sendFeedback(RequestBody body) {
        return apiClient.verifySmsCode(body);
    }

    @Override
    public Observable<BaseObject<UserResponse>> fetchProfile(RequestBody body) {
        return apiClient.bindThirdParty(body);
    }

    /**
     * Pairs with fetchVoid and loadVoid, which also carry no payload; each maps to its own
     * apiClient call, so they are not aliases.
     */
    @Override
    public Observable<BaseObject<Void>> submitVoid(RequestBody body) {
        return apiClient.deletePushAlias(body);
    }

    @Override
    public Observable<BaseObject<Void>> fetchVoid() {
        return apiClient.logOffUser();
    }
}
