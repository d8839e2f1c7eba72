/*
 * Lets the user choose one deposit amount and a pay channel, then runs the deposit payment as a
 * chain of presenter callbacks. initData ties the recycler list to the shared depositConfigs list
 * and preselects the PayChannel.微信 channel. It also requests the deposit options and the
 * deposit_pay_tips config that fills the tips banner. Confirming creates a deposit order;
 * showDepositOrderCreated then requests an order payment, showOrderPay2 asks for payment data, and
 * showPaymentParams or showWxPay hand that data to BasePayActivity. Along the way payExtraParam
 * collects the order type, channel, money and order id, and each step is deferred through
 * MainHandler.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.privevik.plastic.android.bean.DepositConfig;
import com.privevik.plastic.android.bean.DepositConfigVO;
import com.privevik.plastic.android.bean.DepositOrder;
import com.privevik.plastic.android.bean.OrderPay;
import com.privevik.plastic.android.bean.OrderPayRequest;
import com.privevik.plastic.android.bean.SystemConfig;
import com.privevik.plastic.android.bean.WX;
import com.privevik.plastic.android.enume.OrderTypeEnum;
import com.privevik.plastic.android.enume.PayChannel;
import com.privevik.plastic.android.mvp.presenter.ConfigPresenter;
import com.privevik.plastic.android.mvp.presenter.DepositPayPresenter;
import com.privevik.plastic.android.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.contract.DepositContract;
import app.contract.SystemConfigContract;

public class DepositRechargeActivity extends BasePayActivity implements View.OnClickListener,
        DepositContract.DepositView, SystemConfigContract.SystemConfigView {

    private DepositPayPresenter rechargePresenter;
    private ConfigPresenter configPresenter;
    /**
     * Holds the selected channel value. It starts at 0 in the constructor, so the first
     * selectPayChannel call acts for any nonzero channel, and submitOrderPay sends this field as
     * the request channel.
     */
    private int payChannel;
    private LinearLayout tipsLayout;
    private TextView tipsText;
    private XRecyclerView recyclerView;

    private LinearLayout weixinPayLayout;
    private ImageView weixinCheckedIcon;
    private ImageView weixinUncheckedIcon;
    private LinearLayout aliPayLayout;
    private ImageView aliCheckedIcon;
    private ImageView aliUncheckedIcon;
    private LinearLayout confirmLayout;
    private DepositConfigAdapter orderAdapter;
    /**
     * Backing list shared with orderAdapter. showDepositConfigs refills it in place and the item
     * click changes checked flags on its elements, so the adapter must be notified after each
     * change rather than given a new list.
     */
    private List<DepositConfigVO> depositConfigs;

    public DepositRechargeActivity() {
        payChannel = 0;
        depositConfigs = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deposit_recharge;
    }

    @Override
    protected void initData() {
        rechargePresenter = new DepositPayPresenter(this, this);
        configPresenter = new ConfigPresenter(this, this);
        // Marks every payment made from this screen as a deposit order in the shared
        // payExtraParam, which later steps fill with channel, money and order id.
        payExtraParam.setOrderType(OrderTypeEnum.保证金.getValue());

        bindViews();
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);
        RecyclerHelper.getInstance().setupLinearRecycler(this, recyclerView);
        // The adapter gets the same list instance, so clearing and refilling depositConfigs
        // changes what it shows once refreshOptions notifies it.
        orderAdapter = new DepositConfigAdapter(this, R.layout.item_pay_option, depositConfigs);
        recyclerView.setAdapter(orderAdapter);
        // Pull-to-refresh and paging are off, so the list content comes only from
        // showDepositConfigs.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        orderAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<DepositConfigVO>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, DepositConfigVO data, int position) {

                // Makes the list single-select: the tapped option is checked and every other id is
                // cleared. The list is then redrawn so the check marks match the selection.
                data.setChecked(true);

                if(data.getChecked()) {

                    for (DepositConfigVO vo:depositConfigs) {
                        // The match is by id, so any other option with the same id as the tapped
                        // one keeps its checked state.
                        if(!vo.getId().equals(data.getId())) {
                            vo.setChecked(false);
                        }
                    }
                }
                refreshOptions();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, DepositConfigVO data, int position) {
                return false;
            }
        });

        // Has to run after bindViews, because it sets the channel icons, and it also starts
        // loading the deposit options.
        selectDefaultPay();

        // The config named deposit_pay_tips comes back through showSystemConfig, which fills or
        // hides the tips banner.
        SystemConfig systemConfig = new SystemConfig();
        systemConfig.setName("deposit_pay_tips");
        configPresenter.loadConfig(systemConfig);

    }

    @Override
    public void showSystemConfig(final SystemConfig systemConfig) {

        // A null config leaves the tips layout as the layout file set it. Otherwise, after 200 ms
        // the banner shows the value text, or is hidden when the value is empty.
        if(systemConfig != null) {
            MainHandler.getInstance().postDelayed(200, new MainHandler.TaskCallback() {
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

    private void bindViews() {
        initTitleBar();
        setTitleText("保证金充值");

        tipsLayout = findViewById(R.id.llTips);
        tipsText = findViewById(R.id.tvTips);
        recyclerView = findViewById(R.id.recyclerView);

        weixinPayLayout = findViewById(R.id.llPayWeixin);
        weixinCheckedIcon = findViewById(R.id.ivCheckedWeixin);
        weixinUncheckedIcon = findViewById(R.id.ivUncheckedWeixin);
        aliPayLayout = findViewById(R.id.llPayAli);
        aliCheckedIcon = findViewById(R.id.ivCheckedAli);
        aliUncheckedIcon = findViewById(R.id.ivUncheckedAli);
        confirmLayout = findViewById(R.id.llConfirm);

        weixinPayLayout.setOnClickListener(this);
        aliPayLayout.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
    }

    private void selectDefaultPay() {
        // The PayChannel.微信 value only takes effect here if it differs from the initial 0, in
        // which case the icons and payExtraParam are set before any tap.
        selectPayChannel(PayChannel.微信.getValue());
        rechargePresenter.loadDepositConfigs();
    }

    /**
     * Only acts when the channel actually changes. Both channels are reset to unchecked, then the
     * chosen one is checked and recorded in payExtraParam. A value matching neither channel leaves both
     * unchecked while still being stored.
     */
    private void selectPayChannel(int payChannel) {
        if (payChannel != this.payChannel) {
            weixinCheckedIcon.setVisibility(View.GONE);
            weixinUncheckedIcon.setVisibility(View.VISIBLE);

            aliCheckedIcon.setVisibility(View.GONE);
            aliUncheckedIcon.setVisibility(View.VISIBLE);

            if (payChannel == PayChannel.微信.getValue()) {
                weixinCheckedIcon.setVisibility(View.VISIBLE);
                weixinUncheckedIcon.setVisibility(View.GONE);
                payExtraParam.setPayChannel(PayChannel.微信.getValue());
            } else if (payChannel == PayChannel.支付宝.getValue()) {
                aliCheckedIcon.setVisibility(View.VISIBLE);
                aliUncheckedIcon.setVisibility(View.GONE);
                payExtraParam.setPayChannel(PayChannel.支付宝.getValue());
            }

            this.payChannel = payChannel;
        }
    }

    @Override
    public void showLoading() {
        // Finishes the activity; onDepositEmpty calls it after setting RESULT_OK so the caller
        // receives that result.
        finish();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showDepositOrderCreated(DepositOrder order) {
        // Second payment step: once the deposit order exists, an order-pay request is built for it
        // after enterAnimDuration.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> submitOrderPay(order));
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showDepositConfigs(List<DepositConfig> configs) {

        // A null list keeps the current options but still refreshes. Each DepositConfig is copied
        // into a DepositConfigVO by a Gson round trip, which carries over fields with matching
        // names, and the checked flag is reset to false.
        if(configs != null) {
            depositConfigs.clear();
            for (DepositConfig c : configs) {

                String cJson = gson.toJson(c);
                DepositConfigVO vo = gson.fromJson(cJson, DepositConfigVO.class);
                vo.setChecked(false);
                depositConfigs.add(vo);
            }
            // The first option is preselected, so confirm works without a tap. With an empty list
            // nothing is checked and confirm does nothing.
            if(depositConfigs.size() > 0) {
                depositConfigs.get(0).setChecked(true);
            }
        }

        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> refreshOptions());
    }

    @Override
    public void showOrderPay2(OrderPay orderPay) {
        // Third step: the order-pay record is handed to the presenter for payment data, which
        // comes back through showPaymentParams or showWxPay.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> payOrder(orderPay));
    }

    @Override
    public void showPaymentParams(Map<String, Object> params) {
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> payWithParams(params));
    }

    @Override
    public void showWxPay(WX wx) {
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> wxPay(wx));
    }

    @Override
    public void showMessage(String msg) {
        if (StringUtils.isNotEmpty(msg)) {
            UiUtils.makeText(msg);
        }
    }

    @Override
    public void onDepositEmpty() {
        // Returns RESULT_OK with an empty intent and then closes the screen through showLoading.
        setResult(Activity.RESULT_OK, new Intent());
        showLoading();
    }

    /**
     * A started request shows the loading dialog, and hideLoading dismisses it when each delayed
     * step runs.
     */
    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {

        // Taps that come too soon after the previous one are dropped, so the confirm dialog or a
        // channel switch is not triggered twice.
        if(StringUtils.isFastClick()) return;

        switch (view.getId()) {
            case R.id.llConfirm:

                // Collects every checked option but uses only the first. Normally at most one is
                // checked, because of the preselection and the item click. With none checked the
                // tap does nothing.
                List<DepositConfigVO> selected
                        = depositConfigs.stream().filter(DepositConfigVO::getChecked).collect(Collectors.toList());
                if(selected.size() > 0) {
                    // The message shows the first checked amount formatted by
                    // StringUtils.formatPrice. Only the positive button goes on to confirmPay; the
                    // negative button is given no listener.
                    new DialogBuilder(this).builder().setTitle(getString(R.string.system_prompt))
                            .setMessage("本次充值保证金"+StringUtils.formatPrice(selected.get(0).getAmount())+"元，确认去支付吗？")
                            .setPositiveButton(getString(R.string.confirm), v -> confirmPay(selected, v))
                            .setCancelable(true)
                            .setNegativeButton(getString(R.string.cancel), null).show();
                }

                break;
            case R.id.llPayWeixin:
                selectPayChannel(PayChannel.微信.getValue());
                break;
            case R.id.llPayAli:
                selectPayChannel(PayChannel.支付宝.getValue());
                break;
            default:
                break;
        }
    }

    private void confirmPay(List<DepositConfigVO> selected, View v) {
        // Stores the chosen amount in payExtraParam, then has the presenter create the deposit
        // order, which is answered by showDepositOrderCreated.
        payExtraParam.setMoney(selected.get(0).getAmount());
        rechargePresenter.createDepositOrder(selected.get(0));
    }

    @Override
    public void showConfigError(String msg) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String msg) {

    }

    private void payWithParams(Map<String, Object> params) {
        // Final step for a parameter-based payment: the loading dialog is dismissed and
        // BasePayActivity handles the parameters.
        hideLoading();
        super.showPaymentParams(params);
    }

    /**
     * The deposit order id is stored as the order being paid, and the current channel field is
     * sent, not the value held in payExtraParam.
     */
    private void submitOrderPay(DepositOrder depositOrder) {
        hideLoading();
        payExtraParam.setTheOrderId(depositOrder.getId());

        OrderPayRequest orderPayRequest = new OrderPayRequest();
        orderPayRequest.setOrderType(OrderTypeEnum.保证金.getValue());
        orderPayRequest.setOrderId(depositOrder.getId());
        orderPayRequest.setChannel(this.payChannel);

        rechargePresenter.createOrderPay(orderPayRequest);
    }

    private void payOrder(OrderPay orderPay) {
        hideLoading();
        // The order id from the order-pay record replaces the deposit order id stored by
        // submitOrderPay.
        payExtraParam.setTheOrderId(orderPay.getOrderId());
        rechargePresenter.requestPayment(orderPay);
    }

    private void refreshOptions() {
        // Redraws every row. This is needed after any checked flag or list change, since the
        // adapter holds the same list.
        orderAdapter.notifyDataSetChanged();
    }

    private void wxPay(WX wx) {
        // Final step for a WX payment: the loading dialog is dismissed and BasePayActivity handles
        // the WX data.
        hideLoading();
        super.showWxPay(wx);
    }

    public static class DepositConfigAdapter extends BaseRecyclerAdapter<DepositConfigVO> {

        public DepositConfigAdapter(Context context, int layoutId, List<DepositConfigVO> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(CommonViewHolder holder, DepositConfigVO depositConfigVO, int position) {
            if (depositConfigVO != null) {

                // A missing amount shows empty text instead of a price.
                if(depositConfigVO.getAmount() != null) {
                    holder.setText(R.id.tvItemAmount, "￥"+StringUtils.formatPrice(depositConfigVO.getAmount()));
                } else {
                    holder.setText(R.id.tvItemAmount, "");
                }

                // promoteInfo takes priority, and description is shown only when promoteInfo is
                // null or empty.
                if(!TextUtils.isEmpty(depositConfigVO.getPromoteInfo())) {
                    holder.setText(R.id.tvItemDescription, depositConfigVO.getPromoteInfo());
                } else {
                    holder.setText(R.id.tvItemDescription, depositConfigVO.getDescription());
                }
                // The time field of the item_pay_option layout is always hidden on this screen.
                holder.setVisible(R.id.tvItemTime, false);

                // Exactly one of the two check icons is visible, following the option's checked
                // flag.
                if (depositConfigVO.getChecked()) {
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
