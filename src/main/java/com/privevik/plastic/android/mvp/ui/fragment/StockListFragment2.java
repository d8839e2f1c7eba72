package com.privevik.plastic.android.mvp.ui.fragment;

import listener.ItemActionListener;
import callback.SearchContractView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.contract.ConsumerStockContract;
import app.contract.CountContract;

import com.dalmenex.utils.DialogBuilder;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.recycler.BaseRecyclerAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseFragment;
import com.privevik.plastic.android.bean.Constant;
import com.privevik.plastic.android.bean.ConsumerStockResponse;
import com.privevik.plastic.android.bean.Stock;
import com.privevik.plastic.android.bean.StockRequest;
import com.privevik.plastic.android.bean.ViewPagerData;
import com.privevik.plastic.android.enume.StockEventTypeEnum;
import com.privevik.plastic.android.enume.StockStatusEnum;
import com.privevik.plastic.android.mvp.presenter.ConsumerStockPresenter;
import com.privevik.plastic.android.mvp.presenter.EventLogPresenter2;
import com.privevik.plastic.android.mvp.ui.activity.LoginActivity;
import com.privevik.plastic.android.mvp.ui.activity.StockActivity;
import com.privevik.plastic.android.mvp.ui.activity.ViewPagerStockActivity;
import com.privevik.plastic.android.mvp.ui.adapter.ConsumerStockAdapter2;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * StockListFragment2 lists stocks that are on sale and handles the haggling
 * interaction flow.
 * It manages XRecyclerView pagination, sort type and keyword search,
 * per-item view tracking via EventLogPresenter2, and login/certification
 * checks before opening StockActivity or the ViewPager preview.
 */
public class StockListFragment2 extends BaseFragment implements CountContract.CountView, ConsumerStockContract.ConsumerStockView, XRecyclerView.LoadingListener, ItemActionListener {

    /**
     * openStockDetail2 uses the same value as the literal 10001, so the two must stay equal.
     */
    public static final int LOGIN_REQUEST_CODE = 10001;
    private XRecyclerView recyclerView;
    private ConsumerStockAdapter2 stockAdapter;
    private ConsumerStockPresenter stockPresenter;
    private EventLogPresenter2 stockEventPresenter;
    private List<ConsumerStockResponse> stocks = new ArrayList<>();
    private boolean lastPage;
    private String search = "";
    private Integer sortType;
    private long selectedStockId;
    private int selectedIndex;
    private Long userId;
    private SearchContractView resultCallback;
    private int eventType;

    public StockListFragment2 newInstance(String search, Long userId, Integer sortType) {
        StockListFragment2 stockListFragment = new StockListFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("search", search);
        // A missing key reads back as 0 from getLong/getInt, which initViews maps for userId only.
        if (null != userId)
            bundle.putLong("userId", userId);
        if (null != sortType)
            bundle.putInt("sortType", sortType);
        stockListFragment.setArguments(bundle);
        return stockListFragment;
    }

    /**
     * This does not reload. The new keyword takes effect on the next load, e.g. after setSortType
     * or a refresh.
     */
    public void setSearch(String search) {
        this.search = search;
    }

    public void setSortType(Integer sortType) {
        this.sortType = sortType;
        // Changing the sort restarts from page 1 with a cleared list.
        onRefresh();
    }

    public void setResultCallback(SearchContractView searchContractView) {
        this.resultCallback = searchContractView;
    }

    /**
     * Receives the count returned for the last logged stock event and
     * dispatches it to handleEventResult on the main handler.
     *
     * @param count the returned count; 0 means the daily view quota is exhausted
     */
    @Override
    public void showCount(Integer count) {
        // The eventType stored at click time decides how the count is handled.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> handleEventResult(count));
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showConsumerStocks(List<ConsumerStockResponse> consumerStockResponses) {
        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> appendStocks(consumerStockResponses));
    }

