/*
 * Drives the stock search screen. It starts either with an immediate search for a keyword passed
 * in the intent, or with hot keyword tags and, when UserManager holds a user, recent search log
 * tags. Every search trigger ends in performSearch, which passes the trimmed box text to an
 * embedded stock list fragment and refreshes it. The fragment reports result counts back through
 * onResultCountChanged. SearchPresenter supplies the tag lists through showKeywords and
 * showSearchLogs, and a tapped tag goes through onItemAction back into performSearch. initData has
 * to create the presenter, views and adapters before initSearchState uses them.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import listener.ItemActionListener;
import callback.SearchContractView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.Constant;
import com.privevik.plastic.android.bean.Keyword;
import com.privevik.plastic.android.bean.SearchLogResponse;
import com.privevik.plastic.android.mvp.presenter.SearchPresenter;
import com.privevik.plastic.android.mvp.ui.fragment.StockListFragment2;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.contract.SearchContract;

/**
 * 搜索货源
 */
public class SearchStockActivity extends BaseActivity implements View.OnClickListener, SearchContract.SearchView, ItemActionListener, SearchContractView {
    /**
     * Three of these sections, result, empty and blank, are toggled by initSearchState and
     * onResultCountChanged so that at most one shows at a time.
     */
    private LinearLayout resultListLayout, emptyListLayout, blankSearchLayout, hotSearchLayout, recentSearchLayout, cleanTrashLayout;
    private RecyclerView hotRecycler, recentRecycler;

    private StockHotAdapter hotAdapter;
    private StockRecentAdapter recentAdapter;

    private SearchPresenter presenter;
    /**
     * Read live by hotAdapter. showKeywords swaps in a new list object, and the adapter picks it
     * up on the next notify.
     */
    private List<Keyword> hotKeywords = new ArrayList<>();
    /**
     * Read live by recentAdapter. showSearchLogs clears and refills this same object.
     */
    private List<SearchLogResponse> recentLogs = new ArrayList<>();

    /**
     * Lives in llResultList with this activity as its result callback. performSearch sets its
     * search term and refreshes it.
     */
    private StockListFragment2 resultFragment;
    /**
     * Starts as the intent extra, then follows the trimmed box text or a tapped tag name.
     */
    private String keyword;
    private EditText searchEdit;
    private TextView postButton;
    private LinearLayout searchBar;

    /**
     * A non-null, non-empty keyword is put in the box and searched, with all sections hidden until
     * a count comes back. Otherwise the blank section shows, the hot keywords are loaded, and the
     * logs are loaded only if a user is stored, with the recent section hidden when none is.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void initSearchState() {
        pageIndex = 1;
        if (!TextUtils.isEmpty(keyword)) {
            //直接搜索传入的关键词
            resultListLayout.setVisibility(View.GONE);
            emptyListLayout.setVisibility(View.GONE);
            blankSearchLayout.setVisibility(View.GONE);
            searchEdit.setText(keyword);
            performSearch();
        } else {
            //显示热门关键词和最近搜索
            resultListLayout.setVisibility(View.GONE);
            emptyListLayout.setVisibility(View.GONE);
            blankSearchLayout.setVisibility(View.VISIBLE);
            // Stays hidden until refreshHotKeywords has at least one keyword.
            hotSearchLayout.setVisibility(View.GONE);
            presenter.loadKeywords();
            //请求最近搜索的接口
            if (UserManager.getInstance().getUser() != null) {
                presenter.loadSearchLogs(1, 20);
            } else {
                recentSearchLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the result fragment with an empty search string and attaches it. initViews calls this
     * last, so the fragment exists before initSearchState can search.
     */
    private void addResultFragment() {
        resultFragment = new StockListFragment2().newInstance("", null, null);
        resultFragment.setResultCallback(this);
        getSupportFragmentManager().beginTransaction().add(R.id.llResultList, resultFragment).commit();
    }

