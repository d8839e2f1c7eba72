/*
 * Shows the user's deposit balance and a paged, pull-to-refresh list of deposit orders, with
 * buttons for recharge, withdraw and a help page. Each requestDepositOrders call asks
 * AccountPresenter2 for both the account and the current page of orders. The replies arrive in
 * showUserAccount and showDepositOrders, which apply them after MainHandler delays. The
 * userAccount field keeps the last non-null account, and the withdraw button checks it. The
 * inherited pageIndex is reset to 1 on refresh and on every resume, and is raised by one on load
 * more.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.recycler.BaseRecyclerAdapter;
import com.dalmenex.utils.recycler.RecyclerHelper;
import com.dalmenex.utils.recycler.CommonViewHolder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.DepositOrder;
import com.privevik.plastic.android.bean.DepositOrderRequest;
import com.privevik.plastic.android.bean.UserAccount;
import com.privevik.plastic.android.enume.CashInOutEnum;
import com.privevik.plastic.android.enume.DepositStatusEnum;
import com.privevik.plastic.android.enume.UserCertLevelEnum;
import com.privevik.plastic.android.mvp.presenter.AccountPresenter2;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.contract.DepositAccountContract;

/**
 * 保证金
 */
public class MyDepositActivity extends BaseActivity implements View.OnClickListener, DepositAccountContract.DepositAccountView, XRecyclerView.LoadingListener {

    private LinearLayout rechargeLayout, withdrawLayout;
    private XRecyclerView recyclerView;
    private DepositAdapter adapter;
    private TextView amountText, emptyTips;
    private List<DepositOrder> depositOrders = new ArrayList<>();
    /**
     * Starts as an empty UserAccount so the withdraw check has an object to read before any reply
     * arrives. showAccount replaces it only with a non-null account.
     */
    private UserAccount userAccount = new UserAccount();
    private AccountPresenter2 depositPresenter;

    /**
     * Creates the presenter, finds the views, then wires the recycler to depositOrders with this
     * activity as the refresh and load-more listener. Rows have no click handlers.
     */
    @Override
    protected void initData() {
        depositPresenter = new AccountPresenter2(this, this);

        initView();
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);

