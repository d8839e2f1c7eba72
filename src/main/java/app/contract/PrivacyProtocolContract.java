/*
 * Loads a privacy protocol without a request body and shows it. The bean type comes from a
 * separate privacy support package.
 */
package app.contract;

import com.gardevo.privacysupport.ProtocolBean;
import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;

import rx.Observable;

public interface PrivacyProtocolContract {
    interface PrivacyProtocolView extends BaseView {
        void showPrivacyProtocol(ProtocolBean protocolBean);
    }

    interface PrivacyProtocolApi {
        Observable<BaseObject<ProtocolBean>> loadPrivacyProtocol();
    }
}
