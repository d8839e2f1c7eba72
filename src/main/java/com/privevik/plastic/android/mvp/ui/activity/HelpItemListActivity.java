/*
 * Shows a paged, pull-to-refresh list of help questions and answers for the group named by the
 * "helpGroupName" extra, under the "title" extra. Requests go through HelpPresenter. Results come
 * back to showHelpList, which waits an animation delay and then merges them into the shared items
 * list that the adapter renders. Pull-to-refresh restarts at page 1 and clears the list, while
 * load-more moves pageIndex forward by one. The first request is sent from onResume, so initData
 * has to create the presenter and adapter before it runs.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.recycler.BaseRecyclerAdapter;
import com.dalmenex.utils.recycler.RecyclerHelper;
import com.dalmenex.utils.recycler.CommonViewHolder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.HelpItem;
import com.privevik.plastic.android.bean.HelpItemRequest;
import com.privevik.plastic.android.mvp.presenter.HelpPresenter;
import com.privevik.plastic.android.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import app.contract.HelpContract;

public class HelpItemListActivity extends BaseActivity implements HelpContract.HelpView, XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    private HelpItemAdapter adapter;
    private HelpPresenter presenter;


    /**
     * Backing list handed to the adapter. It is changed in place and never replaced, so the
     * adapter always sees the same instance.
     */
    private List<HelpItem> items = new ArrayList<>();

    private String helpGroupName;
    private String title;

    private void initViews() {
        initTitleBar();
        titleText.setText(title);

        recyclerView = findViewById(R.id.recyclerView);

    }


    /**
     * Merges one page of results: page 1 replaces the list, and later pages append only items
     * whose id is not already shown. refreshComplete is called on every response, but
     * loadMoreComplete only on a short page. For example, with pageSize 10 a response of 7 items
     * also calls setNoMore(true).
     */
    @SuppressLint("NotifyDataSetChanged")
    private void appendItems(List<HelpItem> newItems) {
        recyclerView.refreshComplete();
        if (newItems.size() < pageSize) {
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
        }

        if (pageIndex > 1) {
            // Skip items that are already in the list when loading further pages
            List<HelpItem> duplicate = new ArrayList<>();
            for (HelpItem it : newItems) {
                for (HelpItem b : items) {
                    // Ids are compared with equals, so each incoming item needs a non-null id. An
                    // id already present anywhere in items drops the new copy.
                    if (it.getId().equals(b.getId())) {
                        duplicate.add(it);
                    }
                }
            }
            newItems.removeAll(duplicate);
        } else {
            items.clear();
        }

        items.addAll(newItems);
        adapter.notifyDataSetChanged();
    }

    private void loadNextPage() {

        // Incremented before requesting, so the request carries the new page number.
        pageIndex++;
        requestHelpItems();
    }

    /**
     * Builds the request from the current pageIndex and pageSize, with helpGroupName passed as the
     * search filter.
     */
    private void requestHelpItems() {
        HelpItemRequest helpItemRequest = new HelpItemRequest();
        helpItemRequest.setPage(pageIndex);
        helpItemRequest.setSize(pageSize);
        helpItemRequest.setSearch(helpGroupName);
        presenter.loadHelpItems(helpItemRequest);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_list;
    }

    @Override
    protected void initData() {
        helpGroupName = getIntent().getStringExtra("helpGroupName");
        title = getIntent().getStringExtra("title");
        // If either extra is empty, the activity shows a message and stops here, leaving the
        // presenter and views unset.
        if (StringUtils.isEmpty(helpGroupName) || StringUtils.isEmpty(title)) {
            showMessage("入参错误！");
            return;
        }
        presenter = new HelpPresenter(this, this);

        initViews();
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);

        // The adapter wraps the items field itself, so later changes to that list appear after
        // notifyDataSetChanged.
        RecyclerHelper.getInstance().setupLinearRecycler(this, recyclerView);
        adapter = new HelpItemAdapter(this, R.layout.item_help_qa, items);
        recyclerView.setAdapter(adapter);

        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);

    }

    @Override
    public void showLoading() {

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
    @SuppressLint("NotifyDataSetChanged")
    public void showHelpList(List<HelpItem> items) {
        // The parameter shadows the items field. The response list reaches appendItems after
        // enterAnimDuration on the main handler.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> appendItems(items));

    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @Override
    public void onLoadMore() {
        // Delayed like showHelpList, then advances the page and requests it.
        MainHandler.getInstance().postDelayed(enterAnimDuration, this::loadNextPage);

    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRefresh() {
        // Clearing and notifying before the request empties the screen at once instead of leaving
        // stale rows until the response arrives. With pageIndex at 1, appendItems clears the list
        // again when the data comes in.
        pageIndex = 1;
        items.clear();
        adapter.notifyDataSetChanged();
        requestHelpItems();
    }

    @Override
    public void onResume() {
        super.onResume();
        // initData sends no request, so the first load happens here, and each later resume
        // requests the current pageIndex again.
        requestHelpItems();
    }

    private static class HelpItemAdapter extends BaseRecyclerAdapter<HelpItem> {

        public HelpItemAdapter(Context context, int layoutId, List<HelpItem> items) {
            super(context, layoutId, items);
        }

        @Override
        public void convert(CommonViewHolder holder, HelpItem item, int position) {
            if (holder == null || item == null) return;
            // Numbering counts from 1 off the adapter position, so position 0 shows "1.".
            holder.setText(R.id.tvItemNo, position + 1 + ".");
            if(StringUtils.isNotEmpty(item.getQuestion())) {
                holder.setText(R.id.tvItemQuestion, item.getQuestion());
            }else{
                // Empty text is set explicitly so a recycled row does not keep the previous item's
                // question. The answer below is handled the same way.
                holder.setText(R.id.tvItemQuestion, "");
            }
            if(StringUtils.isNotEmpty(item.getAnswer())) {
                holder.setText(R.id.tvItemAnswer, item.getAnswer());
            }else{
                holder.setText(R.id.tvItemAnswer, "");
            }

        }
    }
}
