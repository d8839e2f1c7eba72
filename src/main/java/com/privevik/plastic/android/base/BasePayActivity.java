/*
 * Base screen that runs an Alipay or WeChat payment and then polls the order's status through the
 * presenter until it shows as paid. Payment parameters arrive through showPaymentParams or
 * showWxPay, each of which stores the order id it receives in payExtraParam. The outcome then
 * flows as messages through handler, which asks the presenter to load the order. The answer comes
 * back through showOrderPay, the view callback, which opens the success page, schedules another
 * query or, once retries run out, shows a dialog. onCreate must run first because it creates the
 * presenter that the queries use.
 */
package com.privevik.plastic.android.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.dalmenex.utils.DialogBuilder;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.bean.OrderPay;
import com.privevik.plastic.android.bean.PayExtraParam;
import com.privevik.plastic.android.bean.PayResult;
import com.privevik.plastic.android.bean.WX;
import com.privevik.plastic.android.enume.OrderPayStatusEnum;
import com.privevik.plastic.android.mvp.presenter.OrderPayPresenter;
import com.privevik.plastic.android.mvp.ui.activity.PaySuccessActivity;
import com.privevik.plastic.android.utils.UiUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import androidx.annotation.NonNull;
import app.contract.OrderPayContract;

import java.util.Map;

public abstract class BasePayActivity extends BaseActivity implements OrderPayContract.OrderPayView {

    public PayExtraParam payExtraParam = new PayExtraParam();

    /**
     * Starting from 10, ten unpaid answers each schedule another query 2 s later, and the eleventh
     * unpaid answer opens the unknown-status dialog, roughly 21 s after the first query is sent.
     */
    private int retryCount = 10;


    public final int MSG_PAY_RESULT = 1;    //支付返回信息

    public final int MSG_QUERY_STATUS = 2;    //查询支付状态

    public final int MSG_WAIT = 3;    //支付后处理等待主线程的通讯


    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PAY_RESULT:
                    PayResult result = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = result.getResultStatus();
                    StringUtils.log("支付宝返回的字符串===" + result);
                    // 9000 only triggers a server query one second later, and that query decides
                    // the outcome; any other status shows Alipay's memo.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //注意：此处仅做查询状态使用
                        handler.sendEmptyMessageDelayed(MSG_QUERY_STATUS, 1000);
                    } else {
                        showMessage(result.getMemo());
                    }
                    break;
                case MSG_QUERY_STATUS:
                    // Without an order id there is nothing to query, so the screen closes.
                    if (payExtraParam.getTheOrderId() != null) {
                        OrderPay pa = new OrderPay();
                        pa.setId(payExtraParam.getTheOrderId());
                        presenter.loadOrderPay(pa);
                    } else {
                        StringUtils.log("订单编号为空！");
                        finish();
                    }
                    break;
                case MSG_WAIT:
                    // The WeChat path gets no result message here, so polling starts one second
                    // after the request is sent.
                    handler.sendEmptyMessageDelayed(MSG_QUERY_STATUS, 1000);
                    break;
                default:
                    break;
            }
        }
    };

    private void runAlipay(String payStr) {
        PayTask payTask = new PayTask(BasePayActivity.this);
        // payV2 blocks until the Alipay flow ends, so this runs on its own thread and hands the
        // result map to the handler.
        Map<String, String> result = payTask.payV2(payStr, true);
        Message msg = Message.obtain();
        msg.what = MSG_PAY_RESULT;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    private void onPaySuccess() {
        UiUtils.makeText("支付成功");
        gotoSuccessPage();
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void showPayUnknownDialog(OrderPay r) {
        new DialogBuilder(this).builder()
                .setTitle(getString(R.string.system_prompt))
                .setMessage("很抱歉，未能确认支付状态！请与客服取得联系！此次支付凭证编号为："
                        + (r != null ? r.getSerialNo() : ""))
                .setPositiveButton("我知道了", this::onCloseClick)
                .setCancelable(false)
                .show();
    }

    // 跳转到支付成功页面
    private void gotoSuccessPage() {
        Intent i = new Intent();
        i.setClass(this, PaySuccessActivity.class);
        i.putExtra("PayExtraParam", payExtraParam);
        startActivity(i);
        finish();
    }

    @Override
    public void showOrderPay(OrderPay r) {
        // A null order or any status other than paid counts as unconfirmed; the null test comes
        // first, so getStatus is never called on null.
        if (r == null || !r.getStatus().equals(OrderPayStatusEnum.已支付.getValue())) {
            if (retryCount == 0) { //未能确定状态返回,或重试次数够了
                // Delayed by enterAnimDuration; the dialog shows the serial number, or nothing
                // when no order came back.
                MainHandler.getInstance().postDelayed(enterAnimDuration, () -> showPayUnknownDialog(r));
            } else {
                retryCount--;
                handler.sendEmptyMessageDelayed(MSG_QUERY_STATUS, 2000);
            }
        } else {
            // For a paid order, after 100 ms a toast shows and the success page opens, which also
            // finishes this screen.
            MainHandler.getInstance().postDelayed(100, this::onPaySuccess);
        }
    }

    protected void showPaymentParams(Map<String, Object> respondObject) {
        StringBuilder keyValues = new StringBuilder();
        for (Map.Entry<String, Object> item :
                respondObject.entrySet()) {
            if (item.getKey().equalsIgnoreCase("orderPayId")) { //付款单号码
                // The value must be a String holding a long; it becomes the id that later status
                // queries use and is not sent to Alipay.
                payExtraParam.setTheOrderId(Long.parseLong((String) item.getValue()));
            } else if (!item.getKey().equalsIgnoreCase("serialNo")) {
                keyValues.append("&").append(item.getKey()).append("=").append(item.getValue());
            }
        }
        // Drops the leading ampersand, so entries a=1 and b=2 give a=1&b=2; at least one key
        // besides orderPayId and serialNo must be present, or substring(1) on the empty builder
        // throws.
        String payParams = keyValues.substring(1);

        final Runnable payRunnable = () -> BasePayActivity.this.runAlipay(payParams);
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    protected void showWxPay(WX wx) {

        // Unless all three response fields match, nothing happens and no message is shown.
        if (wx != null
                && "SUCCESS".equals(wx.getResult_code())
                && "OK".equals(wx.getReturn_msg())
                && "SUCCESS".equals(wx.getReturn_code())) {
            payExtraParam.setTheOrderId(wx.getOrderPayId());
            final PayReq req = new PayReq();
            req.appId = wx.getAppid();
            req.partnerId = wx.getMch_id();
            req.prepayId = wx.getPrepay_id();
            req.packageValue = "Sign=WXPay";
            req.nonceStr = wx.getNonce_str();
            req.sign = wx.getSign();
            req.timeStamp = wx.getTimestamp();
            final Gson gson = new Gson();
            req.extData = gson.toJson(payExtraParam);
            final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, wx.getAppid(), true);
            msgApi.registerApp(wx.getAppid());
            if (msgApi.isWXAppInstalled()) {
                // If sendReq returns false, no polling is started.
                if (msgApi.sendReq(req)) {
                    Message msg = Message.obtain();
                    msg.what = MSG_WAIT;
                    handler.sendMessage(msg);
                } else {
                    StringUtils.log("用户取消支付");
                }
            } else {
                showMessage("微信APP未安装，不能使用微信支付。");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new OrderPayPresenter(this, this);
        payExtraParam.setDescription("此次交易成功");
    }

    @Override
    protected void onDestroy() {
        // Drops pending queries so that no delayed message reaches the presenter or calls finish
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected OrderPayPresenter presenter;


}
