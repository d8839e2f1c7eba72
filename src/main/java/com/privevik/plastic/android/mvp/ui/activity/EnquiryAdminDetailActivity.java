/*
 * Shows one enquiry for review and lets the user approve or reject it after a confirmation dialog.
 * initData reads the id from the "index" extra and, when no positive id arrives, calls
 * showLoading, which here finishes the activity. onResume asks the presenter to load the enquiry.
 * The result comes back through showEnquiryClosed, which stores it and later runs showDetail to
 * set button visibility and swap in the content fragment. The success callbacks showEnquiryCreated
 * and showEnquiryUpdatedInList show a message and close the screen.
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
import com.privevik.plastic.android.bean.ConsumerEnquiryResponse;
import com.privevik.plastic.android.bean.EnquiryResponse;
import com.privevik.plastic.android.enume.EnquiryStatusEnum;
import com.privevik.plastic.android.mvp.presenter.EnquiryAdminPresenter;
import com.privevik.plastic.android.mvp.ui.fragment.EnquiryContentFragment;
import com.privevik.plastic.android.utils.UiUtils;

import java.util.Arrays;
import java.util.List;

import app.contract.EnquiryListContract;

/**
 * 求购审核详情
 */
public class EnquiryAdminDetailActivity extends BaseActivity implements EnquiryListContract.EnquiryListView, View.OnClickListener {

    private LinearLayout auditFailLayout;
    private LinearLayout auditOkLayout;
    /**
     * Starts as an empty instance so the id can be set and read before any load. showEnquiryClosed
     * replaces it with the loaded enquiry.
     */
    private EnquiryResponse enquiry = new EnquiryResponse();
    private EnquiryAdminPresenter presenter;
    private EnquiryContentFragment detailFragment;

    private void loadDetail() {
        // Uses whatever id initData stored, so it depends on initData having run first.
        presenter.loadEnquiry(enquiry.getId());
    }

    private void initViews() {
        initTitleBar();
        titleText.setText("求购审核");
        auditOkLayout = findViewById(R.id.llItemAuditOk);
        auditFailLayout = findViewById(R.id.llItemAuditFail);

        auditOkLayout.setOnClickListener(this);
        auditFailLayout.setOnClickListener(this);
    }

    private void approve(View view) {
        presenter.approveEnquiry(enquiry.getId());
    }

    private void reject(View view) {
        presenter.rejectEnquiry(enquiry.getId());
    }

    /**
     * Builds the buttons from the loaded status and swaps in a fresh content fragment on each call.
     */
    @SuppressLint("SetTextI18n")
    private void showDetail() {
        if (enquiry != null) {
            // Status 待审核 shows both buttons and 审核不通过 shows only approve. 审核通过, 求购中 and 暂停求购 show
            // only reject. Any other status hides both.
            if (Arrays.asList(EnquiryStatusEnum.待审核.getValue(), EnquiryStatusEnum.审核不通过.getValue()).contains(enquiry.getStatus())) {
                auditOkLayout.setVisibility(View.VISIBLE);
            } else {
                auditOkLayout.setVisibility(View.GONE);
            }
            if (Arrays.asList(EnquiryStatusEnum.待审核.getValue(), EnquiryStatusEnum.审核通过.getValue(), EnquiryStatusEnum.求购中.getValue(), EnquiryStatusEnum.暂停求购.getValue()).contains(enquiry.getStatus())) {
                auditFailLayout.setVisibility(View.VISIBLE);
            } else {
                auditFailLayout.setVisibility(View.GONE);
            }

            // The Gson round trip turns the EnquiryResponse into a ConsumerEnquiryResponse by
            // matching JSON field names. Fields with no matching name are left unset.
            detailFragment = EnquiryContentFragment.newInstance(gson.fromJson(gson.toJson(enquiry), ConsumerEnquiryResponse.class));
            // replace() rather than add(), so each reload swaps out the fragment already in the
            // container; a load that lands after the screen is left is dropped with its state, and
            // the next resume loads again.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.llEnquiryContent, detailFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void showEnquiries(List<EnquiryResponse> list) {

    }

    @Override
    public void showEnquiryCreated(EnquiryResponse enquiry) {
        showMessage("提交成功！");
        showLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enquiry_admin_detail;
    }

    @Override
    protected void initData() {
        presenter = new EnquiryAdminPresenter(this, this);
        // A missing extra yields 0, which leaves the id unset.
        long id = getIntent().getLongExtra("index", 0L);
        if (id > 0) {
            enquiry.setId(id);
        }
        // showLoading finishes the activity, so a screen opened without a positive id closes at
        // once.
        if (enquiry.getId() == null || enquiry.getId() == 0) {
            showLoading();
        }
        initViews();
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);
    }

    @Override
    public void showLoading() {
        // Finishing here is how the success callbacks leave the screen. The spinner itself comes
        // from onRequestStarted.
        finish();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showEnquiryUpdatedInList(EnquiryResponse enquiry) {
        showMessage("提交成功！");
        showLoading();
    }

    @Override
    public void showEnquiryClosed(EnquiryResponse enquiry) {
        // On a null result only the loading dialog is dismissed, and the buttons keep their layout
        // visibility.
        if (enquiry != null) {
            this.enquiry = enquiry;
            // Posted with the enterAnimDuration delay. showDetail reads the stored enquiry when it
            // actually runs, not when it is posted.
            MainHandler.getInstance().postDelayed(enterAnimDuration, this::showDetail);
        } else {
            MainHandler.getInstance().postDelayed(enterAnimDuration, this::hideLoading);
        }
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void showMessage(String message) {
        if (StringUtils.isNotEmpty(message))
            UiUtils.makeText(message);
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps so one double tap cannot open two dialogs.
        if (StringUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.llItemAuditFail:
                new DialogBuilder(this).builder()
                        .setTitle(getString(R.string.system_prompt))
                        .setMessage("确认审核不通过吗？")
                        .setPositiveButton(getString(R.string.confirm), view -> {
                            // Rejection is sent only from the confirm button.
                            reject(view);
                        }).setCancelable(true)
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show();
                break;
            case R.id.llItemAuditOk:
                new DialogBuilder(this).builder()
                        .setTitle(getString(R.string.system_prompt))
                        .setMessage("确认通过审核吗？")
                        .setPositiveButton(getString(R.string.confirm), view -> {
                            approve(view);
                        }).setCancelable(true)
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show();
                break;
            case R.id.llItemUserInfo:
                // Requires the poster to be present. A null or 0 member level opens
                // UserInfoActivity; any other level opens MemberHomeActivity, both keyed by the
                // enquiry's user id.
                if (enquiry.getPoster().getMemberLevel() == null || enquiry.getPoster().getMemberLevel() == 0) {
                    openActivity(UserInfoActivity.class, enquiry.getUserId());
                } else {
                    openActivity(MemberHomeActivity.class, enquiry.getUserId());
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from another screen refreshes the status, the
        // buttons and the content fragment.
        loadDetail();
    }
}
