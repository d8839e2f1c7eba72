/*
 * Shows a paged list of reviews tied to the signed-in user. The state argument chooses between
 * reviews the user wrote and reviews on the user's own posts, and an "unread" argument narrows the
 * query. One presenter loads pages while a second handles reply, revoke and thumb actions. The
 * adapter binds each row and sends avatar, name, content and thumb taps back through onItemAction
 * with a Constant code. clickedPosition is recorded there and read back when a thumb result
 * arrives. Every presenter result is posted through MainHandler with a delay before it changes the
 * shared reviews list and notifies the adapter.
 */
package com.privevik.plastic.android.mvp.ui.fragment;

import listener.ItemActionListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.contract.ReviewContract;
import app.contract.ReviewContract2;

import com.dalmenex.utils.DateUtils;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.recycler.BaseRecyclerAdapter;
import com.dalmenex.utils.recycler.RecyclerHelper;
import com.dalmenex.utils.recycler.CommonViewHolder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseFragment;
import com.privevik.plastic.android.bean.Constant;
import com.privevik.plastic.android.bean.Review;
import com.privevik.plastic.android.bean.ReviewEntityResponse;
import com.privevik.plastic.android.bean.ReviewLogResponse;
import com.privevik.plastic.android.bean.ReviewRequest;
import com.privevik.plastic.android.bean.ReviewResponse;
import com.privevik.plastic.android.bean.User;
import com.privevik.plastic.android.bean.UserPropertyResponse;
import com.privevik.plastic.android.enume.LordTypeEnum;
import com.privevik.plastic.android.enume.StatusEnum;
import com.privevik.plastic.android.enume.UserCertLevelEnum;
import com.privevik.plastic.android.mvp.presenter.ReviewPresenter2;
import com.privevik.plastic.android.mvp.presenter.ReviewPresenter3;
import com.privevik.plastic.android.mvp.ui.activity.EnquiryActivity;
import com.privevik.plastic.android.mvp.ui.activity.MemberHomeActivity;
import com.privevik.plastic.android.mvp.ui.activity.StockActivity;
import com.privevik.plastic.android.mvp.ui.activity.UserInfoActivity;
import com.privevik.plastic.android.utils.Glides;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;
import com.privevik.plastic.android.utils.dialog.ReviewInputDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReviewListFragment extends BaseFragment implements ReviewContract.ReviewView, ReviewContract2.ReviewView, XRecyclerView.LoadingListener, ItemActionListener {
    private ReviewPresenter3 listPresenter;
    private ReviewPresenter2 actionPresenter;
    private XRecyclerView recyclerView;
    private int state; // 0: reviews written by the user, 1: reviews on the user's posts
    /**
     * Matched against "unread" ignoring case to add read=0 to the request; any other value leaves
     * the read filter unset.
     */
    private String readFilter;

    /**
     * The adapter is given this same list instance, so every add, clear or remove here is shown
     * after notifyDataSetChanged.
     */
    private List<ReviewEntityResponse> reviews = new ArrayList<>();
    private ReviewAdapter adapter;
    /**
     * Set on every row action and read later by updateThumb, so a thumb result is applied to the
     * last row the user acted on.
     */
    private int clickedPosition;
    private ReviewInputDialog replyDialog;

    private void showReplyToast() {
        showMessage("回帖成功！");
    }

    /**
     * Rows and server responses are matched by id alone, using equals on the entity's id.
     */
    private static boolean isSameReview(ReviewResponse review, ReviewEntityResponse reviewEntityResponse) {
        return reviewEntityResponse.getId().equals(review.getId());
    }

    private void removeReview(ReviewResponse review) {
        // Drops every row whose id equals the returned review's id, so a duplicated id is removed
        // everywhere in the list.
        reviews.removeIf(reviewEntityResponse -> isSameReview(review, reviewEntityResponse));
        adapter.notifyDataSetChanged();
    }

    /**
     * Ends the refresh spinner, then appends the page, or replaces the list when it is the first
     * page.
     */
    private void applyReviews(List list) {
        hideLoading();

        recyclerView.refreshComplete();
        // A short page marks the end. For example, with a page size of 10, a page of 7 stops
        // load-more and sets no-more; a full page of 10 leaves load-more enabled.
        if (list.size() < pageSize) {
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
        }

        // Later pages can repeat rows already shown, for instance when new reviews shift page
        // boundaries. Any incoming id that is already listed is removed from the page before
        // appending. Page 1 instead clears the list, so a refresh replaces everything.
        if (pageIndex > 1) {
            // drop entries that are already shown
            List removes = new ArrayList();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ReviewEntityResponse entity1 = (ReviewEntityResponse) iterator.next();
                Iterator iterator2 = reviews.iterator();
                while (iterator2.hasNext()) {
                    ReviewEntityResponse entity2 = (ReviewEntityResponse) iterator2.next();
                    if (entity1.getId().equals(entity2.getId())) {
                        removes.add(entity1);
                    }
                }
            }
            list.removeAll(removes);
        } else {
            reviews.clear();
        }
        reviews.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs 500 ms after the dialog confirms. The reply takes its parent id, lord type and lord id
     * from the row at position, read when the task runs, plus the typed content.
     */
    private void sendReply(int position, String content) {
        MainHandler.getInstance().postDelayed(500, new MainHandler.TaskCallback() {
            @Override
            public void execute() {
                Review review = new Review();
                review.setParentId(reviews.get(position).getId());
                review.setLordType(reviews.get(position).getLordType());
                review.setLordId(reviews.get(position).getLordId());
                review.setContent(content);
                actionPresenter.submitReview(review);
            }
        });
    }

    /**
     * Returns a new fragment instead of configuring this one; the "state" and "read" keys are read
     * back in initViews.
     */
    public ReviewListFragment newInstance(int state, String readFilter) {
        ReviewListFragment fragment = new ReviewListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        bundle.putString("read", readFilter);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Advances the page before requesting, so applyReviews sees pageIndex > 1 and deduplicates.
     */
    private void loadNextPage() {
        pageIndex += 1;
        requestReviews();
    }

    /**
     * Adds the returned thumb delta to the counter and sets the liked flag from its sign. For
     * example, counter 5 with thumb 1 becomes 6 and filled; counter 5 with thumb -1 becomes 4 and
     * outlined.
     */
    private void updateThumb(ReviewLogResponse rv) {
        reviews.get(clickedPosition).setCounterThumb(reviews.get(clickedPosition).getCounterThumb() + rv.getThumb());
        reviews.get(clickedPosition).setWithReview(rv.getThumb() > 0 ? 1 : 0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the query from the current page, available status and newest-first order. State 0
     * filters by reviewer and calls searchReviews; state 1 filters by entity owner and calls
     * loadReviews; any other state sends nothing.
     */
    private void requestReviews() {
        ReviewRequest request = new ReviewRequest();
        request.setPage(pageIndex);
        request.setSize(pageSize);
        request.setStatus(StatusEnum.可用.getValue());
        if (readFilter.equalsIgnoreCase("unread")) {
            request.setRead(0);
        }
        request.setOrderClause("create_time desc");
        if (state == 0) {
            request.setReviewerId(UserManager.getInstance().getUser().getId());
            listPresenter.searchReviews(request);
        } else if (state == 1) {
            request.setEntityOwner(UserManager.getInstance().getUser().getId());
            listPresenter.loadReviews(request);
        }
    }

    /**
     * Opens the enquiry or stock screen for the row's lord id; any other lord type leaves the tap
     * with no effect.
     */
    private void openLord(ReviewEntityResponse entity) {
        if (entity.getLordType().equals(LordTypeEnum.求购.getValue())) {
            startActivityWithLongIndex(EnquiryActivity.class, entity.getLordId());
        } else if (entity.getLordType().equals(LordTypeEnum.货源.getValue())) {
            startActivityWithLongIndex(StockActivity.class, entity.getLordId());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_general_list;
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showReviews(List<ReviewEntityResponse> list) {
        // The page is applied after exitAnimDuration rather than immediately.
        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> applyReviews(list));
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showReviewSubmitted(ReviewResponse response) {
        // Only a non-null response shows the success toast, 200 ms later.
        if (response != null) {
            MainHandler.getInstance().postDelayed(200, () -> showReplyToast());
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showReviewLog(ReviewLogResponse response) {
        // Applied 200 ms later to the row saved in clickedPosition.
        MainHandler.getInstance().postDelayed(200, () -> updateThumb(response));
    }

    @Override
    public void showReviewUpdated(ReviewResponse response) {

    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showReview(ReviewResponse review) {
        // The returned review is removed from the list 500 ms later, matched by id.
        MainHandler.getInstance().postDelayed(500, () -> removeReview(review));
    }

    @Override
    public void showMessage(String message) {
        // Hiding the loading dialog here means onError and every message path also dismiss the
        // dialog.
        hideLoading();
        if (StringUtils.isNotEmpty(message))
            UiUtils.makeText(message);
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @Override
    public void onError(String message) {
        // Both pull-refresh and load-more indicators are ended, so the user can retry after a
        // failure.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        showMessage(message);
    }

    @Override
    public void onItemAction(int position, Integer actionType) {
        // The position is stored first because the thumb result comes back asynchronously and
        // updateThumb needs it.
        clickedPosition = position;
        if (actionType.equals(Constant.USER)) {
            User user = reviews.get(position).getOtherUser();
            // A non-null, non-zero member level opens the member home; otherwise the plain user
            // info screen opens.
            if (user.getMemberLevel() != null && user.getMemberLevel() != 0)
                startActivityWithLongIndex(MemberHomeActivity.class, user.getId());
            else
                startActivityWithLongIndex(UserInfoActivity.class, user.getId());
        } else if (actionType.equals(Constant.REVOKE)) {
            Review review = new Review();
            review.setId(reviews.get(position).getId());
            actionPresenter.deleteReview(review);
        } else if (actionType.equals(Constant.REPLY)) {
            // A new dialog is built per tap, and its confirm lambda captures this position for
            // sendReply.
            replyDialog = new ReviewInputDialog(activity, "", "");
            replyDialog.show();
            replyDialog.setConfirmBtnListener(content -> sendReply(position, content));
        } else if (actionType.equals(Constant.THUMB)) {
            Review review = new Review();
            review.setId(reviews.get(position).getId());
            actionPresenter.thumbReview(review);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRefresh() {
        // Resets to page 1 and empties the list before requesting, so applyReviews replaces rather
        // than appends.
        pageIndex = 1;
        reviews.clear();
        adapter.notifyDataSetChanged();
        requestReviews();
    }

    @Override
    public void onLoadMore() {
        // The next page is requested only after enterAnimDuration.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> loadNextPage());
    }

    @Override
    protected void initViews() {
        listPresenter = new ReviewPresenter3(activity, this);
        actionPresenter = new ReviewPresenter2(activity, this);

        if (getArguments() != null) {
            state = getArguments().getInt("state");
            readFilter = getArguments().getString("read");
        }
        bindViews(contentView);
        RecyclerHelper.getInstance().setupLinearRecycler(activity, recyclerView);
        adapter = new ReviewAdapter(activity, R.layout.item_review_mine, reviews);
        recyclerView.setAdapter(adapter);
        recyclerView.setFootViewText("", "");
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        adapter.setListener(this);
        // A plain tap on a row opens the enquiry or stock it belongs to; long taps are not
        // consumed.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ReviewEntityResponse>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, ReviewEntityResponse data, int position) {
                openLord(data);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, ReviewEntityResponse data, int position) {
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The current page is requested on every resume, but only while a user is signed in, since
        // the query needs that user's id.
        if (UserManager.getInstance().getUser() != null) {
            requestReviews();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onSuccess() {

    }

    /**
     * Binds one review row per entity and turns taps into onItemAction calls with USER, REPLY,
     * REVOKE or THUMB codes; setListener must be called before the first tap.
     */
    public static class ReviewAdapter extends BaseRecyclerAdapter<ReviewEntityResponse> {

        private ItemActionListener listener;

        private void onAvatarClick(int position, View view) {
            listener.onItemAction(position, Constant.USER);
        }

        private void onNameClick(int position, View view) {
            listener.onItemAction(position, Constant.USER);
        }

        private void onReplyClick(int position, View view) { listener.onItemAction(position, Constant.REPLY); }

        private void onRevokeClick(int position, View view) { listener.onItemAction(position, Constant.REVOKE); }

        private void onThumbClick(int position, View view) {
            listener.onItemAction(position, Constant.THUMB);
        }

        public void setListener(ItemActionListener listener) {
            this.listener = listener;
        }

        public ReviewAdapter(Context context, int layoutId, List<ReviewEntityResponse> datas) {
            super(context, layoutId, datas);
        }

        /**
         * A user property counts as expert when its property sign equals "SINGLE_PRODUCT_EXPERT".
         */
        private static boolean isExpert(UserPropertyResponse up) {
            return up.getProperty().getSign().equals("SINGLE_PRODUCT_EXPERT");
        }

        @Override
        public void convert(CommonViewHolder viewHolder, ReviewEntityResponse item, int position) {
            if (item != null) {
                // The avatar click is attached only when there is an avatar URL; otherwise the
                // default image is shown.
                if (item.getOtherUser() != null && !TextUtils.isEmpty(item.getOtherUser().getAvatar())) {
                    viewHolder.setOnClickListener(R.id.zqBarHead, v -> {
                        onAvatarClick(position, v);
                    });
                    Glides.getInstance().load(context, item.getOtherUser().getAvatar(), (ImageView) viewHolder.getView(R.id.zqBarHead));
                } else {
                    Glides.getInstance().load(context, R.mipmap.ic_avatar_6, (ImageView) viewHolder.getView(R.id.zqBarHead));
                }
                if (item.getOtherUser() != null) {
                    viewHolder.setText(R.id.tvBarUserName, item.getOtherUser().getNickName());
                    viewHolder.setOnClickListener(R.id.tvBarUserName, v -> {
                        onNameClick(position, v);
                    });
                    // Each badge shows only when its field is present and matches: blue-V
                    // certification, an available membership, a deposit above 0, or any expert
                    // property.
                    viewHolder.setVisible(R.id.ivBarBlueV, item.getOtherUser().getCertLevel() != null && item.getOtherUser().getCertLevel().equals(UserCertLevelEnum.蓝V认证.getValue()));
                    viewHolder.setVisible(R.id.ivBarMemberSign, item.getOtherUser().getMember() != null && item.getOtherUser().getMember().getStatus().equals(StatusEnum.可用.getValue()));
                    viewHolder.setVisible(R.id.ivBarDepositSign, item.getOtherUser().getUserAccount().getDeposit() != null && item.getOtherUser().getUserAccount().getDeposit() > 0);
                    viewHolder.setVisible(R.id.ivBarExpertSign, item.getOtherUser().getProperties() != null && item.getOtherUser().getProperties().stream().anyMatch(up -> isExpert(up)));
                }
                if (!TextUtils.isEmpty(item.getCity())) {
                    viewHolder.setText(R.id.tvBarIpProperty, item.getCity());
                } else {
                    viewHolder.setText(R.id.tvBarIpProperty, "未知");
                }
                if (item.getCreateTime() != null) {
                    viewHolder.setVisible(R.id.tvBarCreateTime, true);
                    viewHolder.setVisible(R.id.tvBarDot, true);
                    viewHolder.setText(R.id.tvBarCreateTime, DateUtils.getRelativeTimeShort(item.getCreateTime()));
                } else {
                    viewHolder.setVisible(R.id.tvBarCreateTime, false);
                    viewHolder.setVisible(R.id.tvBarDot, false);
                }

                // The action word depends on authorship: the signed-in user's own review gets "
                // 撤回", anyone else's gets "  回复".
                if (TextUtils.isEmpty(item.getContent())) {
                    viewHolder.setVisible(R.id.tvItemContent, false);
                } else {
                    viewHolder.setVisible(R.id.tvItemContent, true);
                    String wordsCountStr = "";
                    if (item.getReviewerId().equals(UserManager.getInstance().getUser().getId())) {
                        wordsCountStr = "  撤回";
                    } else {
                        wordsCountStr = "  回复";
                    }
                    String temp = item.getContent() + wordsCountStr;
                    SpannableString spannableString = new SpannableString(temp);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.LTGRAY);
                    // Only the last three characters are greyed. For content "好", temp is "好  回复",
                    // length 5, so the span covers indices 2 to 5, which is " 回复".
                    spannableString.setSpan(foregroundColorSpan, temp.length() - 3, temp.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolder.setText(R.id.tvItemContent, spannableString);
                }

                // A withReview value above 0 shows the filled heart and hides the outline; null or
                // 0 does the reverse.
                if (item.getWithReview() != null && item.getWithReview() > 0) {
                    viewHolder.setVisible(R.id.ivFavoriteFilled, true);
                    viewHolder.setVisible(R.id.ivFavorite, false);
                } else {
                    viewHolder.setVisible(R.id.ivFavorite, true);
                    viewHolder.setVisible(R.id.ivFavoriteFilled, false);
                }
                viewHolder.setText(R.id.tvFavoriteCounter, item.getCounterThumb().toString());
                // The title comes from the enquiry if there is one, else from the stock; with
                // neither, the view's text is not set here.
                if (item.getEnquiry() != null) {
                    viewHolder.setText(R.id.tvItemTitle, item.getEnquiry().getTitle());
                } else if (item.getStock() != null) {
                    viewHolder.setText(R.id.tvItemTitle, item.getStock().getTitle());
                }
                // Tapping the content matches the suffix shown: revoke for the user's own review,
                // reply for anyone else's.
                if (item.getReviewerId().equals(UserManager.getInstance().getUser().getId())) {
                    viewHolder.setOnClickListener(R.id.tvItemContent, v -> {
                        onRevokeClick(position, v);
                    });
                } else {
                    viewHolder.setOnClickListener(R.id.tvItemContent, v -> {
                        onReplyClick(position, v);
                    });
                }
                viewHolder.setOnClickListener(R.id.llFavorite, v -> {
                    onThumbClick(position, v);
                });
            }
        }
    }

}
