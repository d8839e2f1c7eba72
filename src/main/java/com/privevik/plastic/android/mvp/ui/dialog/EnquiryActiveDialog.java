/*
 * Shows two lists of event logs for one enquiry, passed in through the intent extra "bean", inside
 * an activity laid out as a dialog: the check list (type 0) and the quote list (type 1). onCreate
 * binds the views, creates the presenter and the adapter, wires the tab and close clicks, then
 * sends the request. The result comes back through showEnquiryActive, which stores it and
 * schedules refreshList. refreshList refills logList, the list the adapter shares, for the current
 * type and switches between the recycler and the empty view. Clicking a tab header sets type and
 * refreshes.
 */
package com.privevik.plastic.android.mvp.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.recycler.BaseRecyclerAdapter;
import com.dalmenex.utils.recycler.RecyclerHelper;
import com.dalmenex.utils.recycler.CommonViewHolder;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.bean.ConsumerEnquiryResponse;
import com.privevik.plastic.android.bean.Enquiry;
import com.privevik.plastic.android.bean.EnquiryActive;
import com.privevik.plastic.android.bean.EnquiryEventLogResponse;
import com.privevik.plastic.android.enume.StatusEnum;
import com.privevik.plastic.android.mvp.presenter.EnquiryActivePresenter;
import com.privevik.plastic.android.utils.Glides;
import com.privevik.plastic.android.utils.LinearDividerDecoration;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.base.BaseActivity2;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import contract.EnquiryActiveContract;

