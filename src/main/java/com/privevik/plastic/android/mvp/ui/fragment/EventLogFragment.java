/*
 * Shows a list of log entries for one enquiry or stock entity and one event type, one row per
 * entry with user, source text and creation time. onCreateView reads the event type, lord type and
 * entity id from the arguments and wires the recycler to the events list. onStart asks the
 * presenter for logs only while that list is empty, choosing the enquiry or stock request by
 * lordType. The presenter answers through showEnquiryEventLogs or showStockEventLogs, which wait
 * 200 ms and then rebuild events from the response for the adapter to draw.
 */
package com.privevik.plastic.android.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.dalmenex.utils.DateUtils;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.recycler.BaseRecyclerAdapter;
import com.dalmenex.utils.recycler.RecyclerHelper;
import com.dalmenex.utils.recycler.CommonViewHolder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.bean.EnquiryEventLog;
import com.privevik.plastic.android.bean.EnquiryEventLogResponse;
import com.privevik.plastic.android.bean.EventLogData;
import com.privevik.plastic.android.bean.StockEventLog;
import com.privevik.plastic.android.bean.StockEventLogResponse;
import com.privevik.plastic.android.bean.UserResponse;
import com.privevik.plastic.android.enume.LordTypeEnum;
import com.privevik.plastic.android.enume.StatusEnum;
import com.privevik.plastic.android.enume.UserCertLevelEnum;
import com.privevik.plastic.android.mvp.presenter.EventLogPresenter;
import com.privevik.plastic.android.utils.Glides;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.base.BaseFragment2;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.contract.EventLogContract;

public class EventLogFragment extends BaseFragment2 implements EventLogContract.EventLogView {
    protected Activity activity;
    private Integer eventType;
    private Integer lordType;
    private Long entityId;
    protected Gson gsonHelper;
    private View rootView;
    private EventLogAdapter adapter;
    private EventLogPresenter presenter;
    /**
     * Shared with the adapter by reference: the bind methods clear and refill this same list
     * instead of replacing it, so notifyDataSetChanged is enough for new rows to appear. onStart
     * also uses its emptiness to decide whether to request.
     */
    private final List<EventLogData> events = new ArrayList<>();
    private XRecyclerView recyclerView;

