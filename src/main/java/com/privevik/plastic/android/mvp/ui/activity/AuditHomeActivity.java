/*
 * Menu screen that sends three tappable rows to the enquiry, stock and user-certification admin
 * activities. initData wires the rows and pads the title bar for the immersive status bar. Each
 * tap, unless flagged as a fast repeat, opens the matching activity through openActivity.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;

import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;

public class AuditHomeActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout enquiryAuditView, stockAuditView, userCertView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audit;
    }

    @Override
    protected void initData() {
        initViews();
        //设置沉浸式状态栏
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);
    }

    private void initViews() {
        initTitleBar();
        titleText.setText("信息管理");
        enquiryAuditView = findViewById(R.id.llEnquiryAudit);
        stockAuditView = findViewById(R.id.llStockAudit);
        userCertView = findViewById(R.id.llUserCert);
        enquiryAuditView.setOnClickListener(this);
        stockAuditView.setOnClickListener(this);
        userCertView.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Repeated taps that isFastClick flags are ignored, so the same admin screen is not opened
        // twice.
        if (StringUtils.isFastClick()) {
            return;
        }
        // Ids other than the three rows fall through and open nothing.
        switch (v.getId()) {
            case R.id.llEnquiryAudit:
                openActivity(EnquiryAdminActivity.class);
                break;
            case R.id.llStockAudit:
                openActivity(StockAdminActivity.class);
                break;
            case R.id.llUserCert:
                openActivity(CertAdminActivity.class);
                break;
        }
    }
}
