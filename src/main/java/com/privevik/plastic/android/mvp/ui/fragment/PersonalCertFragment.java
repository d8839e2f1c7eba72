/*
 * Lists personal certification entries page by page for review. From each row the viewer can
 * approve or reject the entry, open the user's profile, call the user, or view both ID card images
 * full screen. fetchPersonalCerts sends the current pageIndex and pageSize, newest update first,
 * to PersonalCertPresenter. showPersonalCerts binds the result after enterAnimDuration, replacing
 * the list on page 1 and appending only new ids on later pages. Approve and reject ask for
 * confirmation and store the chosen entry in auditCert; the save and update callbacks write the
 * returned status into it and redraw. showDocument dials any number it receives.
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
import com.privevik.plastic.android.bean.PersonalCert;
import com.privevik.plastic.android.bean.PersonalCertRequest;
import com.privevik.plastic.android.bean.PersonalCertResponse;
import com.privevik.plastic.android.bean.User;
import com.privevik.plastic.android.enume.CertStatusEnum;
import com.privevik.plastic.android.mvp.presenter.EnquiryPresenter3;
import com.privevik.plastic.android.mvp.presenter.PersonalCertPresenter;
import com.privevik.plastic.android.mvp.ui.activity.UserInfoActivity;
import com.privevik.plastic.android.utils.Glides;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.imageload.MyImageLoad;
import com.privevik.plastic.android.utils.imageload.MyImageTransAdapter;
import com.privevik.plastic.android.utils.imageload.MyProgressBarGet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import it.liuting.imagetrans.ITConfig;
import it.liuting.imagetrans.ImageTrans;

import app.contract.DocumentContract;
import app.contract.PersonalCertListContract;

public class PersonalCertFragment extends BaseFragment implements XRecyclerView.LoadingListener, PersonalCertListContract.PersonalCertListView, ItemActionListener, DocumentContract.DocumentView {
    private XRecyclerView recyclerView;
    /**
     * Entry the last approve or reject request was sent for; the audit callbacks write the new
     * status to it.
     */
    private PersonalCertResponse auditCert;
    private PersonalCertPresenter auditPresenter;
    private PersonalCertAdapter adapter;
    private EnquiryPresenter3 callPresenter;
    /**
     * Shared with the adapter by reference and cleared or refilled in place, never replaced, so
     * notifyDataSetChanged shows changes. The row positions the adapter reports index into this
     * list.
     */
    private List<PersonalCertResponse> certs = new ArrayList<>();

    /**
     * A page shorter than pageSize ends paging: loading stops and setNoMore blocks further loads.
     * For example, with a pageSize of 10, a page of 4 entries turns load-more off.
     */
    private void showCertList(List<PersonalCertResponse> personalCerts) {
        this.hideLoading();
        this.recyclerView.refreshComplete();
        if (personalCerts.size() < pageSize) {
            this.recyclerView.loadMoreComplete();
            this.recyclerView.setNoMore(true);
        }
        if (this.pageIndex > 1) {
            // drop entries that are already in the list when loading further pages
            List<PersonalCert> temps = new ArrayList<>();
            // Each incoming entry is compared by id with every entry already in certs. Matches are
            // removed from the incoming list before it is appended, so no id appears twice in
            // certs.
            for (PersonalCert cert : personalCerts) {
                for (PersonalCert certs : certs) {
                    if (cert.getId().equals(certs.getId())) {
                        temps.add(cert);
                    }
                }
            }
            personalCerts.removeAll(temps);
        } else {
            this.certs.clear();
        }
        this.certs.addAll(personalCerts);
        this.adapter.notifyDataSetChanged();
    }

    public PersonalCertFragment newInstance() {
        return new PersonalCertFragment();
    }

    /**
     * Binding waits enterAnimDuration on the main handler, the same delay the other callbacks here
     * use.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showPersonalCerts(List<PersonalCertResponse> personalCerts) {
        MainHandler.getInstance().postDelayed(this.enterAnimDuration, () -> {
            this.showCertList(personalCerts);
        });
    }

    /**
     * auditCert is an element of certs, so redrawing all rows shows its new status.
     */
    private void refreshAfterAudit() {
        this.hideLoading();
        this.adapter.notifyDataSetChanged();
    }

    /**
     * The status write happens at once, but the redraw waits enterAnimDuration. passAudit or
     * failAudit must have set auditCert before this callback arrives.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showPersonalCertSaved(PersonalCertResponse response) {
        // The status is written into the entry the last approve or reject request was sent for.
        this.auditCert.setStatus(response.getStatus());
        MainHandler.getInstance().postDelayed(this.enterAnimDuration, () -> {
            this.refreshAfterAudit();
        });
    }

    /**
     * Same steps as showPersonalCertSaved: the returned status goes into auditCert now, and the
     * redraw comes after the delay.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showPersonalCertUpdated(PersonalCertResponse response) {
        this.auditCert.setStatus(response.getStatus());
        MainHandler.getInstance().postDelayed(this.enterAnimDuration, () -> {
            this.refreshAfterStatusChange();
        });
    }

    private void refreshAfterStatusChange() {
        this.hideLoading();
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Compares the action code with the Constant values; an unmatched code does nothing. Approve
     * and reject run only from the dialog's confirm button, and the cancel button has no handler.
     * position is the row position the adapter captured at bind time.
     */
    @Override
    public void onItemAction(int position, Integer action) {
        if (action.equals(Constant.AUDIT_OK)) {
            new DialogBuilder(activity)
                    .builder().setTitle(getString(R.string.system_prompt))
                    .setMessage("确认通过审核吗？")
                    .setPositiveButton(getString(R.string.confirm), v -> {
                        this.passAudit(position, v);
                    })
                    .setCancelable(true)
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show();
        } else if (action.equals(Constant.AUDIT_FAIL)) {
            new DialogBuilder(this.activity)
                    .builder().setTitle(getString(R.string.system_prompt))
                    .setMessage("确认审核不通过吗？")
                    .setPositiveButton(getString(R.string.confirm), v -> {
                        this.failAudit(position, v);
                    })
                    .setCancelable(true)
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show();
        } else if (action.equals(Constant.USER)) {
            // The entry's user id is passed to UserInfoActivity through the base class helper.
            this.startActivityWithLongIndex(UserInfoActivity.class, this.certs.get(position).getUserId());
        } else if (action.equals(Constant.CALL)) {
            this.callPresenter.callUser(this.certs.get(position).getUserId());
        }
    }

    /**
     * Each request carries the current pageIndex, so onRefresh and loadNextPage set it before
     * calling this.
     */
    private void fetchPersonalCerts() {
        PersonalCertRequest personalCertRequest = new PersonalCertRequest();
        personalCertRequest.setPage(this.pageIndex);
        personalCertRequest.setSize(this.pageSize);
        personalCertRequest.setOrderClause("update_time desc");
        this.auditPresenter.getPersonalCertList(personalCertRequest);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_general_list;
    }

    private void findViews(View view) {
        this.recyclerView = view.findViewById(R.id.recyclerView);
    }

    /**
     * A non-empty number is dialed after enterAnimDuration; a null or empty one only hides the
     * loading dialog after the same delay.
     */
    @Override
    public void showDocument(String phoneNumber) {
        if (StringUtils.isNotEmpty(phoneNumber)) {
            MainHandler.getInstance().postDelayed(enterAnimDuration,()->{
                showMessage3(phoneNumber);
            });
        } else {
            MainHandler.getInstance().postDelayed(enterAnimDuration,this::hideLoading);
        }
    }

    private void showMessage3(String phoneNumber) {
        this.hideLoading();
        StringUtils.callPhone(this.activity, phoneNumber);
    }

    /**
     * auditCert is stored before the request so the save or update callback knows which entry to
     * change.
     */
    private void passAudit(int position, View v) {
        this.auditCert = this.certs.get(position);
        this.auditPresenter.approveCert(this.auditCert.getId());
    }

    private void failAudit(int position, View v) {
        this.auditCert = this.certs.get(position);
        this.auditPresenter.rejectCert(this.auditCert.getId());
    }

    /**
     * Both presenters take this fragment as their view. Pull refresh and load-more are turned on
     * with this fragment as their listener, and the adapter sends row taps back to onItemAction.
     */
    @Override
    protected void initViews() {
        this.auditPresenter = new PersonalCertPresenter(this.activity, this);
        this.callPresenter = new EnquiryPresenter3(this.activity, this);
        this.findViews(contentView);
        RecyclerHelper.getInstance().setupLinearRecycler(this.activity, this.recyclerView);
        this.adapter = new PersonalCertAdapter(this.activity, R.layout.item_personal_cert, this.certs);
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.setFootViewText("", "");
        this.recyclerView.setPullRefreshEnabled(true);
        this.recyclerView.setLoadingMoreEnabled(true);
        this.recyclerView.setLoadingListener(this);
        this.adapter.setListener(this);
    }

    /**
     * Resets to page 1 and empties the list at once, so old rows vanish before the request
     * returns.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRefresh() {
        this.pageIndex = 1;
        this.certs.clear();
        this.adapter.notifyDataSetChanged();
        this.fetchPersonalCerts();
    }

    /**
     * Requests again on every resume with the current pageIndex. After paging, that reloads only
     * the latest page, which showCertList merges without duplicating ids.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.fetchPersonalCerts();
    }

    private void loadNextPage() {
        ++this.pageIndex;
        this.fetchPersonalCerts();
    }

    /**
     * The page increment and request wait enterAnimDuration.
     */
    @Override
    public void onLoadMore() {
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> {
            this.loadNextPage();
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        this.hideLoadingDialog();
    }

    @Override
    public void showMessage(String message) {
        this.hideLoading();
        if (StringUtils.isNotEmpty(message)) {
            UiUtils.makeText(message);
        }
    }

    /**
     * Shows the loading dialog. hideLoading, which the list, audit and document paths and
     * showMessage call, dismisses it.
     */
    @Override
    public void onRequestStarted() {
        this.showLoadingDialog();
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onSuccess() {
    }

    /**
     * Binds one PersonalCertResponse per row and sends taps to the listener given by setListener.
     * The click handlers call that listener directly, so it must be set before any tap.
     */
    private static class PersonalCertAdapter extends BaseRecyclerAdapter<PersonalCertResponse> {
        ItemActionListener listener;

        public PersonalCertAdapter(Context context, int layoutResId, List<PersonalCertResponse> items) {
            super(context, layoutResId, items);
        }

        public void setListener(ItemActionListener listener) {
            this.listener = listener;
        }

        @Override
        public void convert(CommonViewHolder holder, final PersonalCertResponse cert, final int position) {
            if (holder != null && cert != null) {
                User user = cert.getUser();
                if (user != null) {
                    // With no avatar, the image view is cleared so a recycled row shows no earlier
                    // image. The same holds for both ID card images.
                    if (StringUtils.isNotEmpty(user.getAvatar())) {
                        Glides.getInstance().loadCC(this.context, user.getAvatar(), holder.getImageView(R.id.zqItemAvatar));
                    } else {
                        holder.getImageView(R.id.zqItemAvatar).setImageDrawable(null);
                    }
                    holder.setText(R.id.tvBarUserName, user.getNickName());
                    holder.setVisible(R.id.llBarIpProperty, false);
                    holder.setVisible(R.id.ivItemWinBid, false);
                }
                if (StringUtils.isNotEmpty(cert.getIdCardFrontImg())) {
                    Glides.getInstance().load(this.context, cert.getIdCardFrontImg(), holder.getImageView(R.id.ivCardFront));
                } else {
                    holder.getImageView(R.id.ivCardFront).setImageDrawable(null);
                }
                if (StringUtils.isNotEmpty(cert.getIdCardBackImg())) {
                    Glides.getInstance().load(this.context, cert.getIdCardBackImg(), holder.getImageView(R.id.ivCardBack));
                } else {
                    holder.getImageView(R.id.ivCardBack).setImageDrawable(null);
                }
                // Both card views open the same two-image viewer, front image first and back
                // second; the start index, 0 here and 1 below, picks which image shows first.
                holder.setOnClickListener(R.id.ivCardFront, v -> {
                    List<String> photos = new ArrayList<>();
                    photos.add(cert.getIdCardFrontImg());
                    photos.add(cert.getIdCardBackImg());
                    ImageTrans.with(this.context)
                            .setImageList(photos)
                            .setSourceImageView(holder::getImageView)
                            .setImageLoad(new MyImageLoad())
                            .setNowIndex(0)
                            .setProgressBar(new MyProgressBarGet())
                            .setAdapter(new MyImageTransAdapter())
                            .setConfig(new ITConfig().noThumbWhenCached())
                            .show();
                });
                holder.setOnClickListener(R.id.ivCardBack, v -> {
                    List<String> photos = new ArrayList<>();
                    photos.add(cert.getIdCardFrontImg());
                    photos.add(cert.getIdCardBackImg());
                    ImageTrans.with(this.context)
                            .setImageList(photos)
                            .setSourceImageView(holder::getImageView)
                            .setImageLoad(new MyImageLoad())
                            .setNowIndex(1)
                            .setProgressBar(new MyProgressBarGet())
                            .setAdapter(new MyImageTransAdapter())
                            .setConfig(new ITConfig().noThumbWhenCached())
                            .show();
                });
                // The status label is the name of the CertStatusEnum constant that fromValue
                // returns for the stored status.
                holder.setText(R.id.tvItemStatus, CertStatusEnum.fromValue(cert.getStatus()).name());
                holder.setOnClickListener(R.id.llItemUserInfo, v -> {
                            this.listener.onItemAction(position, Constant.USER);
                        }
                );
                holder.setOnClickListener(R.id.ivItemPhone, v -> {
                            this.listener.onItemAction(position, Constant.CALL);
                        }
                );
                // Approve shows for status 待审核 or 审核失败 and reject for 待审核 or 审核通过, so a 待审核 entry
                // shows both buttons and each other status shows at most one.
                if (Arrays.asList(CertStatusEnum.待审核.getValue(), CertStatusEnum.审核失败.getValue()).contains(cert.getStatus())) {
                    holder.setVisible(R.id.llItemAuditOk, true);
                    holder.setOnClickListener(R.id.llItemAuditOk, v -> {
                                this.listener.onItemAction(position, Constant.AUDIT_OK);
                            }
                    );
                } else {
                    holder.setVisible(R.id.llItemAuditOk, false);
                }
                if (Arrays.asList(CertStatusEnum.待审核.getValue(), CertStatusEnum.审核通过.getValue()).contains(cert.getStatus())) {
                    holder.setVisible(R.id.llItemAuditFail, true);
                    holder.setOnClickListener(R.id.llItemAuditFail, v -> {
                                this.listener.onItemAction(position, Constant.AUDIT_FAIL);
                            }
                    );
                } else {
                    holder.setVisible(R.id.llItemAuditFail, false);
                }
            }
        }
    }
}
