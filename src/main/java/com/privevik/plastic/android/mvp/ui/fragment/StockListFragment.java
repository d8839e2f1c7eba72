/*
 * Lists the logged-in user's stock offers for one group of statuses, paged with pull-to-refresh
 * and load-more, and runs per-item actions such as renew, pause, resume, complete and delete.
 * requestStocks builds a request from pageIndex, pageSize, the user's id and the state filter, and
 * hands it to stockPresenter. Pages come back through showConsumerStocks and are merged in
 * showStocks. onItemAction records the tapped item in actionStock before sending a status request
 * to statusPresenter, and the three status callbacks later copy the reply into that item and
 * redraw. No list request is sent while no user is logged in, and initViews must run first because
 * it creates the presenters and adapter.
 */
package com.privevik.plastic.android.mvp.ui.fragment;

import listener.ItemActionListener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.recycler.BaseRecyclerAdapter;
import com.dalmenex.utils.recycler.RecyclerHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseFragment;
import com.privevik.plastic.android.bean.Constant;
import com.privevik.plastic.android.bean.ConsumerStockResponse;
import com.privevik.plastic.android.bean.StockRequest;
import com.privevik.plastic.android.bean.StockResponse;
import com.privevik.plastic.android.enume.StockStatusEnum;
import com.privevik.plastic.android.mvp.presenter.ConsumerStockPresenter;
import com.privevik.plastic.android.mvp.presenter.StockPresenter3;
import com.privevik.plastic.android.mvp.ui.activity.HaggleOnStockActivity;
import com.privevik.plastic.android.mvp.ui.activity.PostStockActivity;
import com.privevik.plastic.android.mvp.ui.activity.StockActivity;
import com.privevik.plastic.android.mvp.ui.activity.StockBeatActivity;
import com.privevik.plastic.android.mvp.ui.adapter.ConsumerStockAdapter;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import app.contract.ConsumerStockContract;
import app.contract.StockDetailContract;

/**
 * Implements both the list view and the stock-detail view, so this one fragment receives page
 * results as well as single-item status replies.
 */
