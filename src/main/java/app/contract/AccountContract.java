/*
 * Pairs a view that shows account results with an API whose calls each take an okhttp RequestBody
 * and return an rx Observable of a BaseObject-wrapped payload. The PushAlias and UserResponse
 * payloads match showPushAlias and showUser. sendSmsCode carries Void, so a subscriber learns only
 * whether the call completed or failed.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.PushAlias;
import com.privevik.plastic.android.bean.ThirdParty;
import com.privevik.plastic.android.bean.UserResponse;

import okhttp3.RequestBody;

import rx.Observable;

public interface AccountContract {
    interface AccountView extends BaseView {

        void showPushAlias(PushAlias bean);

        void showThirdParty(ThirdParty bean);

        void showAliasError(String content);

        void showUser(UserResponse bean);

        void onLogoutSuccess();
    }

    interface AccountApi {

        Observable<BaseObject<PushAlias>> bindPushAlias(RequestBody body);

        Observable<BaseObject<UserResponse>> loginUser(RequestBody body);

        Observable<BaseObject<UserResponse>> thirdPartyLogin(RequestBody body);

        Observable<BaseObject<Void>> sendSmsCode(RequestBody body);
    }
}
