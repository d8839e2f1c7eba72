/*
 * Runs a keyword search over enquiries, with a blank state that offers hot keywords and the
 * signed-in user's recent searches. A keyword from the launching intent, the search bar, or a
 * tapped tag goes into searchKeyword, and refreshData either requests the first page of enquiries
 * or loads the two tag lists. Presenter callbacks are posted through MainHandler with a delay, and
 * they update the shared lists and layout visibility on the main thread. View and call taps first
 * post an enquiry event; the reply is handled according to the eventType stored before the
 * request, and it either opens detail or contact, or shows a quota dialog.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.KeyboardUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.recycler.BaseRecyclerAdapter;
import com.dalmenex.utils.recycler.RecyclerHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseListActivity;
import com.privevik.plastic.android.bean.Constant;
import com.privevik.plastic.android.bean.ConsumerEnquiryResponse;
import com.privevik.plastic.android.bean.Enquiry;
import com.privevik.plastic.android.bean.EnquiryRequest;
import com.privevik.plastic.android.bean.Keyword;
import com.privevik.plastic.android.bean.SearchLogResponse;
import com.privevik.plastic.android.bean.ViewPagerData;
import com.privevik.plastic.android.enume.EnquiryEventTypeEnum;
import com.privevik.plastic.android.enume.EnquiryStatusEnum;
import com.privevik.plastic.android.mvp.presenter.ContactPresenter;
import com.privevik.plastic.android.mvp.presenter.EnquiryEventPresenter;
import com.privevik.plastic.android.mvp.presenter.EnquiryPresenter;
import com.privevik.plastic.android.mvp.presenter.KeywordPresenter;
import com.privevik.plastic.android.mvp.ui.adapter.EnquiryAdapter;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import contract.ContactContract;
import contract.EnquiryContract;
import contract.EnquiryEventContract;
import contract.KeywordContract;
import listener.ItemActionListener;

/**
 * Serves as the view for four presenters and as the listener for the enquiry list and both tag
 * adapters, so all of their callbacks meet in this one object and share its fields.
 */
