/*
 * Maps the stock, haggle, favorite, event-log, deposit-config, tag and category contracts onto the
 * inherited apiClient. Each method makes exactly one client call, forwarding its argument, if any,
 * unchanged, and returns that call's Observable. Building the RequestBody, subscribing, threading
 * and unwrapping the BaseObject envelope are all left to the caller. No state is kept here beyond
 * what BaseModel supplies, and no method depends on another having run first.
 */
package app.remote.api;

import com.privevik.plastic.android.base.BaseModel;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.Category;
import com.privevik.plastic.android.bean.ConsumerStockResponse;
import com.privevik.plastic.android.bean.DepositConfig;
import com.privevik.plastic.android.bean.HaggleResponse;
import com.privevik.plastic.android.bean.MyStockResponse;
import com.privevik.plastic.android.bean.StockEventLogResponse;
import com.privevik.plastic.android.bean.StockFavorite;
import com.privevik.plastic.android.bean.StockFavoriteResponse;
import com.privevik.plastic.android.bean.StockResponse;
import com.privevik.plastic.android.bean.Tag;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

import app.contract.ConsumerStockDetailContract;
import app.contract.ConsumerStockContract;
import app.contract.StockContract;
import app.contract.StockContract2;
import app.contract.StockDetailContract;
import app.contract.StockEventLogContract;
import app.contract.StockFavoriteContract;
import app.contract.MyStockContract;
import app.contract.HaggleContract;
import app.contract.HaggleContract2;

/**
 * One instance implements ten Api interfaces, so any change to a signature here must still match
 * every interface that declares it.
 */
