/*
 * Shows an admin a paged, pull-to-refresh list of stocks filtered by status, and lets the admin
 * approve or reject a stock, open its detail or its owner's profile, or call the owner. initViews
 * reads the "state" argument, creates the two presenters and binds the adapter to the shared
 * stocks list. onResume, onRefresh and onLoadMore all go through requestStockList, and the
 * presenter answers in showStockList, which merges the page after a delay. An approve or reject
 * stores its row in auditStock, and the result callbacks write the new status into that same
 * object before redrawing.
 */
package com.privevik.plastic.android.mvp.ui.fragment;

import listener.ItemActionListener;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.contract.DocumentContract;
import app.contract.StockContract;

import com.dalmenex.utils.DialogBuilder;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.recycler.BaseRecyclerAdapter;
import com.dalmenex.utils.recycler.RecyclerHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseFragment;
import com.privevik.plastic.android.bean.Constant;
import com.privevik.plastic.android.bean.StockRequest;
import com.privevik.plastic.android.bean.StockResponse;
import com.privevik.plastic.android.enume.StockStatusEnum;
import com.privevik.plastic.android.mvp.presenter.EnquiryPresenter3;
import com.privevik.plastic.android.mvp.presenter.StockPresenter2;
import com.privevik.plastic.android.mvp.ui.activity.StockAdminDetailActivity;
import com.privevik.plastic.android.mvp.ui.activity.UserInfoActivity;
import com.privevik.plastic.android.mvp.ui.adapter.StockAdapter;
import com.privevik.plastic.android.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 供应列表
 */
public class StockAdminListFragment extends BaseFragment implements StockContract.StockView, XRecyclerView.LoadingListener, ItemActionListener, DocumentContract.DocumentView {
    /**
     * Picks the status filter in requestStockList: 0 asks only for 待审核, 1 asks for four other
     * statuses, and any other value sends an empty status list.
     */
    private int state;
    private StockPresenter2 stockPresenter;
    private EnquiryPresenter3 callPresenter;
    /**
     * Stock the last approve or reject was sent for; its result is written into it.
     */
    private StockResponse auditStock;

    /**
     * The adapter is built on this same list object, so changes here followed by a notify call are
     * what redraw the rows.
     */
    private List<StockResponse> stocks = new ArrayList<>();
    private StockAdapter stockAdapter;
    private XRecyclerView recyclerView;

    /**
     * The state goes into the arguments bundle so that initViews can read it back after the
     * fragment is created.
     */
    public StockAdminListFragment newInstance(int state) {
        StockAdminListFragment homeFragment = new StockAdminListFragment();
        Bundle args = new Bundle();
        args.putInt("state", state);
        homeFragment.setArguments(args);
        return homeFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_general_list;
    }

    public void initData() {

    }

    @Override
    protected void initViews() {
        stockPresenter = new StockPresenter2(activity, this);
        callPresenter = new EnquiryPresenter3(activity, this);

        // With no arguments, state stays at its default 0, so the pending filter is used.
        if (getArguments() != null) {
            state = getArguments().getInt("state");
        }
        bindRecyclerView(contentView);

        RecyclerHelper.getInstance().setupLinearRecycler(activity, recyclerView);

        stockAdapter = new StockAdapter(activity, R.layout.item_stock_admin, stocks);
        recyclerView.setAdapter(stockAdapter);
        recyclerView.setFootViewText("", "");
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);

