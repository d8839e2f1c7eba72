/*
 * Shows a paged, pull-to-refresh list of event log entries for one enquiry and lets the viewer
 * call or message the user behind each entry. initViews reads the event type and enquiry id from
 * the arguments and wires four presenters to this fragment as their view. bindViews starts a
 * config lookup whose answer can set donateEnabled. Page requests go out from onResume, onRefresh
 * and onLoadMore and come back through showEnquiryEventLogs into logList, which the adapter
 * renders directly. A call or chat tap stores the row and action and logs a user event; the count
 * later delivered to showCount decides whether the action goes ahead or a membership dialog
 * appears.
 */
package com.privevik.plastic.android.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import com.privevik.plastic.android.bean.EnquiryEventLog;
import com.privevik.plastic.android.bean.EnquiryEventLogRequest;
import com.privevik.plastic.android.bean.EnquiryEventLogResponse;
import com.privevik.plastic.android.bean.SystemConfig;
import com.privevik.plastic.android.enume.StatusEnum;
import com.privevik.plastic.android.enume.UserCertLevelEnum;
import com.privevik.plastic.android.enume.UserEventTypeEnum;
import com.privevik.plastic.android.mvp.presenter.ConfigPresenter;
import com.privevik.plastic.android.mvp.presenter.EnquiryEventLogPresenter;
import com.privevik.plastic.android.mvp.presenter.EnquiryPresenter3;
import com.privevik.plastic.android.mvp.presenter.EventLogPresenter2;
import com.privevik.plastic.android.mvp.ui.activity.BlueCertActivity;
import com.privevik.plastic.android.mvp.ui.activity.ChatToActivity;
import com.privevik.plastic.android.mvp.ui.activity.DepositRechargeActivity;
import com.privevik.plastic.android.mvp.ui.activity.MemberHomeActivity;
import com.privevik.plastic.android.mvp.ui.activity.PayMemberActivity;
import com.privevik.plastic.android.mvp.ui.activity.UserInfoActivity;
import com.privevik.plastic.android.utils.Glides;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;

import listener.ItemActionListener;

import app.contract.CountContract;
import app.contract.DocumentContract;
import app.contract.EnquiryEventLogContract;
import app.contract.SystemConfigContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 询价事件
 *
 */
public class EnquiryEventLogFragment extends BaseFragment implements EnquiryEventLogContract.EnquiryEventLogView, XRecyclerView.LoadingListener, CountContract.CountView, DocumentContract.DocumentView, SystemConfigContract.SystemConfigView, ItemActionListener {

    /**
     * view
     */
    private XRecyclerView recyclerView;
    /**
     * Renders logList by reference, so rows change only after logList is edited and the adapter is
     * notified.
     */
    private EventLogAdapter adapter;

    /**
     * presenter
     */
    private EnquiryEventLogPresenter logPresenter;

    /**
     * presenter
     */
    private EventLogPresenter2 eventPresenter;
    /**
     * Used by callOrChat to start a call to the user of the selected row.
     */
    private EnquiryPresenter3 callPresenter;
    /**
     * Last tapped action, Constant.CALL or Constant.CHAT, kept so checkMemberAndAct and callOrChat
     * can act once the asynchronous count arrives.
     */
    private int actionType;
    private ConfigPresenter configPresenter;

    /**
     * data
     */
    private int eventType;
    /**
     * Sent in every page request; it stays null only when the fragment has no arguments at all.
     */
    private Long enquiryId;
    private List<EnquiryEventLogResponse> logList = new ArrayList<>();
    /**
     * Row index of the last call or chat tap, read back by callOrChat after the count check.
     */
    private int selectedPosition;

