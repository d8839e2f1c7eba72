/*
 * Lists the signed-in user's own enquiries in a paged, pull-to-refresh list and runs the per-item
 * owner actions. The state argument picks the status filter: 1 for the five in-progress statuses,
 * 2 for completed. loadEnquiries requests pages using the inherited pageIndex and pageSize, and
 * onEnquiriesLoaded merges each reply into enquiries, dropping ids already listed on later pages.
 * Item buttons reach onItemAction, which remembers the item in actionEnquiry and either opens
 * another screen or sends a status change to actionPresenter. The status callbacks then write the
 * new status into that remembered item and redraw.
 */
package com.privevik.plastic.android.mvp.ui.fragment;

import listener.ItemActionListener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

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
import com.privevik.plastic.android.bean.EnquiryResponse;
import com.privevik.plastic.android.enume.EnquiryStatusEnum;
import com.privevik.plastic.android.mvp.presenter.EnquiryListPresenter;
import com.privevik.plastic.android.mvp.presenter.EnquiryPresenter2;
import com.privevik.plastic.android.mvp.ui.activity.EnquiryActivity;
import com.privevik.plastic.android.mvp.ui.activity.EnquiryBeatActivity;
import com.privevik.plastic.android.mvp.ui.activity.PostEnquiryActivity;
import com.privevik.plastic.android.mvp.ui.activity.QuotationsOnEnquiryActivity;
import com.privevik.plastic.android.mvp.ui.adapter.ConsumerEnquiryAdapter2;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import app.contract.ConsumerEnquiryListContract;
import app.contract.EnquiryContract;

/**
 * Serves as the view for both presenters and as the list's loading and item-action listener, so
 * paging and row actions all work on the same enquiries list and pageIndex.
 */
public class EnquiryListFragment2 extends BaseFragment implements EnquiryContract.EnquiryView, ConsumerEnquiryListContract.ConsumerEnquiryListView, XRecyclerView.LoadingListener, ItemActionListener {
  /**
   * Handed to the adapter; it is only changed in place, and every change is followed by
   * notifyDataSetChanged.
   */
  private List<ConsumerEnquiryResponse> enquiries = new ArrayList<>();
  private XRecyclerView recyclerView;
  private ConsumerEnquiryAdapter2 adapter;
  /**
   * Stays 0 unless the arguments set it. Any value other than 1 or 2 sends an empty status list.
   */
  private int state;
  private EnquiryListPresenter listPresenter;
  private EnquiryPresenter2 actionPresenter;
  /**
   * The item the last action was taken on; status callbacks write into it.
   */
  private ConsumerEnquiryResponse actionEnquiry;