public class SearchActivity extends BaseListActivity implements SwipeRefreshLayout.OnRefreshListener,
        XRecyclerView.LoadingListener, ItemActionListener, KeywordContract.View, EnquiryEventContract.View, EnquiryContract.View, ContactContract.View, View.OnClickListener {

    private LinearLayout searchBarLayout;
    private EditText searchEdit;
    /**
     * Only one of listLayout, emptyListLayout and blankSearchLayout is made visible at a time, by
     * refreshData, appendEnquiries and showEmptyList.
     */
    private LinearLayout listLayout, emptyListLayout, blankSearchLayout, hotSearchLayout, recentSearchLayout, cleanTrashLayout;
    private RecyclerView hotKeywordList, recentSearchList;
    private KeywordAdapter hotKeywordAdapter;
    private SearchLogAdapter recentSearchAdapter;

    private EnquiryPresenter enquiryPresenter;
    private EnquiryEventPresenter enquiryEventPresenter;
    private KeywordPresenter keywordPresenter;
    private ContactPresenter contactPresenter;

    private XRecyclerView enquiryList;
    private EnquiryAdapter enquiryAdapter;
    /**
     * The same list instance is handed to EnquiryAdapter, so it is changed only in place
     * (clear/addAll) and each change is followed by notifyDataSetChanged; reassigning the field
     * would detach it from the adapter.
     */
    private List<ConsumerEnquiryResponse> enquiries = new ArrayList<>();
    /**
     * Set by item clicks and item actions, then read later by handleEventResult, openPostQuotation
     * and openEnquiryList after the asynchronous reply arrives.
     */
    private int selectedPosition;

    /**
     * Written just before postEnquiryEvent and read by handleEventResult to decide which reply
     * branch runs.
     */
    private int eventType;
    private long enquiryId;
    private boolean isLastPage;

    /**
     * A null or empty value selects the blank-search state in refreshData instead of an enquiry
     * request.
     */
    private String searchKeyword;
    /**
     * Replaced by reference in onHotKeywords; KeywordAdapter reads this field directly, so it
     * always sees the current list.
     */
    private List<Keyword> hotKeywords = new ArrayList<>();
    private List<SearchLogResponse> recentSearches = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void onComplete() {

    }

    /**
     * Order matters: initViews must run before the recycler setup because it assigns enquiryList
     * and the tag lists, and refreshData runs last because it uses both adapters.
     */
    @Override
    protected void initialize() {
        keywordPresenter = new KeywordPresenter(this, this);
        enquiryPresenter = new EnquiryPresenter(this, this);
        enquiryEventPresenter = new EnquiryEventPresenter(this, this);
        contactPresenter = new ContactPresenter(this, this);
        // When the launching intent has no "keyword" extra this is null, and the screen opens in
        // the blank-search state.
        searchKeyword = getIntent().getStringExtra("keyword");

        initViews();

        initStatusBar();
        titleBar.setBackgroundResource(R.color.colorPrimary);
        RecyclerHelper.getInstance().setupLinearRecycler(this, enquiryList);
        enquiryAdapter = new EnquiryAdapter(this, R.layout.item_enquiry, enquiries);
        enquiryList.setAdapter(enquiryAdapter);
        enquiryList.setPullRefreshEnabled(true);
        enquiryList.setLoadingMoreEnabled(true);
        enquiryList.setLoadingListener(this);
        enquiryAdapter.setListener(this);
        // A tap on an enquiry does not open it directly; it records the position and id and posts
        // a 查看 event, and the reply in handleEventResult decides whether detail opens.
        enquiryAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ConsumerEnquiryResponse>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, ConsumerEnquiryResponse mData, int position) {
                eventType = EnquiryEventTypeEnum.查看.getValue();
                selectedPosition = position;
                enquiryId = mData.getId();
                enquiryEventPresenter.postEnquiryEvent(eventType, enquiryId);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, ConsumerEnquiryResponse mData, int position) {
                return false;
            }
        });

        // Both tag lists use a wrapping row flexbox, so tags flow left to right and continue onto
        // new lines.
        FlexboxLayoutManager hotManager = new FlexboxLayoutManager(this);
        hotManager.setFlexDirection(FlexDirection.ROW);//设置主轴排列方式
        hotManager.setFlexWrap(FlexWrap.WRAP);//设置是否换行
        hotManager.setJustifyContent(JustifyContent.FLEX_START);
        hotKeywordList.setLayoutManager(hotManager);
        hotKeywordAdapter = new KeywordAdapter(this);
        hotKeywordList.setAdapter(hotKeywordAdapter);
        hotKeywordAdapter.setOnItemActionListener(this);

        FlexboxLayoutManager recentManager = new FlexboxLayoutManager(this);
        recentManager.setFlexDirection(FlexDirection.ROW);//设置主轴排列方式
        recentManager.setFlexWrap(FlexWrap.WRAP);//设置是否换行
        recentManager.setJustifyContent(JustifyContent.FLEX_START);
        recentSearchList.setLayoutManager(recentManager);
        recentSearchAdapter = new SearchLogAdapter(this);
        recentSearchList.setAdapter(recentSearchAdapter);
        recentSearchAdapter.setOnItemActionListener(this);

        // Shows either results or the blank state for the intent keyword.
        refreshData();
    }

    @SuppressLint({"NonConstantResourceId", "NotifyDataSetChanged"})
    @Override
    public void onClick(View view) {
        //忽略短时间内的多次点击
        if (StringUtils.isFastClick()) return;
        // Only the clean-trash row is wired to this listener, in initViews; the presenter reply
        // arrives in onSearchLogsCleared.
        switch (view.getId()) {
            case R.id.llCleanTrash:
                keywordPresenter.cleanSearchLogs();
                break;
        }
    }

    /**
     * Pull-to-refresh resets paging to page 1 and clears isLastPage before requesting again, so
     * appendEnquiries starts from an empty list.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRefresh() {
        page = 1;
        isLastPage = false;
        enquiries.clear();
        enquiryAdapter.notifyDataSetChanged();
        requestEnquiries();
    }

    /**
     * The delay comes from the inherited actionDelay; the page increment happens inside
     * loadNextPage when the delay ends.
     */
    @Override
    public void onLoadMore() {
        MainHandler.getInstance().postDelayed(actionDelay, () -> loadNextPage());
    }

    /**
     * Dispatches on tag: CALL and QUOTE come from EnquiryAdapter with an index into enquiries,
     * while ADAPTER_KEYWORD and ADAPTER_SEARCH_BEAN come from the tag adapters with an index into
     * hotKeywords or recentSearches.
     */
    @Override
    public void onItemAction(int position, Integer tag) {
        selectedPosition = position;
        //打电话
        if (tag.equals(Constant.CALL)) {
            if (StringUtils.isNotEmpty(UserManager.getInstance().getToken())) {
                // Calling one's own enquiry is refused before any event is posted, so no quota
                // check is made for it.
                if (UserManager.getInstance().getUser().getId().equals(enquiries.get(position).getUserId())) {
                    showMessage("无需联系自己");
                } else if (checkUserStatus()) {
                    eventType = EnquiryEventTypeEnum.打电话.getValue();
                    enquiryId = enquiries.get(position).getId();
                    enquiryEventPresenter.postEnquiryEvent(eventType, enquiryId);
                }
            } else
                openActivity(LoginActivity.class);
        } else if (tag.equals(Constant.QUOTE)) {//报价
            if (StringUtils.isNotEmpty(UserManager.getInstance().getToken())) {
                if (UserManager.getInstance().getUser().getId().equals(enquiries.get(position).getUserId())) {
                    showMessage("自己的询盘不能报价");
                } else if (checkUserStatus()) {
                    // For an enquiry already quoted, a confirmation dialog appears first;
                    // confirming leads to the same openPostQuotation path.
                    if (enquiries.get(position).isWithQuote()) {
                        new com.dalmenex.utils.DialogBuilder(this).builder().setTitle(getString(R.string.system_prompt))
                                .setMessage("您已经报价过了，确认再报价吗？")
                                .setPositiveButton(getString(R.string.confirm), view -> openPostQuotationFromDialog(view)).setCancelable(true).setNegativeButton(getString(R.string.cancel), null).show();
                    } else
                        openPostQuotation();
                }
            } else
                openActivity(LoginActivity.class);
        } else if (tag.equals(Constant.ADAPTER_KEYWORD)) {
            // Tapping a hot keyword starts a new search with that keyword, clearing the current
            // results first.
            searchKeyword = hotKeywords.get(position).getName();
            enquiries.clear();
            enquiryAdapter.notifyDataSetChanged();
            refreshData();
        } else if (tag.equals(Constant.ADAPTER_SEARCH_BEAN)) {
            searchKeyword = recentSearches.get(position).getKeyword().getName();
            enquiries.clear();
            enquiryAdapter.notifyDataSetChanged();
            refreshData();
        }
    }

    /**
     * Advances the inherited page counter before the request, so page 2 is requested after page 1.
     */
    private void loadNextPage() {
        page++;
        requestEnquiries();
    }

    private void initViews() {
        initTitleBar();
        titleText.setText("实时搜索大数据");
        searchEdit = findViewById(R.id.etSearchOnBar);
        searchBarLayout = findViewById(R.id.llSearchOnBar);
        listLayout = findViewById(R.id.llWithList);
        enquiryList = findViewById(R.id.xRvEnquiry);
        emptyListLayout = findViewById(R.id.llEmptyList);
        blankSearchLayout = findViewById(R.id.llBlankSearch);
        hotSearchLayout = findViewById(R.id.llHotSearch);
        cleanTrashLayout = findViewById(R.id.llCleanTrash);
        recentSearchLayout = findViewById(R.id.llRecentSearch);
        hotKeywordList = findViewById(R.id.rvHot);
        recentSearchList = findViewById(R.id.rvRecent);

        // The keyboard search action and a tap on the search bar both end up in onSearchBarClick.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v, actionId, event));
        searchBarLayout.setOnClickListener(view -> onSearchBarClick(view));
        cleanTrashLayout.setOnClickListener(this);
    }

    /**
     * Returns true only for IME_ACTION_SEARCH so other editor actions keep their default handling;
     * the emptiness check here does not trim, while onSearchBarClick does.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideSoftInput(this);
            if (StringUtils.isEmpty(searchEdit.getText().toString()))
                showMessage("请输入搜索内容");
            else
                onSearchBarClick(v);
            return true;
        }
        return false;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void onSearchBarClick(View view) {
        // Input made only of spaces is rejected here, because the text is trimmed before the
        // emptiness check.
        if (StringUtils.isEmpty(searchEdit.getText().toString().trim()))
            showMessage("请输入搜索内容");
        else {
            searchKeyword = searchEdit.getText().toString().trim();
            enquiries.clear();
            enquiryAdapter.notifyDataSetChanged();
            refreshData();
        }
    }

    /**
     * The status is passed to handleEventResult, which reads eventType to know whether this reply
     * is for a call or a view.
     */
    @Override
    public void onEnquiryEvent(Integer status) {
        MainHandler.getInstance().postDelayed(actionDelay, () -> handleEventResult(status));
    }

    /**
     * Resets paging and then picks a state: with a keyword it hides all three layouts until
     * results arrive; without one it shows the blank layout, hides hot tags until they load, and
     * fetches recent searches only for a logged-in user.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void refreshData() {
        page = 1;
        isLastPage = false;
        if (StringUtils.isNotEmpty(searchKeyword)) {
            listLayout.setVisibility(View.GONE);
            emptyListLayout.setVisibility(View.GONE);
            blankSearchLayout.setVisibility(View.GONE);
            // Writes the keyword back into the search bar, so a keyword picked from a tag or the
            // intent shows as the current query.
            searchEdit.setText(searchKeyword);
            requestEnquiries();
        } else {
            listLayout.setVisibility(View.GONE);
            emptyListLayout.setVisibility(View.GONE);
            blankSearchLayout.setVisibility(View.VISIBLE);
            hotSearchLayout.setVisibility(View.GONE);
            keywordPresenter.getHotKeywords();
            // Requests page 1 with 20 entries; with no user the recent section stays hidden and no
            // request is made.
            if (UserManager.getInstance().getUser() != null)
                keywordPresenter.getSearchLogs(1, 20);
            else
                recentSearchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens enquiry detail once the view event is accepted; logged-out users go to login instead.
     */
    private void openEnquiryList() {
        if (StringUtils.isNotEmpty(UserManager.getInstance().getToken())) {
            // With more than 3 loaded enquiries, the pager gets every loaded id plus the paging
            // state and the same order clause as requestEnquiries, so it can page further; for
            // example, 5 loaded and position 2 tapped gives index 2. With 3 or fewer, only the
            // single enquiryId is opened.
            if (enquiries.size() > 3) {
                Intent intent = new Intent(this, ViewPagerEnquiryActivity.class);
                ViewPagerData data = new ViewPagerData();
                data.setList(new ArrayList<>());
                for (Enquiry enquiry : enquiries)
                    data.getList().add(enquiry.getId());
                data.setIndex(selectedPosition);
                data.setPage(page);
                data.setSize(pageSize);
                data.setLastPage(isLastPage);
                data.setOrderClause("update_time desc");
                intent.putExtra("data", data);
                startActivity(intent);
            } else
                openActivityWithId(EnquiryActivity.class, enquiryId);
        } else
            openActivity(LoginActivity.class);
    }

    /**
     * Clears the loading dialog before showing the error toast, so a failed contact request does
     * not leave the dialog up.
     */
    private void showToast(String error) {
        hideLoading();
        StringUtils.showToast(this, error);
    }

    /**
     * A value of 0 shows a blocking dialog instead of continuing: for 打电话 the dialog can lead to
     * MemberPayActivity, and for 查看 it only offers an acknowledgement button. Any other value
     * continues with the contact request or openEnquiryList.
     */
    private void handleEventResult(Integer warningCount) {
        hideLoading();
        // Event types other than 打电话 and 查看 fall to default and only have their loading dialog
        // hidden.
        switch (EnquiryEventTypeEnum.fromValue(eventType)) {
            case 打电话:
                if (warningCount == 0) {
                    new com.dalmenex.utils.DialogBuilder(this).builder().setTitle(getString(R.string.system_prompt))
                            .setMessage("已超出今日打电话额度！加入VIP会员，拨打电话不限次。要加入VIP会员吗？")
                            .setPositiveButton(getString(R.string.confirm), view -> openMemberPay(view)).setCancelable(true).setNegativeButton(getString(R.string.cancel), null).show();
                } else
                    contactPresenter.requestContact(enquiries.get(selectedPosition).getId());
                break;
            case 查看:
                if (warningCount == 0)
                    new com.dalmenex.utils.DialogBuilder(this).builder().setTitle(getString(R.string.system_prompt))
                            .setMessage("已经超出今日查看询价额度！").setPositiveButton(getString(R.string.i_was_noted), null).setCancelable(false).show();
                else
                    openEnquiryList();
                break;
            default:
                break;
        }
    }

    private void openMemberPay(View view) {
        openActivity(MemberPayActivity.class);
    }

    private void openPostQuotation() {
        Intent intent = new Intent(this, PostQuotationActivity.class);
        intent.putExtra("action", "new");
        intent.putExtra("enquiryId", enquiries.get(selectedPosition).getId());
        startActivity(intent);
    }

    private void openPostQuotationFromDialog(View view) {
        openPostQuotation();
    }

    @Override
    public void onEnquiries(List<ConsumerEnquiryResponse> enquiries) {
        // A null result is treated as no more data and shows the empty view when nothing is
        // loaded. An empty non-null
        // list goes through appendEnquiries, which adds nothing and shows the list layout.
        if (enquiries != null)
            MainHandler.getInstance().postDelayed(loadDelay, () -> appendEnquiries(enquiries));
        else
            MainHandler.getInstance().postDelayed(loadDelay, () -> showEmptyList());
    }

    /**
     * Assigns the list before posting the update, so updateHotKeywords and the adapter read the
     * new data when the delay ends.
     */
    @Override
    public void onHotKeywords(List<Keyword> keywords) {
        hotKeywords = keywords;
        MainHandler.getInstance().postDelayed(loadDelay, () -> updateHotKeywords());
    }

    /**
     * Copies into the existing recentSearches list instead of replacing it; the layout is updated
     * after actionDelay.
     */
    @Override
    public void onSearchLogs(List<SearchLogResponse> searchLogs) {
        recentSearches.clear();
        recentSearches.addAll(searchLogs);
        MainHandler.getInstance().postDelayed(actionDelay, () -> updateRecentSearches());
    }

    /**
     * Ends both the pull-refresh and load-more indicators, so an error during either gesture does
     * not leave a spinner running.
     */
    @Override
    public void onError(String error) {
        MainHandler.getInstance().postDelayed(actionDelay, () -> {
            enquiryList.refreshComplete();
            enquiryList.loadMoreComplete();
            showMessage(error);
        });
    }

    /**
     * Empties the list and redraws the adapter; the recent section itself stays visible.
     */
    @Override
    public void onSearchLogsCleared() {
        recentSearches.clear();
        recentSearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    /**
     * Every message first hides the loading dialog; an empty message hides the dialog and shows
     * nothing.
     */
    @Override
    public void showMessage(String message) {
        hideLoading();
        if (StringUtils.isNotEmpty(message)) {
            UiUtils.makeText(message);
        }
    }

    /**
     * An empty hot-keyword list hides the whole hot section rather than showing an empty header.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void updateHotKeywords() {
        hideLoading();
        if (hotKeywords.size() > 0) {
            hotSearchLayout.setVisibility(View.VISIBLE);
            hotKeywordAdapter.notifyDataSetChanged();
        } else
            hotSearchLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the recent section only when at least one log exists.
     */
    private void updateRecentSearches() {
        if (recentSearches.size() == 0)
            recentSearchLayout.setVisibility(View.GONE);
        else {
            recentSearchLayout.setVisibility(View.VISIBLE);
            recentSearchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess() {

    }

    /**
     * An empty error string means success; either way the loading dialog is hidden after
     * actionDelay.
     */
    @Override
    public void onContactResult(String error) {
        if (StringUtils.isNotEmpty(error)) {
            MainHandler.getInstance().postDelayed(actionDelay, () -> showToast(error));
        } else
            MainHandler.getInstance().postDelayed(actionDelay, () -> hideLoading());
    }

    /**
     * Merges one page into the shared list and switches to the list layout, even when the page is
     * empty.
     */
    private void appendEnquiries(List<ConsumerEnquiryResponse> enquiries) {
        hideLoading();
        listLayout.setVisibility(View.VISIBLE);
        emptyListLayout.setVisibility(View.GONE);
        blankSearchLayout.setVisibility(View.GONE);
        enquiryList.refreshComplete();
        // Drops incoming items whose id is already loaded, so overlapping pages do not show
        // duplicates; for example, loaded ids {1,2,3} and incoming {3,4} add only 4. The removal
        // is from the incoming list, not from this.enquiries.
        List<ConsumerEnquiryResponse> removeList = new ArrayList<>();
        for (Enquiry enquiry1 : enquiries) {
            for (Enquiry enquiry2 : this.enquiries) {
                if (enquiry1.getId().equals(enquiry2.getId()))
                    removeList.add((ConsumerEnquiryResponse) enquiry1);
            }
        }
        enquiries.removeAll(removeList);
        this.enquiries.addAll(enquiries);
        enquiryAdapter.notifyDataSetChanged();
    }

    /**
     * A null result marks the end of data: isLastPage is set, both indicators stop, and load-more
     * is disabled.
     */
    private void showEmptyList() {
        hideLoading();
        isLastPage = true;
        enquiryList.loadMoreComplete();
        enquiryList.refreshComplete();
        enquiryList.setNoMore(true);
        // When earlier pages are already shown, the list stays visible and only the no-more footer
        // appears.
        if (!enquiries.isEmpty())
            return;
        listLayout.setVisibility(View.GONE);
        emptyListLayout.setVisibility(View.VISIBLE);
        blankSearchLayout.setVisibility(View.GONE);
    }

    /**
     * Every request filters on the 询价中 status and sorts by "update_time desc"; openEnquiryList
     * passes the same sort to the pager.
     */
    private void requestEnquiries() {
        EnquiryRequest request = new EnquiryRequest();
        request.setPage(page);
        request.setSize(pageSize);
        request.setSearch(searchKeyword);
        request.setStatus(EnquiryStatusEnum.询价中.getValue());
        request.setOrderClause("update_time desc");
        enquiryPresenter.getEnquiries(request);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * Draws hot keywords as tag chips from the activity's hotKeywords field and reports taps with
     * the ADAPTER_KEYWORD tag.
     */
    private class KeywordAdapter extends RecyclerView.Adapter<KeywordAdapter.KeywordViewHolder> {
        Context context;
        ItemActionListener listener;

        public KeywordAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @NotNull
        @Override
        public KeywordViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_keyword_tag, parent, false);
            return new KeywordViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull @NotNull KeywordViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // The bound position is captured in the click listener and passed to onItemAction,
            // which indexes hotKeywords with it.
            holder.keywordText.setText(hotKeywords.get(position).getName());
            holder.keywordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(position, Constant.ADAPTER_KEYWORD);
                }
            });
        }

        @Override
        public int getItemCount() {
            return hotKeywords.size();
        }

        public void setOnItemActionListener(ItemActionListener l) {
            listener = l;
        }

        private class KeywordViewHolder extends RecyclerView.ViewHolder {
            private final TextView keywordText;
            private final LinearLayout keywordLayout;

            public KeywordViewHolder(View itemView) {
                super(itemView);
                keywordText = itemView.findViewById(R.id.tvItemKeyword);
                keywordLayout = itemView.findViewById(R.id.llItemKeyword);
            }
        }
    }

    /**
     * Draws recent searches with the same chip layout as KeywordAdapter, reading recentSearches
     * and reporting taps with the ADAPTER_SEARCH_BEAN tag.
     */
    private class SearchLogAdapter extends RecyclerView.Adapter<SearchLogAdapter.SearchLogViewHolder> {
        Context context;
        ItemActionListener listener;

        public SearchLogAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @NotNull
        @Override
        public SearchLogViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_keyword_tag, parent, false);
            return new SearchLogViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull @NotNull SearchLogViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Shows the name of the keyword nested in each search log, which is the same value
            // onItemAction searches with.
            holder.keywordText.setText(recentSearches.get(position).getKeyword().getName());
            holder.keywordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemAction(position, Constant.ADAPTER_SEARCH_BEAN);
                }
            });
        }

        @Override
        public int getItemCount() {
            return recentSearches.size();
        }

        public void setOnItemActionListener(ItemActionListener l) {
            listener = l;
        }

        private class SearchLogViewHolder extends RecyclerView.ViewHolder {
            private final TextView keywordText;
            private final LinearLayout keywordLayout;

            public SearchLogViewHolder(View itemView) {
                super(itemView);
                keywordText = itemView.findViewById(R.id.tvItemKeyword);
                keywordLayout = itemView.findViewById(R.id.llItemKeyword);
            }
        }
    }
}
