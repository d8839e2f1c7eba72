/*
 * Lets the user pick one of up to three membership plans and a pay channel (WeChat or Alipay),
 * then runs the payment through a chain of presenter callbacks. initialize marks the inherited
 * payInfo as a membership fee order, binds the views, preselects plan 1 and WeChat, and asks the
 * presenter for plans. After confirmation, the chain runs createMembershipOrder, then
 * onMembershipOrderCreated and createOrderPay, then onOrderPayCreated and pay, and finally onWxPay
 * or onPayParams, which hand off to BasePayActivity. Each callback posts its next step to
 * MainHandler after shortDelay. Along the way payInfo collects the order type, channel, money and
 * order id.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BasePayActivity;
import com.privevik.plastic.android.bean.MembershipConfig;
import com.privevik.plastic.android.bean.MembershipOrder;
import com.privevik.plastic.android.bean.OrderPay;
import com.privevik.plastic.android.bean.OrderPayRequest;
import com.privevik.plastic.android.bean.WX;
import com.privevik.plastic.android.enume.OrderTypeEnum;
import com.privevik.plastic.android.enume.PayChannel;
import com.privevik.plastic.android.mvp.presenter.MemberPayPresenter;
import com.privevik.plastic.android.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import contract.MemberPayContract;

public class MemberPayActivity extends BasePayActivity implements View.OnClickListener, MemberPayContract.View {
    private LinearLayout timeSection1Layout;
    private TextView amount1Text;
    private TextView description1Text;
    private TextView time1Text;
    private ImageView checked1Icon;
    private ImageView unchecked1Icon;
    private LinearLayout timeSection2Layout;
    private TextView amount2Text;
    private TextView description2Text;
    private TextView time2Text;
    private ImageView checked2Icon;
    private ImageView unchecked2Icon;
    private LinearLayout timeSection3Layout;
    private TextView amount3Text;
    private TextView description3Text;
    private TextView time3Text;
    private ImageView checked3Icon;
    private ImageView unchecked3Icon;
    private LinearLayout weixinPayLayout;
    private ImageView checkedWeixinIcon;
    private ImageView uncheckedWeixinIcon;
    private LinearLayout aliPayLayout;
    private ImageView checkedAliIcon;
    private ImageView uncheckedAliIcon;
    private LinearLayout confirmLayout;

    /**
     * Holds the 1-based slot number (1 to 3). selectTimeSection returns early when asked for the
     * current value, so starting at 0 lets the first selectTimeSection(1) run.
     */
    private int selectedTimeIndex = 0;
    /**
     * selectPayChannel skips a channel equal to this value, so the first call updates icons and
     * payInfo only when the channel value differs from 0.
     */
    private int selectedPayChannel = 0;

    private View line0View;
    private View line1View;

    private MemberPayPresenter presenter;

    /**
     * Element i backs slot i+1. refreshConfigViews may swap in a sublist view of the first three.
     */
    private List<MembershipConfig> membershipConfigs = new ArrayList<>();

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showMessage(String message) {
        // A null or empty message shows no toast.
        if (StringUtils.isNotEmpty(message)) {
            UiUtils.makeText(message);
        }
    }

    @Override
    protected void initialize() {
        // The presenter must exist before loadConfigs calls it, and the order type is set on
        // payInfo before any order or payment step reads it.
        presenter = new MemberPayPresenter(this, this);
        payInfo.setOrderType(OrderTypeEnum.会员费.getValue());
        initViews();
        loadConfigs();
        setupToolbar();
        toolbar.setBackgroundResource(R.color.colorPrimary);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_pay;
    }

    private void loadConfigs() {
        // Runs before plans arrive, so slot 1 is checked even if fewer plans come back. It needs
        // the icons bound by initViews, which initialize calls first.
        selectTimeSection(1);
        selectPayChannel(PayChannel.微信.getValue());

        MembershipConfig membershipConfig = new MembershipConfig();
        // The plan query carries only type 0, and its result comes back through
        // onMembershipConfigsLoaded.
        membershipConfig.setType(0);

        presenter.loadMembershipConfigs(membershipConfig);
    }

    @Override
    public void onMembershipConfigsLoaded(List<MembershipConfig> membershipConfigs) {
        // A null result adds nothing. Any result is appended to what is already held rather than
        // replacing it.
        if (membershipConfigs != null) {
            this.membershipConfigs.addAll(membershipConfigs);
        }

        // The slots are filled later on the main handler after shortDelay, not inside this
        // callback.
        MainHandler.getInstance()
                .postDelayed(shortDelay, this::refreshConfigViews);
    }

    @SuppressLint("SetTextI18n")
    private void refreshConfigViews() {
        // There are only three slots, so only the first three plans are kept; for example, five
        // plans leave indices 0 to 2.
        if (this.membershipConfigs.size() > 3) {
            this.membershipConfigs = this.membershipConfigs.subList(0 , 3);
        }

        // Two plans hide slot 3 and its divider, and one plan hides slots 2 and 3 and both
        // dividers. Zero or three plans hide nothing, so with zero all slots keep their layout
        // defaults.
        if (this.membershipConfigs.size() == 2) {
            timeSection3Layout.setVisibility(View.GONE);
            line1View.setVisibility(View.GONE);
        } else if (this.membershipConfigs.size() == 1) {
            timeSection3Layout.setVisibility(View.GONE);
            timeSection2Layout.setVisibility(View.GONE);
            line0View.setVisibility(View.GONE);
            line1View.setVisibility(View.GONE);
        }

        // Slots are filled from 3 down to 1. Each one is filled only when the list reaches that
        // index and the element is non-null; otherwise the slot's text is left unchanged.
        if (this.membershipConfigs.size() > 2 && this.membershipConfigs.get(2) != null) {
            MembershipConfig membershipConfig3 = this.membershipConfigs.get(2);
            if (membershipConfig3.getSalePrice() != null) {
                // The sale price is formatted in full, as the confirm dialog shows it. A null
                // price shows an empty amount.
                amount3Text.setText("￥" + StringUtils.formatPrice(membershipConfig3.getSalePrice()));
            } else {
                amount3Text.setText("");
            }
            description3Text.setText(membershipConfig3.getDescription());
            // Shows the plan's day count followed by the unit character.
            time3Text.setText(membershipConfig3.getDays() + "天");
        }

        if (this.membershipConfigs.size() > 1 && this.membershipConfigs.get(1) != null) {
            MembershipConfig membershipConfig2 = this.membershipConfigs.get(1);
            if (membershipConfig2.getSalePrice() != null) {
                // Same price rule as slot 3.
                amount2Text.setText("￥" + StringUtils.formatPrice(membershipConfig2.getSalePrice()));
            } else {
                amount2Text.setText("");
            }
            description2Text.setText(membershipConfig2.getDescription());
            time2Text.setText(membershipConfig2.getDays() + "天");
        }

        if (this.membershipConfigs.size() > 0 && this.membershipConfigs.get(0) != null) {
            MembershipConfig membershipConfig1 = this.membershipConfigs.get(0);
            if (membershipConfig1.getSalePrice() != null) {
                amount1Text.setText("￥" + StringUtils.formatPrice(membershipConfig1.getSalePrice()));
            } else {
                amount1Text.setText("");
            }
            description1Text.setText(membershipConfig1.getDescription());
            time1Text.setText(membershipConfig1.getDays() + "天");
        }
    }

    private void initViews() {
        initTitleBar();
        // titleText is usable only after initTitleBar.
        this.titleText.setText("会员费");

        timeSection1Layout = findViewById(R.id.llTimeSection1);
        amount1Text = findViewById(R.id.tvAmount1);
        description1Text = findViewById(R.id.tvDescription1);
        time1Text = findViewById(R.id.tvTime1);
        checked1Icon = findViewById(R.id.ivChecked1);
        unchecked1Icon = findViewById(R.id.ivUnchecked1);
        timeSection2Layout = findViewById(R.id.llTimeSection2);
        amount2Text = findViewById(R.id.tvAmount2);
        description2Text = findViewById(R.id.tvDescription2);
        time2Text = findViewById(R.id.tvTime2);
        checked2Icon = findViewById(R.id.ivChecked2);
        unchecked2Icon = findViewById(R.id.ivUnchecked2);
        timeSection3Layout = findViewById(R.id.llTimeSection3);
        amount3Text = findViewById(R.id.tvAmount3);
        description3Text = findViewById(R.id.tvDescription3);
        time3Text = findViewById(R.id.tvTime3);
        checked3Icon = findViewById(R.id.ivChecked3);
        unchecked3Icon = findViewById(R.id.ivUnchecked3);
        weixinPayLayout = findViewById(R.id.llPayWeixin);
        checkedWeixinIcon = findViewById(R.id.ivCheckedWeixin);
        uncheckedWeixinIcon = findViewById(R.id.ivUncheckedWeixin);
        aliPayLayout = findViewById(R.id.llPayAli);
        checkedAliIcon = findViewById(R.id.ivCheckedAli);
        uncheckedAliIcon = findViewById(R.id.ivUncheckedAli);
        confirmLayout = findViewById(R.id.llConfirm);
        line0View = findViewById(R.id.line0);
        line1View = findViewById(R.id.line1);

        // All six clickable layouts share one onClick, which tells them apart by view id.
        timeSection1Layout.setOnClickListener(this);
        timeSection2Layout.setOnClickListener(this);
        timeSection3Layout.setOnClickListener(this);
        weixinPayLayout.setOnClickListener(this);
        aliPayLayout.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // When StringUtils.isFastClick() returns true, the click is dropped before any selection
        // or dialog.
        if (StringUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.llTimeSection1:
                selectTimeSection(1);
                break;
            case R.id.llTimeSection2:
                selectTimeSection(2);
                break;
            case R.id.llTimeSection3:
                selectTimeSection(3);
                break;
            case R.id.llPayWeixin:
                selectPayChannel(PayChannel.微信.getValue());
                break;
            case R.id.llPayAli:
                selectPayChannel(PayChannel.支付宝.getValue());
                break;
            case R.id.llConfirm:
                // configs may not be loaded yet
                if (this.selectedTimeIndex < 1 || this.selectedTimeIndex > membershipConfigs.size()) {
                    break;
                }
                // Slot n maps to list index n-1, so slot 2 reads get(1). The range check above
                // rules out slot 3 when only two plans are held.
                final MembershipConfig membershipConfig = membershipConfigs.get(this.selectedTimeIndex - 1);
                if (membershipConfig != null) {
                    // The message shows the formatted sale price. Only the positive button starts
                    // an order, and cancel or back just closes the dialog.
                    new com.dalmenex.utils.DialogBuilder(this)
                            .builder()
                            .setTitle(getString(R.string.system_prompt))
                            .setMessage("本次缴纳会员" + StringUtils.formatPrice(membershipConfig.getSalePrice()) + "元，确认去支付吗？")
                            .setPositiveButton(getString(R.string.confirm), new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    // The money is stored on payInfo before the order is
                                    // requested, so the later payment steps see the chosen plan's
                                    // price.
                                    payInfo.setMoney(membershipConfig.getSalePrice());
                                    presenter.createMembershipOrder(membershipConfig);
                                }
                            })
                            .setCancelable(true)
                            .setNegativeButton(getString(R.string.cancel), null)
                            .show();
                }
                break;
        }
    }

    private void selectPayChannel(int channel) {
        if (channel == selectedPayChannel) return;

        // Both channels are reset to unchecked and the chosen one is then checked. Any other value
        // leaves both unchecked and payInfo untouched, but it is still recorded in
        // selectedPayChannel.
        checkedWeixinIcon.setVisibility(View.GONE);
        uncheckedWeixinIcon.setVisibility(View.VISIBLE);
        checkedAliIcon.setVisibility(View.GONE);
        uncheckedAliIcon.setVisibility(View.VISIBLE);

        if (channel == PayChannel.微信.getValue()) {
            checkedWeixinIcon.setVisibility(View.VISIBLE);
            uncheckedWeixinIcon.setVisibility(View.GONE);
            payInfo.setPayChannel(PayChannel.微信.getValue());
        } else if (channel == PayChannel.支付宝.getValue()) {
            checkedAliIcon.setVisibility(View.VISIBLE);
            uncheckedAliIcon.setVisibility(View.GONE);
            payInfo.setPayChannel(PayChannel.支付宝.getValue());
        }

        selectedPayChannel = channel;
    }

    private void selectTimeSection(int time) {
        if (time == selectedTimeIndex) return;

        // All three slots are reset, then the one requested is checked. Any value outside 1 to 3
        // leaves all unchecked but is still stored, and confirm then stops at its range check.
        checked1Icon.setVisibility(View.GONE);
        unchecked1Icon.setVisibility(View.VISIBLE);

        checked2Icon.setVisibility(View.GONE);
        unchecked2Icon.setVisibility(View.VISIBLE);

        checked3Icon.setVisibility(View.GONE);
        unchecked3Icon.setVisibility(View.VISIBLE);

        if (time == 1) {
            checked1Icon.setVisibility(View.VISIBLE);
            unchecked1Icon.setVisibility(View.GONE);
        } else if (time == 2) {
            checked2Icon.setVisibility(View.VISIBLE);
            unchecked2Icon.setVisibility(View.GONE);
        } else if (time == 3) {
            checked3Icon.setVisibility(View.VISIBLE);
            unchecked3Icon.setVisibility(View.GONE);
        }

        selectedTimeIndex = time;
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onMembershipOrderCreated(final MembershipOrder membershipOrder) {
        // Step two: once the membership order exists, the pay request is built on the main handler
        // after shortDelay.
        MainHandler.getInstance().postDelayed(shortDelay, () -> requestOrderPay(membershipOrder));
    }

    private void requestOrderPay(MembershipOrder membershipOrder) {
        // payInfo gets the membership order id now. startPayment later overwrites it with the id
        // carried by OrderPay.
        payInfo.setTheOrderId(membershipOrder.getId());
        OrderPayRequest orderPayRequest = new OrderPayRequest();
        orderPayRequest.setOrderType(OrderTypeEnum.会员费.getValue());
        orderPayRequest.setOrderId(membershipOrder.getId());
        // Uses the same channel value that selectPayChannel wrote into payInfo.
        orderPayRequest.setChannel(selectedPayChannel);
        presenter.createOrderPay(orderPayRequest);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void onOrderPayCreated(final OrderPay orderPay) {
        // Step three: pay is started on the main handler after shortDelay.
        MainHandler.getInstance().postDelayed(shortDelay, () -> startPayment(orderPay));
    }

    private void startPayment(OrderPay orderPay) {
        payInfo.setTheOrderId(orderPay.getOrderId());
        presenter.pay(orderPay);
    }

    @Override
    public void onWxPay(final WX wx) {
        // Step four for WeChat: BasePayActivity's handling runs after shortDelay on the main
        // handler.
        MainHandler.getInstance().postDelayed(shortDelay, () -> invokeWxPay(wx));
    }

    private void invokeWxPay(WX wx) {
        super.onWxPay(wx);
    }

    @Override
    public void onPayParams(final Map<String, Object> params) {
        // The Alipay-style parameter map is passed on to BasePayActivity after shortDelay.
        MainHandler.getInstance().postDelayed(shortDelay, () -> forwardPayParams(params));
    }

    private void forwardPayParams(Map params) {
        super.onPayParams(params);
    }
}