  /**
   * This is an instance method, so a caller needs an existing fragment to obtain a new one. The
   * state is stored under "state", the key initViews reads.
   */
  public EnquiryListFragment2 newInstance(int state) {
    EnquiryListFragment2 fragment = new EnquiryListFragment2();
    Bundle bundle = new Bundle();
    bundle.putInt("state", state);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * A short page ends paging; for example, with pageSize 10 a reply of 7 sets no-more. Page 1
   * replaces the list, while later pages drop any item whose id is already shown: if page 2
   * returns ids 11, 12 and 13 and 12 is already listed, only 11 and 13 are appended. The reply
   * list is edited by removeAll, so it must be mutable.
   */
  @SuppressLint("NotifyDataSetChanged")
  private void onEnquiriesLoaded(List<ConsumerEnquiryResponse> response) {
    hideLoading();
    recyclerView.refreshComplete();

    if (response.size() < pageSize) {
      recyclerView.loadMoreComplete();
      recyclerView.setNoMore(true);
    }

    if (pageIndex > 1) {
      List<ConsumerEnquiryResponse> toRm = new ArrayList<>();
      for (ConsumerEnquiryResponse res : response) {
        for (ConsumerEnquiryResponse selected : enquiries) {
          if (res.getId().equals(selected.getId())) {
            toRm.add(res);
          }
        }
      }

      response.removeAll(toRm);
    } else {
      enquiries.clear();
    }

    enquiries.addAll(response);
    adapter.notifyDataSetChanged();
  }

  /**
   * Builds the page request from the inherited page counters, the user's id, this tab's status
   * filter and newest-updated-first ordering.
   */
  private void loadEnquiries() {
    EnquiryRequest q = new EnquiryRequest();
    q.setPage(pageIndex);
    q.setSize(pageSize);
    // With no signed-in user, both spinners are stopped and nothing is fetched, so the list keeps
    // its current rows.
    if (UserManager.getInstance().getUser() == null) {
      recyclerView.refreshComplete();
      recyclerView.loadMoreComplete();
      return;
    }
    q.setUserId(UserManager.getInstance().getUser().getId());
    List<Integer> statusList = new ArrayList<>();
    if (state == 1) {
      statusList.add(EnquiryStatusEnum.待审核.getValue());
      statusList.add(EnquiryStatusEnum.审核通过.getValue());
      statusList.add(EnquiryStatusEnum.审核不通过.getValue());
      statusList.add(EnquiryStatusEnum.求购中.getValue());
      statusList.add(EnquiryStatusEnum.暂停求购.getValue());
    } else if (state == 2) {
      statusList.add(EnquiryStatusEnum.完成.getValue());
    }
    q.setStatusList(statusList);
    q.setOrderClause("update_time desc");
    listPresenter.fetchEnquiries(q);
  }

  private void onEnquiryClick(ConsumerEnquiryResponse response) {
    startActivityWithLongIndex(EnquiryActivity.class, response.getId());
  }

  private void initRecyclerView(View v) {
    recyclerView = v.findViewById(R.id.recyclerView);
  }

  /**
   * pageIndex is advanced before the request, so the reply takes the pageIndex > 1 branch of
   * onEnquiriesLoaded.
   */
  private void loadMore() {
    pageIndex++;
    loadEnquiries();
  }

  /**
   * Unlike the other status callbacks, this one also copies the update time. All of them edit
   * actionEnquiry, so onItemAction must have set it first.
   */
  @SuppressLint("NotifyDataSetChanged")
  @Override
  public void showShelfStatusChanged(EnquiryResponse response) {
    MainHandler.getInstance().postDelayed(enterAnimDuration, () -> {
      hideLoading();
      // The row keeps its place even when the new status no longer matches this tab's filter; it
      // leaves the list only at the next load.
      actionEnquiry.setStatus(response.getStatus());
      actionEnquiry.setUpdateTime(response.getUpdateTime());
      adapter.notifyDataSetChanged();
    });
  }

  @SuppressLint("NotifyDataSetChanged")
  private void onShelfStatusUpdated(EnquiryResponse response) {
    hideLoading();
    actionEnquiry.setStatus(response.getStatus());
    adapter.notifyDataSetChanged();
  }

  @SuppressLint("NotifyDataSetChanged")
  private void onStatusUpdated(EnquiryResponse response) {
    hideLoading();
    actionEnquiry.setStatus(response.getStatus());
    adapter.notifyDataSetChanged();
  }

  @Override
  protected void initViews() {
    // The presenters come first because each one is bound to this fragment as its view.
    listPresenter = new EnquiryListPresenter(activity, this);
    actionPresenter = new EnquiryPresenter2(activity, this);

    if (null != getArguments()) {
      state = getArguments().getInt("state");
    }

    initRecyclerView(contentView);

    RecyclerHelper.getInstance().setupLinearRecycler(activity, recyclerView);
    adapter = new ConsumerEnquiryAdapter2(activity, R.layout.item_enquiry_my, enquiries);
    recyclerView.setAdapter(adapter);

    recyclerView.setFootViewText("", "");
    recyclerView.setPullRefreshEnabled(true);
    recyclerView.setLoadingMoreEnabled(true);
    recyclerView.setLoadingListener(this);
    // The adapter gets this fragment as its item-action callback, while a tap on the row itself
    // opens EnquiryActivity through onEnquiryClick.
    adapter.setCallback(this);
    adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ConsumerEnquiryResponse>() {
      @Override
      public void onItemClick(ViewGroup viewGroup, View holder, ConsumerEnquiryResponse response, int index) {
        onEnquiryClick(response);
      }

      @Override
      public boolean onItemLongClick(ViewGroup viewGroup, View holder, ConsumerEnquiryResponse item, int index) {
        return false;
      }
    });
  }

  @SuppressLint("NotifyDataSetChanged")
  @Override
  public void showConsumerEnquiries(List<ConsumerEnquiryResponse> response) {
    // Merging waits for exitAnimDuration, whereas the other callbacks here use enterAnimDuration.
    MainHandler.getInstance().postDelayed(exitAnimDuration, () -> onEnquiriesLoaded(response));
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_general_list;
  }

