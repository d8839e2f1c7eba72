/*
 * Handles stock records for the stock view: it creates and updates a stock from a StockRequest and
 * loads one stock by id. It also loads categories, category tags and deposit configs. Every method
 * except loadDepositConfigs serialises a bean to JSON for the StockApi model. Every method applies
 * the two RxTransformers steps and subscribes with an ErrorHandleSubscriber on the inherited
 * errorHandler. The two writes, updateStock and newStock, run with no retry, and the four loads
 * allow up to two. A zero retCode hands data to a view callback specific to each method, and codes
 * whose text contains 401 are dropped without a view call.
 */
package com.privevik.plastic.android.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.privevik.plastic.android.base.BasePresenter;
import com.privevik.plastic.android.bean.BaseObject;
import com.privevik.plastic.android.bean.Category;
import com.privevik.plastic.android.bean.DepositConfig;
import com.privevik.plastic.android.bean.Stock;
import com.privevik.plastic.android.bean.StockRequest;
import com.privevik.plastic.android.bean.StockResponse;
import com.privevik.plastic.android.bean.Tag;
import com.privevik.plastic.android.enume.LordTypeEnum;
import com.privevik.plastic.android.enume.StatusEnum;
import com.privevik.plastic.android.http.RxTransformers;

import app.contract.StockContract2;
import app.remote.api.StockApi;

import java.util.List;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StockPresenter extends BasePresenter<StockContract2.StockApi, StockContract2.StockView> {
    public StockPresenter(Context context, StockContract2.StockView stockView) {
        super(new StockApi(), stockView, context);
    }

    /**
     * Each of the three single-stock calls reports success through its own callback. updateStock
     * uses showStockUpdated, newStock uses showStock and loadStockById uses showStockSubmitted, so
     * the view must implement all three.
     */
    public void updateStock(StockRequest stockRequest) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(stockRequest));

        // On success with non-null data, it calls
        // showStockUpdated.
        model.updateStock(body)
                .retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<StockResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<StockResponse> response) {
                        // With retCode 0 and null data, the first test fails and the second
                        // passes, because "0" lacks "401". showMessage therefore runs in place of
                        // showStockUpdated.
                        if (response.getRetCode() == 0 && response.getData() != null) {
                            view.showStockUpdated(response.getData());
                        } else if (!String.valueOf(response.getRetCode()).contains("401")) {
                            view.showMessage(response.getMessage());
                        }
                    }
                });
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    public void newStock(StockRequest stockRequest) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(stockRequest));

        // On success, the view gets showStock.
        model.newStock(body)
                .retryWhen(new RetryWithDelay(0, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<StockResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<StockResponse> response) {
                        // The same null-data rule as updateStock applies: a success reply with no
                        // data ends in showMessage.
                        if (response.getRetCode() == 0 && response.getData() != null) {
                            view.showStock(response.getData());
                        } else if (!String.valueOf(response.getRetCode()).contains("401")) {
                            view.showMessage(response.getMessage());
                        }
                    }
                });
    }

    /**
     * Only the id is set on a fresh Stock. By Gson's default of omitting nulls, the body holds the
     * id plus any fields the bean gives non-null defaults.
     */
    public void loadStockById(Long stockId) {
        Stock stock = new Stock();
        stock.setId(stockId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(stock));

        model.loadStock(body)
                .retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<StockResponse>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<StockResponse> response) {
                        if (response.getRetCode() == 0 && response.getData() != null) {
                            view.showStockSubmitted(response.getData());
                        } else if (!String.valueOf(response.getRetCode()).contains("401")) {
                            view.showMessage(response.getMessage());
                        }
                    }
                });
    }

    public void loadCategories() {
        Category category = new Category();
        // Status and lord type are fixed from StatusEnum.可用 and LordTypeEnum.货源 through
        // getValue(), so a caller cannot ask for other categories through this method.
        category.setStatus(StatusEnum.可用.getValue());
        category.setLordType(LordTypeEnum.货源.getValue());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(category));

        model.loadCategories(body)
                .retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<Category>>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<List<Category>> response) {
                        // There is no null check here, unlike the stock and deposit loads, so a
                        // zero code passes getData() on even when it is null.
                        if (response.getRetCode() == 0) {
                            view.showCategories(response.getData());
                        } else if (!String.valueOf(response.getRetCode()).contains("401")) {
                            // This is the only path in this presenter that reports a failure
                            // through showStockError instead of showMessage.
                            view.showStockError(response.getMessage());
                        }
                    }
                });
    }

    public void loadCategoryTags(Long categoryId) {
        Category category = new Category();
        // Only the category id is set on the filter, so the tag lookup is keyed by that id alone.
        category.setId(categoryId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(category));

        model.loadTags(body)
                .retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<Tag>>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<List<Tag>> response) {
                        if (response.getRetCode() == 0) {
                            // As in loadCategories, a zero code forwards the list without a null
                            // check.
                            view.showTags(response.getData());
                        } else if (!String.valueOf(response.getRetCode()).contains("401")) {
                            view.showMessage(response.getMessage());
                        }
                    }
                });
    }

    public void loadDepositConfigs() {
        // No bean or body is built, because the model call here takes no arguments.
        model.loadDepositConfigs()
                .retryWhen(new RetryWithDelay(2, 10))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<DepositConfig>>>(errorHandler) {
                    @Override
                    public void onNext(BaseObject<List<DepositConfig>> response) {
                        // Null data with a zero code falls through to showMessage, the same as in
                        // the other null-checked methods.
                        if (response.getRetCode() == 0 && response.getData() != null) {
                            view.showDepositConfigs(response.getData());
                        } else if (!String.valueOf(response.getRetCode()).contains("401")) {
                            view.showMessage(response.getMessage());
                        }
                    }
                });
    }
}
