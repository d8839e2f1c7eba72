/*
 * The API returns a BasePageList of Banner inside BaseObject, while showBanners takes a plain List
 * of Banner, so the page's items have to be extracted before the view is called.
 */
package app.contract;

import com.privevik.plastic.android.base.BaseView;
import com.privevik.plastic.android.bean.Banner;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface BannerContract {
    interface BannerView extends BaseView {

        void showBanners(List<Banner> beans);
    }

    interface BannerApi {

        Observable<BaseObject<BasePageList<Banner>>> fetchBanners(RequestBody body);
    }
}