        stockAdapter.setListener(this);
        // A tap opens the detail screen; a long press returns false, so it is not consumed.
        stockAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<StockResponse>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, StockResponse stockResponse, int position) {
                openStockDetail(stockResponse);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, StockResponse stockResponse, int position) {
                return false;
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRefresh() {
        // Resets to the first page and empties the list at once, so old rows are gone before the
        // reply comes in.
        pageIndex = 1;
        stocks.clear();
        stockAdapter.notifyDataSetChanged();
        requestStockList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-requests the current pageIndex each time the fragment resumes; if that is above 1,
        // the reply is merged with duplicates removed rather than replacing the list.
        requestStockList();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showMessage(String message) {
        // Dismisses the progress dialog first; an empty message only dismisses it and shows no
        // toast.
        hideLoading();
        if (StringUtils.isNotEmpty(message))
            UiUtils.makeText(message);
    }

    @Override
    public void onRequestStarted() {
        // The view contract calls this when a request starts, and it shows the progress dialog;
        // the dialog is dismissed by hideLoading in the delayed update paths.
        showLoadingDialog();
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void showStockList(List<StockResponse> stockList) {
        // Applies the page after exitAnimDuration instead of at once.
        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> updateStockList(stockList));
    }

    @Override
    public void showStockSummary(StockResponse stock) {

    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showStockResult(StockResponse stock) {
        // The status from the server is written into the stock the audit was sent for, before
        // the delayed redraw.
        auditStock.setStatus(stock.getStatus());
        // The delayed step only dismisses the dialog and redraws; because auditStock is the same
        // object held in stocks, its row shows the new status.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> refreshListAfterAudit());
    }

    @Override
    public void showStockNotice(StockResponse stock) {
        auditStock.setStatus(stock.getStatus());
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> refreshListAfterStatusChange());
    }

    @Override
    public void onLoadMore() {
        // Both the page increment and the request run only after the delay.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> loadNextPage());
    }

    private void loadNextPage() {
        pageIndex++;
        requestStockList();
    }

    private void updateStockList(List<StockResponse> stockList) {
        hideLoading();
        recyclerView.refreshComplete();

        // A short page means it is the last one, e.g. with pageSize 10 and 7 rows returned,
        // load-more is closed and marked as having no more.
        if (stockList.size() < pageSize) {
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
        }
        // On later pages, incoming rows whose id matches a shown row are removed from the reply by
        // comparing every pair; page 1 replaces the whole list instead.
        if (pageIndex > 1) {
            // drop entries that are already shown
            List<StockResponse> delList = new ArrayList<>();
            for (StockResponse stock : stockList) {
                for (StockResponse temp : stocks) {
                    if (stock.getId().equals(temp.getId()))
                        delList.add(stock);
                }
            }
            stockList.removeAll(delList);
        } else stocks.clear();
        stocks.addAll(stockList);
        stockAdapter.notifyDataSetChanged();
    }

    private void refreshListAfterAudit() {
        hideLoading();
        stockAdapter.notifyDataSetChanged();
    }

    private void refreshListAfterStatusChange() {
        hideLoading();
        stockAdapter.notifyDataSetChanged();
    }

    private void requestStockList() {
        StockRequest stockRequest = new StockRequest();
        // Sends the current page and page size to the presenter.
        stockRequest.setPage(pageIndex);
        stockRequest.setSize(pageSize);

        List<Integer> statusList = new ArrayList<>();
        // Builds the status filter from state using the enum values.
        if (state == 0) {
            statusList.add(StockStatusEnum.待审核.getValue());
        } else if (state == 1) {
            statusList.add(StockStatusEnum.审核通过.getValue());
            statusList.add(StockStatusEnum.审核不通过.getValue());
            statusList.add(StockStatusEnum.销售中.getValue());
            statusList.add(StockStatusEnum.暂停展示.getValue());
        }
        stockRequest.setStatusList(statusList);
        // Asks for the most recently updated stocks first.
        stockRequest.setOrderClause("update_time desc");
        stockPresenter.queryStocks(stockRequest);
    }

    private void openStockDetail(StockResponse stock) {
        // Passes the stock id to the detail activity through startActivityWithLongIndex.
        startActivityWithLongIndex(StockAdminDetailActivity.class, stock.getId());
    }

    private void bindRecyclerView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
    }

    private void showToast(String message) {
        hideLoading();
        StringUtils.showToast(activity, message);
    }

    @Override
    public void showDocument(String document) {
        // A non-empty document is shown as a toast after the delay; otherwise the delayed step
        // only dismisses the dialog.
        if (StringUtils.isNotEmpty(document))
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> showToast(document));
        else MainHandler.getInstance().postDelayed(enterAnimDuration, this::hideLoading);
    }

    private void approveStock(int position, View v) {
        // Keeps the row object itself so that the later result callback can set its status in
        // place.
        auditStock = stocks.get(position);
        stockPresenter.approveStock(auditStock.getId());
    }

    private void rejectStock(int position, View v) {
        auditStock = stocks.get(position);
        stockPresenter.rejectStock(auditStock.getId());
    }

    @Override
    public void onItemAction(int position, Integer type) {
        // Approve and reject each open a cancelable confirm dialog and run only on the positive
        // button; the user and call actions run at once.
        if (type.equals(Constant.AUDIT_OK)) {
            new DialogBuilder(activity).builder()
                    .setTitle(getString(R.string.system_prompt))
                    .setMessage("\u786e\u8ba4\u901a\u8fc7\u5ba1\u6838\u5417\uff1f")
                    .setPositiveButton(getString(R.string.confirm), v -> approveStock(position, v))
                    .setCancelable(true)
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show();
        } else if (type.equals(Constant.AUDIT_FAIL)) {
            new DialogBuilder(activity).builder()
                    .setTitle(getString(R.string.system_prompt))
                    .setMessage("\u786e\u8ba4\u5ba1\u6838\u4e0d\u901a\u8fc7\u5417\uff1f")
                    .setPositiveButton(getString(R.string.confirm), v -> rejectStock(position, v))
                    .setCancelable(true)
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show();
        } else if (type.equals(Constant.USER)) {
            // Opens the profile of the user who owns the row, passing their id.
            startActivityWithLongIndex(UserInfoActivity.class, stocks.get(position).getUserId());
        } else if (type.equals(Constant.CALL)) {
            // The call presenter gets the owning user's id for the row at this position.
            callPresenter.callUser(stocks.get(position).getUserId());
        }
    }
}