    @Override
    public void onItemAction(int position, Integer eventType) {
        // openStockDetail reads selectedIndex, not the position argument, so this assignment must
        // come first.
        selectedIndex = position;
        if (eventType.equals(Constant.HAGGLE)) {
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> onHaggleClick(position));
        }
    }

    @Override
    public void showMessage(String message) {
        if (StringUtils.isNotEmpty(message))
            UiUtils.makeText(message);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_general_list;
    }


    @Override
    protected void initViews() {
        stockPresenter = new ConsumerStockPresenter(activity, this);
        stockEventPresenter = new EventLogPresenter2(activity, this);
        if (getArguments() != null) {
            search = getArguments().getString("search");
            // Bundle.getLong returns 0 when absent. 0 is then turned into null, meaning no user
            // filter. sortType has no such mapping and stays 0.
            userId = getArguments().getLong("userId");
            sortType = getArguments().getInt("sortType");
            if (userId == 0) userId = null;
        }
        initRecyclerView(contentView);
        // Two-column staggered grid.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        stockAdapter = new ConsumerStockAdapter2(activity, R.layout.item_stock, stocks);
        recyclerView.setAdapter(stockAdapter);
        recyclerView.setFootViewText(null, "");
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        stockAdapter.setListener(this);
        stockAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ConsumerStockResponse>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, ConsumerStockResponse o, int position) {
                // A click only logs a view event. The detail opens later in handleEventResult once
                // showCount returns a non-zero count.
                eventType = StockEventTypeEnum.查看.getValue();
                selectedIndex = position;
                selectedStockId = o.getId();
                stockEventPresenter.logStockEvent(eventType, selectedStockId);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, ConsumerStockResponse o, int position) {
                return false;
            }
        });
        loadStocks();
    }

    /**
     * Handles a click on the haggle button for the item at {@code position}.
     * If the user is not logged in, redirects to LoginActivity.
     * Blocks self-haggling. If the user has already haggled on this item, shows a
     * re-confirmation dialog before opening StockActivity.
     *
     * @param position the adapter index of the stock item
     */
    private void onHaggleClick(int position) {
        if (StringUtils.isNotEmpty(UserManager.getInstance().getToken())) {
            // This assumes getUser() is non-null whenever a token is present.
            if (UserManager.getInstance().getUser().getId().equals(stocks.get(position).getUserId())) {
                showMessage("不能自己砍价");
            } else {
                if (this.checkCertification()) {
                    if (stocks.get(position).isWithHaggle()) {
                        new DialogBuilder(activity).builder().setTitle(getString(R.string.system_prompt)).setMessage("您已经砍过了，确认再砍一刀吗？").setPositiveButton(getString(R.string.confirm), this::onHaggleConfirmed).setCancelable(true).setNegativeButton(getString(R.string.cancel), null).show();
                    } else {
                        openStockDetail();
                    }
                }
            }
        } else {
            // After a successful login, onActivityResult reloads page 1.
            startActivityForResultSimple(LoginActivity.class, LOGIN_REQUEST_CODE);
        }
    }

    /**
     * Confirm listener for the re-haggle dialog. Delegates to openStockDetail.
     *
     * @param v the confirm button view (unused)
     */
    private void onHaggleConfirmed(View v) {
        openStockDetail();
    }

    /**
     * Starts StockActivity for the stock at {@code selectedIndex} with the
     * "haggle" action extra.
     */
    private void openStockDetail() {
        Intent intent = new Intent(getActivity(), StockActivity.class);
        intent.putExtra("action", "haggle");
        // The stock is resolved from selectedIndex, which holds the position last set by
        // onItemAction or a click.
        intent.putExtra("index", stocks.get(selectedIndex).getId());
        startActivity(intent);
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    /**
     * Handles the login activity result. On LOGIN_REQUEST_CODE success, resets
     * the page and reloads the stock list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Restarts from page 1 with a cleared list and lastPage reset.
            onRefresh();
        }
    }

    @Override
    public void onError(String message) {
        this.showMessage(message);
    }

    @Override
    public void onLoadMore() {
        MainHandler.getInstance().postDelayed(enterAnimDuration, StockListFragment2.this::loadNextPage);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRefresh() {
        pageIndex = 1;
        // This clears lastPage and re-enables load-more, undoing the setNoMore applied when the
        // last page arrived.
        lastPage = false;
        stocks.clear();
        stockAdapter.notifyDataSetChanged();
        recyclerView.setLoadingMoreEnabled(true);
        loadStocks();
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * Initializes the XRecyclerView reference.
     *
     * @param view the inflated fragment content view
     */
    private void initRecyclerView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
    }

    /**
     * Called with the count returned after a stock view event was logged.
     * If the quota is exhausted, shows an informational dialog. Otherwise, opens
     * the stock detail.
     *
     * @param count remaining viewable stocks for the day; 0 means quota exhausted
     */
    private void handleEventResult(Integer count) {
        // Only the 查看 event type is acted on. Other types fall through without effect.
        switch (StockEventTypeEnum.fromIndex(eventType)) {
            case 查看:
                // A count of 0 means the daily view quota is used up. The dialog cannot be
                // dismissed by tapping outside it.
                if (count == 0) {
                    new DialogBuilder(activity).builder().setTitle(getString(R.string.system_prompt)).setMessage("抱歉，您已超出今日查看货源额度！要加入VIP会员提升查看货源额度吗？").setPositiveButton(getString(R.string.i_was_noted), null).setCancelable(false).show();
                } else {
                    openStockDetail2();
                }
                break;
        }
    }

    /**
     * Opens the ViewPager preview if more than three stocks are loaded, otherwise
     * starts StockActivity for the selected stock. If the user is not logged in,
     * redirects to LoginActivity.
     */
    private void openStockDetail2() {
        if (StringUtils.isNotEmpty(UserManager.getInstance().getToken())) {
            // With more than three loaded items the pager is opened, e.g. 4 or more. With 3 or
            // fewer the single StockActivity is opened.
            if (stocks.size() > 3) {
                Intent intent = new Intent(activity, ViewPagerStockActivity.class);
                ViewPagerData data = new ViewPagerData();
                data.setList(new ArrayList<>());
                // The pager gets only ids plus the paging state (page, size, lastPage, search,
                // sort), so it can continue loading.
                for (Stock stock : stocks) {
                    data.getList().add(stock.getId());
                }
                // This index is into the id list built above, which has the same order as stocks.
                data.setIndex(selectedIndex);
                data.setPage(pageIndex);
                data.setSize(pageSize);
                data.setLastPage(lastPage);
                data.setSearch(search);
                data.setSortType(sortType);
                // Must match the order clause in loadStocks so paging in the pager continues the
                // same sequence.
                data.setOrderClause("update_time desc");
                intent.putExtra("data", data);
                startActivity(intent);
            } else
                startActivityWithLongIndex(StockActivity.class, selectedStockId);
        } else
            startActivityForResultSimple(LoginActivity.class, 10001);
    }

    /**
     * Appends the newly received page of stocks to the existing adapter list.
     * Sets the lastPage flag when the server returns fewer records than a full
     * page and marks the list as having no more data. On the first page, also
     * reports the result count to a registered SearchContractView callback when
     * a search keyword is set.
     *
     * @param consumerStockResponses the new page of stocks to display
     */
    private void appendStocks(List<ConsumerStockResponse> consumerStockResponses) {
        recyclerView.refreshComplete();
        // A page shorter than pageSize sets lastPage, which is later passed to the pager, and
        // stops load-more.
        if (consumerStockResponses.size() < pageSize) {
            lastPage = true;
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
        }
        // Later pages drop incoming items whose id is already shown, so items shifted by
        // "update_time desc" ordering do not repeat.
        if (pageIndex > 1) {
            List<ConsumerStockResponse> repeatedValueList = new ArrayList<>();
            for (ConsumerStockResponse stock : consumerStockResponses) {
                for (ConsumerStockResponse value : stocks) {
                    if (stock.getId().equals(value.getId()))
                        repeatedValueList.add(stock);
                }
            }
            consumerStockResponses.removeAll(repeatedValueList);
        } else {
            // The search count is reported only for page 1 with a non-empty keyword. It is the
            // size of that page, so it is at most pageSize.
            if (null != resultCallback && !TextUtils.isEmpty(search)) {
                resultCallback.onResultCountChanged(consumerStockResponses.size());
            }
        }
        // On page 1 this still appends, so the list is emptied only by onRefresh.
        stocks.addAll(consumerStockResponses);
        stockAdapter.notifyDataSetChanged();
    }

    /**
     * Advances the page counter by one and re-fetches the stock list from the server.
     * Called from a delayed handler triggered by the load-more event.
     */
    private void loadNextPage() {
        pageIndex++;
        loadStocks();
    }

    /**
     * Builds a {@link StockRequest} from the current search parameters and
     * pagination state, then dispatches it via {@link ConsumerStockPresenter#loadConsumerStocks}.
     * Always filters to {@link StockStatusEnum#销售中} (active/for-sale) records sorted
     * by {@code update_time desc}.
     */
    private void loadStocks() {
        StockRequest stockRequest = new StockRequest();
        stockRequest.setPage(pageIndex);
        stockRequest.setSize(pageSize);
        stockRequest.setSearch(search);
        stockRequest.setUserId(userId);
        stockRequest.setStockSortType(sortType);
        // Only on-sale stocks are requested. The ordering matches the clause handed to
        // ViewPagerData.
        stockRequest.setStatus(StockStatusEnum.销售中.getValue());
        stockRequest.setOrderClause("update_time desc");
        stockPresenter.loadConsumerStocks(stockRequest);
    }
}
