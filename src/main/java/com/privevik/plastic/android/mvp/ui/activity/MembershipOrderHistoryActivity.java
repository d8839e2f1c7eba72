/*
 * Lists paid membership orders page by page, with pull-to-refresh and load-more, and a tap on an
 * item opens invoice application for that order. onRefresh resets the inherited page counter to 1,
 * while loadNextPage advances it. Both then send a request with page, pageSize, paid status and
 * newest-updated-first ordering. The presenter answers through onMembershipOrdersLoaded, which
 * after longDelay replaces the list on page 1 or appends to it on later pages, dropping ids
 * already shown.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;

import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.recycler.RecyclerHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseListActivity;
import com.privevik.plastic.android.bean.MembershipOrderRequest;
import com.privevik.plastic.android.bean.MembershipOrderResponse;
import com.privevik.plastic.android.enume.OrderPayStatusEnum;
import com.privevik.plastic.android.mvp.presenter.MembershipOrderPresenter;
import com.privevik.plastic.android.mvp.ui.adapter.MembershipOrderAdapter;
import com.privevik.plastic.android.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import contract.MembershipOrderContract;
import listener.ItemActionListener;

/**
 * 会员费记录.
 */
public class MembershipOrderHistoryActivity extends BaseListActivity implements MembershipOrderContract.View,
        XRecyclerView.LoadingListener, ItemActionListener {

    private XRecyclerView recyclerView;

    private MembershipOrderAdapter adapter;

    private MembershipOrderPresenter presenter;

    /**
     * The adapter is built around this list, so entries are changed in place and followed by
     * notifyDataSetChanged.
     */
    private final List<MembershipOrderResponse> orders = new ArrayList<>();

    @Override
    public void finishView() {

    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showMessage(String message) {
        if (StringUtils.isNotEmpty(message)) {
            UiUtils.makeText(message);
        }
    }

    @Override
    protected void initialize() {
        presenter = new MembershipOrderPresenter(this, this);
        initViews();
        setupToolbar();
        toolbar.setBackgroundResource(R.color.colorPrimary);
        RecyclerHelper.getInstance().setupLinearRecycler(this, recyclerView);
        adapter = new MembershipOrderAdapter(this, R.layout.item_membership_pay_history, orders);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        adapter.setOnItemClickListener(this);
        // The first page loads as soon as the screen is set up.
        onRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_list;
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onLoadMore() {
        MainHandler.getInstance().postDelayed(shortDelay, this::loadNextPage);
    }

    private void loadNextPage() {
        // page is advanced before the request so the request carries the next page number.
        page++;
        requestOrders();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRefresh() {
        page = 1;
        // The list is emptied and the adapter told at once, so stale rows vanish before the first
        // page returns.
        orders.clear();
        adapter.notifyDataSetChanged();
        requestOrders();
    }

    private void requestOrders() {
        MembershipOrderRequest orderRequest = new MembershipOrderRequest();
        orderRequest.setPage(page);
        orderRequest.setSize(pageSize);
        // Only paid orders are asked for, ordered by update_time descending.
        orderRequest.setStatus(OrderPayStatusEnum.已支付.getValue());
        orderRequest.setOrderClause("update_time desc");

        presenter.loadMembershipOrders(orderRequest);
    }

    @Override
    public void onItemAction(int position, Integer status) {
        // Only a non-null entry opens InvoiceApplyActivity, which receives that order's id.
        if (orders.get(position) != null) {
            openActivity(InvoiceApplyActivity.class, orders.get(position).getId());
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onMembershipOrdersLoaded(final List<MembershipOrderResponse> membershipOrders) {
        // The list is updated after longDelay on the main handler.
        MainHandler.getInstance().postDelayed(longDelay, () -> showOrders(membershipOrders));
    }

    private void showOrders(List<MembershipOrderResponse> membershipOrders) {
        recyclerView.refreshComplete();

        // A reply shorter than pageSize ends load-more. For example, with a page size of 10, a
        // reply of 4 sets no-more.
        if (membershipOrders.size() < pageSize) {
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
        }

        // On later pages, entries whose id equals one already shown are removed from the received
        // list before appending. Page 1 instead replaces everything held.
        if (page > 1) {
            List<MembershipOrderResponse> existsOrders = new ArrayList<>();
            for (MembershipOrderResponse response : membershipOrders) {
                for (MembershipOrderResponse o : orders) {
                    if (response.getId().equals(o.getId())) {
                        existsOrders.add(response);
                    }
                }
            }
            membershipOrders.removeAll(existsOrders);
        } else {
            orders.clear();
        }

        orders.addAll(membershipOrders);
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        initTitleBar();
        this.titleText.setText("会员费记录");
        recyclerView = findViewById(R.id.recyclerView);
    }
}
