/*
 * Shows the signed-in user's messages as a paged, pull-to-refresh list where each row can be
 * marked read or deleted, and opens a related screen once a message is read. List events and row
 * taps are deferred through MainHandler and become MessagePresenter requests. The presenter's
 * answers come back through the MessageContract.MessageView callbacks, which edit the shared
 * messages list and notify the adapter. The inherited pageIndex is reset to 1 on refresh and
 * raised on load more, and requestMessages builds each request from it. selectedPosition is
 * written on every row action and read later by the read and delete callbacks, so those callbacks
 * act on whichever row was tapped last.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalmenex.utils.DateUtils;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.recycler.BaseRecyclerAdapter;
import com.dalmenex.utils.recycler.RecyclerHelper;
import com.dalmenex.utils.recycler.CommonViewHolder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.Constant;
import com.privevik.plastic.android.bean.Message;
import com.privevik.plastic.android.bean.MessageRequest;
import com.privevik.plastic.android.enume.MessageReadStatusEnum;
import com.privevik.plastic.android.enume.MessageTypeEnum;
import com.privevik.plastic.android.enume.OperatorTypeEnum;
import com.privevik.plastic.android.mvp.presenter.MessagePresenter;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import listener.ItemActionListener;
import app.contract.MessageContract;

/**
 * 消息列表
 */
