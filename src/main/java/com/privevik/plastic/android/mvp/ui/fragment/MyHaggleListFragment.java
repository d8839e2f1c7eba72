/*
 * Shows the logged-in user's own haggles (price offers on stock listings) as a paged,
 * pull-to-refresh list, filtered by a status passed in as an argument. requestHaggles builds a
 * HaggleRequest from pageIndex and statusFilter and sends it to hagglePresenter. The page comes
 * back through showHaggleList and is merged into the haggles list, which the adapter renders
 * directly. Row taps go from the adapter through ItemActionListener to onItemAction, which stores
 * the tapped index in position. Later presenter callbacks (showHaggle, onHaggleEmpty, showCount)
 * act on the row at that stored index. A config loaded in initViews sets vipCertEnabled, which
 * only changes the wording of the VIP prompt.
 */
package com.privevik.plastic.android.mvp.ui.fragment;

import listener.ItemActionListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.contract.CountContract;
import app.contract.DocumentContract;
import app.contract.HaggleContract;
import app.contract.SystemConfigContract;

import com.dalmenex.utils.DateUtils;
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
import com.privevik.plastic.android.bean.Haggle;
import com.privevik.plastic.android.bean.HaggleRequest;
import com.privevik.plastic.android.bean.HaggleResponse;
import com.privevik.plastic.android.bean.SystemConfig;
import com.privevik.plastic.android.bean.UserResponse;
import com.privevik.plastic.android.enume.HaggleStatusEnum;
import com.privevik.plastic.android.enume.StatusEnum;
import com.privevik.plastic.android.enume.StockStatusEnum;
import com.privevik.plastic.android.enume.UserCertLevelEnum;
import com.privevik.plastic.android.enume.UserEventTypeEnum;
import com.privevik.plastic.android.mvp.presenter.ConfigPresenter;
import com.privevik.plastic.android.mvp.presenter.EnquiryPresenter3;
import com.privevik.plastic.android.mvp.presenter.EventLogPresenter2;
import com.privevik.plastic.android.mvp.presenter.HaggleFilterPresenter;
import com.privevik.plastic.android.mvp.ui.activity.BlueCertActivity;
import com.privevik.plastic.android.mvp.ui.activity.DepositRechargeActivity;
import com.privevik.plastic.android.mvp.ui.activity.MemberHomeActivity;
import com.privevik.plastic.android.mvp.ui.activity.PayMemberActivity;
import com.privevik.plastic.android.mvp.ui.activity.UserInfoActivity;
import com.privevik.plastic.android.utils.Glides;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;
import com.privevik.plastic.android.utils.dialog.HaggleConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements several presenter view contracts, so the four presenters created in initViews report
 * back through the callback methods of this one fragment.
 */
