/*
 * A single paged fetch of HelpItem. The API returns a BasePageList wrapped in BaseObject, while
 * showHelpList takes a plain List, so the page's items are extracted before display.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.HelpItem;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface HelpContract {
    interface HelpView extends BaseView {

        void showHelpList(List<HelpItem> beans);
    }

    interface HelpApi {

        Observable<BaseObject<BasePageList<HelpItem>>> fetchHelpList(RequestBody body);
    }
}
