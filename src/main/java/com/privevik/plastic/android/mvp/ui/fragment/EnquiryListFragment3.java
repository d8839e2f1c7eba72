/*
 * Shows a paged, pull-to-refresh list of enquiries in the 求购中 status, filtered by the search text,
 * user id and sort type from the arguments and ordered by update time. Tapping a row logs a 查看
 * event and remembers the row. The count later passed to showCount then decides between a VIP
 * upsell dialog and opening the detail, either a single EnquiryActivity or a pager over all loaded
 * ids. Quote taps from the adapter pass login, self and certification checks before
 * PostQuotationActivity opens. A successful login started from here refreshes the list, and an
 * optional SearchContractView receives the size of a search's first page.
 */
package com.privevik.plastic.android.mvp.ui.fragment;

import listener.ItemActionListener;
import callback.SearchContractView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dalmenex.utils.DialogBuilder;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.recycler.BaseRecyclerAdapter;
import com.dalmenex.utils.recycler.RecyclerHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseFragment;
import com.privevik.plastic.android.bean.Constant;
import com.privevik.plastic.android.bean.ConsumerEnquiryResponse;
import com.privevik.plastic.android.bean.EnquiryRequest;
import com.privevik.plastic.android.bean.ViewPagerData;
import com.privevik.plastic.android.enume.EnquiryEventTypeEnum;
import com.privevik.plastic.android.enume.EnquiryStatusEnum;
import com.privevik.plastic.android.mvp.presenter.EnquiryListPresenter;
import com.privevik.plastic.android.mvp.presenter.EventLogPresenter2;
import com.privevik.plastic.android.mvp.ui.activity.EnquiryActivity;
import com.privevik.plastic.android.mvp.ui.activity.LoginActivity;
import com.privevik.plastic.android.mvp.ui.activity.PayMemberActivity;
import com.privevik.plastic.android.mvp.ui.activity.PostQuotationActivity;
import com.privevik.plastic.android.mvp.ui.activity.ViewPagerEnquiryActivity;
import com.privevik.plastic.android.mvp.ui.adapter.ConsumerEnquiryAdapter;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;

import androidx.annotation.Nullable;

import app.contract.ConsumerEnquiryListContract;
import app.contract.CountContract;

import java.util.ArrayList;
import java.util.List;

public class EnquiryListFragment3 extends BaseFragment implements CountContract.CountView, ConsumerEnquiryListContract.ConsumerEnquiryListView, XRecyclerView.LoadingListener, ItemActionListener {

    /**
     * Request code for the login screen started from onQuoteClick and openEnquiryDetail;
     * onActivityResult refreshes the list when it returns RESULT_OK.
     */
    private static final int REQUEST_LOGIN = 10001;

    /**
     * presenter
     */
    private EnquiryListPresenter enquiryPresenter;
    /**
     * Logs enquiry events, such as the 查看 event sent on a row tap.
     */
    private EventLogPresenter2 quotePresenter;

    /**
     * view
     */
    private XRecyclerView recyclerView;
    private ConsumerEnquiryAdapter adapter;
    /**
     * Set when a page comes back short and cleared by onRefresh; it is passed to the pager in
     * openEnquiryDetail.
     */
    private boolean lastPage;
    /**
     * Optional; when set, it is told the result count of a search's first page.
     */
    private SearchContractView listener;

    /**
     * data
     */
    private List<ConsumerEnquiryResponse> enquiries = new ArrayList<>();
    /**
     * Sent in every request; initViews overwrites it from the arguments, where a missing key
     * yields null.
     */
    private String search = "";
    private Long userId;
    private Integer sortType;
    /**
     * Row of the last tap or quote action, used as the pager index and by openPostQuotation.
     */
    private int selectedPosition;
    /**
     * Event type logged on a row tap; checkQuota switches on it.
     */
    private int enquiryEventType;
    /**
     * Id of the tapped row, opened by openEnquiryDetail when the list is short.
     */
    private long enquiryId;

