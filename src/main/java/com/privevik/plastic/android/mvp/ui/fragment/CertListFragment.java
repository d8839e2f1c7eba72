/*
 * A fragment that lists users' corporate certifications for review and lets a reviewer approve,
 * reject, view the user or call them from each row. Each list request goes through
 * CorporateCertMatchPresenter, and results come back through showCertMatches, which merges them
 * into certList after a delay. Row taps reach onItemAction through the adapter's listener and
 * record clickedPosition. A later approve or reject result then changes that row's status in
 * place. The inherited fields pageIndex and pageSize hold the paging state, and refresh, load-more
 * and resume all read it.
 */
package com.privevik.plastic.android.mvp.ui.fragment;

import listener.ItemActionListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.dalmenex.utils.DialogBuilder;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.recycler.BaseRecyclerAdapter;
import com.dalmenex.utils.recycler.RecyclerHelper;
import com.dalmenex.utils.recycler.CommonViewHolder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseFragment;
import com.privevik.plastic.android.bean.Constant;
import com.privevik.plastic.android.bean.CorporateCert;
import com.privevik.plastic.android.bean.User;
import com.privevik.plastic.android.bean.UserCorporateCertMatch;
import com.privevik.plastic.android.bean.UserCorporateCertMatchRequest;
import com.privevik.plastic.android.bean.UserCorporateCertMatchResponse;
import com.privevik.plastic.android.enume.CertStatusEnum;
import com.privevik.plastic.android.mvp.presenter.CorporateCertMatchPresenter;
import com.privevik.plastic.android.mvp.presenter.EnquiryPresenter3;
import com.privevik.plastic.android.mvp.ui.activity.UserInfoActivity;
import com.privevik.plastic.android.utils.Glides;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.imageload.MyImageLoad;
import com.privevik.plastic.android.utils.imageload.MyImageTransAdapter;
import com.privevik.plastic.android.utils.imageload.MyProgressBarGet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.contract.CorporateCertMatchContract;
import app.contract.DocumentContract;

/**
 * 企业认证审核列表
 * */
