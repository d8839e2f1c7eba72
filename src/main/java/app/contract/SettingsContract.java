/*
 * Updates the user's mobile number and handles SMS codes. The three SMS calls return Void, so a
 * subscriber learns only completion or failure. Each view method except onCacheCleared takes an
 * Integer flag, passed along with each result or error.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.UserResponse;

import okhttp3.RequestBody;

import rx.Observable;

public interface SettingsContract {
    interface SettingsView extends BaseView {

        void showSettingUpdated(Integer flag);

        void onSettingsSaved(Integer flag);

        void showSettingError(Integer flag, String errTxt);

        void onCacheCleared();
    }

    interface SettingsApi {

        Observable<BaseObject<UserResponse>> updateUserMobile(RequestBody body);

        /**
         * Takes no argument, unlike the other two SMS calls.
         */
        Observable<BaseObject<Void>> getMySmsCode();

        Observable<BaseObject<Void>> verifySmsCode(RequestBody body);

        Observable<BaseObject<Void>> sendSmsCode(RequestBody body);
    }
}
