/*
 * Lists membership plans loaded by MembershipPresenter2, lets the user pick one plan and a pay
 * channel, and runs the purchase as a chain of presenter callbacks. After the agreement box is
 * ticked and the confirm dialog accepted, submitMembershipOrder is called. showMembershipOrder
 * then builds an OrderPayRequest for payOrder, showOrderPay4 passes the result to fetchPayParams,
 * and showPaymentParams or showWxPay hand the answer to BasePayActivity. Each callback step is
 * posted to the main handler after enterAnimDuration. payExtraParam, inherited from
 * BasePayActivity, collects order type, channel, price and order id along the way, and
 * memberConfigs is the one list shared by the adapter and the click handlers.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmenex.utils.DialogBuilder;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.recycler.BaseRecyclerAdapter;
import com.dalmenex.utils.recycler.RecyclerHelper;
import com.dalmenex.utils.recycler.CommonViewHolder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BasePayActivity;
import com.privevik.plastic.android.bean.MembershipConfig;
import com.privevik.plastic.android.bean.MembershipConfigVO;
import com.privevik.plastic.android.bean.MembershipOrder;
import com.privevik.plastic.android.bean.OrderPay;
import com.privevik.plastic.android.bean.OrderPayRequest;
import com.privevik.plastic.android.bean.SystemConfig;
import com.privevik.plastic.android.bean.WX;
import com.privevik.plastic.android.enume.OrderTypeEnum;
import com.privevik.plastic.android.enume.PayChannel;
import com.privevik.plastic.android.mvp.presenter.ConfigPresenter;
import com.privevik.plastic.android.mvp.presenter.MembershipPresenter;
import com.privevik.plastic.android.mvp.presenter.MembershipPresenter2;
import com.privevik.plastic.android.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.contract.MembershipConfigContract;
import app.contract.PaymentContract;
import app.contract.SystemConfigContract;

/**
 * 开通会员支付页
 */
