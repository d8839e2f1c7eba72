/*
 * Shows one withdrawal request for the deposit: either an empty form for a new request, or a
 * locked view of an existing one with its status and a cancel button. Each onResume asks the
 * presenter for the current request. showDepositOrder stores it in orderResponse and redraws
 * through updateView after enterAnimDuration. Submitting validates the form and sends a request
 * that reuses the BankAccount held by orderResponse, while cancelling sends orderResponse's id.
 * The cancelled and empty callbacks both show a message and then finish the screen through
 * showLoading.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.BankAccount;
import com.privevik.plastic.android.bean.DepositOrderRequest;
import com.privevik.plastic.android.bean.DepositOrderResponse;
import com.privevik.plastic.android.enume.BankAccountTypeEnum;
import com.privevik.plastic.android.enume.DepositStatusEnum;
import com.privevik.plastic.android.mvp.presenter.DepositWithdrawPresenter;
import com.privevik.plastic.android.utils.UiUtils;

import app.contract.DepositOrderContract;

public class DepositWithdrawActivity extends BaseActivity implements DepositOrderContract.DepositOrderView, View.OnClickListener {

    private DepositWithdrawPresenter withdrawPresenter;
    /**
     * Holds the loaded request, or a blank one whose BankAccount is created in initData so
     * submitWithdraw can fill it.
     */
    private DepositOrderResponse orderResponse;
    /**
     * Set to true when any non-null request is loaded and never reset here. The form therefore
     * stays locked for the rest of the activity.
     */
    private boolean isSubmitted;
    private LinearLayout statusLayout;
    private TextView statusText;
    private EditText amountEdit;
    private EditText beneficiaryEdit;
    private EditText bankNameEdit;
    private EditText bankAccountEdit;
    private TextView confirmButton;
    private TextView cancelButton;

    public DepositWithdrawActivity() {
        orderResponse = new DepositOrderResponse();
        isSubmitted = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deposit_withdraw;
    }

    @Override
    protected void initData() {
        withdrawPresenter = new DepositWithdrawPresenter(this, this);
        orderResponse.setBankAccount(new BankAccount());
        bindViews();
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);
    }

    private void bindViews() {
        initTitleBar();
        setTitleText("保证金提现");

        statusLayout = findViewById(R.id.llStatus);
        statusText = findViewById(R.id.tvStatus);
        amountEdit = findViewById(R.id.etAmount);
        beneficiaryEdit = findViewById(R.id.etBeneficiary);
        bankNameEdit = findViewById(R.id.etBeneficiaryBank);
        bankAccountEdit = findViewById(R.id.etBeneficiaryAccount);
        confirmButton = findViewById(R.id.tvConfirmBtn);
        cancelButton = findViewById(R.id.tvCancelBtn);

        statusLayout.setVisibility(View.GONE);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void showLoading() {
        // Finishes the activity; onDepositOrderCancelled and onDepositOrderEmpty both use it to
        // leave after their message.
        finish();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onDepositOrderCancelled() {
        showMessage("提交成功！");
        showLoading();
    }

    @Override
    public void onDepositOrderEmpty() {
        showMessage("提交成功！");
        showLoading();
    }

    @Override
    public void showMessage(String msg) {
        // Every message first dismisses the loading dialog, so validation errors and results both
        // end a pending spinner.
        hideLoading();
        if (StringUtils.isNotEmpty(msg)) {
            UiUtils.makeText(msg);
        }
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {

        if(StringUtils.isFastClick()) return;

        switch (view.getId()) {
            case R.id.tvConfirmBtn:
                submitWithdraw();
                break;
            case R.id.tvCancelBtn:
                // The cancel button is only visible once a request has been loaded, so the id sent
                // comes from that request.
                DepositOrderRequest r = new DepositOrderRequest();
                r.setId(orderResponse.getId());
                withdrawPresenter.cancelDepositOrder(r);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the view when the user comes back from another
        // screen.
        loadOrder();
    }

    private void loadOrder() {
        withdrawPresenter.loadDepositOrder();
    }

    @Override
    public void showDepositOrder(DepositOrderResponse order) {
        // A null response keeps the previous orderResponse and isSubmitted value, but the view is
        // redrawn either way.
        if (order != null) {
            isSubmitted = true;
            orderResponse = order;
        }

        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> updateView());
    }

    private void updateView() {
        hideLoading();

        if(!isSubmitted) {
            statusLayout.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        } else {
            // 已经提交了申请，则显示处理状态。
            statusLayout.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);

            amountEdit.setEnabled(false);
            beneficiaryEdit.setEnabled(false);
            bankNameEdit.setEnabled(false);
            bankAccountEdit.setEnabled(false);

            // The status text is the name of the DepositStatusEnum constant that fromIndex returns
            // for the stored index. A null status leaves the text unchanged.
            if(orderResponse.getStatus() != null) {
                statusText.setText(DepositStatusEnum.fromIndex(orderResponse.getStatus()).name());
            }
        }

        // Each field is filled from orderResponse and cleared when the value or the bank account
        // is missing, so a blank response empties the form.
        if(orderResponse.getAmount() != null) {
            amountEdit.setText(StringUtils.formatPrice(orderResponse.getAmount()));
        } else {
            amountEdit.setText("");
        }

        if(orderResponse.getBankAccount() != null && StringUtils.isNotEmpty(orderResponse.getBankAccount().getBeneficiary())) {
            beneficiaryEdit.setText(orderResponse.getBankAccount().getBeneficiary());
        } else {
            beneficiaryEdit.setText("");
        }

        if(orderResponse.getBankAccount() != null && StringUtils.isNotEmpty(orderResponse.getBankAccount().getBeneficiaryBank())) {
            bankNameEdit.setText(orderResponse.getBankAccount().getBeneficiaryBank());
        } else {
            bankNameEdit.setText("");
        }

        if(orderResponse.getBankAccount() != null && StringUtils.isNotEmpty(orderResponse.getBankAccount().getBeneficiaryAccount())) {
            bankAccountEdit.setText(orderResponse.getBankAccount().getBeneficiaryAccount());
        } else {
            bankAccountEdit.setText("");
        }
    }

    private void submitWithdraw() {

        // The amount is scaled by 1000 into a long unit. For example, "12.5" becomes 12500 and
        // "0.0004" becomes 0, which counts as zero. Text that is not a number is rejected with the
        // same message.
        try {
            Float.parseFloat(amountEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            showMessage("提现金额不能为空或0");
            return;
        }
        if(StringUtils.isEmpty(amountEdit.getText().toString().trim())
            || StringUtils.floatToLong(Float.parseFloat(amountEdit.getText().toString().trim())*1000).longValue() == 0) {
            showMessage("提现金额不能为空或0");
            return;
        }

        // The remaining checks run in form order on trimmed text and stop at the first empty
        // field.
        if(StringUtils.isEmpty(beneficiaryEdit.getText().toString().trim())) {
            showMessage("受益人不能为空");
            return;
        }

        if(StringUtils.isEmpty(bankNameEdit.getText().toString().trim())) {
            showMessage("银行名称不能为空");
            return;
        }

        if(StringUtils.isEmpty(bankAccountEdit.getText().toString().trim())) {
            showMessage("银行账号不能为空");
            return;
        }

        DepositOrderRequest r = new DepositOrderRequest();
        // The amount sent uses the same ×1000 scaling as the zero check above, so "12.5" is sent
        // as 12500.
        r.setAmount(StringUtils.floatToLong(Float.parseFloat(amountEdit.getText().toString().trim())*1000));
        // The trimmed inputs are written into orderResponse's own BankAccount, which then becomes
        // the request's account, so the form values also stay on that object.
        orderResponse.getBankAccount().setBeneficiary(beneficiaryEdit.getText().toString().trim());
        orderResponse.getBankAccount().setBeneficiaryBank(bankNameEdit.getText().toString().trim());
        orderResponse.getBankAccount().setBeneficiaryAccount(bankAccountEdit.getText().toString().trim());
        r.setBankAccount(orderResponse.getBankAccount());
        // A new request is sent with status DepositStatusEnum.待处理 and account type
        // BankAccountTypeEnum.个人.
        r.setStatus(DepositStatusEnum.待处理.getValue());
        r.getBankAccount().setType(BankAccountTypeEnum.个人.getValue());

        withdrawPresenter.submitDepositOrder(r);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String msg) {

    }
}
