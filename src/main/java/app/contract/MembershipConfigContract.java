/*
 * A no-argument fetch returns a List of MembershipConfig inside BaseObject, with no paging. That
 * list is exactly the single argument showMembershipConfigs takes.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.MembershipConfig;

import java.util.List;

import rx.Observable;

public interface MembershipConfigContract {
    interface MembershipConfigView extends BaseView {
        void showMembershipConfigs(List<MembershipConfig> configs);
    }

    interface MembershipConfigApi {
        Observable<BaseObject<List<MembershipConfig>>> fetchMembershipConfigs();
    }
}
