/*
 * Shows one stock entry for admin review and lets the reviewer approve or reject it. The entry id
 * arrives as the "index" extra. Every onResume asks StockPresenter2 for the detail, and
 * showStockSummary stores the answer in stockResponse. After enterAnimDuration it builds
 * StockContentFragment and shows or hides the two audit buttons by status. Each button opens a
 * confirm dialog whose positive action sends approve or reject for the same id, and either result
 * callback shows a toast and then calls showLoading, which here finishes the activity.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;

import com.dalmenex.utils.DialogBuilder;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.ConsumerStockResponse;
import com.privevik.plastic.android.bean.StockResponse;
import com.privevik.plastic.android.enume.StockStatusEnum;
import com.privevik.plastic.android.mvp.presenter.StockPresenter2;
import com.privevik.plastic.android.mvp.ui.fragment.StockContentFragment;
import com.privevik.plastic.android.utils.UiUtils;

import java.util.Arrays;
import java.util.List;

import app.contract.StockContract;

public class StockAdminDetailActivity extends BaseActivity implements StockContract.StockView, View.OnClickListener {

    private StockPresenter2 stockPresenter;
    private StockContentFragment stockFragment;

    /**
     * Starts as an empty object so the id can be read and set before any load, and
     * showStockSummary replaces it with the loaded entry.
     */
    private StockResponse stockResponse = new StockResponse();

    private LinearLayout auditOkLayout, auditFailLayout;

    @Override
    protected void initData() {
        stockPresenter = new StockPresenter2(this, this);
        // The extra defaults to 0, and only a positive value is kept as the id.
        long index = getIntent().getLongExtra("index", 0L);
        if (index > 0) {
            stockResponse.setId(index);
        }
        // With no usable id, showLoading finishes the activity; finish only requests closing, so
        // the view setup below still runs in this call.
        if (stockResponse.getId() == null || stockResponse.getId() == 0) {
            showLoading();
        }

        initViews();
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stock_admin_detail;
    }

    /**
     * Called from onResume; the presenter answers through showStockSummary.
     */
    private void loadDetail() {
        stockPresenter.loadStockDetail(stockResponse.getId());
    }

    private void initViews() {
        initTitleBar();
        titleText.setText("货源审核");
        auditOkLayout = findViewById(R.id.llItemAuditOk);
        auditFailLayout = findViewById(R.id.llItemAuditFail);
        auditOkLayout.setOnClickListener(this);
        auditFailLayout.setOnClickListener(this);
    }

    /**
     * The View argument is unused and is there so the method fits the dialog's positive-button
     * callback.
     */
    private void approveStock(View view) {
        // The approve action goes through approveStock with the entry id; the result arrives in
        // showStockResult or showStockNotice.
        stockPresenter.approveStock(stockResponse.getId());

    }
    private void rejectStock(View view) {
        // The reject action calls rejectStock with the entry id.
        stockPresenter.rejectStock(stockResponse.getId());
    }

    @SuppressLint("SetTextI18n")
    private void showDetailFragment() {
        if (stockResponse != null) {
            // The approve button shows only for 待审核 or 审核不通过. For example, status 销售中 hides
            // approve.
            if (Arrays.asList(StockStatusEnum.待审核.getValue(), StockStatusEnum.审核不通过.getValue())
                    .contains(stockResponse.getStatus())) {
                auditOkLayout.setVisibility(View.VISIBLE);
            } else {
                auditOkLayout.setVisibility(View.GONE);
            }
            // The reject button shows for 待审核, 审核通过, 销售中 or 暂停展示, so a 待审核 entry shows both
            // buttons and a 销售中 entry shows only reject.
            if (Arrays.asList(StockStatusEnum.待审核.getValue(), StockStatusEnum.审核通过.getValue(), StockStatusEnum.销售中.getValue(), StockStatusEnum.暂停展示.getValue())
                    .contains(stockResponse.getStatus())) {
                auditFailLayout.setVisibility(View.VISIBLE);
            } else {
                auditFailLayout.setVisibility(View.GONE);
            }

            // A Gson round trip turns the StockResponse into a ConsumerStockResponse by matching
            // JSON field names; fields the target type lacks are dropped.
            stockFragment = StockContentFragment.newInstance(gson.fromJson(gson.toJson(stockResponse), ConsumerStockResponse.class));
            // Runs after every successful load, and each resume reloads, so the content
            // container's fragment is replaced each time; a load that lands after the screen is
            // left is dropped with its state, and the next resume loads again.
            getSupportFragmentManager().beginTransaction().replace(R.id.llStockContent, stockFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void showStockList(List<StockResponse> list) {

    }

    @Override
    public void showStockResult(StockResponse stock) {
        // Shows the toast and then calls showLoading, which closes the screen after a successful
        // submit.
        showMessage("提交成功！");
        showLoading();
    }

    @Override
    public void showStockNotice(StockResponse stock) {
        showMessage("提交成功！");
        showLoading();
    }

    /**
     * Finishes the activity instead of showing a spinner; initData and both result callbacks use
     * it as the close path.
     */
    @Override
    public void showLoading() {
        finish();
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
    public void onRequestStarted() {
        // The dialog opens when a request starts and hideLoading() dismisses it.
        showLoadingDialog();
    }

    @Override
    public void showStockSummary(StockResponse stock) {
        // A non-null summary becomes the current entry and the fragment is built after
        // enterAnimDuration; the two branches post on the same delay.
        if (stock != null) {
            stockResponse = stock;
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> {
                showDetailFragment();
            });
        } else {
            // A null summary only dismisses the loading dialog, leaving the buttons and content as
            // they were.
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> {
                hideLoading();
            });
        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String msg) {

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Repeated taps that isFastClick flags are ignored, so a double tap opens one dialog.
        if (StringUtils.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.llItemAuditOk: {
                new DialogBuilder(this).builder().setTitle(getString(R.string.system_prompt))
                        .setMessage("确认通过审核吗？")
                        .setPositiveButton(getString(R.string.confirm), this::approveStock)
                        .setCancelable(true)
                        .setNegativeButton((getString(R.string.cancel)), null)
                        .show();
                break;
            }
            case R.id.llItemAuditFail: {
                new DialogBuilder(this).builder().setTitle(getString(R.string.system_prompt))
                        .setMessage("确认审核不通过吗？")
                        .setPositiveButton(getString(R.string.confirm), this::rejectStock)
                        .setCancelable(true)
                        .setNegativeButton((getString(R.string.cancel)), null)
                        .show();
                break;
            }
            case R.id.llItemUserInfo: {
                // A null or zero member level opens UserInfoActivity and any other level opens
                // MemberHomeActivity, both with the poster's user id; getPoster() must not be null
                // here.
                if (stockResponse.getPoster().getMemberLevel() == null
                        || stockResponse.getPoster().getMemberLevel().intValue() == 0) {
                    openActivity(UserInfoActivity.class, stockResponse.getUserId());
                } else {
                    openActivity(MemberHomeActivity.class, stockResponse.getUserId());
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so the detail is fetched again after returning from another
        // screen.
        loadDetail();
    }
}