public class PayMemberActivity extends BasePayActivity
        implements PaymentContract.PaymentView, View.OnClickListener,
        MembershipConfigContract.MembershipConfigView, SystemConfigContract.SystemConfigView {

    private LinearLayout tipsLayout;
    private XRecyclerView recyclerView;
    private LinearLayout confirmLayout;
    private CheckBox protocolCheckBox;
    private TextView tipsText;
    private LinearLayout weixinLayout;
    private ImageView uncheckedWeixinIcon;
    private ImageView checkedWeixinIcon;
    private LinearLayout aliLayout;
    private ImageView uncheckedAliIcon;
    private ImageView checkedAliIcon;
    private TextView memberDocText;
    private MembershipAdapter adapter;
    private MembershipPresenter payOrderPresenter;
    private MembershipPresenter2 membershipPresenter;
    private ConfigPresenter systemConfigPresenter;
    /**
     * Last channel applied by selectPayChannel. That method returns early when asked for the value
     * held here, so this initial 0 decides whether the first call redraws the icons.
     */
    private int payChannel = 0;
    /**
     * Backing list of the adapter. showMembershipConfigs refills this same instance rather than
     * replacing it, so the adapter built in initData keeps seeing the current plans.
     */
    private List<MembershipConfigVO> memberConfigs = new ArrayList<>();

    /**
     * Applies PayChannel.微信 and starts loading plans. The plans arrive later in
     * showMembershipConfigs.
     */
    private void selectWeixinChannel() {
        selectPayChannel(PayChannel.微信.getValue());
        membershipPresenter.loadMembershipConfigs();
    }

    private void initViews() {
        initTitleBar();
        titleText.setText("会员费");

        tipsLayout = findViewById(R.id.llTips);
        tipsText = findViewById(R.id.tvTips);
        recyclerView = findViewById(R.id.recyclerView);
        weixinLayout = findViewById(R.id.llPayWeixin);
        checkedWeixinIcon = findViewById(R.id.ivCheckedWeixin);
        uncheckedWeixinIcon = findViewById(R.id.ivUncheckedWeixin);
        aliLayout = findViewById(R.id.llPayAli);
        checkedAliIcon = findViewById(R.id.ivCheckedAli);
        uncheckedAliIcon = findViewById(R.id.ivUncheckedAli);
        confirmLayout = findViewById(R.id.llConfirm);
        protocolCheckBox = findViewById(R.id.cbProtocol);
        memberDocText = findViewById(R.id.tvMemberDoc);

        weixinLayout.setOnClickListener(this);
        aliLayout.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
        memberDocText.setOnClickListener(this);
    }

    /**
     * Calls the BasePayActivity version explicitly. This class overrides showPaymentParams to
     * defer work, so an unqualified call would post the same task again instead of showing the
     * parameters.
     */
    private void handlePayParams(Map map) {
        super.showPaymentParams(map);
    }

    /**
     * Only list.get(0) is used. The item click handler leaves at most one plan checked, so this is
     * the selected plan, and its sale price is stored in payExtraParam before the order is
     * submitted.
     */
    private void onConfirmPurchase(List list, View view) {
        payExtraParam.setMoney(((MembershipConfigVO) list.get(0)).getSalePrice());
        payOrderPresenter.submitMembershipOrder((MembershipConfig) list.get(0));
    }

    /**
     * Second step of the chain: turns the created order into a payment request tagged with
     * OrderTypeEnum.会员费 and the channel held in payChannel at the moment this callback runs.
     */
    private void requestOrderPay(MembershipOrder membershipOrder) {
        // 保存订单ID
        payExtraParam.setTheOrderId(membershipOrder.getId());
        OrderPayRequest orderPayRequest = new OrderPayRequest();
        orderPayRequest.setOrderType(OrderTypeEnum.会员费.getValue());
        orderPayRequest.setOrderId(membershipOrder.getId());
        orderPayRequest.setChannel(this.payChannel);
        payOrderPresenter.payOrder(orderPayRequest);
    }

    /**
     * Third step: records the order id from the pay response, overwriting the one stored in
     * requestOrderPay, then asks for the channel-specific pay parameters.
     */
    private void handleOrderPay(OrderPay o) {
        // 保存订单ID
        payExtraParam.setTheOrderId(o.getOrderId());

        payOrderPresenter.fetchPayParams(o);
    }

    /**
     * Redraws every row. It is called after a tap changes the selection and after a plan load.
     */
    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses super for the same reason as handlePayParams: showWxPay is overridden here to post this
     * very method.
     */
    private void handleWxPay(WX wx) {
        super.showWxPay(wx);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // 防止重复点击
        if (StringUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.llPayWeixin:
                selectPayChannel(PayChannel.微信.getValue());
                break;
            case R.id.llPayAli:
                selectPayChannel(PayChannel.支付宝.getValue());
                break;
            case R.id.llConfirm:
                // Nothing proceeds until the agreement box is checked; only a toast is shown.
                if (!protocolCheckBox.isChecked()) {
                    UiUtils.makeText(R.string.please_check_and_agree_member_agreement);
                    return;
                }
                // Collects the checked plans. showMembershipConfigs checks the first plan and taps
                // only move the check, so this list is empty only when memberConfigs is empty.
                List list =
                        memberConfigs.stream().filter(MembershipConfigVO::getChecked).collect(Collectors.toList());
                // With no plan the button does nothing. Otherwise a dialog showing the formatted
                // sale price must be confirmed before onConfirmPurchase runs.
                if (!list.isEmpty()) {
                    new DialogBuilder(this)
                            .builder()
                            .setTitle(getString(R.string.system_prompt))
                            .setMessage("本次缴纳会员费" + StringUtils.formatPrice(((MembershipConfigVO) list.get(0)).getSalePrice()) + "元，确认去支付吗？")
                            .setPositiveButton(getString(R.string.confirm), viewC -> this.onConfirmPurchase(list, viewC))
                            .setCancelable(true)
                            .setNegativeButton(getString(R.string.cancel), null)
                            .show();
                }
                break;
            case R.id.tvMemberDoc:
                // Opens the membership agreement in HtmlActivity, passing the title and the asset
                // path as extras.
                Intent intent = new Intent(this, HtmlActivity.class);
                intent.putExtra("title", "VIP会员服务说明");
                intent.putExtra("html", "protocol/member_agreement.html");
                startActivity(intent);
                break;
        }
    }

    /**
     * @param channel 支付渠道编号
     */
    private void selectPayChannel(int channel) {
        // Repeat taps on the active channel are ignored.
        if (channel == this.payChannel) {
            return;
        }
        // Both channels are reset to unchecked first, then only the chosen one is marked. A value
        // matching neither channel leaves both unchecked but is still stored in payChannel.
        this.checkedWeixinIcon.setVisibility(View.GONE);
        this.uncheckedWeixinIcon.setVisibility(View.VISIBLE);
        this.checkedAliIcon.setVisibility(View.GONE);
        this.uncheckedAliIcon.setVisibility(View.VISIBLE);

        if (channel == PayChannel.微信.getValue()) {
            this.checkedWeixinIcon.setVisibility(View.VISIBLE);
            this.uncheckedWeixinIcon.setVisibility(View.GONE);
            payExtraParam.setPayChannel(PayChannel.微信.getValue());
        } else if (channel == PayChannel.支付宝.getValue()) {
            this.checkedAliIcon.setVisibility(View.VISIBLE);
            this.uncheckedAliIcon.setVisibility(View.GONE);
            payExtraParam.setPayChannel(PayChannel.支付宝.getValue());
        }
        this.payChannel = channel;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_pay;
    }

    @Override
    protected void initData() {
        payOrderPresenter = new MembershipPresenter(this, this);
        membershipPresenter = new MembershipPresenter2(this, this);
        systemConfigPresenter = new ConfigPresenter(this, this);

        // The order type is fixed up front. The channel, money and order id are filled in during
        // the purchase chain.
        payExtraParam.setOrderType(OrderTypeEnum.会员费.getValue());
        initViews();
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);

        // The plan list is a fixed linear list, with pull-to-refresh and load-more both turned
        // off.
        RecyclerHelper.getInstance().setupLinearRecycler(this, this.recyclerView);
        adapter = new MembershipAdapter(this,
                R.layout.item_pay_option,
                memberConfigs);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MembershipConfigVO>() {
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, MembershipConfigVO item, int position) {
                return false;
            }

            @Override
            public void onItemClick(ViewGroup parent, View view, MembershipConfigVO item, int position) {
                // Marks the tapped option and clears every other option with a different id, so at
                // most one stays checked, then redraws the list.
                item.setChecked(true);
                if (item.getChecked()) {
                    for (MembershipConfigVO i : memberConfigs) {
                        if (!i.getId().equals(item.getId())) {
                            i.setChecked(false);
                        }
                    }
                }
                refreshAdapter();
            }
        });
        // Runs after initViews and the adapter setup, because it updates the channel icons and the
        // plan load it starts later refreshes the adapter.
        selectWeixinChannel();

        // Requests the membership_pay_tips system config; showSystemConfig puts its value in the
        // tips banner.
        SystemConfig key = new SystemConfig();
        key.setName("membership_pay_tips");
        systemConfigPresenter.loadConfig(key);
    }

    @Override
    public void showSystemConfig(final SystemConfig systemConfig) {
        // A null config leaves the tips layout as the layout file defines it. After a 200 ms
        // delay, an empty value hides the banner and any text shows it.
        if (systemConfig != null) {
            MainHandler.getInstance().postDelayed(200L, new MainHandler.TaskCallback() {
                @Override
                public void execute() {
                    if (!TextUtils.isEmpty(systemConfig.getValue())) {
                        tipsLayout.setVisibility(View.VISIBLE);
                        tipsText.setText(systemConfig.getValue());
                    } else {
                        tipsLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void showConfigError(String err) {

    }

    @Override
    public void showLoading() {
        finish();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showMembershipConfigs(List<MembershipConfig> data) {
        // Null data keeps the previous list, but a refresh is still scheduled below.
        if (data != null) {
            memberConfigs.clear();
            MembershipConfigVO itemVO;
            for (MembershipConfig item : data) {
                // Each MembershipConfig is copied into a MembershipConfigVO through a Gson round
                // trip. This carries over the fields whose JSON names match, and the checked flag
                // is then reset to false.
                itemVO = gson.fromJson(gson.toJson(item), MembershipConfigVO.class);
                itemVO.setChecked(false);
                memberConfigs.add(itemVO);
            }
            // The first plan is preselected, so confirm works without a tap.
            if (memberConfigs.size() > 0) {
                memberConfigs.get(0).setChecked(true);
            }
        }
        // 更新
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> this.refreshAdapter());
    }

    @Override
    public void showOrderPay4(OrderPay o) {
        // Like the other callbacks of the chain, the next step is deferred by enterAnimDuration on
        // the main handler.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> this.handleOrderPay(o));
    }

    @Override
    public void showPaymentParams(Map<String, Object> params) {
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> this.handlePayParams(params));
    }

    @Override
    public void showWxPay(WX data) {
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> this.handleWxPay(data));
    }

    @Override
    public void showMessage(String msg) {
        // Empty messages are dropped without a toast.
        if (StringUtils.isNotEmpty(msg)) {
            UiUtils.makeText(msg);
        }
    }

    @Override
    public void onRequestStarted() {
        // Paired with hideLoading, which closes the same loading dialog.
        showLoadingDialog();
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String err) {

    }

    @Override
    public void showMembershipOrder(MembershipOrder o) {
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> this.requestOrderPay(o));
    }

    /**
     * Binds each plan to an item_pay_option row: price with a ￥ prefix, promotion text or
     * description, duration in days, and the checked or unchecked icon.
     */
    public static class MembershipAdapter extends BaseRecyclerAdapter<MembershipConfigVO> {

        public MembershipAdapter(Context context, int layoutId, List<MembershipConfigVO> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(CommonViewHolder holder, MembershipConfigVO temp, int position) {
            if (temp != null) {
                // A missing price shows as empty text instead of a formatted amount.
                if (temp.getSalePrice() != null) {
                    holder.setText(R.id.tvItemAmount, "￥" + StringUtils.formatPrice(temp.getSalePrice()));
                } else {
                    holder.setText(R.id.tvItemAmount, "");
                }

                // Non-empty promotion info takes priority over the plain description.
                if (!TextUtils.isEmpty(temp.getPromoteInfo())) {
                    holder.setText(R.id.tvItemDescription, temp.getPromoteInfo());
                } else {
                    holder.setText(R.id.tvItemDescription, temp.getDescription());
                }

                holder.setText(R.id.tvItemTime, temp.getDays() + "天");
                holder.setVisible(R.id.tvItemTime, true);

                // Exactly one of the two icons is visible, following the checked flag that the
                // activity's click handler maintains.
                if (temp.getChecked()) {
                    holder.setVisible(R.id.ivItemChecked, true);
                    holder.setVisible(R.id.ivItemUnchecked, false);
                } else {
                    holder.setVisible(R.id.ivItemChecked, false);
                    holder.setVisible(R.id.ivItemUnchecked, true);
                }
            }
        }
    }
}
