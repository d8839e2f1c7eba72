/*
 * Collects invoice details for a paid order and submits them through InvoicePresenter. initData
 * takes the OrderPayResponse from the "bean" extra and either edits the invoice already attached
 * to it or starts a new 普通发票 tied to the order's id and type. fillForm then copies that invoice
 * into the form. Tapping the grey option switches the invoice type, and confirm validates the
 * form, writes the fields back into invoice, and saves or updates depending on whether it has an
 * id. A successful submit returns RESULT_OK and closes. Memos from the presenter are listed, or
 * their section is hidden when none arrive.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.recycler.BaseRecyclerAdapter;
import com.dalmenex.utils.recycler.RecyclerHelper;
import com.dalmenex.utils.recycler.CommonViewHolder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.Invoice;
import com.privevik.plastic.android.bean.InvoiceMemo;
import com.privevik.plastic.android.bean.OrderPayResponse;
import com.privevik.plastic.android.enume.InvoiceTypeEnum;
import com.privevik.plastic.android.mvp.presenter.InvoicePresenter;
import com.privevik.plastic.android.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import app.contract.InvoiceContract;

public class InvoiceApplyActivity extends BaseActivity implements View.OnClickListener, InvoiceContract.InvoiceView {

    /**
     * Each invoice type has a highlighted view and a grey view. After fillForm, one of each pair
     * is visible, and only the grey ones listen for clicks.
     */
    private TextView commonInvoice;
    private TextView commonInvoiceGray;
    private TextView specialInvoice;
    private TextView specialInvoiceGray;
    private EditText titleEdit;
    private EditText taxNoEdit;
    private EditText contentEdit;
    private EditText emailEdit;
    private LinearLayout memoLayout;
    private LinearLayout confirmLayout;
    private TextView taxNeedLabel;

    private XRecyclerView recyclerView;
    private InvoiceMemoAdapter memoAdapter;
    private InvoicePresenter presenter;

    private OrderPayResponse orderPay;

    private List<InvoiceMemo> memos = new ArrayList<>();
    /**
     * Working copy sent to the presenter. initData replaces it with the order's existing invoice
     * if there is one, or fills it in as a new one. The type toggles change its type, but its text
     * fields are set only on submit.
     */
    private Invoice invoice = new Invoice();

    /**
     * Checks the fields in order and shows the first failing message: empty title, a title
     * containing 公司 without a tax number, empty content, then empty email. Input is trimmed, so an
     * entry of only spaces counts as empty.
     */
    private boolean checkInput() {
        boolean isSuccess = false;

        if (StringUtils.isEmpty(titleEdit.getText().toString().trim())) {
            showMessage("发票抬头不能为空");
        } else if (titleEdit.getText().toString().contains("公司") && StringUtils.isEmpty(taxNoEdit.getText().toString().trim())) {
            showMessage("公司抬头，必须填写税号");
        } else if (StringUtils.isEmpty(contentEdit.getText().toString().trim())) {
            showMessage("发票内容不能为空");
        } else if (StringUtils.isEmpty(emailEdit.getText().toString().trim())) {
            showMessage("收票人邮箱不能为空");
        } else {
            isSuccess = true;
        }

        // This check runs even when an earlier one failed, so two messages can appear. For 专用发票,
        // an empty tax number forces false either way.
        if (invoice.getType().equals(InvoiceTypeEnum.专用发票.getValue())) {
            if (StringUtils.isEmpty(taxNoEdit.getText().toString().trim())) {
                showMessage("税号不能为空");
                isSuccess = false;
            }
        }

        return isSuccess;
    }

    private void loadMemos() {
        presenter.loadInvoiceMemos();
    }

    private void initViews() {
        initTitleBar();
        titleText.setText("发票申请");

        rightBtnBox.setVisibility(View.VISIBLE);
        rightIcon2.setVisibility(View.VISIBLE);
        rightIcon2.setImageResource(R.mipmap.ic_question_mark_1);
        rightIcon2.setOnClickListener(this);

        commonInvoice = findViewById(R.id.tvCommonInvoice);
        commonInvoiceGray = findViewById(R.id.tvCommonInvoiceGray);
        specialInvoice = findViewById(R.id.tvSpecialInvoice);
        specialInvoiceGray = findViewById(R.id.tvSpecialInvoiceGray);
        titleEdit = findViewById(R.id.etInvoiceTitle);
        taxNoEdit = findViewById(R.id.etInvoiceTaxNo);
        contentEdit = findViewById(R.id.etInvoiceContent);
        emailEdit = findViewById(R.id.etInvoiceEmail);
        memoLayout = findViewById(R.id.llInvoiceMemo);
        confirmLayout = findViewById(R.id.llConfirm);
        recyclerView = findViewById(R.id.recyclerView);
        taxNeedLabel = findViewById(R.id.tvTaxNeed);

        commonInvoiceGray.setOnClickListener(this);
        specialInvoiceGray.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void refreshMemos() {
        memoAdapter.notifyDataSetChanged();
    }

    private void hideMemos() {
        memoLayout.setVisibility(View.GONE);
    }

    private void submitInvoice() {
        if (!checkInput()) {
            return;
        }
        // Fields are trimmed as they are stored, matching what checkInput tested.
        invoice.setTitle(titleEdit.getText().toString().trim());
        invoice.setTaxCode(taxNoEdit.getText().toString().trim());
        invoice.setItemName(contentEdit.getText().toString().trim());
        invoice.setEmail(emailEdit.getText().toString().trim());

        // A null id means the invoice was built here rather than taken from the order, so it is
        // saved as new; otherwise the existing one is updated.
        if (invoice.getId() == null) {
            presenter.saveInvoice(invoice);
        } else {
            presenter.updateInvoice(invoice);
        }

    }

    /**
     * Switches the type panel to match invoice and copies only non-empty fields, leaving the
     * layout defaults for the rest. Any type other than 普通发票 shows the special panel.
     */
    private void fillForm() {
        if (invoice != null) {
            if (invoice.getType().equals(InvoiceTypeEnum.普通发票.getValue())) {
                showCommonInvoice();
            }else{
                showSpecialInvoice();
            }
            if (StringUtils.isNotEmpty(invoice.getTitle())) {
                titleEdit.setText(invoice.getTitle());
            }
            if (StringUtils.isNotEmpty(invoice.getTaxCode())) {
                taxNoEdit.setText(invoice.getTaxCode());
            }
            if (StringUtils.isNotEmpty(invoice.getItemName())) {
                contentEdit.setText(invoice.getItemName());
            }
            if (StringUtils.isNotEmpty(invoice.getEmail())) {
                emailEdit.setText(invoice.getEmail());
            }
        }

    }

    /**
     * Highlights 普通发票, greys 专用发票, and hides the tax-required label, because the tax number is
     * optional here except for 公司 titles.
     */
    private void showCommonInvoice(){
        commonInvoice.setVisibility(View.VISIBLE);
        commonInvoiceGray.setVisibility(View.GONE);
        specialInvoice.setVisibility(View.GONE);
        specialInvoiceGray.setVisibility(View.VISIBLE);
        titleEdit.setHint("请输入个人或企业名称");
        taxNeedLabel.setVisibility(View.GONE);
    }

    /**
     * The reverse of showCommonInvoice. The label is shown because checkInput requires a tax
     * number for this type.
     */
    private void showSpecialInvoice(){
        commonInvoice.setVisibility(View.GONE);
        commonInvoiceGray.setVisibility(View.VISIBLE);
        specialInvoice.setVisibility(View.VISIBLE);
        specialInvoiceGray.setVisibility(View.GONE);
        titleEdit.setHint("请输入企业名称");
        taxNeedLabel.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice_apply;
    }


    @Override
    protected void initData() {


        presenter = new InvoicePresenter(this, this);
        // The caller passes the order as a Serializable under "bean". Without it the screen stops
        // after a message, before any view is bound.
        orderPay = (OrderPayResponse) getIntent().getSerializableExtra("bean");
        if (orderPay == null) {
            UiUtils.makeText("入参错误！");
            return;
        }

        // An order that already has an invoice reuses it, id included, which later sends submit to
        // updateInvoice.
        if (orderPay.getInvoice() != null) {
            invoice = orderPay.getInvoice();
        } else {
            invoice.setType(InvoiceTypeEnum.普通发票.getValue());
            invoice.setOrderId(orderPay.getOrderId());
            invoice.setOrderType(orderPay.getOrderType());

        }

        initViews();
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);

        RecyclerHelper.getInstance().setupLinearRecycler(this, recyclerView);
        memoAdapter = new InvoiceMemoAdapter(this, R.layout.item_invoice_memo, memos);
        recyclerView.setAdapter(memoAdapter);

        // The memo request goes out before fillForm, and its results arrive in showInvoiceMemos.
        loadMemos();

        fillForm();
    }


    @Override
    public void showCreatedInvoice(Invoice invoice) {
        // Both the create and update callbacks end the screen through showLoading.
        showMessage("提交成功");
        showLoading();
    }

    @Override
    public void showUpdatedInvoice(Invoice invoice) {
        showMessage("提交成功");
        showLoading();
    }


    /**
     * Reports RESULT_OK to the caller and finishes. The create and update callbacks use it after a
     * successful submit.
     */
    @Override
    public void showLoading() {
        setResult(Activity.RESULT_OK);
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
    public void onError(String error) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Repeat taps in quick succession are ignored, as judged by StringUtils.isFastClick.
        if (StringUtils.isFastClick()) return;
        switch (v.getId()){
            case R.id.tvCommonInvoiceGray:
                // Only the type of invoice changes here. The text fields are read later, in
                // submitInvoice.
                invoice.setType(InvoiceTypeEnum.普通发票.getValue());
                showCommonInvoice();
                break;

            case R.id.tvSpecialInvoiceGray:
                invoice.setType(InvoiceTypeEnum.专用发票.getValue());
                showSpecialInvoice();
                break;

            case R.id.ivBtn2:
                // Opens the help list filtered to the 发票 group, passing both extras that
                // HelpItemListActivity.initData requires.
                Intent intent = new Intent();
                intent.setClass(this, HelpItemListActivity.class);
                intent.putExtra("helpGroupName", "发票");
                intent.putExtra("title", "常见发票问题");
                startActivity(intent);
                break;

            case R.id.llConfirm:
                submitInvoice();
                break;

        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showInvoiceMemos(List<InvoiceMemo> invoiceMemos) {
        // Received memos are added to memos rather than replacing them. The adapter refresh, or
        // the hiding of the memo section, runs after enterAnimDuration.
        if (!invoiceMemos.isEmpty()) {
            memos.addAll(invoiceMemos);
            MainHandler.getInstance().postDelayed(enterAnimDuration, this::refreshMemos);
        } else {
            MainHandler.getInstance().postDelayed(enterAnimDuration, this::hideMemos);
        }
    }

    private static class InvoiceMemoAdapter extends BaseRecyclerAdapter<InvoiceMemo> {

        public InvoiceMemoAdapter(Context context, int layoutId, List<InvoiceMemo> data) {
            super(context, layoutId, data);
        }

        @Override
        public void convert(CommonViewHolder holder, InvoiceMemo item, int position) {
            if (holder == null || item == null) return;
            // Numbered from 1, like the help list, so position 2 shows "3.".
            holder.setText(R.id.tvItemNo, position + 1 + ".");
            holder.setText(R.id.tvItemText, item.getContent());

        }
    }
}