public class MyHaggleListFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, DocumentContract.DocumentView, HaggleContract.HaggleView, XRecyclerView.LoadingListener,
        ItemActionListener, CountContract.CountView, SystemConfigContract.SystemConfigView {

    private XRecyclerView recyclerView;
    private HaggleListAdapter adapter;
    /**
     * The adapter is given this same list object in initViews, so clearing or adding here and then
     * notifying redraws the rows; assigning a new list would break that link.
     */
    private List<HaggleResponse> haggles = new ArrayList<>();
    private HaggleConfirmDialog confirmDialog;

    /**
     * Index of the row last edited, revoked or called; presenter callbacks that arrive later use
     * it, so it must still point at the same row when they run.
     */
    private int position;
    private EnquiryPresenter3 chatPresenter;
    private EventLogPresenter2 callPresenter;
    private HaggleFilterPresenter hagglePresenter;
    /**
     * 0 requests 有效 haggles, 1 requests 失效 haggles, and any other value sends no status filter; it
     * stays 0 when the fragment has no arguments.
     */
    private int statusFilter;
    private ConfigPresenter configPresenter;
    /**
     * Starts false and only ever becomes true, when the loaded config value is "1".
     */
    private boolean vipCertEnabled = false;

    /**
     * The "state" key must match the one initViews reads back into statusFilter.
     */
    public MyHaggleListFragment newInstance(int status) {
        MyHaggleListFragment fragment = new MyHaggleListFragment();
        Bundle args = new Bundle();
        args.putInt("state", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_general_list;
    }

    @Override
    protected void initViews() {
        // Each presenter gets this fragment as its view, so its results arrive in the callbacks
        // below.
        hagglePresenter = new HaggleFilterPresenter(activity, this);
        chatPresenter = new EnquiryPresenter3(activity, this);
        callPresenter = new EventLogPresenter2(activity, this);
        configPresenter = new ConfigPresenter(activity, this);

        Bundle args = getArguments();
        if (args != null) {
            statusFilter = args.getInt("state");
        }

        // recyclerView must be looked up before the helper, adapter and listener calls below use
        // it.
        initRecyclerView(contentView);
        RecyclerHelper.getInstance().setupLinearRecycler(activity, recyclerView);
        adapter = new HaggleListAdapter(activity, R.layout.item_haggle_my, haggles);
        recyclerView.setAdapter(adapter);
        recyclerView.setFootViewText("", "");
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        // The adapter calls this listener on every row tap, so it has to be set before rows can be
        // clicked.
        adapter.setListener(this);
        // Asks for one named config entry; the reply arrives in showSystemConfig.
        SystemConfig systemConfig = new SystemConfig();
        systemConfig.setName("blue_v_donate_member_3");
        configPresenter.loadConfig(systemConfig);
    }

    private void initRecyclerView(View v) {
        recyclerView = v.findViewById(R.id.recyclerView);
    }

    @Override
    public void showMessage(String msg) {
        if (StringUtils.isNotEmpty(msg)) UiUtils.makeText(msg);
    }

    private void logMessage(String m) {
        StringUtils.log(m);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    /**
     * A non-empty document is only logged; an empty one shows the loading dialog through
     * onRequestStarted, in both cases after enterAnimDuration.
     */
    @Override
    public void showDocument(String document) {
        if (StringUtils.isNotEmpty(document)) {
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> logMessage(document));
        } else {
            MainHandler.getInstance().postDelayed(enterAnimDuration, this::onRequestStarted);
        }
    }

    /**
     * Defers to loadNextPage, which advances pageIndex before requesting.
     */
    @Override
    public void onLoadMore() {
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> loadNextPage());
    }

    /**
     * Resets to page 1 and empties the visible list before requesting, so that showHaggleList2
     * treats the reply as a full replacement instead of merging it.
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onRefresh() {
        pageIndex = 1;
        haggles.clear();
        adapter.notifyDataSetChanged();
        requestHaggles();
    }

    /**
     * Reloads with the current pageIndex. For example, after scrolling to page 3 a resume fetches
     * page 3 again, and showHaggleList2 drops any rows whose ids are already listed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UserManager.getInstance().getUser() != null) requestHaggles();
    }

    private void onRechargeClick(View v) {
        startActivitySimple(DepositRechargeActivity.class);
    }

    /**
     * Calls the haggler of the row stored in position, not necessarily the row currently visible.
     */
    private void startChat() {
        chatPresenter.callUser(haggles.get(position).getHaggler().getId());
    }

    // Status 1 allows the call; otherwise members are offered a deposit recharge and others the VIP options.
    private void showStatusPrompt(Integer status) {
        // Any status other than 1 shows a dialog. A user whose memberLevel is non-null and
        // non-zero is offered a deposit recharge. A null or zero level gets the VIP dialog, which
        // adds the cert sentence only when vipCertEnabled is set.
        if (status != 1) {
            if (UserManager.getInstance().getUser().getMemberLevel() != null && UserManager.getInstance().getUser().getMemberLevel() != 0) {
                new DialogBuilder(activity).builder().setTitle(getString(R.string.system_prompt)).setMessage(
                                "抱歉，您已超出今日给用户" + UserEventTypeEnum.打电话.name() + "额度，要充值保证金提升额度吗？")
                        .setPositiveButton(getString(R.string.confirm), v -> {
                            onRechargeClick(v);
                        }).setCancelable(true).setNegativeButton(getString(R.string.cancel), null).show();
            } else {
                new DialogBuilder(activity).builder().setTitle(getString(R.string.system_prompt)).setMessage("此项权利VIP用户专属，" + (vipCertEnabled ? "完成蓝V认证后，可获得90天的VIP会员体验资格，" : "") + "现在去认证吗？您也可以直接开通VIP会员")
                        .setPositiveButton("蓝V认证", v -> {
                            onBlueCertClick(v);
                        }).setNeutralButton("加入VIP", v -> {
                            onPayMemberClick(v);
                        }).setCancelable(true).setNegativeButton(getString(R.string.cancel), null).show();
            }
        } else {
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> startChat());
        }
    }

    private void onBlueCertClick(View v) {
        startActivitySimple(BlueCertActivity.class);
    }

    private void onPayMemberClick(View v) {
        startActivitySimple(PayMemberActivity.class);
    }

    /**
     * The status is handled after enterAnimDuration; a value of 1 ends in startChat for the stored
     * row.
     */
    @Override
    public void showCount(Integer status) {
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> showStatusPrompt(status));
    }

    @Override
    public void showSystemConfig(SystemConfig config) {
        // A null config is ignored; otherwise it is applied after 200 ms.
        if (config != null) {
            MainHandler.getInstance().postDelayed(200L, () -> applyVipConfig(config));
        }
    }

    @Override
    public void showConfigError(String msg) {

    }

    private void applyVipConfig(SystemConfig config) {
        // Only the exact value "1" turns the flag on; any other value leaves it as it was.
        if (config.getValue().equals("1")) vipCertEnabled = true;
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void showHaggle(HaggleResponse response) {
        // Copies the returned status onto the stored row and redraws it; convert hides that row's
        // edit and cancel buttons once the status is no longer 有效.
        haggles.get(position).setStatus(response.getStatus());
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> refreshAdapter());
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onHaggleEmpty() {
        // Removes the stored row after 500 ms.
        MainHandler.getInstance().postDelayed(500L, () -> removeSelectedItem());
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String msg) {

    }

    /**
     * Uses the index saved in onItemAction; it removes whatever row holds that index when this
     * runs.
     */
    private void removeSelectedItem() {
        haggles.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void showHaggleList(List<HaggleResponse> result) {
        // Merging is delayed by exitAnimDuration and done in showHaggleList2.
        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> showHaggleList2(result));
    }

    /**
     * Ends the pull indicator first. A page shorter than pageSize, for example 7 rows when
     * pageSize is 10, marks the end so the view stops offering load-more.
     */
    private void showHaggleList2(List<HaggleResponse> result) {
        recyclerView.refreshComplete();
        if (result.size() < pageSize) {
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
        }
        if (pageIndex > 1) {
            // Skip items of the new page that are already in the list.
            List<Haggle> existList = new ArrayList<>();
            // Compares ids by equals. With ids 1–10 listed and a page returning 9–18, ids 9 and 10
            // are dropped and only 11–18 are appended.
            for (Haggle haggle2 : result) {
                for (Haggle haggle3 : haggles) {
                    if (haggle2.getId().equals(haggle3.getId())) {
                        existList.add(haggle2);
                    }
                }
            }
            result.removeAll(existList);
        } else {
            // Page 1 replaces the whole list rather than appending to it.
            haggles.clear();
        }
        haggles.addAll(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemAction(int position, Integer event) {
        if (event.equals(Constant.UPDATE)) {
            this.position = position;
            // The dialog is prefilled with the row's current unit price, description and unit;
            // confirming passes the edited description and price to updateHaggle.
            confirmDialog = new HaggleConfirmDialog(activity, haggles.get(position).getUnitPrice(), haggles.get(position).getDescription(), haggles.get(position).getUnit());
            confirmDialog.show();
            confirmDialog.setConfirmBtnListener((description, price) -> updateHaggle(position, description, price));
        } else if (event.equals(Constant.REVOKE)) {
            this.position = position;
            new DialogBuilder(activity).builder().setTitle(getString(R.string.system_prompt)).setMessage("确认要撤回砍价吗？")
                    .setPositiveButton(getString(R.string.confirm), v -> {
                        revokeHaggle(position, v);
                    }).setCancelable(true).setNegativeButton(getString(R.string.cancel), null).show();
        } else if (event.equals(Constant.USER)) {
            // A poster with memberLevel above 0 opens the member home page, otherwise the plain
            // user info page, both keyed by the stock's userId.
            if (haggles.get(position).getStock().getPoster().getMemberLevel() > 0L)
                startActivityWithLongIndex(MemberHomeActivity.class, haggles.get(position).getStock().getUserId());
            else
                startActivityWithLongIndex(UserInfoActivity.class, haggles.get(position).getStock().getUserId());
        } else if (event.equals(Constant.CALL)) {
            this.position = position;
            // The call check runs after exitAnimDuration, using the index captured here.
            MainHandler.getInstance().postDelayed(exitAnimDuration, () -> callHaggler(position));
        }
    }

    /**
     * Writes the new price and description into the listed item itself before sending it, so that
     * row already holds the edited values when it is redrawn.
     */
    private void updateHaggle(int position, String description, Long price) {
        Haggle haggle = haggles.get(position);
        haggle.setUnitPrice(price);
        haggle.setDescription(description);
        hagglePresenter.updateHaggle(haggle);
    }

    /**
     * Only sends the delete; the row leaves the list in removeSelectedItem, through the index
     * stored in onItemAction.
     */
    private void revokeHaggle(int position, View v) {
        Haggle haggle = haggles.get(position);
        hagglePresenter.deleteHaggle(haggle);
    }

    private void callHaggler(int position) {
        // A user may not call themselves; the check compares the haggler id with the logged-in
        // user's id.
        if (haggles.get(position).getHaggler().getId().equals(UserManager.getInstance().getUser().getId())) {
            showMessage("不能给自己打电话！");
            return;
        }
        // Logs a 打电话 event for the haggler through callPresenter instead of starting the call
        // here.
        callPresenter.logUserEvent(UserEventTypeEnum.打电话.getValue(),
                haggles.get(position).getHaggler().getId());
    }

    private void loadNextPage() {
        // Increments before requesting, so the request asks for the next page.
        pageIndex++;
        requestHaggles();
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    private void requestHaggles() {
        // Page and size come from the shared pageIndex and pageSize. The user id restricts results
        // to the current user's haggles.
        HaggleRequest filterRequest = new HaggleRequest();
        filterRequest.setPage(pageIndex);
        filterRequest.setSize(pageSize);
        // Without a user, nothing is requested and the refresh/load indicators are ended.
        if (UserManager.getInstance().getUser() == null) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            return;
        }
        filterRequest.setUserId(UserManager.getInstance().getUser().getId());
        if (statusFilter == 0)
            filterRequest.setStatus(HaggleStatusEnum.有效.getValue());
        else if (statusFilter == 1)
            filterRequest.setStatus(HaggleStatusEnum.失效.getValue());
        // Results are ordered by most recent update first.
        filterRequest.setOrderClause("update_time desc");
        hagglePresenter.filterHaggles(filterRequest);
    }

    /**
     * Binds each HaggleResponse to an item_haggle_my row and turns taps into event constants for
     * the listener. It is static, so it reaches the fragment only through that listener.
     */
    private static class HaggleListAdapter extends BaseRecyclerAdapter<HaggleResponse> {

        private ItemActionListener listener;

        public HaggleListAdapter(Context context, int layoutId, List<HaggleResponse> items) {
            super(context, layoutId, items);
        }

        private void onUserClick(int position, View v) {
            listener.onItemAction(position, Constant.USER);
        }

        private void onCallClick(int position, View v) {
            listener.onItemAction(position, Constant.CALL);
        }

        private void onEditClick(int position, View v) {
            listener.onItemAction(position, Constant.UPDATE);
        }

        private void onRevokeClick(int position, View v) {
            listener.onItemAction(position, Constant.REVOKE);
        }

        @Override
        public void convert(CommonViewHolder viewHolder, HaggleResponse response, int position) {
            // The poster block (avatar, name, badges, location, user and phone taps) is filled
            // only when the stock has a poster; the stock, time, price and haggle fields below are
            // filled either way.
            if (response != null) {
                if (response.getStock().getPoster() != null) {
                    UserResponse userResponse = response.getStock().getPoster();
                    if (!TextUtils.isEmpty(userResponse.getAvatar())) {
                        // Uses the poster's avatar URL when present, otherwise a bundled default
                        // avatar.
                        Glides.getInstance().load(context, userResponse.getAvatar(), (ImageView) viewHolder.getView( R.id.zqItemAvatar));
                    } else {
                        Glides.getInstance().load(context, R.mipmap.ic_avatar_6, (ImageView) viewHolder.getView( R.id.zqItemAvatar));
                    }
                    viewHolder.setText(R.id.tvBarUserName , userResponse.getNickName());

                    // The blue-V badge shows only when the cert level equals the 蓝V认证 value.
                    viewHolder.setVisible(R.id.ivBarBlueV, userResponse.getCertLevel() != null && userResponse.getCertLevel().equals(UserCertLevelEnum.蓝V认证.getValue()));
                    // The member badge needs a member record whose status equals 可用; the deposit
                    // badge needs a deposit above 0.
                    viewHolder.setVisible(R.id.ivBarMemberSign, userResponse.getMember() != null && userResponse.getMember().getStatus().equals(StatusEnum.可用.getValue()));
                    viewHolder.setVisible(R.id.ivBarDepositSign, userResponse.getUserAccount().getDeposit() != null && userResponse.getUserAccount().getDeposit() > 0);
                    // Falls back to the fixed label "未知" when userFrom is empty.
                    if (!TextUtils.isEmpty(response.getUserFrom())) {
                        viewHolder.setText(R.id.tvBarIpProperty , response.getUserFrom());
                    } else {
                        viewHolder.setText(R.id.tvBarIpProperty , "未知");
                    }
                    // Click lambdas capture this bind's position and are reattached on every bind.
                    viewHolder.setOnClickListener(R.id.llItemUserInfo, v -> {
                        onUserClick(position, v);
                    });
                    viewHolder.setOnClickListener(R.id.ivItemPhone, v -> {
                        onCallClick(position, v);
                    });
                }
                viewHolder.setText(R.id.tvItemUpdateTime , DateUtils.formatDateSecondGmt8(response.getStock().getUpdateTime()));
                // Shows the name of the StockStatusEnum constant for the stock's status.
                viewHolder.setText(R.id.tvItemStatus , StockStatusEnum.fromOrdinal(response.getStock().getStatus()).name());
                // Photos are stored as one string and split by StringUtils.toStringList; only the
                // first is shown, and the default error image is used when there are none.
                ArrayList<String> photos = !TextUtils.isEmpty(response.getStock().getPhotos()) ? StringUtils.toStringList(response.getStock().getPhotos()) : null;
                if (photos != null && photos.size() > 0) {
                    Glides.getInstance().loadCC(context, photos.get(0), (ImageView) viewHolder.getView( R.id.ivItemPhoto));
                } else {
                    Glides.getInstance().load(context, R.mipmap.ic_default_error, (ImageView) viewHolder.getView( R.id.ivItemPhoto));
                }
                viewHolder.setText(R.id.tvItemTitle , response.getStock().getTitle());
                // The category is set only when categoryId is non-null and the category name is
                // non-empty.
                if (response.getStock().getCategoryId() != null && !TextUtils.isEmpty(response.getStock().getCategory().getName())) {
                    viewHolder.setText(R.id.tvItemCategory , response.getStock().getCategory().getName());
                }
                // Quantity is followed directly by the unit's cnName, for example 500 followed by
                // the unit name.
                if (response.getStock().getQuantity() != null) {
                    viewHolder.setText(R.id.tvItemQuantity , response.getStock().getQuantity().toString() + response.getStock().getUnit().getCnName());
                }
                // With tags, the first tag's name is shown and the value view is hidden. Without
                // tags, a fixed label is shown and the value shows the poster's account age in
                // years, if there is a poster.
                if (response.getStock().getTagMatchList() != null && !response.getStock().getTagMatchList().isEmpty()) {
                    viewHolder.setText(R.id.tvItemTagName , response.getStock().getTagMatchList().get(0).getTag().getName());
                    viewHolder.setVisible(R.id.tvItemTagValue , false);
                } else {
                    viewHolder.setText(R.id.tvItemTagName , "已验真");
                    viewHolder.setVisible(R.id.tvItemTagValue , response.getStock().getPoster() != null);
                    if (response.getStock().getPoster() != null)
                        viewHolder.setText(R.id.tvItemTagValue , DateUtils.getAge(response.getStock().getPoster().getCreateTime()) + "年会员");
                }
                // The stock's sale price section is always shown and the haggle section always
                // hidden in this list.
                viewHolder.setVisible(R.id.llItemSalePrice , true);
                viewHolder.setText(R.id.tvItemSalePrice , StringUtils.formatPrice(response.getStock().getSalePrice()));

                viewHolder.setVisible(R.id.llItemHaggle , false);

                // The haggle creation time is shown only when present.
                if (response.getCreateTime() != null) {
                    viewHolder.setVisible(R.id.tvItemHaggleTime , true);
                    viewHolder.setText(R.id.tvItemHaggleTime , DateUtils.formatDateSecondGmt8(response.getCreateTime()));
                } else {
                    viewHolder.setVisible(R.id.tvItemHaggleTime , false);
                }

                if (response.getUnitPrice() != null) {
                    // The offered price is shown as ￥, the formatted price, a slash and the haggle
                    // unit's cnName; with no unit price the field is blanked.
                    viewHolder.setText(R.id.tvItemHaggleUnitPrice , "￥" + StringUtils.formatPrice(response.getUnitPrice()) + "/" + response.getUnit().getCnName());
                } else {
                    viewHolder.setText(R.id.tvItemHaggleUnitPrice , "");
                }
                if (TextUtils.isEmpty(response.getDescription())) {
                    viewHolder.setText(R.id.tvItemDescription , "无");
                } else {
                    viewHolder.setText(R.id.tvItemDescription , response.getDescription());
                }

                // Edit and cancel appear, and get click handlers, only for haggles whose status
                // equals 有效; any other status hides both.
                if (response.getStatus().equals(HaggleStatusEnum.有效.getValue())) {
                    viewHolder.setVisible(R.id.llItemCancel , true);
                    viewHolder.setVisible(R.id.llItemEdit , true);
                    viewHolder.setOnClickListener(R.id.llItemEdit, v -> {
                        onEditClick(position, v);
                    });
                    viewHolder.setOnClickListener(R.id.llItemCancel, v -> {
                        onRevokeClick(position, v);
                    });
                } else {
                    viewHolder.setVisible(R.id.llItemCancel , false);
                    viewHolder.setVisible(R.id.llItemEdit , false);
                }
            }
        }

        /**
         * The fragment sets this in initViews.
         */
        public void setListener(ItemActionListener listener) {
            this.listener = listener;
        }
    }
}
