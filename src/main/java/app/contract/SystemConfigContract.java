/*
 * Fetches a SystemConfig with a RequestBody and passes it to showSystemConfig. The view also has
 * showConfigError, which takes a plain String rather than any API payload.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.SystemConfig;

import okhttp3.RequestBody;

import rx.Observable;

public interface SystemConfigContract {
    interface SystemConfigView extends BaseView {
        void showSystemConfig(SystemConfig bean);

        void showConfigError(String content);
    }

    interface SystemConfigApi {

        Observable<BaseObject<SystemConfig>> fetchSystemConfig(RequestBody body);
    }
}