public class EnquiryActiveDialog extends BaseActivity2
        implements EnquiryActiveContract.EnquiryActiveView {

    private TextView checkTextView;
    private TextView quoteTextView;

    private LinearLayout checkLine;
    private LinearLayout quoteLine;

    private RecyclerView recyclerView;

    private LinearLayout emptyLayout;
    private LinearLayout deleteLayout;

    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place; assigning
     * a new list here would leave the adapter showing the old rows.
     */
    private List<EnquiryEventLogResponse> logList = new ArrayList<>();

    private EnquiryActiveDialog.EnquiryLogAdapter adapter;

    // 类型 0 查看 1 报价
    private int type;

    /**
     * Read from the "bean" extra in onCreate; requestEnquiry reads its id without a null check, so
     * the activity must be started with that extra.
     */
    private ConsumerEnquiryResponse consumerEnquiryResponse;
    /**
     * Starts as an empty EnquiryActive in onCreate, so refreshList can run before any data has
     * arrived; only non-null results replace it.
     */
    private EnquiryActive enquiryActive;

    private EnquiryActivePresenter presenter;

    /**
     * 请求
     */
    private void requestEnquiry() {
        // Only the id is copied into the request object.
        Enquiry enquiry = new Enquiry();
        enquiry.setId(consumerEnquiryResponse.getId());
        presenter.getEnquiryActive(enquiry);
    }

    private void bindViews() { //绑定控件
        checkTextView = findViewById(R.id.tvCheckRecent);
        quoteTextView = findViewById(R.id.tvQuoteRecent);

        checkLine = findViewById(R.id.llBottomLineCheck);
        quoteLine = findViewById(R.id.llBottomLineQuote);

        recyclerView = findViewById(R.id.recyclerView);
        emptyLayout = findViewById(R.id.llEmpty);
        deleteLayout = findViewById(R.id.llDelete);
    }

    /**
     * 切换到报价
     */
    private void showQuoteTab(View v){
        // Sets type before refreshing, because refreshList picks both the list and the tab
        // highlight from type.
        this.type = 1;
        refreshList();
    }

    /***
     * 关闭
     */
    private void onDeleteClick(View v){
        finish();
    }


    @SuppressLint("NotifyDataSetChanged")
    private void refreshList(){
        // Type 0 shows the check list and any other value shows the quote list. For example, type
        // 1 with a quote list of 3 entries leaves logList with 3 rows, shows the recycler and
        // notifies the adapter. With a null or empty list, logList stays empty and the recycler is
        // hidden behind the empty view.
        if(type == 0){
            logList.clear();
            if(enquiryActive.getCheckEnquiryList() != null && enquiryActive.getCheckEnquiryList().size() > 0){
                logList.addAll(enquiryActive.getCheckEnquiryList());
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }else {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            // The tab highlight is updated whether or not the list has entries.
            selectCheckTab();
        }else{
            logList.clear();
            if(enquiryActive.getQuoteEnquiryList() != null && enquiryActive.getQuoteEnquiryList().size() > 0){
                logList.addAll(enquiryActive.getQuoteEnquiryList());
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }else {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            selectQuoteTab();
        }
    }


    private void selectCheckTab(){
        // The active tab gets the primary color and the other tab grey. INVISIBLE, unlike GONE,
        // keeps the underline's space, so the header does not shift when tabs switch.
        quoteTextView.setTextColor(ContextCompat.getColor(this, R.color.color_text_555555));
        checkTextView.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        quoteLine.setVisibility(View.INVISIBLE);
        checkLine.setVisibility(View.VISIBLE);
    }


    private void selectQuoteTab(){
        checkTextView.setTextColor(ContextCompat.getColor(this, R.color.color_text_555555));
        quoteTextView.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        quoteLine.setVisibility(View.VISIBLE);
        checkLine.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showMessage(String msg) {
        // Empty messages produce no toast.
        if (StringUtils.isNotEmpty(msg)) {
            UiUtils.makeText(msg);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_enquiry_active);

        bindViews();

        // Created before requestEnquiry runs, which uses it.
        presenter = new EnquiryActivePresenter(this, this);

        consumerEnquiryResponse = (ConsumerEnquiryResponse) getIntent().getSerializableExtra("bean");
        // With no "type" extra, the check tab (0) opens first.
        type = getIntent().getIntExtra("type", 0);

        enquiryActive = new EnquiryActive();

        // The layout manager and divider must be set before the adapter is attached below.
        RecyclerHelper.getInstance().setupVerticalLinear(this, recyclerView);
        recyclerView.addItemDecoration(new LinearDividerDecoration(this, 1));

        adapter = new EnquiryLogAdapter(this, R.layout.item_user_active,
                logList);
        recyclerView.setAdapter(adapter);

        checkTextView.setOnClickListener(view -> {
            type = 0;
            refreshList();
        } );
        quoteTextView.setOnClickListener(v -> showQuoteTab(v));
        deleteLayout.setOnClickListener(v -> onDeleteClick(v));

        // 请求
        requestEnquiry();
    }

    @Override
    public void showEnquiryActive(EnquiryActive enquiryActive) {
        if(enquiryActive != null){
            this.enquiryActive = enquiryActive;
            // Null results are ignored and the previous data is kept. The refresh runs 200 ms
            // later through MainHandler rather than immediately.
            MainHandler.getInstance().postDelayed(200L, () -> refreshList());
        }
    }

    private static class EnquiryLogAdapter extends BaseRecyclerAdapter<EnquiryEventLogResponse> {

        public EnquiryLogAdapter(Context context, int layoutId, List<EnquiryEventLogResponse> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(CommonViewHolder holder, EnquiryEventLogResponse bean, int pos) {
            // Null entries leave the row as it was last bound.
            if(bean == null) return;
            // 序号
            holder.setText(R.id.tvBarNo, (pos + 1) + "." );
            // 头像
            if (StringUtils.isNotEmpty(bean.getUser().getAvatar())) {
                // A user with no avatar URL gets the bundled default image.
                Glides.getInstance().load(context, bean.getUser().getAvatar(), (ImageView) holder.getView(R.id.zqBarHead));
            } else {
                Glides.getInstance().load(context, R.mipmap.ic_avatar_1, (ImageView) holder.getView(R.id.zqBarHead));
            }
            // 昵称、会员
            holder.setText(R.id.tvBarUserName, bean.getUser().getNickName());
            // The member badge shows only when a member record exists and its status equals the
            // code of StatusEnum.可用; with no member record it is hidden.
            holder.setVisible(R.id.ivBarMemberSign, bean.getUser().getMember() != null ? bean.getUser().getMember().getStatus().equals(StatusEnum.可用.getCode()):false);
            // The deposit badge needs a non-null deposit above zero, so a deposit of 0 hides it.
            holder.setVisible(R.id.ivDepositSign,
                    bean.getUser().getUserAccount().getDeposit() != null && bean.getUser().getUserAccount().getDeposit() > 0);
            // IP
            if (StringUtils.isNotEmpty(bean.getUserFrom())) {
                holder.setText(R.id.tvBarIpProperty, bean.getUserFrom());
            } else {
                // When no source text is present, "未知" is shown.
                holder.setText(R.id.tvBarIpProperty, "未知");
            }
            // 时间
            if(bean.getCreateTime() != null){
                holder.setText(R.id.tvBarCreateTime, StringUtils.formatDate(bean.getCreateTime()));
            }else{
                // Rows are reused, so the time is set to an empty string here to stop an earlier
                // row's time from showing.
                holder.setText(R.id.tvBarCreateTime, "");
            }
        }
    }
}
