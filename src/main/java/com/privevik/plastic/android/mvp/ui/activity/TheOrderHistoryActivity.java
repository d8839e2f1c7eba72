/*
 * Lists paid 蓝V认证 and 会员费 orders, newest update first, one page of pageSize at a time, using the
 * pageIndex and pageSize that BaseActivity provides. Pull-to-refresh resets to page 1 and clears
 * the list, and load-more advances pageIndex. Both go through requestOrders to
 * OrderPayHistoryPresenter, which answers in showOrderPays. Tapping a row's invoice button opens
 * InvoiceApplyActivity for a result, and RESULT_OK refreshes the list from page 1.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import listener.ItemActionListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.recycler.BaseRecyclerAdapter;
import com.dalmenex.utils.recycler.RecyclerHelper;
import com.dalmenex.utils.recycler.CommonViewHolder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.OrderPayRequest;
import com.privevik.plastic.android.bean.OrderPayResponse;
import com.privevik.plastic.android.enume.InvoiceStatusEnum;
import com.privevik.plastic.android.enume.OrderPayStatusEnum;
import com.privevik.plastic.android.enume.OrderTypeEnum;
import com.privevik.plastic.android.mvp.presenter.OrderPayHistoryPresenter;
import com.privevik.plastic.android.utils.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.contract.OrderPayContract2;

public class TheOrderHistoryActivity extends BaseActivity implements OrderPayContract2.OrderPayView, XRecyclerView.LoadingListener, ItemActionListener {

    private OrderPayHistoryPresenter orderPresenter;
    private XRecyclerView recyclerView;
    private OrderHistoryAdapter orderAdapter;
    private final int REQUEST_CODE_INVOICE = 100;

    /**
     * The same list instance is handed to the adapter, so changes here appear after
     * notifyDataSetChanged.
     */
    private final List<OrderPayResponse> orders = new ArrayList<>();

    @Override
    protected void initData() {
        orderPresenter = new OrderPayHistoryPresenter(this, this);
        initViews();
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);
        RecyclerHelper.getInstance().setupLinearRecycler(this, recyclerView);
        orderAdapter = new OrderHistoryAdapter(this, R.layout.item_order_pay_history, orders);
        recyclerView.setAdapter(orderAdapter);
        // Empty footer texts leave the load-more footer without a caption.
        recyclerView.setFootViewText("", "");
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        orderAdapter.setListener(this);
        requestOrders();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_list;
    }


    private void initViews() {
        initTitleBar();
        titleText.setText("缴费记录");
        recyclerView = findViewById(R.id.recyclerView);
    }


    private void loadNextPage() {
        // The page advances before the request, so showOrders sees pageIndex above 1 and appends.
        pageIndex++;
        requestOrders();
    }

    /**
     * The orders parameter shadows the field. A short page (fewer than pageSize items) ends
     * paging, page 1 replaces the list, and later pages append only ids not yet shown. For
     * example, with pageSize 10, page 2 returns 4 items, one with an id already listed, so 3 are
     * appended and no more loads are offered.
     */
    private void showOrders(List orders) {
        recyclerView.refreshComplete();
        if (orders.size() < pageSize) {
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
        }
        if (pageIndex > 1) {
            // Skip entries already in the list when appending a later page
            List<OrderPayResponse> removes = new ArrayList<>();
            // Compares every incoming id with every listed id, so an incoming item matching
            // several rows is collected more than once; removeAll removes it from the incoming
            // list either way.
            for (OrderPayResponse u1 : (List<OrderPayResponse>) orders) {
                for (OrderPayResponse u2 : this.orders) {
                    if (u1.getId().equals(u2.getId())) {
                        removes.add(u1);
                    }
                }
            }
            orders.removeAll(removes);
        } else {
            this.orders.clear();
        }
        this.orders.addAll(orders);
        orderAdapter.notifyDataSetChanged();
    }

    private void requestOrders() {
        OrderPayRequest request = new OrderPayRequest();
        request.setPage(pageIndex);
        request.setSize(pageSize);
        // Only paid orders of these two types are requested, sorted by the raw clause "update_time
        // desc".
        request.setOrderTypeList(Arrays.asList(OrderTypeEnum.蓝V认证.getValue(), OrderTypeEnum.会员费.getValue()));
        request.setStatus(OrderPayStatusEnum.已支付.getValue());
        request.setOrderClause("update_time desc");
        orderPresenter.loadOrderPays(request);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showLoading() {

    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void showOrderPays(List<OrderPayResponse> pays) {
        // The page is applied only after enterAnimDuration has passed.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> {
            showOrders(pays);
        });
    }

    @Override
    public void onItemAction(int position, Integer type) {
        // Opens the invoice screen with the tapped order and REQUEST_CODE_INVOICE.
        if (orders.get(position) != null) {
            openActivityForResult(InvoiceApplyActivity.class, orders.get(position), REQUEST_CODE_INVOICE);
        }
    }

    @Override
    public void showMessage(String message) {
        if (StringUtils.isNotEmpty(message)) {
            UiUtils.makeText(message);
        }
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to the invoice request reloads from page 1; other results leave
        // the list as it is.
        if (requestCode == REQUEST_CODE_INVOICE && resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onLoadMore() {
        // The next page is requested after exitAnimDuration, not at once.
        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> {
            loadNextPage();
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRefresh() {
        // Resetting to page 1 and clearing first makes showOrders take its replace path and
        // empties the rows while the request runs.
        pageIndex = 1;
        orders.clear();
        orderAdapter.notifyDataSetChanged();
        requestOrders();
    }

    /**
     * Binds one order per row and forwards invoice-button taps to the listener set through
     * setListener.
     */
    private static class OrderHistoryAdapter extends BaseRecyclerAdapter<OrderPayResponse> {

        ItemActionListener listener;

        public OrderHistoryAdapter(Context context, int layoutResId, List<OrderPayResponse> data) {
            super(context, layoutResId, data);
        }

        private void onApplyClick(int position, View view) {
            // Both click handlers forward the position with a null type, so the activity handles
            // apply and modify the same way.
            listener.onItemAction(position, null);
        }

        private void onModifyClick(int position, View view) {
            listener.onItemAction(position, null);
        }

        @Override
        public void convert(CommonViewHolder holder, OrderPayResponse order, int position) {
            if (holder != null && order != null) {
                // A 蓝V认证 row shows the blue order amount, the type name plus "费" in the start-date
                // text and hides both time rows; orders of other types get no amount, icon or
                // time-row change in this call.
                if (order.getOrderType().equals(OrderTypeEnum.蓝V认证.getValue())) {
                    holder.setText(R.id.tvItemAmount, "￥" + StringUtils.formatPrice(order.getBlueOrder().getAmount()));
                    holder.setText(R.id.tvItemStartDate, OrderTypeEnum.蓝V认证.name() + "费");
                    holder.setImageResource(R.id.ivOrderType, R.mipmap.ic_blue_v_3);
                    holder.setVisible(R.id.llItemTimeStart, false);
                    holder.setVisible(R.id.llItemTimeOver, false);
                } else if (order.getOrderType().equals(OrderTypeEnum.会员费.getValue())) {
                    holder.setText(R.id.tvItemAmount, "￥" + StringUtils.formatPrice((order.getMembershipOrder().getAmount())));
                    // Both time rows show only when begin and over time are both present;
                    // otherwise both are hidden.
                    if (order.getMembershipOrder().getBeginTime() != null
                            && order.getMembershipOrder().getOverTime() != null) {
                        holder.setVisible(R.id.llItemTimeStart, true);
                        holder.setVisible(R.id.llItemTimeOver, true);
                        holder.setText(R.id.tvItemStartDate, StringUtils.formatDate(order.getMembershipOrder().getBeginTime()));
                        holder.setText(R.id.tvItemOverDate, StringUtils.formatDate(order.getMembershipOrder().getOverTime()));
                    } else {
                        holder.setVisible(R.id.llItemTimeStart, false);
                        holder.setVisible(R.id.llItemTimeOver, false);
                    }
                    holder.setImageResource(R.id.ivOrderType, R.mipmap.ic_membership_2);
                }
                if (order.getUpdateTime() != null) {
                    holder.setText(R.id.tvItemCreateTime, StringUtils.formatDate(order.getUpdateTime()));
                    holder.setVisible(R.id.llItemCreateDate, true);
                } else {
                    holder.setText(R.id.tvItemCreateTime, "");
                    holder.setVisible(R.id.llItemCreateDate, false);
                }
                // With no invoice the row offers "申请发票", while an invoice in 申请中 offers "修改发票";
                // both are clickable.
                if (order.getInvoice() == null) {
                    holder.setText(R.id.tvItemApply, "申请发票");
                    holder.setOnClickListener(R.id.llItemApply, view -> {
                        onApplyClick(position, view);
                    });
                    holder.setBackgroundRes(R.id.tvItemApply,R.drawable.sp_bg_back_color_radius_20);
                } else if (order.getInvoice().getStatus().equals(InvoiceStatusEnum.申请中.getValue())) {
                    holder.setText(R.id.tvItemApply, "修改发票");
                    holder.setBackgroundRes(R.id.tvItemApply,R.drawable.sp_bg_light_yellow_radius_20);
                    holder.setOnClickListener(R.id.llItemApply, view -> {
                        onModifyClick(position, view);
                    });
                } else {
                    // Any other invoice status shows its enum name from fromIndex, and the click
                    // handler is cleared so a reused row keeps none from an earlier order.
                    holder.setText(R.id.tvItemApply, InvoiceStatusEnum.fromIndex(order.getInvoice().getStatus()).name());
                    holder.setOnClickListener(R.id.llItemApply, (View.OnClickListener) null);
                    holder.setBackgroundRes(R.id.tvItemApply,R.drawable.sp_bg_back_color_radius_20);
                }
            }
        }

        public void setListener(ItemActionListener listener) {
            this.listener = listener;
        }
    }
}
