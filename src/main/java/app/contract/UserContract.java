/*
 * Fetches a UserResponse and updates a User, each with a RequestBody. The two payload types
 * differ: the UserResponse goes to showUserResponse and the User to showUserInfo.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.User;
import com.privevik.plastic.android.bean.UserResponse;

import okhttp3.RequestBody;

import rx.Observable;

public interface UserContract {
    interface UserView extends BaseView {
        void showUserInfo(User bean);

        void showUserResponse(UserResponse bean);
    }

    interface UserApi {

        Observable<BaseObject<UserResponse>> fetchUserResponse(RequestBody body);

        Observable<BaseObject<User>> updateUser(RequestBody body);
    }
}
