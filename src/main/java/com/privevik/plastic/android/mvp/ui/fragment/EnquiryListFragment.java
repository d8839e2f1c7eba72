/*
 * Shows a paged, pull-to-refresh list of enquiries filtered by status, with accept and reject
 * actions on each entry. requestEnquiries builds a request from the status group chosen by state
 * and the inherited pageIndex and pageSize, and hands it to enquiryPresenter. Pages come back
 * through showEnquiries, which defers to showEnquiries2 to replace or append entries. Accept and
 * reject go through a confirmation dialog and record the entry in auditEnquiry, and the status
 * callbacks later write the returned status into that entry and redraw. initViews must run before
 * anything else, since it creates the presenters and adapter that every later call uses.
 */
package com.privevik.plastic.android.mvp.ui.fragment;

import listener.ItemActionListener;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
import com.privevik.plastic.android.bean.EnquiryRequest;
import com.privevik.plastic.android.bean.EnquiryResponse;
import com.privevik.plastic.android.enume.EnquiryStatusEnum;
import com.privevik.plastic.android.mvp.presenter.EnquiryPresenter3;
import com.privevik.plastic.android.mvp.presenter.EnquiryPresenter4;
import com.privevik.plastic.android.mvp.ui.activity.EnquiryAdminDetailActivity;
import com.privevik.plastic.android.mvp.ui.activity.UserInfoActivity;
import com.privevik.plastic.android.mvp.ui.adapter.EnquiryAdapter;
import com.privevik.plastic.android.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import app.contract.DocumentContract;
import app.contract.EnquiryListContract;

/**
 * 根据状态筛选的询价列表。
 */
