/*
 * Shows a paged, pull-to-refresh list of blue certificate applications and lets the user approve
 * or reject each one, open the applicant's profile or call them. initViews creates two presenters
 * with this fragment as their view, binds the adapter to the certs list and registers the fragment
 * as loading listener and item-action listener. requestCerts sends the inherited pageIndex and
 * pageSize, and the reply in showBlueCertList is merged into certs by showCerts after
 * exitAnimDuration. An audit stores its row in auditCert before the presenter call, so the status
 * replies depend on approveCert or rejectCert having run first.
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
import com.dalmenex.utils.recycler.CommonViewHolder;
import com.dalmenex.utils.recycler.RecyclerHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseFragment;
import com.privevik.plastic.android.bean.BlueCert;
import com.privevik.plastic.android.bean.BlueCertRequest;
import com.privevik.plastic.android.bean.BlueCertResponse;
import com.privevik.plastic.android.bean.Constant;
import com.privevik.plastic.android.bean.User;
import com.privevik.plastic.android.enume.CertStatusEnum;
import com.privevik.plastic.android.mvp.presenter.BlueCertPresenter;
import com.privevik.plastic.android.mvp.presenter.EnquiryPresenter3;
import com.privevik.plastic.android.mvp.ui.activity.UserInfoActivity;
import com.privevik.plastic.android.utils.Glides;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.imageload.MyImageLoad;
import com.privevik.plastic.android.utils.imageload.MyImageTransAdapter;
import com.privevik.plastic.android.utils.imageload.MyProgressBarGet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.contract.BlueCertListContract;
import app.contract.DocumentContract;

public class BlueCertFragment extends BaseFragment implements XRecyclerView.LoadingListener, BlueCertListContract.BlueCertListView, ItemActionListener, DocumentContract.DocumentView {
    private XRecyclerView recyclerView;

    private BlueCertPresenter blueCertPresenter;
    private EnquiryPresenter3 callPresenter;

    private BlueCertAdapter adapter;
    /**
     * The same list object is handed to the adapter in initViews and is only changed in place
     * (clear, addAll), never reassigned, so notifyDataSetChanged is how the adapter learns of
     * changes.
     */
    private List<BlueCertResponse> certs = new ArrayList<>();
    /**
     * Request of the last confirmed audit. showBlueCert and showBlueCertSubmitted write the
     * returned status into it.
     */
    private BlueCertResponse auditCert;

    /**
     * Instance method that returns a fresh fragment with no arguments. It does not use or copy any
     * state of the fragment it is called on.
     */
    public BlueCertFragment newInstance() {
        BlueCertFragment fragment = new BlueCertFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_general_list;
    }

    @Override
    protected void initViews() {
        // Both presenters get this fragment as their view, so their results come back through the
        // view callbacks below.
        blueCertPresenter = new BlueCertPresenter(activity, BlueCertFragment.this);
        callPresenter = new EnquiryPresenter3(activity, BlueCertFragment.this);
        bindRecyclerView(contentView);
        RecyclerHelper.getInstance().setupLinearRecycler(activity, recyclerView);

        adapter = new BlueCertAdapter(activity, R.layout.item_blue_cert, certs);
        recyclerView.setAdapter(adapter);

        // Empty footer texts leave the load-more footer without a loading or no-more caption.
        recyclerView.setFootViewText("", "");
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);

        adapter.setListener(this);
    }

    @Override
    public void onItemAction(int position, Integer actionId) {
        if (actionId.equals(Constant.AUDIT_OK)) {
            new DialogBuilder(activity).builder()
                    .setTitle(getString(R.string.system_prompt))
                    .setMessage("确认通过审核吗？")
                    .setPositiveButton(getString(R.string.confirm), view -> approveCert(position, view))
                    .setCancelable(true)
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show();
        } else if (actionId.equals(Constant.AUDIT_FAIL)) {
            new DialogBuilder(activity).builder()
                    .setTitle(getString(R.string.system_prompt))
                    .setMessage("确认审核不通过吗？")
                    .setPositiveButton(getString(R.string.confirm), view -> rejectCert(position, view))
                    .setCancelable(true)
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show();
        } else if (actionId.equals(Constant.USER)) {
            startActivityWithLongIndex(UserInfoActivity.class, certs.get(position).getUserId());
        } else if (actionId.equals(Constant.CALL)) {
            callPresenter.callUser(certs.get(position).getUserId());
        }
    }

    private void rejectCert(int position, View view) {
        // The row object is kept in auditCert so the reply handler can update that same object in
        // certs. The view argument is not used.
        auditCert = certs.get(position);
        blueCertPresenter.rejectCert(auditCert.getId());
    }

    private void approveCert(int position, View view) {
        auditCert = certs.get(position);
        blueCertPresenter.approveCert(auditCert.getId());
    }

    private void bindRecyclerView(View contentView) {
        this.recyclerView = (XRecyclerView) contentView.findViewById(R.id.recyclerView);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showDocument(String message) {
        if (StringUtils.isNotEmpty(message)) {
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> showError(message));
        } else {
            MainHandler.getInstance().postDelayed(enterAnimDuration, this::hideLoading);
        }
    }

    @Override
    public void showMessage(String message) {
        // Loading is closed first, then a toast is shown only when there is text.
        hideLoading();
        if (StringUtils.isNotEmpty(message)) {
            UiUtils.makeText(message);
        }
    }

    private void showError(String message) {
        hideLoading();

        StringUtils.showToast(activity, message);
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void showBlueCert(BlueCertResponse cert) {
        // auditCert starts null, so this reply needs approveCert or rejectCert to have run before
        // it. Because auditCert is the object held in certs, the new status appears when the
        // adapter rebinds.
        auditCert.setStatus(cert.getStatus());
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> refreshAfterStatusChange());
    }

    private void refreshAfterStatusChange() {
        hideLoading();
        adapter.notifyDataSetChanged();
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void showBlueCertSubmitted(BlueCertResponse cert) {
        auditCert.setStatus(cert.getStatus());
        // Same in-place status update as showBlueCert, then the list is redrawn after
        // enterAnimDuration.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> refreshAfterAudit());
    }

    private void refreshAfterAudit() {
        hideLoading();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        // The page number is raised only when the delayed loadNextPage runs, not at the moment of
        // the scroll event.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> loadNextPage());
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onRefresh() {
        // Resets to page 1 and empties the list before sending, so old rows vanish at once instead
        // of staying until the reply arrives.
        pageIndex = 1;
        certs.clear();
        adapter.notifyDataSetChanged();

        requestCerts();
    }

    private void loadNextPage() {
        pageIndex++;
        requestCerts();
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void showBlueCertList(List<BlueCertResponse> certs) {
        // The parameter hides the certs field, so the lambda passes the reply list, not the shown
        // list.
        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> showCerts(certs));
    }


    private void showCerts(List<BlueCertResponse> message) {
        hideLoading();

        recyclerView.refreshComplete();
        // A short page ends paging. With pageSize 10, a reply of 7 items sets no-more, while a
        // reply of exactly 10 leaves load-more active.
        if (message.size() < pageSize) {
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
        }

        // Later pages drop items whose id is already listed. For example, with ids 1, 2, 3 shown
        // and a page with 3 and 4, id 3 is removed and only 4 is appended.
        if (pageIndex > 1) {
            // drop entries of the new page that are already in the list
            List<BlueCert> results = new ArrayList<>();
            for (BlueCert e : message) {
                for (BlueCert f : certs) {
                    if ((e.getId().equals(f.getId()))) {
                        results.add(e);
                    }
                }
            }
            message.removeAll(results);
        } else {
            // Page 1 replaces the whole list. This matters when onResume reloads page 1 without
            // onRefresh having cleared the list.
            certs.clear();
        }
        certs.addAll(message);
        adapter.notifyDataSetChanged();

    }

    private void requestCerts() {
        BlueCertRequest request = new BlueCertRequest();
        request.setPage(pageIndex);
        request.setSize(pageSize);
        // Asks for the four listed CertStatusEnum values, most recently updated first.
        request.setStatusList(Arrays.asList(CertStatusEnum.待审核.getValue(), CertStatusEnum.待付款.getValue(), CertStatusEnum.审核失败.getValue(), CertStatusEnum.审核通过.getValue()));
        request.setOrderClause("update_time desc");
        blueCertPresenter.loadBlueCertList(request);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume with the current pageIndex. At page 1 showCerts replaces the
        // list, and at a later page it merges with the duplicate filter.
        requestCerts();
    }

    /**
     * Binds one certificate per row and turns clicks into onItemAction calls with the row position
     * and a Constant id. setListener must be called before any click, which initViews does.
     */
    private static class BlueCertAdapter extends BaseRecyclerAdapter<BlueCertResponse> {
        public BlueCertAdapter(Context context, int layoutRes, List<BlueCertResponse> datas) {
            super(context, layoutRes, datas);
        }

        ItemActionListener listener;

        public void setListener(ItemActionListener listener) {
            this.listener = listener;
        }

        private void onPhoneClick(int position, View view) {
            listener.onItemAction(position, Constant.CALL);
        }

        private void onApproveClick(int position, View view) {
            listener.onItemAction(position, Constant.AUDIT_OK);
        }

        private void onRejectClick(int position, View view) {
            listener.onItemAction(position, Constant.AUDIT_FAIL);
        }

        private void showLicenseImage(BlueCertResponse blueCertResponse, CommonViewHolder holder, View view) {
            List<String> images = new ArrayList<>();
            images.add(blueCertResponse.getLicenseImg());

            // Opens a full-screen viewer over a one-item list holding the license image, starting
            // at index 0 and animating from the row's image view.
            it.liuting.imagetrans.ImageTrans.with(context)
                    .setImageList(images)
                    .setSourceImageView(holder::getImageView)
                    .setImageLoad(new MyImageLoad()) //加载器
                    .setNowIndex(0)
                    .setProgressBar(new MyProgressBarGet()) //进度条
                    .setAdapter(new MyImageTransAdapter()) //图片转换器
                    .setConfig(new it.liuting.imagetrans.ITConfig().noThumbWhenCached())
                    .show();
        }

        private void onUserClick(int position, View view) {
            listener.onItemAction(position, Constant.USER);
        }

        @Override
        public void convert(CommonViewHolder holder, BlueCertResponse item, int position) {
            // A null holder or item leaves the row unbound.
            if (holder == null || item == null)
                return;

            User user = item.getUser();
            if (user != null) {
                if (StringUtils.isNotEmpty(user.getAvatar())) {
                    Glides.getInstance().loadCC(context, user.getAvatar(), holder.getImageView(R.id.zqItemAvatar));
                }

                holder.setText(R.id.tvBarUserName, user.getNickName());

                holder.setVisible(R.id.llBarIpProperty, false);

                holder.setVisible(R.id.ivItemWinBid, false);
            }

            if (StringUtils.isNotEmpty(item.getLicenseImg())) {
                Glides.getInstance().load(context, item.getLicenseImg(), holder.getImageView(R.id.ivLicense));
            }
            holder.setOnClickListener(R.id.llItemPicture, view -> {
                showLicenseImage(item, holder, view);
            });
            holder.setText(R.id.tvItemBlueName, item.getBlueName());
            holder.setText(R.id.tvItemCompanyName, item.getCompanyName());
            holder.setText(R.id.tvItemSocialCode, item.getSocialCode());
            holder.setText(R.id.tvItemContactName, item.getContactName());
            holder.setText(R.id.tvItemContactMobile, item.getContactMobile());
            holder.setText(R.id.tvItemContactIdNo, item.getContactIdNo());

            // The status label shows the enum constant's name for the item's status value.
            holder.setText(R.id.tvItemStatus, CertStatusEnum.fromValue(item.getStatus()).name());

            holder.setOnClickListener(R.id.llItemUserInfo, view -> {
                onUserClick(position, view);
            });
            holder.setOnClickListener(R.id.ivItemPhone, view -> {
                onPhoneClick(position, view);
            });

            // Approve shows for 待审核 and 审核失败, and reject for 待审核 and 审核通过. A pending row therefore
            // shows both buttons, and an approved row only reject. The position is captured when
            // the row is bound.
            if (Arrays.asList(CertStatusEnum.待审核.getValue(), CertStatusEnum.审核失败.getValue()).contains(item.getStatus())) {
                holder.setVisible(R.id.llItemAuditOk, true);
                holder.setOnClickListener(R.id.llItemAuditOk, view -> {
                    onApproveClick(position, view);
                });
            } else {
                holder.setVisible(R.id.llItemAuditOk, false);
            }

            if (Arrays.asList(CertStatusEnum.待审核.getValue(), CertStatusEnum.审核通过.getValue()).contains(item.getStatus())) {
                holder.setVisible(R.id.llItemAuditFail, true);
                holder.setOnClickListener(R.id.llItemAuditFail, view -> {
                    onRejectClick(position, view);
                });
            } else {
                holder.setVisible(R.id.llItemAuditFail, false);
            }

        }
    }

    /**
     * The DocumentView result callbacks do nothing in this fragment.
     */
    @Override
    public void onError(String msg) { }

    @Override
    public void onSuccess() { }
}
