package com.privevik.plastic.android.mvp.ui.fragment;

import listener.ItemActionListener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.contract.DocumentContract;
import app.contract.QuotationContract;

import com.dalmenex.utils.DialogBuilder;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.recycler.RecyclerHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseFragment;
import com.privevik.plastic.android.bean.Constant;
import com.privevik.plastic.android.bean.Quotation;
import com.privevik.plastic.android.bean.QuotationRequest;
import com.privevik.plastic.android.bean.QuotationResponse;
import com.privevik.plastic.android.enume.QuotationStatusEnum;
import com.privevik.plastic.android.mvp.presenter.EnquiryPresenter3;
import com.privevik.plastic.android.mvp.presenter.QuotationPresenter2;
import com.privevik.plastic.android.mvp.ui.activity.MemberHomeActivity;
import com.privevik.plastic.android.mvp.ui.activity.PostQuotationActivity;
import com.privevik.plastic.android.mvp.ui.activity.UserInfoActivity;
import com.privevik.plastic.android.mvp.ui.adapter.QuotationAdapter2;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays a paginated list of the current user's quotations.
 * Supports XRecyclerView pull-to-refresh, load-more pagination, and per-item
 * action handling (edit, cancel, view enquiry poster, call).
 */
public class QuotationListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        DocumentContract.DocumentView, QuotationContract.QuotationView, XRecyclerView.LoadingListener, ItemActionListener {

    private XRecyclerView recyclerView;
    private QuotationAdapter2 quotationAdapter;
    private QuotationPresenter2 quotationPresenter;
    private EnquiryPresenter3 contactPresenter;
    private List<QuotationResponse> quotations = new ArrayList<>();
    /** 4 = valid quotations, 5 = invalid quotations, anything else = no status filter. */
    private int listState;
    private int selectedPosition;

    /**
     * Instance factory that builds a separate fragment. The "state" argument is read back into
     * listState in initViews.
     */
    public QuotationListFragment newInstance(int index) {
        QuotationListFragment quotationFragment = new QuotationListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("state", index);
        quotationFragment.setArguments(bundle);
        return quotationFragment;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showQuotations(List<QuotationResponse> quotations) {
        // The merge waits exitAnimDuration on the main handler. All list changes happen in
        // onQuotationsLoaded on that thread.
        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> onQuotationsLoaded(quotations));
    }