        RecyclerHelper.getInstance().setupLinearRecycler(this, recyclerView);
        adapter = new DepositAdapter(this, R.layout.item_deposit, depositOrders);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deposit;
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onError(String msg) {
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
     * The account is applied after enterAnimDuration, so a withdraw tap within that delay still
     * checks the previous balance.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void showUserAccount(final UserAccount userAccount) {
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> {
            showAccount(userAccount);
        });
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void showDepositOrders(List<DepositOrder> pageInfo) {
        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> {
            onDepositsLoaded(pageInfo);
        });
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

    /**
     * Clicks on the recharge layout, the withdraw layout and rightIcon2 all go to onClick, which
     * dispatches on the view id.
     */
    private void initView() {
        initTitleBar();
        titleText.setText(getString(R.string.my_deposit));
        emptyTips = findViewById(R.id.tvEmptyTips);
        amountText = findViewById(R.id.tvAmount);
        rechargeLayout = findViewById(R.id.llRechargeDeposit);
        withdrawLayout = findViewById(R.id.llWithdraw);
        recyclerView = findViewById(R.id.recyclerView);
        rechargeLayout.setOnClickListener(this);
        withdrawLayout.setOnClickListener(this);

        rightBtnBox.setVisibility(View.VISIBLE);
        rightIcon2.setVisibility(View.VISIBLE);
        rightIcon2.setImageResource(R.mipmap.ic_question_mark_1);
        rightIcon2.setOnClickListener(this);
    }

    /**
     * Quick repeated taps are dropped first. Withdraw is refused when the cached deposit is null
     * or zero. Otherwise it needs a signed-in user whose cert level is non-null and differs from
     * 未认证. Because the balance is checked first, a certified user with a deposit of 0 still sees
     * the zero-deposit message.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        if (StringUtils.isFastClick())
            return;

        switch (view.getId()) {
            case R.id.llRechargeDeposit:
                openActivity(DepositRechargeActivity.class);
                break;
            case R.id.llWithdraw:
                if (userAccount == null || userAccount.getDeposit() == null
                        || userAccount.getDeposit() == 0) {
                    showMessage("保证金为零，不能提现");
                } else {
                    if (UserManager.getInstance().getUser() != null &&
                            UserManager.getInstance().getUser().getCertLevel() != null &&
                            !UserManager.getInstance().getUser().getCertLevel().equals(UserCertLevelEnum.未认证.getValue())) {
                        openActivity(DepositWithdrawActivity.class);
                    } else {
                        showMessage("请认证后再提现");
                    }
                }
                break;
            // Opens the help list with the group name and the page title passed as extras.
            case R.id.ivBtn2:
                Intent intent = new Intent();
                intent.setClass(this, HelpItemListActivity.class);
                intent.putExtra("helpGroupName", "保证金");
                intent.putExtra("title", "保证金问答");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> {
            loadNextPage();
        });
    }

    /**
     * Clears the list at once and starts again from page 1, so the empty list shows until the
     * reply arrives.
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onRefresh() {
        pageIndex = 1;
        depositOrders.clear();
        adapter.notifyDataSetChanged();
        requestDepositOrders();
    }

    /**
     * The list is not cleared here. Setting pageIndex to 1 makes onDepositsLoaded replace the list
     * when the reply comes, and the balance is fetched again each time the screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 1;
        if (UserManager.getInstance().getUser() != null) {
            requestDepositOrders();
        }
    }

    /**
     * The paging rules match the message list: a reply shorter than pageSize turns load more off,
     * page 1 replaces the list, and later pages drop ids already shown. The empty tip is then
     * chosen from the merged list. For example, if page 1 comes back empty, the list is cleared,
     * the tip shows and the recycler is hidden.
     */
    private void onDepositsLoaded(List<DepositOrder> result) {
        recyclerView.refreshComplete();
        if (result.size() < pageSize) {
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
        }

        if (pageIndex > 1) {
            List<DepositOrder> existItem = new ArrayList<>();
            for (DepositOrder item : result) {
                for (DepositOrder o : depositOrders)
                    if (item.getId().equals(o.getId())) {
                        existItem.add(item);
                    }
            }
            result.removeAll(existItem);
        } else {
            depositOrders.clear();
        }
        depositOrders.addAll(result);

        if (depositOrders.size() == 0) {
            emptyTips.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyTips.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    private void loadNextPage() {
        pageIndex++;
        requestDepositOrders();
    }

    /**
     * A null account blanks the amount text but leaves the cached userAccount as it was, so the
     * withdraw check keeps using the previous balance.
     */
    private void showAccount(UserAccount userAccount) {
        if (userAccount != null) {
            this.userAccount = userAccount;
            // The amount goes through StringUtils.formatPrice and gets a "￥" prefix.
            amountText.setText("￥" + StringUtils.formatPrice(userAccount.getDeposit()));
        } else {
            amountText.setText("");
        }
    }

    /**
     * Makes two independent presenter calls, one for the balance and one for the order page, and
     * their replies can arrive in either order. A signed-in user is required, because the user id
     * is read without a null check. Orders are filtered by the statuses 已支付, 已处理 and 待处理.
     */
    private void requestDepositOrders() {
        depositPresenter.getUserAccount();
        DepositOrderRequest request = new DepositOrderRequest();
        request.setPage(pageIndex);
        request.setSize(pageSize);
        request.setUserId(UserManager.getInstance().getUser().getId());
        request.setStatusList(Arrays.asList(DepositStatusEnum.已支付.getValue(), DepositStatusEnum.已处理.getValue(),
                DepositStatusEnum.待处理.getValue(), DepositStatusEnum.已处理.getValue()));
        depositPresenter.getDepositOrders(request);
    }

    private static class DepositAdapter extends BaseRecyclerAdapter<DepositOrder> {

        public DepositAdapter(Context context, int layoutId, List<DepositOrder> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(CommonViewHolder holder, final DepositOrder depositOrder, int position) {
            if (null == holder || null == depositOrder) {
                return;
            }

            // Orders with status 待处理 or 已处理 are shown as outgoing: the label joins the in/out enum
            // name and the status enum name with "-", and the amount is red with a "- ￥" prefix.
            // Any other status shows only the in/out name and a "￥" amount in colorPrimary. The
            // enum constant names themselves are the text shown.
            if (depositOrder.getStatus().equals(DepositStatusEnum.待处理.getValue()) || depositOrder.getStatus().equals(DepositStatusEnum.已处理.getValue())) {
                holder.setText(R.id.tvItemName, CashInOutEnum.fromIndex(depositOrder.getInOut()).name() + "-" + DepositStatusEnum.fromIndex(depositOrder.getStatus()).name());
                holder.setText(R.id.tvItemAmount, "- ￥" + StringUtils.formatPrice(depositOrder.getAmount()));
                holder.setTextColor(R.id.tvItemAmount, R.color.red);
            } else {
                holder.setText(R.id.tvItemName, CashInOutEnum.fromIndex(depositOrder.getInOut()).name());
                holder.setText(R.id.tvItemAmount, "￥" + StringUtils.formatPrice(depositOrder.getAmount()));
                holder.setTextColor(R.id.tvItemAmount, R.color.colorPrimary);
            }

            holder.setText(R.id.tvItemUpdateTime, StringUtils.formatDate(depositOrder.getUpdateTime()));
        }
    }
}
