/*
 * Shows the messages the current user has left for one other user as a paged, pull-to-refresh
 * list, and lets the user add messages or delete them. The other user's id comes from the "index"
 * Long intent extra. onResume, onRefresh and onLoadMore build a ChatRequest from pageIndex and
 * pageSize and hand it to ChatPresenter. The presenter callbacks showChatList, showChatMessage and
 * showChat are posted to the main handler after an animation delay. They then change the shared
 * chatList that ChatAdapter renders and call notifyDataSetChanged. initData creates the adapter
 * and sets up the list, so every callback that touches them depends on initData having run first.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalmenex.utils.DialogBuilder;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.recycler.BaseRecyclerAdapter;
import com.dalmenex.utils.recycler.RecyclerHelper;
import com.dalmenex.utils.recycler.CommonViewHolder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.Chat;
import com.privevik.plastic.android.bean.ChatRequest;
import com.privevik.plastic.android.bean.ChatResponse;
import com.privevik.plastic.android.enume.ChatFromStatusEnum;
import com.privevik.plastic.android.mvp.presenter.ChatPresenter;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;
import com.privevik.plastic.android.utils.dialog.ReviewInputDialog;

import java.util.ArrayList;
import java.util.List;

import app.contract.ChatContract;

public class ChatToActivity extends BaseActivity implements ChatContract.ChatView, XRecyclerView.LoadingListener {
    /**
     * Id of the other user; initData only continues building the screen when it is greater than
     * zero.
     */
    private Long toUserId;
    /**
     * Passed to ChatAdapter in initData; every change made here is followed by
     * notifyDataSetChanged so the rows match it.
     */
    private List<ChatResponse> chatList = new ArrayList();
    private ChatAdapter chatAdapter;
    private ReviewInputDialog reviewDialog;
    private ChatPresenter chatPresenter;

    private XRecyclerView recyclerView;
    private LinearLayout confirmLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_list;
    }

    private void initViews() {
        initTitleBar();
        titleText.setText("留言");

        recyclerView = findViewById(R.id.recyclerView);
        confirmLayout = findViewById(R.id.llConfirm);
        // Tapping the confirm bar opens the input dialog, which is the only path that sends a
        // message.
        confirmLayout.setOnClickListener(v -> showReviewDialog(v));
        confirmLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only the recipient and the text are set here; the sender is not filled in on this object.
     */
    private void sendChatMessage(String content) {
        Chat chatObj = new Chat();
        chatObj.setTo(toUserId);
        chatObj.setContent(content);
        chatPresenter.sendChat(chatObj);
    }

    private void postSendChatMessage(String content) {
        // The send runs on the main handler after enterAnimDuration rather than directly inside
        // the dialog callback.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> sendChatMessage(content));
    }

    private void showReviewDialog(View view) {
        // A new dialog is built on each tap; the field keeps only the most recent one. The confirm
        // listener is attached after show().
        reviewDialog = new ReviewInputDialog(this, "", "请留言，注意文明用语");
        reviewDialog.show();
        reviewDialog.setConfirmBtnListener(content -> postSendChatMessage(content));
    }

    /**
     * Static, so it holds no reference to the activity. A null item leaves the row's views as they
     * are. A missing time or empty content writes "", so a reused holder never keeps the previous
     * row's text.
     */
    private static class ChatAdapter extends BaseRecyclerAdapter<ChatResponse> {
        public ChatAdapter(Context context, int layoutId, List<ChatResponse> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(CommonViewHolder holder, ChatResponse item, int position) {
            if (item != null) {
                if (item.getCreateTime() != null) {
                    holder.setText(R.id.tvItemCreateTime, StringUtils.formatTime(item.getCreateTime()));
                } else {
                    holder.setText(R.id.tvItemCreateTime, "");
                }
                if (!TextUtils.isEmpty(item.getContent())) {
                    holder.setText(R.id.tvItemContent, item.getContent());
                } else {
                    holder.setText(R.id.tvItemContent, "");
                }
            }
        }
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showChatUpdated(Chat obj) {
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showChatMessage(ChatResponse obj) {
        // A null result is ignored. Otherwise the new message goes in at position 0, ahead of
        // every loaded page.
        if (obj != null) {
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> addChatToTop(obj));
        }
    }

    @Override
    public void showMessage(String message) {
        // The loading dialog is hidden first, so it also closes when the message is empty and no
        // toast appears.
        hideLoading();
        if (StringUtils.isNotEmpty(message)) {
            UiUtils.makeText(message);
        }
    }

    /**
     * Runs after the delay set in showChatList and merges one page of results into chatList.
     */
    private void showChatList2(List<ChatResponse> chatList) {
        hideLoading();
        recyclerView.refreshComplete();

        // A page shorter than pageSize ends paging. For example, with pageSize 10, a reply of 7
        // items sets no-more. A reply of exactly 10 keeps load-more on, and the next empty page
        // ends it.
        if (chatList.size() < pageSize) {
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
        }
        if (pageIndex > 1) {
            // skip entries already shown when appending a further page
            List<Chat> tempList = new ArrayList<>();
            for (Chat items : chatList) {
                for (Chat chat : this.chatList) {
                    if (items.getId().equals(chat.getId())) {
                        tempList.add(items);
                    }
                }
            }
            // The duplicates are removed from the received list itself, not from this.chatList.
            chatList.removeAll(tempList);
        } else {
            // Page 1 replaces everything shown, which is why onRefresh and a first onResume start
            // from an empty list.
            this.chatList.clear();
        }
        this.chatList.addAll(chatList);
        chatAdapter.notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showChatList(List<ChatResponse> chatList) {
        // The merge waits exitAnimDuration before touching the list.
        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> showChatList2(chatList));
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    /**
     * Inserting at index 0 shifts every existing row down by one.
     */
    private void addChatToTop(ChatResponse obj) {
        chatList.add(0, obj);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Matches by id and removes only the first match. If no row matches, the list is unchanged but
     * the adapter is still notified.
     */
    private void removeChat(Chat obj) {
        for (int i = 0; i < chatList.size(); i++) {
            if (chatList.get(i).getId().equals(obj.getId())) {
                chatList.remove(i);
                break;
            }
        }
        chatAdapter.notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showChat(Chat obj) {
        // Called with the deleted record; the removal is deferred by enterAnimDuration like the
        // other callbacks.
        if (obj != null) {
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> removeChat(obj));
        }
    }

    @Override
    public void onLoadMore() {
        // The page increment itself is deferred, so pageIndex only changes when loadNextPage runs.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> loadNextPage());
    }

    private void loadNextPage() {
        // pageIndex advances before the request, so the request asks for the next page.
        pageIndex++;
        requestChatList();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRefresh() {
        // The list is cleared at once, so the screen stays empty until the page-1 reply arrives.
        pageIndex = 1;
        chatList.clear();
        chatAdapter.notifyDataSetChanged();
        requestChatList();
    }

    private void requestChatList() {
        ChatRequest req = new ChatRequest();
        req.setPage(pageIndex);
        req.setSize(pageSize);
        req.setTo(toUserId);
        // Only records with the valid from-status are requested, and the sender is the user
        // currently held by UserManager.
        req.setFromStatus(ChatFromStatusEnum.有效.getValue());
        req.setFrom(UserManager.getInstance().getUser().getId());
        chatPresenter.loadChatList(req);
    }

    @Override
    protected void initData() {
        chatPresenter = new ChatPresenter(this, this);
        // An absent extra gives 0, which fails the check below.
        toUserId = getIntent().getLongExtra("index", 0l);
        if (toUserId > 0) {
            initViews();
        } else {
            UiUtils.makeText("数据编号错误！");
            finish();
            // Returning here skips the list and adapter setup below, so nothing else in initData
            // runs for an invalid id.
            return;
        }
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);
        RecyclerHelper.getInstance().setupLinearRecycler(this, recyclerView);
        chatAdapter = new ChatAdapter(this, R.layout.item_chat_to, chatList);
        recyclerView.setAdapter(chatAdapter);
        recyclerView.setFootViewText("", "");
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        // A long press asks for confirmation; only the positive button calls deleteChat. Cancel
        // and dismissal change nothing.
        chatAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ChatResponse>() {
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, ChatResponse chat, int position) {
                new DialogBuilder(ChatToActivity.this)
                        .builder()
                        .setTitle(getString(R.string.system_prompt))
                        .setMessage("确认要删除此留言吗？")
                        .setPositiveButton(getString(R.string.confirm), v -> deleteChat(chat, v))
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show();
                return false;
            }

            @Override
            public void onItemClick(ViewGroup parent, View view, ChatResponse item, int position) {
            }

            // The delete carries only the id. The list is updated later, when
            // showChat reports the result.
            private void deleteChat(ChatResponse obj, View view) {
                Chat chat = new Chat();
                chat.setId(obj.getId());
                chatPresenter.deleteChatFrom(chat);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserManager.getInstance().getUser() != null) {
            // Reloads the current pageIndex on every resume, including the first one after
            // initData. If pageIndex is 3, page 3 is fetched again and its ids already on screen
            // are filtered out before appending.
            requestChatList();
        }
    }

    @Override
    public void showLoading() {
    }
}