public class CertListFragment extends BaseFragment implements
        XRecyclerView.LoadingListener,
        CorporateCertMatchContract.CorporateCertMatchView,
        ItemActionListener,
        DocumentContract.DocumentView {

    private XRecyclerView recyclerView;
    /**
     * Backs the adapter directly. Every change is made to this same list and followed by
     * notifyDataSetChanged.
     */
    private List<UserCorporateCertMatchResponse> certList = new ArrayList<>();

    private CorporateCertMatchPresenter presenter;
    private EnquiryPresenter3 callPresenter;
    private CertListAdapter adapter;
    /**
     * Row index from the latest onItemAction. Approve and reject results write their status into
     * this row, so it must still point at the same item when they arrive.
     */
    private int clickedPosition;

    public CertListFragment newInstance() {
        return new CertListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_general_list;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showSubmittedCert(CorporateCert corporateCert) {
        // Copies only the returned status into the cached row and leaves its other fields
        // unchanged. The redraw is delayed by enterAnimDuration.
        certList.get(clickedPosition).getCorporateCert().setStatus(corporateCert.getStatus());
        MainHandler.getInstance().postDelayed(enterAnimDuration, this::notifyStatusChanged);
    }
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showUpdatedCert(CorporateCert corporateCert) {
        certList.get(clickedPosition).getCorporateCert().setStatus(corporateCert.getStatus());
        MainHandler.getInstance().postDelayed(enterAnimDuration, this::notifyCertChanged);
    }
    @Override
    public void showMessage(String message) {
        hideLoading();
        if (StringUtils.isNotEmpty(message)) {
            UiUtils.makeText(message);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showCertMatches(List<UserCorporateCertMatchResponse> responseList) {
        // The merge waits exitAnimDuration before it touches certList, so paging checks run
        // against pageIndex as it stands at that later moment.
        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> onListLoaded(responseList));
    }
    @Override
    public void onItemAction(int pos, Integer type) {
        clickedPosition = pos;
        if (type.equals(Constant.AUDIT_OK)) {
            new DialogBuilder(activity).builder()
                    .setTitle(getString(R.string.system_prompt))
                    .setMessage("确认通过审核吗？")
                    .setPositiveButton(getString(R.string.confirm), v -> onAuditOkConfirmed(pos, v))
                    .setCancelable(true)
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show();
        } else if (type.equals(Constant.AUDIT_FAIL)) {
            new DialogBuilder(activity).builder()
                    .setTitle(getString(R.string.system_prompt))
                    .setMessage("确认审核不通过吗？")
                    .setPositiveButton(getString(R.string.confirm), v -> onAuditFailConfirmed(pos, v))
                    .setCancelable(true)
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show();
        } else if (type.equals(Constant.USER)) {
            startActivityWithLongIndex(UserInfoActivity.class, certList.get(pos).getUserId());
        } else if (type.equals(Constant.CALL)) {
            callPresenter.callUser(certList.get(pos).getUserId());
        }
    }
    @Override
    public void showDocument(String error) {
        // A non-empty error hides the loading dialog and shows a toast. Otherwise the dialog is
        // only hidden. Both paths wait enterAnimDuration.
        if (StringUtils.isNotEmpty(error)) {
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> showMessageAndReload(error));
        } else {
            MainHandler.getInstance().postDelayed(enterAnimDuration, this::hideLoading);
        }
    }

    @Override
    protected void initViews() {
        // The presenters are created before the adapter exists. The adapter's listener is this
        // fragment, and it must be set before any row click, or the click handlers would call a
        // null listener.
        presenter = new CorporateCertMatchPresenter(activity, this);
        callPresenter = new EnquiryPresenter3(activity, this);
        bindViews(contentView);
        RecyclerHelper.getInstance().setupLinearRecycler(activity, recyclerView);
        adapter = new CertListAdapter(activity, R.layout.item_corporate_cert, certList);
        recyclerView.setAdapter(adapter);
        recyclerView.setFootViewText("", "");
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        adapter.setListener(this);
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }
    @Override
    public void onLoadMore() {
        MainHandler.getInstance().postDelayed(enterAnimDuration, this::loadNextPage);
    }
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRefresh() {
        // Goes back to the first page and clears the rows right away, so no stale rows remain on
        // screen while the request runs.
        pageIndex = 1;
        certList.clear();
        adapter.notifyDataSetChanged();
        requestCertList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests whatever pageIndex currently holds. At page 1 the list is replaced, and at
        // later pages only new ids are appended.
        requestCertList();//每次返回都刷新
    }

    private static class CertListAdapter extends BaseRecyclerAdapter<UserCorporateCertMatchResponse> {

        ItemActionListener listener;

        public CertListAdapter(Context context, int layoutId, List<UserCorporateCertMatchResponse> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(CommonViewHolder holder, UserCorporateCertMatchResponse data, int position) {
            if (holder == null || data == null) {
                return;
            }
            User user = data.getUser();
            if (user != null) {
                if (StringUtils.isNotEmpty(user.getAvatar())) {
                    Glides.getInstance().loadCC(context, user.getAvatar(), holder.getView(R.id.zqItemAvatar));
                }
                holder.setText(R.id.tvBarUserName, user.getNickName());
                holder.setVisible(R.id.llBarIpProperty, false);
                holder.setVisible(R.id.ivItemWinBid, false);
            }

            if (StringUtils.isNotEmpty(data.getCorporateCert().getLicenseImgs())) {
                Glides.getInstance().load(context, data.getCorporateCert().getLicenseImgs(), holder.getView(R.id.ivLicense));
            }
            holder.setOnClickListener(R.id.llItemPicture, v -> showLicenseImages(data, holder, v));
            // Shows the enum constant's name for the numeric status. fromValue maps the stored
            // value to that constant.
            holder.setText(R.id.tvItemStatus, CertStatusEnum.fromValue(data.getCorporateCert().getStatus()).name());
            holder.setOnClickListener(R.id.llItemUserInfo, v -> onUserClick(position, v));
            holder.setOnClickListener(R.id.ivItemPhone, v -> onCallClick(position, v));
            // The approve button appears for pending or failed certifications. The reject button
            // below appears for pending or approved ones, so a pending row shows both buttons.
            if (Arrays.asList(CertStatusEnum.待审核.getValue(), CertStatusEnum.审核失败.getValue()).contains(data.getCorporateCert().getStatus())) {
                holder.setVisible(R.id.llItemAuditOk, true);
                holder.setOnClickListener(R.id.llItemAuditOk, v -> onAuditOkClick(position, v));
            } else {
                holder.setVisible(R.id.llItemAuditOk, false);
            }
            if (Arrays.asList(CertStatusEnum.待审核.getValue(), CertStatusEnum.审核通过.getValue()).contains(data.getCorporateCert().getStatus())) {
                holder.setVisible(R.id.llItemAuditFail, true);
                holder.setOnClickListener(R.id.llItemAuditFail, v -> onAuditFailClick(position, v));
            } else {
                holder.setVisible(R.id.llItemAuditFail, false);
            }
        }

        /**
         * Opens a full-screen viewer on a one-element list that holds only the license image,
         * starting at index 0.
         */
        private void showLicenseImages(UserCorporateCertMatchResponse data, CommonViewHolder holder, View v) {
            List<String> images = new ArrayList<>();
            images.add(data.getCorporateCert().getLicenseImgs());
            it.liuting.imagetrans.ImageTrans.with(context)
                    .setImageList(images)
                    .setSourceImageView(holder::getView)
                    .setImageLoad(new MyImageLoad())
                    .setNowIndex(0)
                    .setProgressBar(new MyProgressBarGet())
                    .setAdapter(new MyImageTransAdapter())
                    .setConfig(new it.liuting.imagetrans.ITConfig().noThumbWhenCached())
                    .show();
        }

        private void onUserClick(int position, View v) {
            listener.onItemAction(position, Constant.USER);
        }

        private void onCallClick(int position, View v) {
            listener.onItemAction(position, Constant.CALL);
        }

        private void onAuditOkClick(int position, View v) {
            listener.onItemAction(position, Constant.AUDIT_OK);
        }
        private void onAuditFailClick(int position, View v) {
            listener.onItemAction(position, Constant.AUDIT_FAIL);
        }

        public void setListener(ItemActionListener listener) {
            this.listener = listener;
        }

    }

    private void onAuditOkConfirmed(int position, View v) {
        // Sends the certification match id, not the user id, to the presenter. The result returns
        // through showSubmittedCert or showUpdatedCert.
        presenter.approveCert(certList.get(position).getId());
    }
    private void onAuditFailConfirmed(int position, View v){
        presenter.rejectCert(certList.get(position).getId());
    }

    /**
     * Hides the loading dialog and shows the error as a toast. No new request is issued here.
     */
    private void showMessageAndReload(String error) {
        hideLoading();
        StringUtils.showToast(activity, error);
    }
    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
    }
    private void requestCertList() {
        UserCorporateCertMatchRequest request = new UserCorporateCertMatchRequest();
        request.setPage(pageIndex);
        request.setSize(pageSize);
        // Newest updates come first. Because of this, an item edited between page requests can
        // move onto a later page and arrive twice, which the merge below handles.
        request.setOrderClause("update_time desc");
        presenter.queryCertMatches(request);
    }
    @SuppressLint("NotifyDataSetChanged")
    private void onListLoaded(List<UserCorporateCertMatchResponse> responseList) {
        recyclerView.refreshComplete();
        // A page shorter than pageSize marks the end of the data. For example, with pageSize 10, a
        // reply of 4 items stops further load-more calls until setNoMore is reset.
        if (responseList.size() < pageSize) {
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
        }
        // Pages after the first are appended once duplicates are removed. The first page replaces
        // the list entirely.
        if (pageIndex > 1) {
            // Collects incoming items whose id already appears in certList. The check compares
            // every new item with every existing one, so its cost grows with both sizes. If id 7
            // is already shown, the incoming id 7 is dropped.
            List<UserCorporateCertMatch> alreadyShadowedList = new ArrayList<>();
            for (UserCorporateCertMatch response : responseList) {
                for (UserCorporateCertMatchResponse matchResponse : certList) {
                    if (response.getId().equals(matchResponse.getId())) {
                        alreadyShadowedList.add(response);
                    }
                }
            }
            // Removes the duplicates from the presenter's list itself before appending, so that
            // list must be mutable.
            responseList.removeAll(alreadyShadowedList);//剔除重叠数据
        } else {
            certList.clear();
        }
        certList.addAll(responseList);
        adapter.notifyDataSetChanged();
    }

    private void notifyStatusChanged() {
        adapter.notifyDataSetChanged();
    }
    private void notifyCertChanged() {
        adapter.notifyDataSetChanged();
    }
    private void loadNextPage() {
        // The page number is raised before the request is built, so requestCertList sends the next
        // page. On a page of 1 it asks for page 2.
        pageIndex++;
        requestCertList();
    }

    @Override
    public void onError(String msg) {
        //don't use
    }
    @Override
    public void onSuccess() {
        //don't use
    }
}
