/*
 * Takes payment for blue-V certification. initData sets the order type and reads the BlueCert id
 * from the "index" extra; it then selects WeChat as the channel and loads the price and the tips
 * config. A confirmed payment runs as a chain of presenter calls and callbacks.
 * createBlueCertOrder leads to showBlueOrder and onOrderCreated. createPayment leads to
 * showOrderPay3 and onPayParamsReady. loadPaymentParams ends in showPaymentParams or showWxPay,
 * which pass control to BasePayActivity. Each callback is deferred by enterAnimDuration, and
 * payExtraParam from the base class gathers the channel, amount, order type and order id along the
 * way.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.contract.BlueOrderContract;
import app.contract.SystemConfigContract;

import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.DialogBuilder;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BasePayActivity;
import com.privevik.plastic.android.bean.BlueCert;
import com.privevik.plastic.android.bean.BlueConfig;
import com.privevik.plastic.android.bean.BlueOrder;
import com.privevik.plastic.android.bean.OrderPay;
import com.privevik.plastic.android.bean.OrderPayRequest;
import com.privevik.plastic.android.bean.SystemConfig;
import com.privevik.plastic.android.bean.WX;
import com.privevik.plastic.android.enume.OrderTypeEnum;
import com.privevik.plastic.android.enume.PayChannel;
import com.privevik.plastic.android.enume.TheOrderStatusEnum;
import com.privevik.plastic.android.mvp.presenter.ConfigPresenter;
import com.privevik.plastic.android.mvp.presenter.PayPresenter;
import com.privevik.plastic.android.utils.UiUtils;

import java.util.Map;

// 支付蓝V认证
public class PayBlueCertActivity extends BasePayActivity implements View.OnClickListener, BlueOrderContract.BlueOrderView, SystemConfigContract.SystemConfigView {

    private LinearLayout tipsLayout;
    private TextView tipsText;
    private TextView amountText;
    private TextView descriptionText;
    private LinearLayout payWeixinLayout;
    private ImageView checkedWeixinIcon;
    private ImageView uncheckedWeixinIcon;
    private LinearLayout payAliLayout;
    private ImageView checkedAliIcon;
    private ImageView uncheckedAliIcon;
    private LinearLayout confirmLayout;
    private CheckBox protocolCheckBox;
    private TextView memberDocText;

    /**
     * Null until showBlueConfig stores it. The confirm tap checks it before showing the price
     * dialog.
     */
    private BlueConfig blueConfig;

    private PayPresenter payPresenter;
    private ConfigPresenter configPresenter;

    /**
     * Starts at 0. selectPayChannel does nothing when asked for the channel already stored here.
     */
    private int payChannel = 0;
    /**
     * Its id is set from the intent in initData; it is then sent as the body of
     * createBlueCertOrder.
     */
    private BlueCert blueCert = new BlueCert();

    /**
     * Must run after initViews, because selectPayChannel changes the icons, and after payPresenter
     * has been created.
     */
    private void initPayChannel() {
        selectPayChannel(PayChannel.微信.getValue());
        payPresenter.loadBlueConfig();
    }

    private void initViews() {
        initTitleBar();
        titleText.setText("支付蓝V认证");

        tipsLayout = (LinearLayout) findViewById(R.id.llTips);
        tipsText = (TextView) findViewById(R.id.tvTips);

        amountText = (TextView) findViewById(R.id.tvAmount);
        descriptionText = (TextView) findViewById(R.id.tvDescription);
        payWeixinLayout = (LinearLayout) findViewById(R.id.llPayWeixin);
        checkedWeixinIcon = (ImageView) findViewById(R.id.ivCheckedWeixin);
        uncheckedWeixinIcon = (ImageView) findViewById(R.id.ivUncheckedWeixin);
        payAliLayout = (LinearLayout) findViewById(R.id.llPayAli);
        checkedAliIcon = (ImageView) findViewById(R.id.ivCheckedAli);
        uncheckedAliIcon = (ImageView) findViewById(R.id.ivUncheckedAli);
        confirmLayout = (LinearLayout) findViewById(R.id.llConfirm);
        protocolCheckBox = (CheckBox) findViewById(R.id.cbProtocol);
        memberDocText = (TextView) findViewById(R.id.tvMemberDoc);

        // 设置点击监听器
        payWeixinLayout.setOnClickListener(this);
        payAliLayout.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
        memberDocText.setOnClickListener(this);
    }

    /**
     * Calls the base-class implementation directly. Calling this class's override would post the
     * same task again instead of handing off.
     */
    private void handleAliPayResult(Map payParam) {
        super.showPaymentParams(payParam);
    }

    private void submitPayment(View view) {
        // The amount comes from blueConfig, which the confirm tap has already required to be
        // loaded.
        payExtraParam.setMoney(blueConfig.getPrice());
        payPresenter.createBlueCertOrder(blueCert);
    }

    private void onOrderCreated(BlueOrder blueOrder) {
        // An order that is already paid shows a message and calls showLoading. In this class
        // showLoading closes the screen, so no payment is created.
        if (blueOrder.getStatus().equals(TheOrderStatusEnum.已支付.getValue())) {
            showMessage("蓝V认证已经支付过了,无需重复支付");
            showLoading();
            return;
        }

        // This id is recorded before the payment request; onPayParamsReady later overwrites it
        // with the id returned by the server.
        payExtraParam.setTheOrderId(blueOrder.getId());

        OrderPayRequest request = new OrderPayRequest();
        request.setOrderType(OrderTypeEnum.蓝V认证.getValue());
        request.setOrderId(blueOrder.getId());
        // The channel is whichever one is selected when the order reply arrives.
        request.setChannel(payChannel);
        payPresenter.createPayment(request);
    }

    private void onPayParamsReady(OrderPay orderPay) {
        payExtraParam.setTheOrderId(orderPay.getOrderId());

        payPresenter.loadPaymentParams(orderPay);
    }

    /**
     * Like handleAliPayResult, this goes to the base class to avoid re-posting through the
     * override.
     */
    private void onWxPayReady(WX wxAppPay) {
        super.showWxPay(wxAppPay);
    }

    @SuppressLint("SetTextI18n")
    private void renderBlueConfig() {
        // A non-empty promotion text takes precedence over the plain description.
        if (!TextUtils.isEmpty(blueConfig.getPromoteInfo())) {
            descriptionText.setText(blueConfig.getPromoteInfo());
        } else {
            descriptionText.setText(blueConfig.getDescription());
        }

        // A null price shows an empty amount instead of a formatted zero.
        if (blueConfig.getPrice() != null) {
            amountText.setText("￥" + StringUtils.formatPrice(blueConfig.getPrice()));
        } else {
            amountText.setText("");
        }
    }

    /**
     * Example: with 0 stored, choosing 支付宝 resets all four icons to unchecked, then checks Alipay,
     * records it in payExtraParam and stores it. A value matching neither channel leaves both
     * unchecked but is still stored.
     */
    private void selectPayChannel(int channel) {
        if (channel != payChannel) {
            checkedWeixinIcon.setVisibility(View.GONE);
            uncheckedWeixinIcon.setVisibility(View.VISIBLE);
            checkedAliIcon.setVisibility(View.GONE);
            uncheckedAliIcon.setVisibility(View.VISIBLE);

            if (channel == PayChannel.微信.getValue()) {
                checkedWeixinIcon.setVisibility(View.VISIBLE);
                uncheckedWeixinIcon.setVisibility(View.GONE);
                payExtraParam.setPayChannel(PayChannel.微信.getValue());
            } else if (channel == PayChannel.支付宝.getValue()) {
                checkedAliIcon.setVisibility(View.VISIBLE);
                uncheckedAliIcon.setVisibility(View.GONE);
                payExtraParam.setPayChannel(PayChannel.支付宝.getValue());
            }

            payChannel = channel;
        }
    }

    @Override
    public void showBlueConfig(BlueConfig blueConfig) {
        // The config is stored at once, so the confirm tap can see it before the delayed render
        // has run.
        this.blueConfig = blueConfig;

        MainHandler.getInstance().postDelayed(enterAnimDuration, new MainHandler.TaskCallback() {
            @Override
            public void execute() {
                renderBlueConfig();
            }
        });
    }

    @Override
    public void showBlueOrder(BlueOrder blueOrder) {
        // The order is captured by the task and handled only after the delay.
        MainHandler.getInstance().postDelayed(enterAnimDuration, new MainHandler.TaskCallback() {
            @Override
            public void execute() {
                onOrderCreated(blueOrder);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blue_cert_pay;
    }

    @Override
    protected void initData() {
        payPresenter = new PayPresenter(this, this);
        configPresenter = new ConfigPresenter(this, this);
        payExtraParam.setOrderType(OrderTypeEnum.蓝V认证.getValue());

        initViews();

        // A missing or 0 id calls showLoading, which finishes the activity. finish() does not
        // return from this method, so the rest of initData still runs.
        long index = getIntent().getLongExtra("index", 0);
        if (index == 0) {
            showLoading();
        }

        blueCert.setId(index);

        setStatusBarPadding();

        titleBar.setBackgroundResource(R.color.colorPrimary);

        initPayChannel();

        SystemConfig systemConfig = new SystemConfig();
        systemConfig.setName("blue_v_pay_tips");
        configPresenter.loadConfig(systemConfig);
    }

    /**
     * On this screen showLoading closes the activity instead of showing progress; the loading
     * dialog comes from onRequestStarted.
     */
    @Override
    public void showLoading() {
        this.finish();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showOrderPay3(OrderPay orderPay) {
        MainHandler.getInstance().postDelayed(enterAnimDuration, new MainHandler.TaskCallback() {
            @Override
            public void execute() {
                onPayParamsReady(orderPay);
            }
        });
    }

    @Override
    public void showPaymentParams(Map<String, Object> payParam) {
        MainHandler.getInstance().postDelayed(enterAnimDuration, new MainHandler.TaskCallback() {
            @Override
            public void execute() {
                handleAliPayResult(payParam);
            }
        });
    }

    @Override
    public void showWxPay(WX wxAppPay) {
        MainHandler.getInstance().postDelayed(enterAnimDuration, new MainHandler.TaskCallback() {
            @Override
            public void execute() {
                onWxPayReady(wxAppPay);
            }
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

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        if (StringUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.llPayWeixin:
                selectPayChannel(PayChannel.微信.getValue());
                break;
            case R.id.llPayAli:
                selectPayChannel(PayChannel.支付宝.getValue());
                break;
            case R.id.llConfirm:
                // The agreement checkbox must be ticked before any order step.
                if (!protocolCheckBox.isChecked()) {
                    UiUtils.makeText(R.string.please_check_and_agree_blue_agreement);
                    return;
                }

                // The price in the dialog comes from blueConfig. A tap before the config has
                // loaded requests it again and shows no dialog.
                if (blueConfig == null) {
                    payPresenter.loadBlueConfig();
                    return;
                }
                // Only the positive button goes on to submitPayment. Cancel, or dismissing the
                // dialog, makes no request.
                new DialogBuilder(PayBlueCertActivity.this).builder()
                        .setTitle(getString(R.string.system_prompt))
                        .setMessage("本次缴纳蓝V认证" + StringUtils.formatPrice(blueConfig.getPrice()) + "元，确认支付吗？")
                        .setPositiveButton(getString(R.string.confirm), view1 -> submitPayment(view1)).setCancelable(true)
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show();
                break;
            case R.id.tvMemberDoc:
                // 到协议界面
                Intent intent = new Intent(this, HtmlActivity.class);
                intent.putExtra("title", "蓝V认证服务说明");
                intent.putExtra("html", "protocol/blue_agreement.html");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void showSystemConfig(SystemConfig config) {
        // A null config is ignored. An empty value hides the tips box after a fixed 200 ms delay,
        // and a non-empty value shows it.
        if (null != config) {
            MainHandler.getInstance().postDelayed(200L, new MainHandler.TaskCallback() {
                @Override
                public void execute() {
                    if (!TextUtils.isEmpty(config.getValue())) {
                        tipsLayout.setVisibility(View.VISIBLE);
                        tipsText.setText(config.getValue());
                    } else {
                        tipsLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * A config error leaves the tips box as the layout defines it.
     */
    @Override
    public void showConfigError(String message) {
    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    public void onSuccess() {

    }
}