public class StockApi extends BaseModel implements
        ConsumerStockDetailContract.ConsumerStockDetailApi, ConsumerStockContract.ConsumerStockApi, StockContract2.StockApi, HaggleContract2.HaggleApi,
        StockDetailContract.StockDetailApi, MyStockContract.MyStockApi, HaggleContract.HaggleApi,
        StockFavoriteContract.StockFavoriteApi, StockContract.StockApi, StockEventLogContract.StockEventLogApi {

    /**
     * The contract name and the client endpoint differ: this detail fetch goes to
     * getAdminStockInfo, not the getStockInfoSimple endpoint that loadStock uses.
     */
    @Override
    public Observable<BaseObject<StockResponse>> fetchStockDetail(RequestBody stockId) {
        return apiClient.getAdminStockInfo(stockId);
    }

    /**
     * Uses the simple stock-info endpoint. Compare fetchStockDetail, which calls the admin one
     * with the same reply type.
     */
    @Override
    public Observable<BaseObject<StockResponse>> loadStock(RequestBody body) {
        return apiClient.getStockInfoSimple(body);
    }

    /**
     * Maps to the client's checkStock call and yields a ConsumerStockResponse rather than a
     * StockResponse.
     */
    @Override
    public Observable<BaseObject<ConsumerStockResponse>> fetchConsumerStock(RequestBody body) {
        return apiClient.checkStock(body);
    }

    /**
     * Pause and resume are separate client endpoints that share the StockResponse reply type.
     */
    @Override
    public Observable<BaseObject<StockResponse>> pauseStock(RequestBody body) {
        return apiClient.pauseStock(body);
    }

    @Override
    public Observable<BaseObject<StockResponse>> resumeStock(RequestBody body) {
        return apiClient.resumeStock(body);
    }

    @Override
    public Observable<BaseObject<HaggleResponse>> newHaggle(RequestBody body) {
        return apiClient.newHaggle(body);
    }

    /**
     * Despite the generic name, this pages through the admin filter endpoint. The body is the only
     * argument, so any paging or filter values must travel inside it.
     */
    @Override
    public Observable<BaseObject<BasePageList<StockResponse>>> fetchStockPage(RequestBody stock) {
        return apiClient.filterAdminStocks(stock);
    }

    /**
     * Approve and failAdminStock below are separate admin endpoints, and both return a
     * StockResponse.
     */
    @Override
    public Observable<BaseObject<StockResponse>> approveAdminStock(RequestBody body) {
        return apiClient.approveAdminStock(body);
    }

    /**
     * Consumer-side counterpart of fetchStockPage, paging ConsumerStockResponse items through
     * filterConsumerStocks.
     */
    @Override
    public Observable<BaseObject<BasePageList<ConsumerStockResponse>>> fetchConsumerStocks(RequestBody body) {
        return apiClient.filterConsumerStocks(body);
    }

    @Override
    public Observable<BaseObject<BasePageList<StockEventLogResponse>>> fetchStockEventLogs(RequestBody body) {
        return apiClient.filterStockEventLogs(body);
    }

    /**
     * Returns a StockFavorite, not the StockFavoriteResponse items that fetchStockFavorites pages
     * through.
     */
    @Override
    public Observable<BaseObject<StockFavorite>> toggleStockFavorite(RequestBody stock) {
        return apiClient.toggleStockFavorite(stock);
    }

    /**
     * This is the only method here with no request body, and its client call takes no arguments.
     */
    @Override
    public Observable<BaseObject<List<DepositConfig>>> loadDepositConfigs() {
        return apiClient.listValidDepositConfigs();
    }

    /**
     * Tags and categories below both come back as plain lists, not as BasePageList pages.
     */
    @Override
    public Observable<BaseObject<List<Tag>>> loadTags(RequestBody body) {
        return apiClient.queryTags(body);
    }

    @Override
    public Observable<BaseObject<List<Category>>> loadCategories(RequestBody body) {
        return apiClient.queryCategories(body);
    }

    @Override
    public Observable<BaseObject<StockResponse>> failAdminStock(RequestBody body) {
        return apiClient.failAdminStock(body);
    }

    /**
     * Haggles are paged like stocks, so the body carries the filter.
     */
    @Override
    public Observable<BaseObject<BasePageList<HaggleResponse>>> fetchHaggleList(RequestBody body) {
        return apiClient.filterHaggles(body);
    }

    /**
     * A haggle delete replies with a HaggleResponse, while deleteStock replies with a
     * StockResponse.
     */
    @Override
    public Observable<BaseObject<HaggleResponse>> deleteHaggle(RequestBody body) {
        return apiClient.deleteHaggle(body);
    }

    /**
     * Renew, update, complete and delete each hit their own client endpoint but share the
     * StockResponse reply type.
     */
    @Override
    public Observable<BaseObject<StockResponse>> renewStock(RequestBody body) {
        return apiClient.renewStock(body);
    }

    @Override
    public Observable<BaseObject<StockResponse>> updateStock(RequestBody body) {
        return apiClient.updateStock(body);
    }

    @Override
    public Observable<BaseObject<HaggleResponse>> updateHaggle(RequestBody body) {
        return apiClient.updateHaggle(body);
    }

    @Override
    public Observable<BaseObject<BasePageList<StockFavoriteResponse>>> fetchStockFavorites(RequestBody body) {
        return apiClient.filterStockFavorites(body);
    }

    /**
     * Calls getMyStockInfo and returns a MyStockResponse, a different shape from the StockResponse
     * of the other single-stock calls.
     */
    @Override
    public Observable<BaseObject<MyStockResponse>> fetchMyStock(RequestBody body) {
        return apiClient.getMyStockInfo(body);
    }

    /**
     * Returns the new stock, letting callers refresh from the response instead of re-fetching.
     */
    @Override
    public Observable<BaseObject<StockResponse>> newStock(RequestBody stock) {
        return apiClient.newStock(stock);
    }

    @Override
    public Observable<BaseObject<StockResponse>> completeStock(RequestBody stock) {
        return apiClient.completeStock(stock);
    }

    /**
     * Mirrors deleteHaggle for stocks, and the body is forwarded unchanged to the client's
     * deleteStock.
     */
    @Override
    public Observable<BaseObject<StockResponse>> deleteStock(RequestBody body) {
        return apiClient.deleteStock(body);
    }
}