    /**
     * status
     */
    private boolean donateEnabled = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_general_list;
    }

    @Override
    protected void initViews() {
        // Each presenter gets this fragment as its view, so its results arrive through the view
        // methods below.
        logPresenter = new EnquiryEventLogPresenter(activity, this);
        eventPresenter = new EventLogPresenter2(activity, this);
        callPresenter = new EnquiryPresenter3(activity, this);
        configPresenter = new ConfigPresenter(activity, this);

        // Bundle.getInt and getLong return 0 for absent keys, so a bundle lacking either key
        // yields 0 rather than null.
        if (getArguments() != null) {
            eventType = getArguments().getInt("state");
            enquiryId = getArguments().getLong("enquiryId");
        }

        // Must run before setupLinearRecycler because it assigns recyclerView, and after
        // configPresenter is created because it uses it.
        bindViews(contentView);

        RecyclerHelper.getInstance().setupLinearRecycler(activity, recyclerView);

         // The adapter holds logList itself, so later addAll and clear calls on logList are what
         // change the rows.
         adapter = new EventLogAdapter(activity, R.layout.item_entity_event, logList);
        recyclerView.setAdapter(adapter);
        recyclerView.setFootViewText("", "");
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        // This fragment receives onRefresh and onLoadMore from the list.
        recyclerView.setLoadingListener(this);

        // Phone and chat icon taps come back to onItemAction with the row position.
        adapter.setListener(this);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<EnquiryEventLogResponse>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, EnquiryEventLogResponse data, int position) {
                // A user with a member level other than null or 0 opens the member home page.
                if (data.getUser() != null && data.getUser().getMemberLevel() != null && data.getUser().getMemberLevel()!=0)
                    startActivityWithLongIndex(MemberHomeActivity.class, data.getUserId());
                else
                    startActivityWithLongIndex(UserInfoActivity.class, data.getUserId());
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, EnquiryEventLogResponse data, int position) {
                return false;
            }
        });
    }

    /**
     * Besides finding the list view, asks configPresenter for the blue_v_donate_member_3 setting;
     * the reply reaches showSystemConfig and can turn on donateEnabled.
     */
    private void bindViews(View rootView) {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.recyclerView);

        SystemConfig config = new SystemConfig();
        config.setName("blue_v_donate_member_3");
        configPresenter.loadConfig(config);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showEnquiryEventLogs(List<EnquiryEventLogResponse> logs) {

        // All list changes run in a main-handler task delayed by exitAnimDuration.
        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> {

            hideLoading();
            recyclerView.refreshComplete();
            // A short page marks the end: with a pageSize of 10, a reply of 7 logs stops further
            // load-more calls, while a full reply of 10 leaves loading on.
            if (logs.size() < pageSize) {
                recyclerView.loadMoreComplete();
                recyclerView.setNoMore(true);
            }

            // On later pages, incoming entries whose id already appears in logList are dropped
            // before appending; for example, if page 2 brings ids 11 to 20 and 11 is already
            // listed, only 12 to 20 are added. Page 1 replaces the whole list instead.
            if (pageIndex > 1) {
                List<EnquiryEventLog> temp = new ArrayList<>();
                for (EnquiryEventLog log : logs) {
                    for (EnquiryEventLog log2 : logList) {
                        // getId() of each incoming log must be non-null, since equals is called on
                        // it.
                        if (log.getId().equals(log2.getId())) temp.add(log);
                    }
                }
                logs.removeAll(temp);
            } else logList.clear();

            logList.addAll(logs);
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onError(String error) {
    }

    /**
     * Also closes the loading dialog, so the self-contact warnings in onItemAction end the spinner
     * too; empty text shows no toast.
     */
    @Override
    public void showMessage(String message8){

        hideLoading();

        if (StringUtils.isNotEmpty(message8))
            UiUtils.makeText(message8);
    }

    /**
     * A non-empty string is dialed through showMessage8 after enterAnimDuration; an empty one only
     * closes the loading dialog after the same delay.
     */
    @Override
    public void showDocument(String message8) {

        if (StringUtils.isNotEmpty(message8))
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> showMessage8(message8));
        else
            MainHandler.getInstance().postDelayed(enterAnimDuration, this::hideLoading);

    }

    /**
     * Hides the loading dialog before handing the string to StringUtils.callPhone.
     */
    private void showMessage8(String message8) {

        hideLoading();

        StringUtils.callPhone(activity, message8);
    }

    @Override
    public void onLoadMore() {

        // pageIndex is advanced only when the delayed task runs.
        MainHandler.getInstance().postDelayed(enterAnimDuration, this::loadNextPage);

    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRefresh() {
        // Resets to page 1 and empties the list at once, so the reply is taken as a fresh first
        // page in showEnquiryEventLogs.
        pageIndex = 1;
        logList.clear();
        adapter.notifyDataSetChanged();
        requestEventLogs();
    }

    /**
     * The View parameter lets these methods serve as DialogBuilder button callbacks through method
     * references; this one is the positive button of the non-member dialog.
     */
    private void gotoBlueCert(View v) {
        startActivitySimple(BlueCertActivity.class);
    }

    /**
     * Neutral button of the non-member dialog in checkMemberAndAct.
     */
    private void gotoPayMember(View v) {
        startActivitySimple(PayMemberActivity.class);
    }

    /**
     * Positive button of the member quota dialog in checkMemberAndAct.
     */
    private void gotoDepositRecharge(View v) {
        startActivitySimple(DepositRechargeActivity.class);
    }

    /**
     * Because pageIndex is now above 1, the reply goes through the duplicate filter in
     * showEnquiryEventLogs.
     */
    private void loadNextPage() {
        pageIndex++;
        requestEventLogs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume for a signed-in user at the current pageIndex; on page 1 the
        // reply replaces the list, and on later pages it is merged by id.
        if (UserManager.getInstance().getUser() != null) requestEventLogs();
    }

    /**
     * Combines the paging fields with the enquiry id and event type fixed in initViews.
     */
    private void requestEventLogs() {

        EnquiryEventLogRequest request = new EnquiryEventLogRequest();
        request.setPage(pageIndex);
        request.setSize(pageSize);
        request.setEnquiryId(enquiryId);
        request.setEventType(eventType);
        logPresenter.fetchEventLogs(request);
    }

    @Override
    public void onItemAction(int position, Integer actionType) {
        // Position and action are stored before the checks, because the outcome arrives later
        // through showCount.
        this.selectedPosition = position;
        this.actionType = actionType;

        if (actionType.equals(Constant.CHAT)) {

            // Requires a signed-in user; contacting yourself stops here with a toast, and no event
            // is logged.
            if (logList.get(position).getUserId().equals(UserManager.getInstance().getUser().getId())) {
                showMessage("不能给自己留言！");
                return;
            }

            // Only logs the event against the row's user; whether the chat then opens depends on
            // the count later given to showCount.
            eventPresenter.logUserEvent(UserEventTypeEnum.留言.getValue(), logList.get(position).getUserId());
        } else if (actionType.equals(Constant.CALL)) {

            if (logList.get(position).getUserId().equals(UserManager.getInstance().getUser().getId())) {
                showMessage("不能给自己打电话！");
                return;
            }

            eventPresenter.logUserEvent(UserEventTypeEnum.打电话.getValue(), logList.get(position).getUserId());
        }
    }

    @Override
    public void showCount(Integer recordCount) {

        // Handled on the main handler after enterAnimDuration.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> checkMemberAndAct(recordCount));

    }

    private void checkMemberAndAct(Integer recordCount) {
        // Only a count of exactly 1 lets the call or chat go ahead; any other value, such as 0 or
        // 2, shows a dialog instead.
        if (recordCount != 1) {
            // Members, meaning a level that is non-null and non-zero, are offered a deposit
            // top-up; everyone else is offered blue-V certification or VIP.
            if (UserManager.getInstance().getUser().getMemberLevel() != null && UserManager.getInstance().getUser().getMemberLevel() != 0) {
                // type maps the stored action to its UserEventTypeEnum value, and the name of the
                // matching constant is placed into the message.
                int type = 0;
                if (actionType == Constant.CHAT) type = UserEventTypeEnum.留言.getValue();
                else if (actionType == Constant.CALL) type = UserEventTypeEnum.打电话.getValue();

                new DialogBuilder(activity).builder().setTitle(getString(R.string.system_prompt)).setMessage("抱歉，您已超出今日给用户" + UserEventTypeEnum.fromOrdinal(type).name() + "额度，要充值保证金提升额度吗？").setPositiveButton(getString(R.string.confirm), this::gotoDepositRecharge).setCancelable(true).setNegativeButton(getString(R.string.cancel), null).show();

            } else {
                // add stays empty unless the config reply set donateEnabled; in that case an extra
                // sentence goes before the question.
                String add = "";
                if (donateEnabled)
                    add = "完成蓝V认证后，可获得90天的VIP会员体验资格，";

                new DialogBuilder(activity).builder().setTitle(getString(R.string.system_prompt)).setMessage("此项权利VIP用户专属，" + add + "现在去认证吗？您也可以直接开通VIP会员")
                        .setPositiveButton("蓝V认证", this::gotoBlueCert).setNeutralButton("加入VIP", this::gotoPayMember).setCancelable(true).setNegativeButton(getString(R.string.cancel), null).show();
            }
        } else MainHandler.getInstance().postDelayed(enterAnimDuration, this::callOrChat);
    }

    /**
     * Relies on selectedPosition from onItemAction, so logList must still hold that row when this
     * runs.
     */
    private void callOrChat() {
        if (actionType == Constant.CALL) callPresenter.callUser(logList.get(selectedPosition).getUserId());
        else if (actionType == Constant.CHAT) startActivityWithLongIndex(ChatToActivity.class, logList.get(selectedPosition).getUserId());
    }

    @Override
    public void showSystemConfig(SystemConfig data) {
        // A null config is ignored; otherwise the flag is updated 200 ms later on the main
        // handler.
        if (data != null) MainHandler.getInstance().postDelayed(200, () -> onConfigLoaded(data));
    }

    private void onConfigLoaded(SystemConfig data) {
        // Only the value "1" turns donateEnabled on, and nothing here sets it back to false;
        // getValue() must be non-null.
        if (data.getValue().equals("1")) donateEnabled = true;
    }

    @Override
    public void showConfigError(String messag) {

    }

    /**
     * 创建带参数的实例
     */
    public EnquiryEventLogFragment newInstance(int state, Long enquiryId) {
        // Builds a separate fragment. The keys state and enquiryId are the ones initViews reads,
        // and enquiryId must be non-null because putLong takes a primitive.
        EnquiryEventLogFragment fragment = new EnquiryEventLogFragment();
        Bundle b = new Bundle();
        b.putInt("state", state);
        b.putLong("enquiryId", enquiryId);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * 询价事件列表适配器
     */
    private static class EventLogAdapter extends BaseRecyclerAdapter<EnquiryEventLogResponse> {

        /**
         * Set through setListener; callUser and chatUser call it without a check, so it must be
         * set before rows are tapped.
         */
        ItemActionListener listener;

        public EventLogAdapter(Context context, int layoutId, List<EnquiryEventLogResponse> data) {
            super(context, layoutId, data);
        }

        /**
         * Icon taps are forwarded to the listener, tagged with Constant.CALL or Constant.CHAT.
         */
        private void callUser(int position, View v) {
            listener.onItemAction(position, Constant.CALL);
        }

        private void chatUser(int position, View v) {
            listener.onItemAction(position, Constant.CHAT);
        }

        /**
         * 数据与view的绑定
         */
        @Override
        public void convert(CommonViewHolder holder, EnquiryEventLogResponse data, int position) {
            // A null item leaves the row's views as they were.
            if (data != null) {

                // Falls back to the bundled default avatar when there is no user or no avatar URL.
                if(data.getUser() != null && !TextUtils.isEmpty(data.getUser().getAvatar())) Glides.getInstance().load(context, data.getUser().getAvatar(), (ImageView) holder.getView(R.id.zqItemAvatar));
                else Glides.getInstance().load(context, R.mipmap.ic_avatar_6, (ImageView) holder.getView(R.id.zqItemAvatar));

                holder.setText(R.id.tvBarUserName, data.getUser() != null ? data.getUser().getNickName() : "");
                // Each badge shows only when its whole chain of user fields is present and
                // matches: blue-V certification level, member status equal to 可用, or a deposit
                // above 0.
                holder.setVisible(R.id.ivBarBlueV, data.getUser() != null && data.getUser().getCertLevel() != null && data.getUser().getCertLevel().equals(UserCertLevelEnum.蓝V认证.getValue()));
                holder.setVisible(R.id.ivBarMemberSign, data.getUser() != null && data.getUser().getMember() != null && data.getUser().getMember().getStatus().equals(StatusEnum.可用.getValue()));
                holder.setVisible(R.id.ivBarDepositSign, data.getUser() != null && data.getUser().getUserAccount() != null && data.getUser().getUserAccount().getDeposit() != null && data.getUser().getUserAccount().getDeposit() > 0);
                if (!TextUtils.isEmpty(data.getUserFrom())) holder.setText(R.id.tvBarIpProperty, data.getUserFrom());
                else holder.setText(R.id.tvBarIpProperty, "未知");
                if(data.getCreateTime() != null) holder.setText(R.id.tvItemCreateTime, StringUtils.formatTime(data.getCreateTime()));
                else holder.setText(R.id.tvItemCreateTime, "");
                // The chat icon is always shown; the click handlers capture position at bind time
                // and report it to the listener.
                holder.setVisible(R.id.ivItemChat, true);
                holder.setOnClickListener(R.id.ivItemPhone, v -> callUser(position, v));
                holder.setOnClickListener(R.id.ivItemChat, v -> chatUser(position, v));
            }
        }

        public void setListener(ItemActionListener listener) {
            this.listener = listener;
        }
    }
}
