/*
 * Shows a payment receipt built from the PayExtraParam passed in the launching Intent under the
 * key "PayExtraParam". initData reads that extra before initViews, and initViews ends by calling
 * showPayInfo, so the amount, channel and order type shown come from that extra.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.widget.TextView;

import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.PayExtraParam;
import com.privevik.plastic.android.enume.OrderTypeEnum;
import com.privevik.plastic.android.enume.PayChannel;

import java.util.Date;

/**
 * 支付成功页
 */
public class PaySuccessActivity extends BaseActivity {

    private TextView channelText;
    private TextView amountText;
    private TextView timeText;
    private PayExtraParam payExtraParam = new PayExtraParam();
    private TextView typeText;

    private void initViews() {
        initTitleBar();
        titleText.setText("支付结果");

        channelText = findViewById(R.id.tvPayChannel);
        amountText = findViewById(R.id.tvAmount);
        timeText = findViewById(R.id.tvOrderTime);
        typeText = findViewById(R.id.tvOrderTypeName);

        showPayInfo();
    }

    /**
     * Each field is filled only when its value is present. Channel and order type appear as enum
     * constant names found by fromIndex, and the time shown is when this page opened.
     */
    private void showPayInfo() {
        if (payExtraParam != null) {
            if (payExtraParam.getMoney() != null) {
                // longValue drops any fraction before formatPrice formats the amount.
                amountText.setText(StringUtils.formatPrice(payExtraParam.getMoney().longValue()));
            }
            if (payExtraParam.getPayChannel() != null) {
                channelText.setText(PayChannel.fromIndex(payExtraParam.getPayChannel()).name());
            }
            timeText.setText(StringUtils.formatTime(new Date().getTime()));
            if (payExtraParam.getOrderType() != null) {
                typeText.setText(OrderTypeEnum.fromIndex(payExtraParam.getOrderType()).name());
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void initData() {
        PayExtraParam param = (PayExtraParam) getIntent().getSerializableExtra("PayExtraParam");
        if (param == null) {
            finish();
        }
        this.payExtraParam = param;

        initViews();
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);
    }
}
