/*
 * A single RequestBody call yields one UserPack in BaseObject through an rx Observable, and that
 * UserPack is the type showUserPack takes.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.UserPack;

import okhttp3.RequestBody;

import rx.Observable;

public interface UserPackContract {
    interface UserPackView extends BaseView {

        void showUserPack(UserPack bean);
    }

    interface UserPackApi {

        Observable<BaseObject<UserPack>> fetchUserPack(RequestBody body);
    }
}
