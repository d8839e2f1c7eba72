/*
 * Loads a non-paged list of notices with no request body. A separate callback hides the loading
 * state.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.Notice;

import java.util.List;

import rx.Observable;

public interface NoticeContract {
    interface NoticeView extends BaseView{
        void showNotices(List<Notice> notices);
        /**
         * Exists apart from showNotices, so the loading state can be hidden even when no list is
         * shown.
         */
        void hideNoticeLoading();
    }
    interface NoticeApi{
        Observable<BaseObject<List<Notice>>> loadNotices();
    }

}
