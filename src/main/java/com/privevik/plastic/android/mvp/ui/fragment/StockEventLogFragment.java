/*
 * Shows a paged, pull-to-refresh list of event records for one stock item, and lets the viewer
 * chat with or call the user behind each record. The stock id and event type come from the
 * fragment arguments and are sent with every page request through StockEventLogPresenter. Results
 * come back to showStockEventLogs and are merged into eventLogs, the list the adapter renders.
 * Tapping a row's chat or phone icon reaches onItemAction, which stores the action and target user
 * and logs the event through EventLogPresenter2. The Integer later passed to showCount decides
 * whether openContact runs or a VIP or deposit dialog is shown. Most callbacks defer their work
 * with MainHandler.postDelayed, so any state those tasks read is the state at the time they run.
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
import com.privevik.plastic.android.bean.StockEventLog;
import com.privevik.plastic.android.bean.StockEventLogRequest;
import com.privevik.plastic.android.bean.StockEventLogResponse;
import com.privevik.plastic.android.bean.SystemConfig;
import com.privevik.plastic.android.enume.StatusEnum;
import com.privevik.plastic.android.enume.UserCertLevelEnum;
import com.privevik.plastic.android.enume.UserEventTypeEnum;
import com.privevik.plastic.android.mvp.presenter.ConfigPresenter;
import com.privevik.plastic.android.mvp.presenter.EnquiryPresenter3;
import com.privevik.plastic.android.mvp.presenter.EventLogPresenter2;
import com.privevik.plastic.android.mvp.presenter.StockEventLogPresenter;
import com.privevik.plastic.android.mvp.ui.activity.BlueCertActivity;
import com.privevik.plastic.android.mvp.ui.activity.ChatToActivity;
import com.privevik.plastic.android.mvp.ui.activity.DepositRechargeActivity;
import com.privevik.plastic.android.mvp.ui.activity.MemberHomeActivity;
import com.privevik.plastic.android.mvp.ui.activity.PayMemberActivity;
import com.privevik.plastic.android.mvp.ui.activity.UserInfoActivity;
import com.privevik.plastic.android.utils.Glides;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import listener.ItemActionListener;
import app.contract.CountContract;
import app.contract.DocumentContract;
import app.contract.StockEventLogContract;
import app.contract.SystemConfigContract;

/**
 * Acts as the view for four presenters and as the list's loading and item-action listener;
 * pageIndex, pageSize, activity, contentView and both animation durations are not declared here
 * and come from BaseFragment.
 */
