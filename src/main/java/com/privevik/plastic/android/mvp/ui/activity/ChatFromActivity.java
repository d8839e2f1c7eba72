/*
 * Shows a paged list of messages sent by one user to the logged-in user, with pull-to-refresh and
 * load-more; the sender's id arrives as the 'index' extra. Requests go through ChatPresenter, and
 * results come back as ChatView callbacks that post the list update after a delay on MainHandler.
 * chatList is shared with ChatAdapter, so list changes are followed by notifyDataSetChanged. A tap
 * opens the sender's profile. A long press either marks an unread message read or, for any other
 * status, asks before deleting it.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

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
import com.privevik.plastic.android.enume.ChatToStatusEnum;
import com.privevik.plastic.android.mvp.presenter.ChatPresenter;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.contract.ChatContract;

public class ChatFromActivity extends BaseActivity implements ChatContract.ChatView, XRecyclerView.LoadingListener {

    private ChatPresenter presenter;
    private ChatAdapter adapter;
    private XRecyclerView recyclerView;
    /**
     * Backing list handed to ChatAdapter; it is mutated in place and never reassigned, so the
     * adapter keeps seeing the same list.
     */
    private List<ChatResponse> chatList = new ArrayList<>();
    private Long fromUserId;
    /**
     * Position saved on a long press of an unread item. markChatRead uses it when the presenter
     * reports the update, so it must still point at that item then.
     */
    private int clickedPosition;

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showMessage(String msg) {
        hideLoading();
        if (StringUtils.isNotEmpty(msg)) UiUtils.makeText(msg);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showChatList(List<ChatResponse> chatList) {
        // Defers the merge by exitAnimDuration; onChatsLoaded then chooses between replacing and
        // appending based on pageIndex.
        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> onChatsLoaded(chatList));
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showChat(Chat chat) {
        // A null chat is ignored; otherwise the matching row is removed after enterAnimDuration.
        if (chat != null) MainHandler.getInstance().postDelayed(enterAnimDuration, () -> onChatDeleted(chat));
    }

    @Override
    public void showChatMessage(ChatResponse chat) {
    }

    @Override
    public void showChatUpdated(Chat chat) {
        // The returned chat is not used; the local row at clickedPosition is set to read.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> markChatRead());
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(String message) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_list;
    }

    @Override
    protected void initData() {
        presenter = new ChatPresenter(this, this);
        fromUserId = getIntent().getLongExtra("index", 0L);
        // An id of 0 or below, including a missing extra, shows an error and finishes without
        // running the setup code after this.
        if (fromUserId > 0L) initViews();
        else {
            UiUtils.makeText("数据编号错误！");
            finish();
            return;
        }

        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);

        // recyclerView exists only after initViews, which is why this setup sits below the id
        // check.
        RecyclerHelper.getInstance().setupLinearRecycler(this, recyclerView);
        adapter = new ChatAdapter(this, R.layout.item_chat_to, chatList);
        recyclerView.setAdapter(adapter);
        recyclerView.setFootViewText("", "");
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        // A tap opens MemberHomeActivity when the sender's memberLevel is above 0 and
        // UserInfoActivity otherwise, passing the sender id as 'index' in both cases.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ChatResponse>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, ChatResponse bean, int position) {
                if (bean.getUserFrom().getMemberLevel() > 0) {
                    Intent intent = new Intent(ChatFromActivity.this, MemberHomeActivity.class);
                    intent.putExtra("index", bean.getFrom().longValue());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ChatFromActivity.this, UserInfoActivity.class);
                    intent.putExtra("index", bean.getFrom().longValue());
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, ChatResponse bean, int position) {

                // Only an unread item is marked read on a long press and read items offer deletion
                // instead, so an unread message needs two long presses to reach the delete dialog.
                if (bean.getToStatus().equals(ChatToStatusEnum.未读.getValue())) {
                    clickedPosition = position;
                    Chat chat = new Chat();
                    chat.setId(bean.getId());
                    presenter.markChatRead(chat);
                } else {
                    // 删除留言
                    new DialogBuilder(ChatFromActivity.this).builder()
                            .setTitle(getString(R.string.system_prompt))
                            .setMessage("确认要删除此留言吗？")
                            .setPositiveButton(getString(R.string.confirm), view1 -> deleteChat(bean, view1))
                            .setCancelable(true).setNegativeButton(getString(R.string.cancel), null)
                            .show();
                }
                return false;
            }

            // Only the id is sent; the row leaves chatList when showChat reports the deleted chat.
            private void deleteChat(ChatResponse bean, View view1) {
                Chat chat = new Chat();
                chat.setId(bean.getId());
                presenter.deleteChatTo(chat);
            }
        });
    }

    private void initViews() {
        initTitleBar();
        titleText.setText("留言给我");
        recyclerView = findViewById(R.id.recyclerView);
    }

    /*********************************** 以下方法为内部调用 ************************************/

    private void onChatsLoaded(List<ChatResponse> chatList) {
        hideLoading();
        recyclerView.refreshComplete();
        // A page shorter than pageSize ends paging: with a pageSize of 10, for example, a reply of
        // 7 items stops further load-more.
        if (chatList.size() < pageSize) {
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
        }
        // Later pages drop incoming items whose id is already listed, so overlapping pages or a
        // page fetched again in onResume add no duplicates; page 1 replaces the whole list.
        if (pageIndex > 1) {
            // 去掉已在列表中的留言
            List<ChatResponse> tempList = new ArrayList<>();
            for (ChatResponse chat : chatList) {
                for (Chat chat2 : this.chatList) {
                    if (chat.getId().equals(chat2.getId())) {
                        tempList.add((ChatResponse) chat);
                    }
                }
            }
            // removeAll works on the incoming list, since the parameter shadows the field, and
            // this.chatList stays untouched until the append below.
            chatList.removeAll(tempList);
        } else {
            this.chatList.clear();
        }
        this.chatList.addAll(chatList);
        adapter.notifyDataSetChanged();
    }

    private void onChatDeleted(Chat chat) {
        // Removes only the first row with that id and stops. If none matches, the list is
        // unchanged but still redrawn.
        for (int i = 0; i < this.chatList.size(); i++) {
            if (chatList.get(i).getId().equals(chat.getId())) {
                chatList.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Advances the page before requesting, so onChatsLoaded sees pageIndex above 1 and appends.
     */
    private void loadNextPage() {
        pageIndex++;
        requestChats();
    }

    private void markChatRead() {
        chatList.get(clickedPosition).setToStatus(ChatToStatusEnum.已读.getValue());
    }

    /**
     * Asks for messages from fromUserId to the logged-in user with from-status 有效 and to-status 已读
     * or 未读, for the current pageIndex and pageSize.
     */
    private void requestChats() {
        ChatRequest request = new ChatRequest();
        request.setPage(pageIndex);
        request.setSize(pageSize);
        request.setTo(UserManager.getInstance().getUser().getId());
        request.setFrom(fromUserId);
        request.setFromStatus(ChatFromStatusEnum.有效.getValue());
        request.setChatToStatusList(Arrays.asList(
                ChatToStatusEnum.已读.getValue(),
                ChatToStatusEnum.未读.getValue()
        ));
        presenter.loadChatList(request);
    }

    @Override
    public void onLoadMore() {
        // Load-more waits enterAnimDuration before fetching the next page.
        MainHandler.getInstance().postDelayed(enterAnimDuration, this::loadNextPage);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRefresh() {
        // Resets paging and empties the list before the request, so the page-1 reply replaces the
        // list rather than merging into it.
        pageIndex = 1;
        chatList.clear();
        adapter.notifyDataSetChanged();
        requestChats();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume, including the first, at whatever pageIndex is current. Nothing
        // is requested while no user is logged in.
        if (UserManager.getInstance().getUser() != null) {
            requestChats();
        }
    }

    /**
     * Binds one message row: the formatted create time or a blank, and the content text coloured
     * color_text_333333 when unread and color_text_818181 otherwise.
     */
    private static class ChatAdapter extends BaseRecyclerAdapter<ChatResponse> {

        public ChatAdapter(Context context, int layoutResId, List<ChatResponse> datas) {
            super(context, layoutResId, datas);
        }

        @Override
        public void convert(CommonViewHolder viewHolder, ChatResponse bean, int position) {
            if (bean != null) {
                if (bean.getCreateTime() != null) {
                    viewHolder.setText(R.id.tvItemCreateTime, StringUtils.formatTime(bean.getCreateTime()));
                } else {
                    viewHolder.setText(R.id.tvItemCreateTime, "");
                }
                if (!TextUtils.isEmpty(bean.getContent())) {
                    viewHolder.setText(R.id.tvItemContent, bean.getContent());
                    if (bean.getToStatus().equals(ChatToStatusEnum.未读.getValue()))
                        viewHolder.setTextColorRes(R.id.tvItemContent, R.color.color_text_333333);
                    else
                        viewHolder.setTextColorRes(R.id.tvItemContent, R.color.color_text_818181);
                } else {
                    viewHolder.setText(R.id.tvItemContent, "");
                }
            }
        }
    }
}
