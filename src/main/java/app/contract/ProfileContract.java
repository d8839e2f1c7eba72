/*
 * bindThirdParty returns a UserResponse, the type showProfile takes. sendSmsCode returns a Void
 * payload, so only completion or an error reaches the subscriber.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.UserResponse;

import okhttp3.RequestBody;

import rx.Observable;

public interface ProfileContract {
    interface ProfileView extends BaseView {

        void showProfile(UserResponse bean);

        void onDeleteSuccess();
    }

    interface ProfileApi {

        Observable<BaseObject<UserResponse>> bindThirdParty(RequestBody body);

        Observable<BaseObject<Void>> sendSmsCode(RequestBody body);
    }
}