    /**
     * Finds the views, wires the keyboard search action and the bar tap to searching, and sends
     * the clear-history and post buttons to onClick.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void initViews() {
        initTitleBar();
        titleText.setText("搜索货源");
        searchEdit = findViewById(R.id.etSearchOnBar);
        searchBar = findViewById(R.id.llSearchOnBar);
        postButton = findViewById(R.id.tvPost);
        resultListLayout = findViewById(R.id.llResultList);
        emptyListLayout = findViewById(R.id.llEmptyList);
        blankSearchLayout = findViewById(R.id.llBlankSearch);
        hotSearchLayout = findViewById(R.id.llHotSearch);
        cleanTrashLayout = findViewById(R.id.llCleanTrash);
        recentSearchLayout = findViewById(R.id.llRecentSearch);
        hotRecycler = findViewById(R.id.rvHot);
        recentRecycler = findViewById(R.id.rvRecent);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onEditorSearch(v, actionId, event));
        searchBar.setOnClickListener(v -> onSearchBarClick(v));
        cleanTrashLayout.setOnClickListener(this);
        postButton.setOnClickListener(this);
        addResultFragment();
    }

    /**
     * Only the keyboard search action is handled and consumed by returning true. Other actions
     * return false for default handling. The soft keyboard is hidden before the emptiness check.
     */
    private boolean onEditorSearch(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideSoftInput(this);
            if (StringUtils.isEmpty(searchEdit.getText().toString())) {
                showMessage("请输入搜索内容");
            } else {
                v.clearFocus();
                performSearch();
            }
            return true;
        }
        return false;
    }

    /**
     * Searches only if the trimmed box text is non-empty. For example, "  " shows the prompt
     * instead.
     */
    private void onSearchBarClick(View v) {
        if (StringUtils.isEmpty(searchEdit.getText().toString().trim())) {
            showMessage("请输入搜索内容");
        } else {
            performSearch();
        }
    }


    /**
     * Called with a delay from showKeywords. It closes the loading dialog, then shows and redraws
     * the hot section if keywords exist and hides it if not.
     */
    private void refreshHotKeywords() {
        hideLoading();
        if (hotKeywords.size() > 0) {
            hotSearchLayout.setVisibility(View.VISIBLE);
            hotAdapter.notifyDataSetChanged();
        } else {
            hotSearchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called with a delay from showSearchLogs. With zero logs the section is hidden rather than
     * drawn.
     */
    private void refreshRecentLogs() {
        if (recentLogs.size() == 0) {
            recentSearchLayout.setVisibility(View.GONE);
        } else {
            recentSearchLayout.setVisibility(View.VISIBLE);
            recentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared by every trigger. The trimmed box text becomes keyword and the fragment's search
     * term, so tag taps write the box first.
     */
    private void performSearch() {
        keyword = searchEdit.getText().toString().trim();
        resultFragment.setSearch(keyword);
        resultFragment.onRefresh();
    }

    /**
     * Shows hot keyword names as item_keyword_tag views and sends taps to listener as
     * ADAPTER_KEYWORD through onItemClick. setItemListener must run before the first tap, which
     * initData does right after creating the adapter.
     */
    private class StockHotAdapter extends RecyclerView.Adapter<StockHotAdapter.StockHotViewHolder> {
        Context context;
        ItemActionListener listener;

        public StockHotAdapter(Context context) {
            this.context = context;
        }

        private void onItemClick(int position, View v) {
            listener.onItemAction(position, Constant.ADAPTER_KEYWORD);
        }

        @Override
        public int getItemCount() {
            // Reads the activity field each time, so the list set by showKeywords counts from the
            // next notify.
            return hotKeywords.size();
        }

        @Override
        public void onBindViewHolder(@NonNull @NotNull StockHotViewHolder holder, @SuppressLint("RecyclerView") int position) {
            holder.keywordText.setText(hotKeywords.get(position).getName());
            // The listener is set again on every bind and captures that bind's position.
            holder.itemLayout.setOnClickListener(v -> onItemClick(position, v));
        }

        @NonNull
        @NotNull
        @Override
        public StockHotViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SearchStockActivity.this).inflate(R.layout.item_keyword_tag, parent, false);
            return new StockHotViewHolder(view);
        }

        public void setItemListener(ItemActionListener listener) {
            this.listener = listener;
        }

        private class StockHotViewHolder extends RecyclerView.ViewHolder {
            private final TextView keywordText;
            private final LinearLayout itemLayout;

            public StockHotViewHolder(View view) {
                super(view);
                keywordText = view.findViewById(R.id.tvItemKeyword);
                itemLayout = view.findViewById(R.id.llItemKeyword);
            }
        }
    }

    /**
     * Runs once the presenter has cleared the logs. The local list is emptied and redrawn, and the
     * recent section's visibility is left as it was.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onSearchLogsCleared() {
        recentLogs.clear();
        recentAdapter.notifyDataSetChanged();
    }

    /**
     * Mirrors the hot adapter for search logs. It shows each log's keyword name and reports taps
     * as ADAPTER_SEARCH_BEAN.
     */
    private class StockRecentAdapter extends RecyclerView.Adapter<StockRecentAdapter.StockRecentViewHolder> {
        Context context;
        ItemActionListener listener;

        public StockRecentAdapter(Context context) {
            this.context = context;
        }

        private void onItemClick(int position, View v) {
            listener.onItemAction(position, Constant.ADAPTER_SEARCH_BEAN);
        }

        @Override
        public int getItemCount() {
            return recentLogs.size();
        }

        @Override
        public void onBindViewHolder(@NonNull @NotNull StockRecentViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Needs each log's getKeyword() to return an object.
            holder.keywordText.setText(recentLogs.get(position).getKeyword().getName());
            holder.itemLayout.setOnClickListener(v -> onItemClick(position, v));
        }

        @NonNull
        @NotNull
        @Override
        public StockRecentViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SearchStockActivity.this).inflate(R.layout.item_keyword_tag, parent, false);
            return new StockRecentViewHolder(view);
        }

        public void setItemListener(ItemActionListener listener) {
            this.listener = listener;
        }

        private class StockRecentViewHolder extends RecyclerView.ViewHolder {
            private final TextView keywordText;
            private final LinearLayout itemLayout;

            public StockRecentViewHolder(View view) {
                super(view);
                keywordText = view.findViewById(R.id.tvItemKeyword);
                itemLayout = view.findViewById(R.id.llItemKeyword);
            }
        }

    }

    /**
     * The enquiry search screen uses this same layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * Presenter first, since initSearchState calls it. The keyword extra is read before
     * initSearchState picks a mode. Views and adapters are ready before any presenter callback
     * redraws them.
     */
    @Override
    protected void initData() {
        presenter = new SearchPresenter(this, this);
        keyword = getIntent().getStringExtra("keyword");

        initViews();
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);

        // Each tag list flows left to right, wraps onto new rows and aligns to the start.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        hotRecycler.setLayoutManager(manager);

        hotAdapter = new StockHotAdapter(this);
        hotRecycler.setAdapter(hotAdapter);
        hotAdapter.setItemListener(this);

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recentRecycler.setLayoutManager(flexboxLayoutManager);

        recentAdapter = new StockRecentAdapter(this);
        recentRecycler.setAdapter(recentAdapter);
        recentAdapter.setItemListener(this);

        // Runs once everything it uses exists.
        initSearchState();
    }

    /**
     * Copies the list into recentLogs and delays refreshRecentLogs by enterAnimDuration on the
     * main handler.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showSearchLogs(List<SearchLogResponse> list) {
        recentLogs.clear();
        recentLogs.addAll(list);
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> refreshRecentLogs());
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * Keeps the presenter's list by reference and delays refreshHotKeywords by exitAnimDuration,
     * which also closes the loading dialog.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showKeywords(List<Keyword> keywords) {
        hotKeywords = keywords;
        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> refreshHotKeywords());
    }

    /**
     * Looks up the tapped name by type: ADAPTER_KEYWORD uses hotKeywords and ADAPTER_SEARCH_BEAN
     * uses recentLogs. Any other type leaves keyword as it was. The name is written to the box
     * because performSearch reads from there.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onItemAction(int position, Integer type) {
        if (type.equals(Constant.ADAPTER_KEYWORD)) {
            keyword = hotKeywords.get(position).getName();
        } else if (type.equals(Constant.ADAPTER_SEARCH_BEAN)) {
            keyword = recentLogs.get(position).getKeyword().getName();
        }
        searchEdit.setText(keyword);
        performSearch();
    }

    /**
     * A positive count shows the result list. Zero or below shows the empty layout. Either way the
     * blank section with its tags is hidden.
     */
    @Override
    public void onResultCountChanged(int count) {
        if (count > 0) {
            resultListLayout.setVisibility(View.VISIBLE);
            emptyListLayout.setVisibility(View.GONE);
            blankSearchLayout.setVisibility(View.GONE);
        } else {
            resultListLayout.setVisibility(View.GONE);
            emptyListLayout.setVisibility(View.VISIBLE);
            blankSearchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores empty messages and passes the rest to UiUtils.makeText.
     */
    @Override
    public void showMessage(String message) {
        if (StringUtils.isNotEmpty(message)) {
            UiUtils.makeText(message);
        }
    }

    @Override
    public void onError(String message) {

    }

    /**
     * Opens the loading dialog that hideLoading later closes.
     */
    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    /**
     * isFastClick filters rapid repeat clicks. Clear asks the presenter to remove the logs. Post
     * opens the stock posting screen when a token is stored and the login screen otherwise.
     */
    @Override
    public void onClick(View v) {
        if (StringUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.llCleanTrash) {
            presenter.clearSearchLogs();
        } else if (v.getId() == R.id.tvPost) {
            if (!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                openActivity(PostStockActivity.class);
            } else {
                openActivity(LoginActivity.class);
            }
        }
    }

    @Override
    public void onSuccess() {

    }
}