  @Override
  public void onRequestStarted() {
    showLoadingDialog();
  }

  @Override
  public void hideLoading() {
    hideLoadingDialog();
  }

  @SuppressLint("NotifyDataSetChanged")
  @Override
  public void showEnquiryPaused(EnquiryResponse response) {
    MainHandler.getInstance().postDelayed(enterAnimDuration, () -> onShelfStatusUpdated(response));
  }

  @SuppressLint("NotifyDataSetChanged")
  @Override
  public void showEnquiryStatusUpdated(EnquiryResponse response) {
    MainHandler.getInstance().postDelayed(enterAnimDuration, () -> onStatusUpdated(response));
  }

  @Override
  public void onLoadMore() {
    MainHandler.getInstance().postDelayed(enterAnimDuration, this::loadMore);
  }

  @SuppressLint("NotifyDataSetChanged")
  @Override
  public void onRefresh() {
    // Resetting to page 1 and clearing first sends the reply down the replace branch of
    // onEnquiriesLoaded.
    pageIndex = 1;
    enquiries.clear();
    adapter.notifyDataSetChanged();
    loadEnquiries();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Loads only when a user is signed in.
    if (UserManager.getInstance().getUser() != null) {
      loadEnquiries();
    }
  }

  @Override
  public void showLoading() {

  }

  @Override
  public void onError(String message) {

  }

  @Override
  public void onSuccess() {

  }

  @Override
  public void showMessage(String message) {
    // Any message also ends the loading dialog, so an error text closes it before the toast
    // appears.
    hideLoading();

    if (StringUtils.isNotEmpty(message)) {
      UiUtils.makeText(message);
    }
  }

  @Override
  public void onItemAction(int position, Integer type) {
    // The item is saved first so the later status callback updates it.
    this.actionEnquiry = enquiries.get(position);
    // type is compared with equals, so a null type throws here. Each Constant value picks one
    // branch, and an unmatched type only leaves actionEnquiry set.
    if (type.equals(Constant.CHECK_QUOTATION)) {
      startActivityWithLongIndex(QuotationsOnEnquiryActivity.class, enquiries.get(position).getId());
    } else if (type.equals(Constant.EDIT)) {
      Intent intent = new Intent(getActivity(), PostEnquiryActivity.class);
      intent.putExtra("action", "update");
      intent.putExtra("index", enquiries.get(position).getId());
      startActivity(intent);
    } else if (type.equals(Constant.RENEW)) {
      // RENEW sends only the id, while the pause, resume, complete and delete branches also send
      // the target status from EnquiryStatusEnum.
      EnquiryRequest q = new EnquiryRequest();
      q.setId(enquiries.get(position).getId());
      actionPresenter.renewEnquiry(q);
    } else if (type.equals(Constant.SHELF_OFF)) {
      EnquiryRequest q = new EnquiryRequest();
      q.setId(enquiries.get(position).getId());
      q.setStatus(EnquiryStatusEnum.暂停求购.getValue());
      actionPresenter.pauseEnquiry(q);
    } else if (type.equals(Constant.SHELF_ON)) {
      EnquiryRequest q = new EnquiryRequest();
      q.setId(enquiries.get(position).getId());
      q.setStatus(EnquiryStatusEnum.求购中.getValue());
      actionPresenter.resumeEnquiry(q);
    } else if (type.equals(Constant.DONE)) {
      EnquiryRequest q = new EnquiryRequest();
      q.setId(enquiries.get(position).getId());
      q.setStatus(EnquiryStatusEnum.完成.getValue());
      actionPresenter.completeEnquiry(q);
    } else if (type.equals(Constant.CANCEL)) {
      EnquiryRequest q = new EnquiryRequest();
      q.setId(enquiries.get(position).getId());
      // Deletion is sent as a status change to 已删除. None of the status callbacks here removes a
      // row, so the item stays listed with its new status until a reload.
      q.setStatus(EnquiryStatusEnum.已删除.getValue());
      actionPresenter.deleteEnquiry(q);
    } else if (type.equals(Constant.BEAT)) {
      Intent intent = new Intent(getActivity(), EnquiryBeatActivity.class);
      intent.putExtra("index", enquiries.get(position).getId());
      startActivity(intent);
    }
  }
}