public class MessageListActivity extends BaseActivity implements MessageContract.MessageView,
        SwipeRefreshLayout.OnRefreshListener, XRecyclerView.LoadingListener, ItemActionListener {

    private XRecyclerView recyclerView;
    private MessageAdapter adapter;
    /**
     * Handed to the adapter at setup and afterwards only changed in place with clear, addAll and
     * remove; it is never reassigned.
     */
    private List<Message> messages = new ArrayList<>();
    /**
     * Row index saved by onItemAction. updateReadStatus and onMessageDeleted use it to find the
     * row, not the id of the message the presenter returns.
     */
    private int selectedPosition;
    private MessagePresenter messagePresenter;

    /**
     * Creates the presenter before the views, then wires the recycler. The adapter wraps messages,
     * this activity receives pull-refresh and load-more events, and the adapter reports row taps
     * back to onItemAction. No request is sent here; loading starts from onResume or onRefresh.
     */
    @Override
    protected void initData() {
        messagePresenter = new MessagePresenter(this, this);

        initView();
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);

        RecyclerHelper.getInstance().setupLinearRecycler(this, recyclerView);
        adapter = new MessageAdapter(this, R.layout.item_message_with_delete, messages);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        adapter.setListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_list;
    }

    @Override
    public void onBackClick() {
        finish();
    }


    /**
     * Stops both the refresh and the load-more indicators so the list does not stay in a loading
     * state, then passes the text to showMessage, which skips empty text.
     */
    @Override
    public void onError(String msg) {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        showMessage(msg);
    }

    @Override
    public void onSuccess() {
    }

    /**
     * After the enterAnimDuration delay, removes the row at selectedPosition. The message argument
     * is not used to locate the row.
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onMessageDeleted(Message message) {
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> {
            messages.remove(selectedPosition);
            refreshAdapter();
        });
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * Waits exitAnimDuration before merging the page through onMessagesLoaded.
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void showMessages(List<Message> pageInfo) {
        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> {
            onMessagesLoaded(pageInfo);
        });
    }

    /**
     * Stores the position first so the later presenter callbacks can find the row. After
     * enterAnimDuration it asks the presenter to mark that row read or delete it. Any actionType
     * other than Constant.READ or Constant.DELETE does nothing.
     */
    @Override
    public void onItemAction(int position, Integer actionType) {
        this.selectedPosition = position;
        if (actionType.equals(Constant.READ)) {
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> {
                markAsRead(position);
            });
        } else if (actionType.equals(Constant.DELETE)) {
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> {
                deleteMessage(position);
            });
        }
    }

    @Override
    public void showMessage(String message) {
        if (StringUtils.isNotEmpty(message)) {
            UiUtils.makeText(message);
        }
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    /**
     * Requests the next page after the enterAnimDuration delay.
     */
    @Override
    public void onLoadMore() {
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> {
            loadNextPage();
        });
    }

    /**
     * Resets to page 1 and empties the list at once, so the list stays blank until the reply
     * arrives. Because pageIndex is then 1, onMessagesLoaded treats the reply as a fresh first
     * page.
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onRefresh() {
        pageIndex = 1;
        messages.clear();
        adapter.notifyDataSetChanged();
        requestMessages();
    }

    /**
     * pageIndex is not reset here. After page 3 has loaded, a resume asks for page 3 again, and
     * onMessagesLoaded drops the ids already shown. The user check comes first because
     * requestMessages reads the user id without one.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UserManager.getInstance().getUser() != null)
            requestMessages();
    }

    private void initView() {
        initTitleBar();
        titleText.setText("消息中心");
        recyclerView = findViewById(R.id.recyclerView);
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * A reply shorter than pageSize turns load more off. Page 1 replaces the list; later pages
     * drop any incoming message whose id is already shown and append the rest. Example with
     * pageSize 10: page 2 returns 4 messages and one id is already listed, so no-more is set and 3
     * are appended. The result list passed in is changed by removeAll.
     */
    private void onMessagesLoaded(List<Message> result) {
        recyclerView.refreshComplete();
        if (result.size() < pageSize) {
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
        }

        if (pageIndex > 1) {
            // Every incoming id is compared with every shown id, so the cost grows with the
            // product of both list sizes.
            List<Message> existItem = new ArrayList<>();
            for (Message message : result) {
                for (Message m : messages)
                    if (message.getId().equals(m.getId())) {
                        existItem.add(message);
                    }
            }
            result.removeAll(existItem);
        } else {
            messages.clear();
        }
        messages.addAll(result);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the id of the message at that row to the presenter. The reply is handled in
     * showReadMessage, which locates the row through selectedPosition.
     */
    private void markAsRead(int position) {
        messagePresenter.readMessage(messages.get(position).getId());
    }

    private void deleteMessage(int position) {
        messagePresenter.deleteMessage(messages.get(position).getId());
    }

    /**
     * pageIndex is raised before the request so that requestMessages asks for the following page.
     */
    private void loadNextPage() {
        pageIndex++;
        requestMessages();
    }

    /**
     * Runs two delayed steps. After enterAnimDuration the row's read flag is refreshed; after
     * exitAnimDuration the related screen opens. Which step runs first depends on which of the two
     * delays is shorter.
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void showReadMessage(Message message) {
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> {
            updateReadStatus(message);
        });

        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> {
            openRelatedPage(message);
        });
    }

    /**
     * Copies only the read flag from the returned message onto the row already in the list,
     * leaving its other fields as they were.
     */
    private void updateReadStatus(Message message) {
        messages.get(selectedPosition).setRead(message.getRead());
        adapter.notifyDataSetChanged();
    }

    /**
     * Picks a target activity from the message type, and for some types from the operator type as
     * well. When relationId is needed and present, it is passed as the long extra "index". A null
     * type returns early. Types that need relationId open nothing when it is null, and so does an
     * operator type that is neither 系统 nor 工作人员.
     */
    private void openRelatedPage(Message message) {
        if (message.getType() == null)
            return;

        Intent intent = new Intent();
        switch (MessageTypeEnum.getByCode(message.getType())) {
            // For 求购, and likewise for 货源, a 系统 operator opens the detail screen for the related
            // id, while 工作人员 opens the user's own list with no extra.
            case 求购:
                if (message.getRelationId() != null) {
                    if (message.getOperatorType().equals(OperatorTypeEnum.系统.getValue())) {
                        intent.setClass(this, EnquiryActivity.class);
                        intent.putExtra("index", message.getRelationId().longValue());
                    } else if (message.getOperatorType().equals(OperatorTypeEnum.工作人员.getValue())) {
                        intent.setClass(this, MyEnquiryActivity.class);
                    }
                }
                break;
            case 报价:
                if (message.getRelationId() != null) {
                    intent.setClass(this, QuotationsOnEnquiryActivity.class);
                    intent.putExtra("index", message.getRelationId().longValue());
                }
                break;
            case 求购审核:
                intent.setClass(this, EnquiryAdminActivity.class);
                break;
            case 货源:
                if (message.getRelationId() != null) {
                    if (message.getOperatorType().equals(OperatorTypeEnum.系统.getValue())) {
                        intent.setClass(this, StockActivity.class);
                        intent.putExtra("index", message.getRelationId().longValue());
                    } else if (message.getOperatorType().equals(OperatorTypeEnum.工作人员.getValue())) {
                        intent.setClass(this, MyStockActivity.class);
                    }
                }
                break;
            // 砍价 reuses StockActivity and adds the extra "action" with the value "haggle".
            case 砍价:
                if (message.getRelationId() != null) {
                    intent.setClass(this, StockActivity.class);
                    intent.putExtra("index", message.getRelationId().longValue());
                    intent.putExtra("action", "haggle");
                }
                break;
            case 货源审核:
                intent.setClass(this, StockActivity.class);
                break;
            case 实名认证:
                if (message.getOperatorType().equals(OperatorTypeEnum.系统.getValue())) {
                    intent.setClass(this, CertAdminActivity.class);
                } else if (message.getOperatorType().equals(OperatorTypeEnum.工作人员.getValue())) {
                    intent.setClass(this, PersonalCertActivity.class);
                }
                break;
            case 企业认证:
                if (message.getOperatorType().equals(OperatorTypeEnum.系统.getValue())) {
                    intent.setClass(this, CertAdminActivity.class);
                } else if (message.getOperatorType().equals(OperatorTypeEnum.工作人员.getValue())) {
                    intent.setClass(this, CorporateCertActivity.class);
                }
                break;
            case 蓝V认证:
                if (message.getOperatorType().equals(OperatorTypeEnum.系统.getValue())) {
                    intent.setClass(this, CertAdminActivity.class);
                } else if (message.getOperatorType().equals(OperatorTypeEnum.工作人员.getValue())) {
                    intent.setClass(this, BlueCertActivity.class);
                }
                break;
            // 点赞, 评论 and 回贴 all open MyReviewActivity with no extras.
            case 点赞:
            case 评论:
            case 回贴: {
                intent.setClass(this, MyReviewActivity.class);
                break;
            }
            case 留言: {
                if (message.getRelationId() != null) {
                    intent.putExtra("index", message.getRelationId().longValue());
                    intent.setClass(this, ChatFromActivity.class);
                }
                break;
            }
        }
        // Only starts the intent when a case set a target class.
        if (intent.getComponent() != null)
            this.startActivity(intent);
    }

    /**
     * Asks for the current user's messages at pageIndex and pageSize, covering both 未读 and 已读
     * statuses. A signed-in user is required, because getUser() is dereferenced directly.
     */
    private void requestMessages() {
        MessageRequest request = new MessageRequest();
        request.setToId(UserManager.getInstance().getUser().getId());
        request.setPage(pageIndex);
        request.setSize(pageSize);
        request.setReadList(Arrays.asList(MessageReadStatusEnum.未读.getValue(),
                MessageReadStatusEnum.已读.getValue()));
        messagePresenter.getMessageList(request);
    }

    /**
     * Binds one message per row. Taps on the row container and on the delete icon are forwarded to
     * the listener as Constant.READ or Constant.DELETE, together with the position captured at
     * bind time. setListener must be called before any tap, since the click handlers call listener
     * without a null check.
     */
    private static class MessageAdapter extends BaseRecyclerAdapter<Message> {

        private ItemActionListener listener;

        public MessageAdapter(Context context, int layoutId, List<Message> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(CommonViewHolder holder, final Message message, int position) {
            if (null == holder || null == message) {
                return;
            }

            if (StringUtils.isNotEmpty(message.getTitle())) {
                holder.setText(R.id.tvItemTitle, message.getTitle());
            } else {
                holder.setText(R.id.tvItemTitle, "");
            }

            // A null read flag counts as unread. Exactly one of the two read icons is visible in
            // every case.
            if (message.getRead() == null || message.getRead().equals(MessageReadStatusEnum.未读.getValue())) {
                holder.setVisible(R.id.ivMessageUnRead, true);
                holder.setVisible(R.id.ivMessageRead, false);
            } else {
                holder.setVisible(R.id.ivMessageUnRead, false);
                holder.setVisible(R.id.ivMessageRead, true);
            }

            if (message.getCreateTime() != null) {
                holder.setText(R.id.tvItemTime, DateUtils.formatTime(message.getCreateTime()));
            } else {
                holder.setText(R.id.tvItemTime, "");
            }

            if (StringUtils.isNotEmpty(message.getContent())) {
                holder.setText(R.id.tvItemContent, message.getContent());
            } else {
                holder.setText(R.id.tvItemContent, "");
            }

            // The detail area is hidden for platform messages. A missing type is treated as
            // not a platform message.
            holder.setVisible(R.id.llItemDetail, !(message.getType() != null && message.getType().equals(MessageTypeEnum.平台.getCode())));
            holder.setOnClickListener(R.id.llItemContainer, view -> onReadClick(position, view));

            holder.setOnClickListener(R.id.ivItemDelete, view -> onDeleteClick(position, view));
        }

        private void onReadClick(final int position, View view) {
            listener.onItemAction(position, Constant.READ);
        }

        private void onDeleteClick(final int position, View view) {
            listener.onItemAction(position, Constant.DELETE);
        }

        public void setListener(ItemActionListener listener) {
            this.listener = listener;
        }
    }
}