public class StockEventLogFragment extends BaseFragment implements StockEventLogContract.StockEventLogView,
        XRecyclerView.LoadingListener, CountContract.CountView,
        DocumentContract.DocumentView, SystemConfigContract.SystemConfigView, ItemActionListener {

    /**
     * Event type filter read from the "state" argument and sent with every page request; it stays
     * 0 when the fragment has no arguments.
     */
    private int eventType;
    /**
     * Stock whose events are listed; it stays null until the arguments are read in initViews, and
     * is sent as-is in each request.
     */
    private Long stockId;
    private XRecyclerView recyclerView;
    private EventLogAdapter adapter;
    private StockEventLogPresenter eventLogPresenter;
    private EventLogPresenter2 chatPresenter;
    private EnquiryPresenter3 callPresenter;
    private ConfigPresenter configPresenter;
    /**
     * Backing list shared with the adapter by reference, so every change made here must be
     * followed by a notify call on the adapter.
     */
    private List<StockEventLogResponse> eventLogs = new ArrayList<>();
    /**
     * Constant.CHAT or Constant.CALL from the last tapped icon; read later by
     * checkMemberPermission and openContact.
     */
    private int actionType;
    private Long contactUserId;

    /**
     * Set only from the system config and never cleared in this class; its only effect is to add
     * the 90-day trial sentence to the VIP dialog.
     */
    private boolean blueVRequired = false;

    /**
     * Overload called from the no-argument initViews after configPresenter has been created;
     * calling it earlier would fail, because loadConfig is invoked on that field.
     */
    private void initViews(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);

        SystemConfig config = new SystemConfig();
        // The answer arrives in showSystemConfig, which passes it on to applyBlueVConfig.
        config.setName("blue_v_donate_member_3");
        configPresenter.loadConfig(config);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_general_list;
    }

    /**
     * 获取最新个人状态 以及点击动作
     */
    private void checkMemberPermission(Integer blueVDonateMember) {
        // Unboxes the Integer passed to showCount; only the value 1 opens the contact, and any
        // other value shows one of the two dialogs below.
        if (blueVDonateMember == 1) {
            // Delayed by enterAnimDuration, so openContact reads actionType and contactUserId as
            // they are when the task runs.
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> openContact());
        } else {
            // This local shadows the field, so the list filter sent with requests is untouched; it
            // stays 0 if actionType is neither CHAT nor CALL, and it is used only to name the
            // action in the deposit dialog.
            int eventType = 0;
            if (actionType == Constant.CHAT) {
                eventType = UserEventTypeEnum.留言.getValue();
            } else if (actionType == Constant.CALL) {
                eventType = UserEventTypeEnum.打电话.getValue();
            }
            // Users with no member level or a level of 0 get the certification/VIP dialog; any
            // other level gets the deposit dialog, whose text names the enum entry at ordinal
            // eventType.
            if (UserManager.getInstance().getUser().getMemberLevel() == null || UserManager.getInstance().getUser().getMemberLevel() == 0) {
                new DialogBuilder(activity).builder()
                        .setTitle(getString(R.string.system_prompt))
                        .setMessage("此项权利VIP用户专属，" + (blueVRequired ? "完成蓝V认证后，可获得90天的VIP会员体验资格，" : "") + "现在去认证吗？您也可以直接开通VIP会员")
                        .setPositiveButton("蓝V认证", (View v) -> onBlueCertClick(v))
                        .setNeutralButton("加入VIP", (View v) -> onPayMemberClick(v))
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.cancel),
                                null).show();
            } else
                new DialogBuilder(activity).builder()
                        .setTitle(getString(R.string.system_prompt))
                        .setMessage("抱歉，您已超出今日给用户" + UserEventTypeEnum.fromOrdinal(eventType).name() + "额度，要充值保证金提升额度吗？")
                        .setPositiveButton(getString(R.string.confirm), (View v) -> onDepositClick(v))
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.cancel),
                                null).show();
        }
    }

    /**
     * 加入蓝V认证
     */
    private void onBlueCertClick(View v) {
        startActivitySimple(BlueCertActivity.class);
    }

    /**
     * 加入VIP
     */
    private void onPayMemberClick(View v) {
        startActivitySimple(PayMemberActivity.class);
    }

    /**
     * 充值保证金
     */
    private void onDepositClick(View v) {
        startActivitySimple(DepositRechargeActivity.class);
    }

    private void applyBlueVConfig(SystemConfig config) {
        // Only the exact string "1" sets the flag; any other value leaves it as it was.
        if (config.getValue().equals("1"))
            blueVRequired = true;
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onRefresh() {
        // Resetting to 1 makes onEventLogsLoaded replace the list instead of appending to it.
        pageIndex = 1;
        eventLogs.clear();
        // Notifying right after clear keeps the adapter in step with the now-empty shared list
        // before the new page arrives.
        adapter.notifyDataSetChanged();
        requestEventLogs();
    }

    @Override
    public void onLoadMore() {
        // The page is only incremented when the delayed task runs, so pageIndex keeps the
        // previous number until then.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> loadNextPage());

    }

    private void loadNextPage() {
        // Incremented before the request so the new number is sent; after page 1, for example, the
        // request asks for page 2 and that result is appended.
        pageIndex++;
        requestEventLogs();
    }

    /**
     * 开始联系
     */
    private void openContact() {
        // The user id and actionType come from the last onItemAction call. The user id is kept
        // there, so a refresh before this delayed call runs does not change the contacted user.
        if (actionType == Constant.CALL) {
            // In this class the number is dialed later, in showMessage7, which is reached from
            // showDocument when it gets a non-empty message.
            callPresenter.callUser(contactUserId);
        } else if (actionType == Constant.CHAT) {
            // Chat opens directly, passing the target user id through startActivityWithLongIndex.
            startActivityWithLongIndex(ChatToActivity.class, contactUserId);
        }
    }

    /**
     * Builds and configures a separate fragment and leaves the receiver's own fields untouched;
     * putLong unboxes stockId, so a null stockId would throw here.
     */
    public StockEventLogFragment newInstance(int state, Long stockId) {
        StockEventLogFragment fragment = new StockEventLogFragment();
        Bundle args = new Bundle();
        args.putInt("state", state);
        args.putLong("stockId", stockId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        // The presenters are created first because the inner initViews call uses configPresenter.
        eventLogPresenter = new StockEventLogPresenter(activity, this);
        chatPresenter = new EventLogPresenter2(activity, this);
        callPresenter = new EnquiryPresenter3(activity, this);
        configPresenter = new ConfigPresenter(activity, this);
        if (getArguments() != null) {
            eventType = getArguments().getInt("state");
            stockId = getArguments().getLong("stockId");
        }
        // Finds recyclerView in the inflated layout; every recycler call below depends on it.
        initViews(contentView);
        RecyclerHelper.getInstance().setupLinearRecycler(activity, recyclerView);
        // The adapter gets eventLogs itself, so later merges into that list show once
        // notifyDataSetChanged is called.
        adapter = new EventLogAdapter(activity, R.layout.item_entity_event, eventLogs);
        recyclerView.setAdapter(adapter);
        recyclerView.setFootViewText("", "");
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);

        // onRefresh and onLoadMore are called through this listener.
        recyclerView.setLoadingListener(this);
        // Chat and phone taps in a row are routed to onItemAction.
        adapter.setListener(this);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<StockEventLogResponse>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, StockEventLogResponse data, int position) {
                // Rows with no user, or whose user has no member level or a level of 0, open the
                // plain profile; other members open the member home page, both keyed by the
                // record's user id.
                if (data.getUser() == null || data.getUser().getMemberLevel() == null || data.getUser().getMemberLevel() == 0)
                    startActivityWithLongIndex(UserInfoActivity.class, data.getUserId());
                else
                    startActivityWithLongIndex(MemberHomeActivity.class, data.getUserId());
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, StockEventLogResponse data, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    /**
     * Left empty; the loading dialog is shown from onRequestStarted instead.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        super.hideLoadingDialog();
    }

    @Override
    public void showMessage(String message) {
        // Hides any loading dialog first, even when the message is empty and nothing else is
        // shown.
        hideLoading();
        if (StringUtils.isNotEmpty(message)) {
            UiUtils.makeText(message);
        }
    }

    /**
     * Builds the request from the current pageIndex and the two argument values; the answer comes
     * back to showStockEventLogs.
     */
    private void requestEventLogs() {
        StockEventLogRequest param = new StockEventLogRequest();
        param.setPage(pageIndex);
        param.setSize(pageSize);
        param.setStockId(stockId);
        param.setEventType(eventType);
        eventLogPresenter.queryStockEventLogs(param);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showStockEventLogs(List<StockEventLogResponse> records) {
        // The records are applied after exitAnimDuration, so the page a result belongs to is read
        // when the delayed task runs. If a refresh or load-more changes page in between, the result is
        // merged as if it were that newer page.
        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> onEventLogsLoaded(records));
    }

    /**
     * 列表事件处理
     */
    private void onEventLogsLoaded(List<StockEventLogResponse> records) {
        hideLoading();
        recyclerView.refreshComplete();
        // This check uses the raw server count before duplicates are removed; with a pageSize of
        // 10 and 7 records returned, load-more ends and no further pages are offered.
        if (records.size() < pageSize) {
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
        }
        // Pages after the first are merged by dropping records whose id already appears in
        // eventLogs; with shown ids 1,2,3 and a page of 3,4, temp holds 3, records keeps 4, and
        // the list becomes 1,2,3,4.
        if (pageIndex > 1) {
            List<StockEventLogResponse> temp = new ArrayList<>();
            for (StockEventLog record : records) {
                for (StockEventLog log : eventLogs) {
                    if (record.getId().equals(log.getId())) {
                        temp.add((StockEventLogResponse) record);
                    }
                }
            }
            // This changes the list object that the presenter passed in.
            records.removeAll(temp);
        } else {
            // Page 1 replaces the whole list.
            eventLogs.clear();
        }
        eventLogs.addAll(records);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemAction(int i, Integer type) {
        // The user and action are stored for later, because the permission check answers
        // asynchronously through showCount. That answer then reaches openContact.
        actionType = type;
        // The adapter position is used as an index into eventLogs, so it must still be valid when
        // the tap arrives.
        contactUserId = eventLogs.get(i).getUserId();
        if (type.equals(Constant.CHAT)) {
            // Compares against the logged-in user's id, so UserManager must hold a user at this
            // point.
            if (eventLogs.get(i).getUserId().equals(UserManager.getInstance().getUser().getId())) {
                showMessage("不能给自己留言！");
                return;
            }
            // Logs a 留言 event for the target user; no chat is opened here, because that waits for
            // the checkMemberPermission path.
            chatPresenter.logUserEvent(UserEventTypeEnum.留言.getValue(), eventLogs.get(i).getUserId());
        } else if (type.equals(Constant.CALL)) {
            if (eventLogs.get(i).getUserId().equals(UserManager.getInstance().getUser().getId())) {
                showMessage("不能给自己打电话！");
                return;
            }
            chatPresenter.logUserEvent(UserEventTypeEnum.打电话.getValue(), eventLogs.get(i).getUserId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests only when a user is logged in; it reloads the current pageIndex, so after
        // paging it asks for that later page again and the result is merged rather than replacing
        // the list.
        if (UserManager.getInstance().getUser() != null) {
            requestEventLogs();
        }
    }

    @Override
    public void showDocument(String message) {
        // A non-empty message goes to showMessage7 after enterAnimDuration; an empty or null one
        // only closes the loading dialog.
        if (StringUtils.isNotEmpty(message)) {
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> showMessage7(message));
        } else {
            MainHandler.getInstance().postDelayed(enterAnimDuration, this::hideLoading);
        }
    }

    private void showMessage7(String message) {
        hideLoading();
        // Passes the message text itself to StringUtils.callPhone.
        StringUtils.callPhone(activity, message);
    }

    @Override
    public void showCount(Integer blueVDonateMember) {
        // Defers the permission decision by enterAnimDuration.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> checkMemberPermission(blueVDonateMember));
    }

    @Override
    public void showSystemConfig(SystemConfig config) {
        // A null config is ignored and leaves blueVRequired unchanged.
        if (config != null) {
            // Applied after a fixed 200 ms rather than after one of the animation durations.
            MainHandler.getInstance().postDelayed(200L, () -> applyBlueVConfig(config));
        }
    }

    /**
     * Config errors are ignored, so blueVRequired keeps its default of false.
     */
    @Override
    public void showConfigError(String message) {

    }

    @Override
    public void onSuccess() {

    }

    /**
     * Errors from this callback are not shown to the user.
     */
    @Override
    public void onError(String message) {

    }

    /**
     * Static, so it holds no fragment reference; taps reach the fragment only through listener,
     * which must be set before any icon is clicked.
     */
    private static class EventLogAdapter extends BaseRecyclerAdapter<StockEventLogResponse> {
        ItemActionListener listener;

        public EventLogAdapter(Context context, int res, List<StockEventLogResponse> datas) {
            super(context, res, datas);
        }

        @Override
        public void convert(final CommonViewHolder holder, StockEventLogResponse event, int position) {
            // A null row is not rebound, so it keeps whatever the recycled view already shows.
            if (event == null) return;
            // Falls back to a bundled avatar when there is no user or the avatar string is empty.
            if (event.getUser() != null && !TextUtils.isEmpty(event.getUser().getAvatar())) {
                Glides.getInstance().load(context, event.getUser().getAvatar(), (ImageView) holder.getView(R.id.zqItemAvatar));
            } else
                Glides.getInstance().load(context, R.mipmap.ic_avatar_6, (ImageView) holder.getView(R.id.zqItemAvatar));

            holder.setText(R.id.tvBarUserName, event.getUser() != null ? event.getUser().getNickName() : "");
            // Each badge is hidden when the user data is missing; the blue-V badge needs certLevel
            // equal to the 蓝V认证 value.
            holder.setVisible(R.id.ivBarBlueV, event.getUser() != null && event.getUser().getCertLevel() != null && event.getUser().getCertLevel().equals(UserCertLevelEnum.蓝V认证.getValue()));
            holder.setVisible(R.id.ivBarMemberSign, event.getUser() != null && event.getUser().getMember() != null && event.getUser().getMember().getStatus().equals(StatusEnum.可用.getValue()));
            // Like the other checks, getUserAccount() is null-checked here.
            holder.setVisible(R.id.ivBarDepositSign, event.getUser() != null && event.getUser().getUserAccount() != null && event.getUser().getUserAccount().getDeposit() != null && event.getUser().getUserAccount().getDeposit() > 0l);
            // An empty origin shows the fixed text 未知.
            if (!TextUtils.isEmpty(event.getUserFrom())) {
                holder.setText(R.id.tvBarIpProperty, event.getUserFrom());
            } else
                holder.setText(R.id.tvBarIpProperty, "未知");

            if (event.getCreateTime() != null) {
                holder.setText(R.id.tvItemCreateTime, StringUtils.formatTime(event.getCreateTime()));
            } else
                holder.setText(R.id.tvItemCreateTime, "");

            // The chat icon is forced visible on every row.
            holder.setVisible(R.id.ivItemChat, true);
            // Both listeners capture the bound position, which is passed unchanged to onItemAction
            // as an index into eventLogs.
            holder.setOnClickListener(R.id.ivItemPhone, v -> onCallClick(position, v));
            holder.setOnClickListener(R.id.ivItemChat, v -> onChatClick(position, v));
        }

        private void onCallClick(int position, View v) {
            listener.onItemAction(position, Constant.CALL);
        }

        private void onChatClick(int position, View v) {
            listener.onItemAction(position, Constant.CHAT);
        }

        public void setListener(ItemActionListener listener) {
            this.listener = listener;
        }
    }
}
