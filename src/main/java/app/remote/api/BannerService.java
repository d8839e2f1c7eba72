/*
 * Serves the banner list contract by passing the caller's JSON request body unchanged to the
 * apiClient inherited from BaseModel and returning that paged Observable as it comes back.
 */
package app.remote.api;

import com.privevik.plastic.android.base.BaseModel;
import com.privevik.plastic.android.bean.Banner;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;

import okhttp3.RequestBody;

import rx.Observable;

import app.contract.BannerContract.BannerApi;

public class BannerService extends BaseModel implements BannerApi {
    @Override
    public Observable<BaseObject<BasePageList<Banner>>> fetchBanners(RequestBody jsonString) {
        return apiClient.filterBanners(jsonString);
    }
}
