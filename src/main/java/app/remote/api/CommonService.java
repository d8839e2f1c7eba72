/*
 * Serves eight shared app contracts: notices, basic app info, help items, region, latest APK
 * version, privacy protocol, system config and rank matches. Each method returns the apiClient
 * Observable inherited from BaseModel as is. Methods with a RequestBody pass it through untouched,
 * and the rest take no arguments.
 */
package app.remote.api;

import com.gardevo.privacysupport.ProtocolBean;
import com.privevik.plastic.android.base.BaseModel;
import com.privevik.plastic.android.bean.ApkVersion;
import com.privevik.plastic.android.bean.AppBasic;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.HelpItem;
import com.privevik.plastic.android.bean.Notice;
import com.privevik.plastic.android.bean.RankMatch;
import com.privevik.plastic.android.bean.RegionSimple;
import com.privevik.plastic.android.bean.SystemConfig;
import com.privevik.plastic.android.bean.Unit;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

import app.contract.NoticeContract.NoticeApi;
import app.contract.AppBasicContract.AppBasicApi;
import app.contract.HelpContract.HelpApi;
import app.contract.RegionContract.RegionApi;
import app.contract.ApkVersionContract.ApkApi;
import app.contract.PrivacyProtocolContract.PrivacyProtocolApi;
import app.contract.SystemConfigContract.SystemConfigApi;
import app.contract.RankMatchContract.RankMatchApi;

public class CommonService extends BaseModel implements NoticeApi, AppBasicApi, HelpApi, RegionApi, ApkApi, PrivacyProtocolApi, SystemConfigApi, RankMatchApi {
    @Override
    public Observable<BaseObject<SystemConfig>> fetchSystemConfig(RequestBody jsonString) {
        // The service name hides that the client call is getSystemConfigByName. Whatever selects
        // the config has to be inside the JSON body.
        return apiClient.getSystemConfigByName(jsonString);
    }

    @Override
    public Observable<BaseObject<ApkVersion>> fetchApkVersion(RequestBody jsonString) {
        // Maps to getLatestApkVersion and yields a single ApkVersion, not a list.
        return apiClient.getLatestApkVersion(jsonString);
    }

    @Override
    public Observable<BaseObject<List<Notice>>> loadNotices() {
        return apiClient.listNotices();
    }

    @Override
    public Observable<BaseObject<ProtocolBean>> loadPrivacyProtocol() {
        // Maps to getSplashProtocol. The result type is ProtocolBean from a separate privacy
        // support package, not one of the app's own bean classes.
        return apiClient.getSplashProtocol();
    }

    @Override
    public Observable<BaseObject<AppBasic>> fetchAppBasic() {
        return apiClient.getValidAppBasicInfo();
    }

    @Override
    public Observable<BaseObject<List<RankMatch>>> loadRankMatches(RequestBody jsonString) {
        // Takes a body but returns a plain List, not a BasePageList, so callers get no paging data
        // back.
        return apiClient.getRankMatchScores(jsonString);
    }

    @Override
    public Observable<BaseObject<List<Unit>>> fetchUnits() {
        // Both units and region take no body; units come back as a List, region as one
        // RegionSimple.
        return apiClient.listUnits();
    }

    @Override
    public Observable<BaseObject<RegionSimple>> fetchRegion() {
        return apiClient.getRegionSimple();
    }

    @Override
    public Observable<BaseObject<BasePageList<HelpItem>>> fetchHelpList(RequestBody jsonString) {
        // Maps to searchHelpItems and returns a paged list, so search terms and paging travel in
        // the same JSON body.
        return apiClient.searchHelpItems(jsonString);
    }
}