    /**
     * Called after a delay when quotations are received from the server.
     * Appends or replaces the current list depending on pagination state,
     * then notifies the adapter of the change.
     */
    private void onQuotationsLoaded(List<QuotationResponse> quotations) {
        recyclerView.refreshComplete();
        // A short page marks the end of the data. For example, with pageSize 10 a reply of 7 items
        // stops further load-more.
        if (quotations.size() < pageSize) {
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
        }
        // From page 2 on, incoming items whose id is already listed are dropped, so rows that
        // moved between pages under "update_time desc" are not shown twice. Page 1 instead
        // replaces the whole list.
        if (pageIndex > 1) {
            List<QuotationResponse> duplicates = new ArrayList<>();
            for (QuotationResponse quotation : quotations) {
                for (QuotationResponse value : this.quotations) {
                    if (quotation.getId().equals(value.getId()))
                        duplicates.add(quotation);
                }
            }
            // This filters the received list, not this.quotations.
            quotations.removeAll(duplicates);
        } else {
            this.quotations.clear();
        }
        this.quotations.addAll(quotations);
        quotationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemAction(int position, Integer eventType) {
        // Remembered so showQuotation can write the server's reply back into the same row.
        selectedPosition = position;
        if (eventType.equals(Constant.EDIT)) {
            Intent intent = new Intent();
            intent.setClass(activity, PostQuotationActivity.class);
            // The id goes as a primitive long under "index", and together with action "update"
            // forms the extras PostQuotationActivity receives.
            intent.putExtra("index", quotations.get(position).getId().longValue());
            intent.putExtra("action", "update");
            startActivity(intent);
        } else if (eventType.equals(Constant.CANCEL)) {
            new DialogBuilder(activity).builder().setTitle(getString(R.string.system_prompt)).setMessage("确认要撤回报价吗？").setPositiveButton(getString(R.string.confirm), v -> cancelQuotation(position, v)).setCancelable(true).setNegativeButton(getString(R.string.cancel), null).show();
        } else if (eventType.equals(Constant.USER)) {
            // A poster with memberLevel above 0 opens MemberHomeActivity; any other opens
            // UserInfoActivity. Both use the enquiry's userId.
            if (quotations.get(position).getEnquiry().getPoster().getMemberLevel() > 0L)
                startActivityWithLongIndex(MemberHomeActivity.class, quotations.get(position).getEnquiry().getUserId());
            else
                startActivityWithLongIndex(UserInfoActivity.class, quotations.get(position).getEnquiry().getUserId());
        } else if (eventType.equals(Constant.CALL)) {
            // The result comes back through this fragment's view callbacks. showDocument dials a
            // non-empty string.
            contactPresenter.callUser(quotations.get(position).getEnquiry().getUserId());
        }
    }

    /**
     * Marks the quotation at {@code position} as invalid (失效) and submits the update.
     * Called after the user confirms the cancellation dialog.
     *
     * @param position the adapter index of the quotation to cancel
     * @param v        the confirm button view (from the dialog listener)
     */
    private void cancelQuotation(int position, View v) {
        Quotation quotation = quotations.get(position);
        // The status is changed on the listed object before the server answers. showQuotation
        // later overwrites it with the returned status.
        quotation.setStatus(QuotationStatusEnum.失效.getValue());
        quotationPresenter.updateQuotation(quotation);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_general_list;
    }

    @Override
    protected void initViews() {
        quotationPresenter = new QuotationPresenter2(activity, this);
        contactPresenter = new EnquiryPresenter3(activity, this);
        // Without arguments listState stays 0, so no status filter is applied.
        if (getArguments() != null) {
            listState = getArguments().getInt("state");
        }
        bindViews(contentView);
        RecyclerHelper.getInstance().setupLinearRecycler(activity, recyclerView);
        quotationAdapter = new QuotationAdapter2(activity, R.layout.item_quotation_my, quotations);
        recyclerView.setAdapter(quotationAdapter);
        recyclerView.setFootViewText("", "");
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        quotationAdapter.setListener(this);
    }

    @Override
    public void showQuotation(QuotationResponse quotationResponse) {
        // This assumes selectedPosition still indexes the same row. A refresh between the cancel
        // and the reply can shift it.
        quotations.get(selectedPosition).setStatus(quotationResponse.getStatus());
        MainHandler.getInstance().postDelayed(enterAnimDuration, QuotationListFragment.this::refreshAdapter);
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @Override
    public void onLoadMore() {
        MainHandler.getInstance().postDelayed(enterAnimDuration, QuotationListFragment.this::loadNextPage);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRefresh() {
        // The index is reset before loading so the request asks for page 1 and the reply replaces
        // the list.
        pageIndex = 1;
        quotations.clear();
        quotationAdapter.notifyDataSetChanged();
        loadQuotations();
    }

    /**
     * Increments the page index and reloads the quotation list.
     * Called after a short delay when the user scrolls to the bottom of the list.
     */
    private void loadNextPage() {
        pageIndex++;
        loadQuotations();
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadQuotations dereferences the current user, so it is skipped while no one is logged
        // in. The reload uses the current pageIndex.
        if (UserManager.getInstance().getUser() != null)
            loadQuotations();
    }

    /**
     * Builds a {@link QuotationRequest} from the current page state and list
     * state, then delegates to {@link QuotationPresenter2#filterQuotation}.
     * Only the currently authenticated user's quotations are requested.
     */
    private void loadQuotations() {
        QuotationRequest request = new QuotationRequest();
        request.setPage(pageIndex);
        request.setSize(pageSize);
        request.setUserId(UserManager.getInstance().getUser().getId());
        if (listState == 4)
            request.setStatus(QuotationStatusEnum.有效.getValue());
        else if (listState == 5)
            request.setStatus(QuotationStatusEnum.失效.getValue());
        request.setOrderClause("update_time desc");
        quotationPresenter.filterQuotation(request);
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
    public void onSuccess() {
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void showDocument(String docFileAbsolutePath) {
        if (StringUtils.isNotEmpty(docFileAbsolutePath)) {
            // A non-empty result is passed on as the number to dial. An empty one only hides the
            // loading state.
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> showMessage6(docFileAbsolutePath));
        } else {
            MainHandler.getInstance().postDelayed(enterAnimDuration, this::hideLoading);
        }
    }

    /**
     * Hands the supplied text to {@link StringUtils#callPhone} together with the hosting activity.
     *
     * @param message the text received from the presenter
     */
    private void showMessage6(String message) {
        StringUtils.callPhone(activity, message);
    }

    /**
     * Binds the recycler view from the given root view.
     *
     * @param view the fragment's content view
     */
    private void bindViews(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
    }

    /**
     * Notifies the adapter that the list data changed.
     */
    private void refreshAdapter() {
        quotationAdapter.notifyDataSetChanged();
    }
}