    public EnquiryListFragment3() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_general_list;
    }

    /**
     * 初始化 view
     */
    @Override
    protected void initViews() {

        enquiryPresenter = new EnquiryListPresenter(activity, this);
        quotePresenter = new EventLogPresenter2(activity, this);

        if (getArguments() != null) {
            search = getArguments().getString("search");
            // getLong and getInt give 0 for absent keys, and newInstance leaves out null values. A
            // missing user id is therefore turned back into null below, while a missing sort type
            // stays 0.
            userId = getArguments().getLong("userId");
            sortType = getArguments().getInt("sortType");

            if (userId == 0L) userId = null;
        }

        bindViews(contentView);

        RecyclerHelper.getInstance().setupLinearRecycler(activity, recyclerView);

        // The adapter holds enquiries directly, so edits to that list plus a notify call update
        // the rows.
        adapter = new ConsumerEnquiryAdapter(activity, R.layout.item_enquiry, enquiries);
        recyclerView.setAdapter(adapter);
        recyclerView.setFootViewText("", "发布一条吧");
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);

        adapter.setListener(this);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ConsumerEnquiryResponse>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, ConsumerEnquiryResponse data, int position) {

                // A row click only records state for checkQuota and openEnquiryDetail and then
                // logs the event; the detail does not open here.
                enquiryEventType = EnquiryEventTypeEnum.查看.getValue();
                selectedPosition = position;
                enquiryId = data.getId();

                /**
                 * 记录查看事件
                 */
                quotePresenter.logEnquiryEvent(enquiryEventType, enquiryId);

            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, ConsumerEnquiryResponse data, int position) {
                return false;
            }
        });

        // Loads page 1 right away while the list is still empty.
        requestEnquiries();
    }

    private void bindViews(View rootView) {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.recyclerView);

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showConsumerEnquiries(List<ConsumerEnquiryResponse> data) {

        // List changes run on the main handler after exitAnimDuration.
        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> onEnquiriesLoaded(data));

    }

    @Override
    public void onError(String error) {

        // Errors appear as toasts; the loading dialog is not closed here.
        showMessage(error);
    }

    @Override
    public void showMessage(String message8){

        if (StringUtils.isNotEmpty(message8))
            UiUtils.makeText(message8);
    }

    @Override
    public void onLoadMore() {

        MainHandler.getInstance().postDelayed(enterAnimDuration, this::loadNextPage);
    }

    /**
     * A reply shorter than pageSize marks lastPage and ends load-more; for example, with a
     * pageSize of 10, a reply of 4 items ends paging.
     */
    private void onEnquiriesLoaded(List<ConsumerEnquiryResponse> data) {

        recyclerView.refreshComplete();
        if (data.size() < pageSize) {
            lastPage = true;
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
        }

        // Later pages skip ids already shown. Page 1 is appended as-is because onRefresh or the
        // initial empty list has already left enquiries empty. With a non-empty search, page 1
        // also reports its own size to the listener, so the number is at most pageSize.
        if (pageIndex > 1) {

            List<ConsumerEnquiryResponse> temp = new ArrayList<>();
            for (ConsumerEnquiryResponse enq1 : data) {
                for (ConsumerEnquiryResponse enq2 : enquiries) {
                    if (enq1.getId().equals(enq2.getId())) temp.add(enq1);
                }
            }
            data.removeAll(temp);
        }else if (listener != null && !TextUtils.isEmpty(search)){
            /**
             * 总数
             */
            listener.onResultCountChanged(data.size());
        }

        enquiries.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRefresh() {
        // Resets paging, re-enables the load-more that a short page switched off, and then fetches
        // page 1.
        pageIndex = 1;
        lastPage = false;
        enquiries.clear();
        adapter.notifyDataSetChanged();
        recyclerView.setLoadingMoreEnabled(true);

        requestEnquiries();
    }

    private void gotoPayMember(View v) {
        startActivitySimple(PayMemberActivity.class);
    }

    /**
     * Button-callback form of openPostQuotation, used by the repeat-quote confirmation.
     */
    private void postQuote(View v) {
        openPostQuotation();
    }

    /**
     * Opens the quotation editor in new mode for the enquiry at selectedPosition.
     */
    private void openPostQuotation() {
        Intent intent = new Intent(getActivity(), PostQuotationActivity.class);
        intent.putExtra("action", "new");
        intent.putExtra("enquiryId", enquiries.get(selectedPosition).getId());
        startActivity(intent);
    }

    /**
     * Runs after the onLoadMore delay; the reply goes through the duplicate filter because
     * pageIndex is above 1.
     */
    private void loadNextPage() {
        pageIndex++;

        requestEnquiries();
    }

    /**
     * Status is fixed to 求购中 and order to update_time desc; openEnquiryDetail gives the pager the
     * same order clause.
     */
    private void requestEnquiries() {

        EnquiryRequest request = new EnquiryRequest();
        request.setPage(pageIndex);
        request.setSize(pageSize);
        request.setSearch(search);
        request.setUserId(userId);
        request.setEnquirySortType(sortType);
        request.setStatus(EnquiryStatusEnum.求购中.getValue());
        request.setOrderClause("update_time desc");
        enquiryPresenter.fetchEnquiries(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {

            // The list is cleared and page 1 is loaded again.
            onRefresh();
        }
    }

    /**
     * 创建带参数的实例
     */
    public EnquiryListFragment3 newInstance(String search, Long userId, Integer sortType) {
        // search is always stored; userId and sortType are stored only when non-null, which
        // matches the defaults handled in initViews.
        EnquiryListFragment3 fragment = new EnquiryListFragment3();
        Bundle b = new Bundle();
        b.putString("search", search);
        if (userId != null) b.putLong("userId", userId);
        if (sortType != null) b.putInt("sortType", sortType);
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public void showCount(Integer recordCount) {

        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> checkQuota(recordCount));

    }

    private void checkQuota(Integer recordCount) {
        // Only the 查看 type is handled. A count of 0 offers VIP, and any other count opens the
        // detail.
        switch (EnquiryEventTypeEnum.fromIndex(enquiryEventType)) {
            case 查看:
                if (recordCount == 0)
                    new DialogBuilder(activity).builder().setTitle(getString(R.string.system_prompt)).setMessage("抱歉，您已超出今日查看求购额度！要加入VIP会员提升查看求购额度吗？").setPositiveButton(getString(R.string.confirm), this::gotoPayMember).setCancelable(true).setNegativeButton(getString(R.string.cancel), null).show();
                else openEnquiryDetail();
                break;
        }
    }

    @Override
    public void onItemAction(int position, Integer actionType) {
        // Position is stored at once, and the quote checks run after enterAnimDuration.
        selectedPosition = position;
        if (actionType.equals(Constant.QUOTE))
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> onQuoteClick(position));
    }

    private void onQuoteClick(int position) {

        // Without a token, login starts and the quote is dropped; a successful login refreshes the
        // list rather than resuming the quote.
        if (!StringUtils.isNotEmpty(UserManager.getInstance().getToken())) {
            startActivityForResultSimple(LoginActivity.class, REQUEST_LOGIN);
            return;
        }

        // Quoting your own enquiry is refused with a toast.
        if (UserManager.getInstance().getUser().getId().equals(enquiries.get(position).getUserId())) {

            showMessage("不能给自己报价");
            return;
        }

        if (!checkCertification()) return;

        // An enquiry already quoted asks for confirmation, and the confirm button reaches the same
        // editor through postQuote.
        if (enquiries.get(position).isWithQuote()) {

            new DialogBuilder(activity).builder().setTitle(getString(R.string.system_prompt)).setMessage("您已经报价过了，确认再报价吗？").setPositiveButton(getString(R.string.confirm), this::postQuote).setCancelable(true).setNegativeButton(getString(R.string.cancel), null).show();
        } else openPostQuotation();
    }

    /**
     * Only stores the text, which takes effect with the next request; setSortType, by contrast,
     * refreshes at once.
     */
    public void setSearch(String search) {
        this.search = search;
    }

    public void setSortType(Integer sortType) {
        this.sortType = sortType;

        /**
         * 刷新数据
         */
        onRefresh();
    }

    /**
     * Needs a token, as quoting does. With more than 3 loaded enquiries, the pager gets every
     * loaded id plus index, page, size, lastPage, search, sort and order so it can keep paging;
     * for example, 12 loaded rows and a tap on row 5 send 12 ids with index 5. With 3 or fewer,
     * only the tapped enquiryId is opened.
     */
    private void openEnquiryDetail() {

        if (!StringUtils.isNotEmpty(UserManager.getInstance().getToken())) {
            startActivityForResultSimple(LoginActivity.class, REQUEST_LOGIN);
            return;
        }

        if (enquiries.size() > 3) {
            Intent viewpager = new Intent(activity, ViewPagerEnquiryActivity.class);
            ViewPagerData data = new ViewPagerData();
            data.setList(new ArrayList<>());
            for (ConsumerEnquiryResponse enquiry : enquiries) {
                data.getList().add(enquiry.getId());
            }
            data.setIndex(selectedPosition);
            data.setPage(pageIndex);
            data.setSize(pageSize);
            data.setLastPage(lastPage);
            data.setSearch(search);
            data.setSortType(sortType);
            data.setOrderClause("update_time desc");
            viewpager.putExtra("data", data);
            startActivity(viewpager);
        } else {
            startActivityWithLongIndex(EnquiryActivity.class, enquiryId);
        }
    }

    /**
     * Must be set before page 1 arrives for the listener to receive the count.
     */
    public void setListener(SearchContractView listener) {
        this.listener = listener;
    }
}