public class StockListFragment
        extends BaseFragment
        implements ConsumerStockContract.ConsumerStockView,
        StockDetailContract.StockDetailView,
        XRecyclerView.LoadingListener,
        ItemActionListener {

    /**
     * Item whose action button was last tapped. The status callbacks write their result back into
     * it when the reply arrives.
     */
    private ConsumerStockResponse actionStock;
    private XRecyclerView recyclerView;
    private ConsumerStockAdapter adapter;
    /**
     * Backing list shared with the adapter; showStocks and onRefresh change it in place, and the
     * adapter picks the changes up on notifyDataSetChanged.
     */
    private List<ConsumerStockResponse> stockList = new ArrayList<>();
    private ConsumerStockPresenter stockPresenter;
    /**
     * Sends the status-changing requests issued from onItemAction.
     */
    private StockPresenter3 statusPresenter;

    private int state;//1进行中的报价，2已完成的报价
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_general_list;
    }

    /**
     * Creates a new fragment that carries state in its arguments under "state"; the instance it is
     * called on is left unchanged.
     */
    public StockListFragment newInstance(int state) {
        StockListFragment fragment = new StockListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        stockPresenter = new ConsumerStockPresenter(activity, this);
        statusPresenter = new StockPresenter3(activity, this);
        // Without arguments, state stays 0, which matches neither branch in requestStocks and
        // sends an empty status list.
        if (getArguments() != null)
            state = getArguments().getInt("state");
        bindRecyclerView(contentView);
        RecyclerHelper.getInstance().setupLinearRecycler(activity, recyclerView);
        adapter = new ConsumerStockAdapter(activity, R.layout.item_stock_my, stockList);
        recyclerView.setAdapter(adapter);
        recyclerView.setFootViewText("", "");
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        adapter.setListener(this);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ConsumerStockResponse>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, ConsumerStockResponse bean, int position) {
                openStockDetail(bean);
            }

            @Override
            public boolean onItemLongClick(
                    ViewGroup parent,
                    View view,
                    ConsumerStockResponse bean,
                    int position
            ) {
                return false;
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The next page is fetched through loadNextPage after a delay of enterAnimDuration.
        MainHandler.getInstance().postDelayed(enterAnimDuration, StockListFragment.this::loadNextPage);
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onRefresh() {
        // Goes back to page 1 with an empty list, so showStocks replaces instead of appending. If
        // no user is logged in, the list stays empty because requestStocks returns early.
        pageIndex = 1;
        stockList.clear();
        adapter.notifyDataSetChanged();
        requestStocks();
    }

    @Override
    public void onResume() {
        super.onResume();
        // requestStocks is only called here when a user is logged in.
        if(UserManager.getInstance().getUser()!=null)
            requestStocks();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void showStockTrend(StockResponse stock) {
        // Each status callback is deferred by the same delay. Its handler then writes to the item
        // of the last action.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> onStatusAndTimeUpdated(stock));
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void showStockHistory(StockResponse stock) {
        // Deferred by the same delay, but onStatusUpdated copies only the status.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> onStatusUpdated(stock));
    }

    @Override
    public void showMessage(String message) {
        hideLoading();
        if (StringUtils.isNotEmpty(message))
            UiUtils.makeText(message);
    }

    @Override
    public void onError(String msg) {}

    @Override
    public void onSuccess() {}

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void showStockOverview(StockResponse stock) {
        // Also deferred; onStatusChanged copies only the status, like onStatusUpdated.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> onStatusChanged(stock));
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void showConsumerStocks(List<ConsumerStockResponse> list) {
        // The page is applied after exitAnimDuration; showStocks does the merge.
        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> showStocks(list));
    }

    @Override
    public void onItemAction(int position, Integer actionId) {
        // Recorded for every action, including those that only open a screen, so a status reply
        // arriving later updates whichever item was tapped last.
        this.actionStock = stockList.get(position);
        if (actionId.equals(Constant.EDIT)) {
            // Edit reuses the posting screen in update mode and passes the stock id as "index".
            Intent intent = new Intent(getActivity(), PostStockActivity.class);
            intent.putExtra("action", "update");
            intent.putExtra("index", stockList.get(position).getId());
            startActivity(intent);
        } else if (actionId.equals(Constant.RENEW)) {
            // Renew sends only the id; the other status actions also set a target status.
            StockRequest request = new StockRequest();
            request.setId(stockList.get(position).getId());
            statusPresenter.renewStock(request);
        } else if (actionId.equals(Constant.SHELF_OFF)) {
            StockRequest request = new StockRequest();
            request.setId(stockList.get(position).getId());
            request.setStatus(StockStatusEnum.暂停展示.getValue());
            statusPresenter.pauseStock(request);
        } else if (actionId.equals(Constant.SHELF_ON)) {
            StockRequest request = new StockRequest();
            request.setId(stockList.get(position).getId());
            request.setStatus(StockStatusEnum.销售中.getValue());
            statusPresenter.resumeStock(request);
        } else if (actionId.equals(Constant.DONE)) {
            StockRequest request = new StockRequest();
            request.setId(stockList.get(position).getId());
            request.setStatus(StockStatusEnum.完成.getValue());
            statusPresenter.completeStock(request);
        } else if (actionId.equals(Constant.HAGGLE)) {
            Intent intent = new Intent(getActivity(), HaggleOnStockActivity.class);
            intent.putExtra("index", stockList.get(position).getId());
            startActivity(intent);
        } else if (actionId.equals(Constant.CANCEL)) {
            // Cancel is sent as a status change to 已删除.
            StockRequest request = new StockRequest();
            request.setId(stockList.get(position).getId());
            request.setStatus(StockStatusEnum.已删除.getValue());
            statusPresenter.deleteStock(request);
        } else if (actionId.equals(Constant.BEAT)) {
            Intent intent = new Intent(getActivity(), StockBeatActivity.class);
            intent.putExtra("index", stockList.get(position).getId());
            startActivity(intent);
        }
    }

    private void openStockDetail(ConsumerStockResponse bean) {
        startActivityWithLongIndex(StockActivity.class, bean.getId());
    }

    private void bindRecyclerView(View v) {
        recyclerView = v.findViewById(R.id.recyclerView);
    }

    /**
     * Raises pageIndex before requesting, so showStocks sees a value above 1 and appends.
     */
    private void loadNextPage() {
        pageIndex++;
        requestStocks();
    }

    /**
     * Stops the refresh indicator and merges the page into stockList.
     */
    private void showStocks(List<ConsumerStockResponse> list) {
        hideLoading();
        recyclerView.refreshComplete();
        // A short page means there is no more data: with pageSize 10 and 3 items returned,
        // load-more is switched off.
        if (list.size() < pageSize) {
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
        }
        // Later pages drop items whose id is already listed. If ids 8 and 9 arrive and 8 is shown,
        // only 9 is appended; page 1 replaces the whole list.
        if (pageIndex > 1) {
            List<ConsumerStockResponse> removeList = new ArrayList<>();
            for (ConsumerStockResponse stock : list)
                for (ConsumerStockResponse stock2 : stockList)
                    if (stock.getId().equals(stock2.getId()))
                        removeList.add(stock);
            list.removeAll(removeList);
        } else
            stockList.clear();
        stockList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private void requestStocks() {
        // Without a user, the indicators must still be stopped, or the refresh or load-more
        // spinner would keep showing.
        if (UserManager.getInstance().getUser() == null) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            return;
        }
        StockRequest request = new StockRequest();
        request.setPage(pageIndex);
        request.setSize(pageSize);
        // Limits the list to the logged-in user's own stocks.
        request.setUserId(UserManager.getInstance().getUser().getId());
        List<Integer> statusList = new ArrayList<>();
        // state 1 asks for the five open statuses and state 2 for 完成 only; results are ordered by
        // update_time, newest first.
        if (state == 1) {
            statusList.add(StockStatusEnum.待审核.getValue());
            statusList.add(StockStatusEnum.审核通过.getValue());
            statusList.add(StockStatusEnum.审核不通过.getValue());
            statusList.add(StockStatusEnum.销售中.getValue());
            statusList.add(StockStatusEnum.暂停展示.getValue());
        } else if (state == 2) {
            statusList.add(StockStatusEnum.完成.getValue());
        }
        request.setStatusList(statusList);
        request.setOrderClause("update_time desc");
        stockPresenter.loadConsumerStocks(request);
    }

    /**
     * Copies the reply's status into actionStock and redraws the whole list, so onItemAction must
     * have set actionStock first.
     */
    private void onStatusChanged(StockResponse stock) {
        hideLoading();
        actionStock.setStatus(stock.getStatus());
        adapter.notifyDataSetChanged();
    }

    private void onStatusUpdated(StockResponse stock) {
        hideLoading();
        actionStock.setStatus(stock.getStatus());
        adapter.notifyDataSetChanged();
    }

    /**
     * Also copies the update time; this is the handler reached through showStockTrend.
     */
    private void onStatusAndTimeUpdated(StockResponse stock) {
        hideLoading();
        actionStock.setStatus(stock.getStatus());
        actionStock.setUpdateTime(stock.getUpdateTime());
        adapter.notifyDataSetChanged();
    }
}