    /**
     * refreshComplete runs first so the pull indicator stops even when logs is null. A null list
     * leaves the current rows untouched; a non-null list replaces them all.
     */
    private void bindStockEvents(List<StockEventLogResponse> logs) {
        this.recyclerView.refreshComplete();
        if (logs != null) {
            this.events.clear();
            for (StockEventLogResponse logResponse : logs) {
                EventLogData eventLogData = new EventLogData();
                // The user is written to JSON and parsed back as UserResponse, converting whatever
                // user type the response holds into the type EventLogData stores; a null user
                // becomes JSON null and comes back as null.
                eventLogData.setUser(this.gsonHelper.fromJson(this.gsonHelper.toJson(logResponse.getUser()), UserResponse.class));
                eventLogData.setCreateTime(logResponse.getCreateTime());
                eventLogData.setUserFrom(logResponse.getUserFrom());
                events.add(eventLogData);
            }
            // An empty result turns on the no-more footer, which shows the second text set in
            // initViews.
            if (events.size() == 0) {
                this.recyclerView.setNoMore(true);
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * The request is chosen by comparing lordType with the two LordTypeEnum values; a value
     * matching neither sends nothing, so the list stays empty. lordType is only set once
     * onCreateView has read the arguments.
     */
    private void requestEvents() {
        if (this.lordType.equals(LordTypeEnum.求购.getValue())) {
            EnquiryEventLog enquiryEventLog = new EnquiryEventLog();
            enquiryEventLog.setEnquiryId(this.entityId);
            enquiryEventLog.setEventType(this.eventType);
            this.presenter.loadEnquiryEventLogs(enquiryEventLog);
        } else if (this.lordType.equals(LordTypeEnum.货源.getValue())) {
            StockEventLog stockEventLog = new StockEventLog();
            stockEventLog.setStockId(this.entityId);
            stockEventLog.setEventType(this.eventType);
            this.presenter.loadStockEventLogs(stockEventLog);
        }
    }

    /**
     * Runs on every onCreateView, so a kept rootView still gets a fresh presenter and adapter. The
     * presenter takes this fragment as its view, and the adapter is bound to the shared events
     * list.
     */
    private void initViews() {
        this.recyclerView = this.rootView.findViewById(R.id.rvActive);
        this.presenter = new EventLogPresenter(this.activity, this);
        this.adapter = new EventLogAdapter(this.activity, R.layout.item_user_active, this.events);
        RecyclerHelper.getInstance().setupLinearRecycler(this.activity, this.recyclerView);
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.setFootViewText("", "暂无记录");
    }

    /**
     * Same steps as bindStockEvents, for enquiry responses.
     */
    private void bindEnquiryEvents(List<EnquiryEventLogResponse> logs) {
        this.recyclerView.refreshComplete();
        if (logs != null) {
            this.events.clear();
            for (EnquiryEventLogResponse logResponse : logs) {
                EventLogData eventLogData = new EventLogData();
                eventLogData.setUser(this.gsonHelper.fromJson(this.gsonHelper.toJson(logResponse.getUser()), UserResponse.class));
                eventLogData.setCreateTime(logResponse.getCreateTime());
                eventLogData.setUserFrom(logResponse.getUserFrom());
                events.add(eventLogData);
            }
            if (events.isEmpty()) {
                this.recyclerView.setNoMore(true);
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the values under the keys onCreateView reads: "event", "lordType" and "entityId".
     * Each boxed argument is unboxed into the Bundle, so none may be null.
     */
    public EventLogFragment newInstance(Integer eventType, Long entityId, Integer lordType) {
        EventLogFragment fragment = new EventLogFragment();
        Bundle args = new Bundle();
        args.putInt("event", eventType);
        args.putInt("lordType", lordType);
        args.putLong("entityId", entityId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showLoading() {
        this.requireActivity().finish();
    }

    @Override
    public void showMessage(String message) {
        if (StringUtils.isNotEmpty(message)) {
            UiUtils.makeText(message);
        }
    }

    /**
     * Arguments are read before initViews so requestEvents in onStart can use them; a missing key
     * reads back as 0 from the Bundle getters. The root view is inflated once and reused on later
     * calls.
     */
    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = getActivity();
        this.gsonHelper = new Gson();
        if (getArguments() != null) {
            this.eventType = getArguments().getInt("event");
            this.lordType = getArguments().getInt("lordType");
            this.entityId = getArguments().getLong("entityId");
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_active, container, false);
        }
        this.initViews();
        return rootView;
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onRequestStarted() {
    }

    @Override
    public void onError(String info) {
        this.showMessage(info);
    }

    @Override
    public void onSuccess() {
    }

    /**
     * Requesting only while events is empty keeps loaded rows across stops and starts without
     * another request; an empty result means a new request on every start.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (this.events.isEmpty()) {
            this.requestEvents();
        }
    }

    /**
     * The bind is posted 200 ms later through MainHandler, and the lambda keeps the received list
     * until then.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showStockEventLogs(List<StockEventLogResponse> logs) {
        MainHandler.getInstance().postDelayed(200L, () -> {
            this.bindStockEvents(logs);
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showEnquiryEventLogs(List<EnquiryEventLogResponse> logResponseList) {
        MainHandler.getInstance().postDelayed(200L, () -> {
            this.bindEnquiryEvents(logResponseList);
        });
    }

    /**
     * Binds one EventLogData per row. For a non-null item every view gets a value on each branch,
     * so a recycled row keeps no earlier avatar, text or badge.
     */
    private static class EventLogAdapter extends BaseRecyclerAdapter<EventLogData> {
        public EventLogAdapter(Context context, int layoutResId, List<EventLogData> items) {
            super(context, layoutResId, items);
        }

        @Override
        public void convert(CommonViewHolder holder, EventLogData eventLogData, int position) {
            if (eventLogData != null) {
                // Loads the avatar URL when there is one, and otherwise the bundled default avatar
                // resource.
                if (eventLogData.getUser() != null && !TextUtils.isEmpty(eventLogData.getUser().getAvatar())) {
                    Glides.getInstance().load(this.context, eventLogData.getUser().getAvatar(), (ImageView) holder.getView(R.id.zqBarHead));
                } else {
                    Glides.getInstance().load(this.context, R.mipmap.ic_avatar_6, (ImageView) holder.getView(R.id.zqBarHead));
                }
                holder.setText(R.id.tvBarUserName, eventLogData.getUser() != null ? eventLogData.getUser().getNickName() : "");
                // The blue V badge shows only when the cert level equals UserCertLevelEnum.蓝V认证's
                // value; a null user or level hides it.
                holder.setVisible(R.id.ivBarBlueV, eventLogData.getUser() != null && eventLogData.getUser().getCertLevel() != null && eventLogData.getUser().getCertLevel().equals(UserCertLevelEnum.蓝V认证.getValue()));
                // The member badge shows when the user has a member whose status equals
                // StatusEnum.可用's value.
                holder.setVisible(R.id.ivBarMemberSign, eventLogData.getUser() != null && (eventLogData.getUser().getMember() != null && eventLogData.getUser().getMember().getStatus().equals(StatusEnum.可用.getValue())));
                // The badge shows only for a positive deposit.
                holder.setVisible(R.id.ivBarDepositSign, eventLogData.getUser() != null && eventLogData.getUser().getUserAccount() != null && (eventLogData.getUser().getUserAccount().getDeposit() != null && eventLogData.getUser().getUserAccount().getDeposit() > 0L));
                // A null or empty userFrom shows the fixed fallback text instead.
                if (!TextUtils.isEmpty(eventLogData.getUserFrom())) {
                    holder.setText(R.id.tvBarIpProperty, eventLogData.getUserFrom());
                } else {
                    holder.setText(R.id.tvBarIpProperty, "未知");
                }
                // createTime goes through DateUtils.getRelativeTimeShort for a short relative
                // label; null gives empty text.
                if (eventLogData.getCreateTime() != null) {
                    holder.setText(R.id.tvBarCreateTime, DateUtils.getRelativeTimeShort(eventLogData.getCreateTime()));
                } else {
                    holder.setText(R.id.tvBarCreateTime, "");
                }
            }
        }
    }
}