public class EnquiryListFragment
        extends BaseFragment
        implements
        EnquiryListContract.EnquiryListView,
        XRecyclerView.LoadingListener,
        ItemActionListener,
        DocumentContract.DocumentView {

    /**
     * Selects the status filter in requestEnquiries: 0 asks for one status, 1 for four, and any
     * other value sends an empty status list.
     */
    private int state;
    /**
     * Enquiry the last accept or reject was sent for; its result is written into it.
     */
    private EnquiryResponse auditEnquiry;
    /**
     * Built in initViews with this fragment as its view; used to load pages and to send approve
     * and reject requests.
     */
    private EnquiryPresenter4 enquiryPresenter;
    private XRecyclerView recyclerView;
    private EnquiryAdapter adapter;
    private List<EnquiryResponse> enquiryList = new ArrayList<>();
    /**
     * Also built with this fragment as its view, but only used for the CALL action.
     */
    private EnquiryPresenter3 actionPresenter;
    /**
     * True while a request for a raised pageIndex from loadNextPage is outstanding, so onError
     * knows to undo the raise.
     */
    private boolean pageAdvanced;

    /**
     * Creates a new fragment that carries state in its arguments under "state"; the instance it is
     * called on is left unchanged.
     */
    public EnquiryListFragment newInstance(int state) {
        EnquiryListFragment fragment = new EnquiryListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        enquiryPresenter = new EnquiryPresenter4(activity, this);
        actionPresenter = new EnquiryPresenter3(activity, this);
        // Without arguments, state keeps its default 0, which selects the 待审核 filter.
        if (getArguments() != null) {
            state = getArguments().getInt("state");
        }
        bindRecyclerView(contentView);
        RecyclerHelper.getInstance().setupLinearRecycler(activity, recyclerView);
        adapter = new EnquiryAdapter(activity, R.layout.item_enquiry_admin, enquiryList);
        recyclerView.setAdapter(adapter);
        recyclerView.setFootViewText("", "");
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        adapter.setListener(this);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<EnquiryResponse>() {
            @Override
            public void onItemClick(
                    ViewGroup parent,
                    View view,
                    EnquiryResponse bean,
                    int position
            ) {
                openEnquiryDetail(bean);
            }

            @Override
            public boolean onItemLongClick(
                    ViewGroup parent,
                    View view,
                    EnquiryResponse bean,
                    int position
            ) {
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_general_list;
    }

    @Override
    public void onLoadMore() {
        // The next page is fetched through loadNextPage after a delay of enterAnimDuration, not at
        // once.
        MainHandler.getInstance().postDelayed(enterAnimDuration, EnquiryListFragment.this::loadNextPage);
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onRefresh() {
        // Resets to page 1 and empties the list before asking, so showEnquiries2 takes its page-1
        // branch and replaces the list instead of appending.
        pageIndex = 1;
        enquiryList.clear();
        adapter.notifyDataSetChanged();
        requestEnquiries();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current pageIndex each time the fragment resumes; if that is above 1,
        // entries already shown are dropped by id in showEnquiries2.
        requestEnquiries();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onError(String msg) {
        // Stops both the refresh and load-more indicators, then lowers the page number only if the
        // failed request came from loadNextPage. For example, pageIndex 3 goes back to 2, so the
        // next load-more asks for page 3 again.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        if (pageAdvanced) {
            pageAdvanced = false;
            pageIndex--;
        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void showEnquiries(List<EnquiryResponse> list) {
        // The page is applied after exitAnimDuration; showEnquiries2 does the merge.
        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> showEnquiries2(list));
    }

    @Override
    public void showMessage(String message) {
        hideLoading();
        if (StringUtils.isNotEmpty(message))
            UiUtils.makeText(message);
    }

    @Override
    public void showEnquiryClosed(EnquiryResponse enquiry) {
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void showEnquiryCreated(EnquiryResponse enquiry) {
        // Writes the returned status into auditEnquiry, so an accept or reject must have set it
        // before this reply arrives; the redraw follows after enterAnimDuration.
        auditEnquiry.setStatus(enquiry.getStatus());
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> refreshAfterReject());
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void showEnquiryUpdatedInList(EnquiryResponse enquiry) {
        // Works like showEnquiryCreated, but the deferred redraw goes through refreshAfterAccept.
        auditEnquiry.setStatus(enquiry.getStatus());
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> refreshAfterAccept());
    }

    @Override
    public void onItemAction(int position, Integer actionId) {
        // Each action id picks one branch, and ids matched by no branch are ignored. The two audit
        // actions only open a confirmation here; the request is sent from the positive button.
        if (actionId.equals(Constant.AUDIT_OK)) {//审核通过
            new DialogBuilder(activity)
                    .builder()
                    .setTitle(getString(R.string.system_prompt))
                    .setMessage("确认通过审核吗？")
                    .setPositiveButton(
                            getString(R.string.confirm),
                            v -> acceptEnquiry(position, v)
                    )
                    .setCancelable(true)
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show();
        } else if (actionId.equals(Constant.AUDIT_FAIL)) {//审核不通过
            new DialogBuilder(activity)
                    .builder()
                    .setTitle(getString(R.string.system_prompt))
                    .setMessage("确认审核不通过吗？")
                    .setPositiveButton(
                            getString(R.string.confirm),
                            v -> rejectEnquiry(position, v)
                    )
                    .setCancelable(true)
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show();
        } else if (actionId.equals(Constant.USER)) {
            // Opens UserInfoActivity with the user id of the tapped entry.
            startActivityWithLongIndex(
                    UserInfoActivity.class,
                    enquiryList.get(position).getUserId()
            );
        } else if (actionId.equals(Constant.CALL)) {
            actionPresenter.callUser(enquiryList.get(position).getUserId());
        }
    }

    /**
     * Stores the entry before sending, so the later status callback updates that object in place
     * and the adapter shows the change.
     */
    private void acceptEnquiry(int position, View v) {
        auditEnquiry = enquiryList.get(position);
        enquiryPresenter.approveEnquiry(auditEnquiry.getId());
    }

    private void rejectEnquiry(int position, View v) {
        auditEnquiry = enquiryList.get(position);
        enquiryPresenter.rejectEnquiry(auditEnquiry.getId());
    }

    private void openEnquiryDetail(EnquiryResponse bean) {//询价后台详情
        startActivityWithLongIndex((EnquiryAdminDetailActivity.class), bean.getId());
    }


    private void bindRecyclerView(View v) {
        recyclerView = v.findViewById(R.id.recyclerView);
    }

    /**
     * Marks the raised page as pending so onError can lower it again if this request fails.
     */
    private void loadNextPage() {
        pageIndex++;
        pageAdvanced = true;
        requestEnquiries();
    }

    private void refreshAfterAccept() {
        hideLoading();
        adapter.notifyDataSetChanged();
    }

    private void refreshAfterReject() {
        hideLoading();
        adapter.notifyDataSetChanged();
    }

    private void showEnquiries2(List<EnquiryResponse> list) {
        // Any page that arrives ends the pending load-more, so a later error does not lower
        // pageIndex.
        pageAdvanced = false;
        hideLoading();
        recyclerView.refreshComplete();
        // A short page means there is no more data: with pageSize 10 and 4 entries returned,
        // load-more is switched off.
        if (list.size() < pageSize) {
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
        }
        // Later pages are appended without entries whose id is already listed. If ids 5, 6 and 7
        // arrive and 5 is shown, only 6 and 7 are added; page 1 replaces the whole list.
        if (pageIndex > 1) {
            List<EnquiryResponse> removeList = new ArrayList<>();
            for (EnquiryResponse stock : list)
                for (EnquiryResponse plastic2 : enquiryList)
                    if (stock.getId().equals(plastic2.getId()))
                        removeList.add(stock);
            list.removeAll(removeList);
        } else
            enquiryList.clear();
        enquiryList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private void requestEnquiries() {
        EnquiryRequest request = new EnquiryRequest();
        request.setPage(pageIndex);
        request.setSize(pageSize);
        List<Integer> statusList = new ArrayList<>();
        // The status group is sent as a filter, with results ordered by update_time, newest first.
        if (state == 0) {//待审核
            statusList.add(EnquiryStatusEnum.待审核.getValue());
        } else if (state == 1) {
            statusList.add(EnquiryStatusEnum.审核通过.getValue());
            statusList.add(EnquiryStatusEnum.审核不通过.getValue());
            statusList.add(EnquiryStatusEnum.求购中.getValue());
            statusList.add(EnquiryStatusEnum.暂停求购.getValue());
        }
        request.setStatusList(statusList);
        request.setOrderClause("update_time desc");
        enquiryPresenter.loadEnquiries(request);
    }

    @Override
    public void showDocument(String url) {
        // A non-empty url is shown as a toast after enterAnimDuration; otherwise only the loading
        // dialog is hidden.
        if (StringUtils.isNotEmpty(url)) {
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> showToast(url));
        } else
            MainHandler.getInstance().postDelayed(enterAnimDuration, this::hideLoading);
    }

    private void showToast(String name){
        hideLoading();
        StringUtils.showToast(activity, name);
    }
}
