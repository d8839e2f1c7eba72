/*
 * Shows a paged, threaded list of reviews for one target, identified by lordId and lordType from
 * the launching intent, and lets the user post, reply to, revoke and thumb reviews or open a
 * reviewer's profile. listPresenter fills the shared reviewTrees list page by page, while
 * commentPresenter sends writes. Each view callback is delayed on MainHandler, then edits
 * reviewTrees in place and refreshes the adapters and the count title. ReviewAdapter binds one
 * node, nests a fresh ReviewAdapter for its children, and forwards every tap to onAction. A global
 * layout listener scrolls the root so the input row stays above the soft keyboard.
 */
package com.privevik.plastic.android.mvp.ui.dialog;

import listener.ReviewActionListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalmenex.utils.DateUtils;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.recycler.BaseRecyclerAdapter;
import com.dalmenex.utils.recycler.RecyclerHelper;
import com.dalmenex.utils.recycler.CommonViewHolder;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.bean.BasePageList;
import com.privevik.plastic.android.bean.Constant;
import com.privevik.plastic.android.bean.Review;
import com.privevik.plastic.android.bean.ReviewLogResponse;
import com.privevik.plastic.android.bean.ReviewRequest;
import com.privevik.plastic.android.bean.ReviewResponse;
import com.privevik.plastic.android.bean.ReviewResponseTree;
import com.privevik.plastic.android.bean.UserPropertyResponse;
import com.privevik.plastic.android.enume.StatusEnum;
import com.privevik.plastic.android.enume.UserCertLevelEnum;
import com.privevik.plastic.android.mvp.presenter.ReviewPresenter;
import com.privevik.plastic.android.mvp.presenter.ReviewPresenter2;
import com.privevik.plastic.android.mvp.ui.activity.MemberHomeActivity;
import com.privevik.plastic.android.mvp.ui.activity.UserInfoActivity;
import com.privevik.plastic.android.utils.Glides;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;
import com.privevik.plastic.android.utils.dialog.ReviewInputDialog;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.contract.ReviewContract2;
import app.contract.ReviewTreeContract;

public class ReviewDialog extends com.privevik.plastic.android.base.BaseActivity2 implements View.OnClickListener, ReviewContract2.ReviewView, ReviewTreeContract.ReviewTreeView, XRecyclerView.LoadingListener, ReviewActionListener {
    private XRecyclerView recyclerView;
    /**
     * page is 1-based and goes up only in nextPage; onRefresh resets it to 1. pageSize is both the
     * request size and the threshold below which showReviews stops further loading.
     */
    private Integer page = 1;
    private Integer pageSize = 10;
    /**
     * Seeded from the "total" intent extra and changed only by addReply and removeReview, so the
     * title tracks local edits between loads.
     */
    private Integer totalCount = 0;
    private TextView titleView;
    private LinearLayout cancelLayout;
    private EditText contentInput;
    private TextView reviewButton;
    private LinearLayout rootLayout;
    private LinearLayout inputLayout;
    /**
     * lordId and lordType identify the reviewed target and are copied into every load and submit
     * request.
     */
    private Long lordId;
    private Integer lordType;
    private ReviewPresenter2 commentPresenter;
    /**
     * Holds only top-level nodes; replies hang off each node's childPageInfo list. It is handed to
     * the adapter at creation and is mutated in place, with each change followed by
     * notifyDataSetChanged.
     */
    private List<ReviewResponseTree> reviewTrees = new ArrayList<>();
    private ReviewAdapter adapter;
    private ReviewInputDialog inputDialog;
    private ReviewPresenter listPresenter;
    /**
     * Adapter that addReply refreshes: the top-level adapter at first, then whichever adapter last
     * raised REPLY.
     */
    private ReviewAdapter activeAdapter;
    private Gson gson = new Gson();

    /**
     * Depth-first search that checks each node before its children and returns the first node
     * whose id equals parentId, or null if none matches. addReply, onAction and applyThumbLog all
     * rely on it to reach nested replies.
     */
    private ReviewResponseTree findTree(List<ReviewResponseTree> reviewTrees, Long parentId) {
        for (ReviewResponseTree tree : reviewTrees) {
            if (tree.getId().equals(parentId)) {
                return tree;
            }
            if (tree.getChildPageInfo() != null && tree.getChildPageInfo().getList().size() > 0) {
                ReviewResponseTree found = findTree(tree.getChildPageInfo().getList(), parentId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Screen density used to turn dp into pixels; at density 3, 28dp becomes 84px.
     */
    private float getDensity(){
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        return density;
    }

    private void initViews() {
        recyclerView = findViewById(R.id.rvReview);
        titleView = findViewById(R.id.tvTitle);
        cancelLayout = findViewById(R.id.llCancel);
        contentInput = findViewById(R.id.etContent);
        reviewButton = findViewById(R.id.tvReview);
        rootLayout = findViewById(R.id.mRootView);
        inputLayout = findViewById(R.id.llInput);
        // Both taps go to onClick, which tells them apart by view id.
        cancelLayout.setOnClickListener(this);
        reviewButton.setOnClickListener(this);
    }

    /**
     * Hides the keyboard once the input loses focus, which also happens when onClick clears focus
     * on submit.
     */
    private void handleFocusChange(View v, boolean hasFocus) {
        if(!hasFocus){
            hideSoftInput(v);
        }
    }

    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
    @Override
    public void showReviewSubmitted(ReviewResponse reviewResponse) {
        // A null result is ignored; otherwise the new node is inserted 200 ms later.
        if (reviewResponse != null) {
            MainHandler.getInstance().postDelayed(200, () -> {
                addReply(reviewResponse);
            });
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showReviewUpdated(ReviewResponse reviewResponse) {

    }

    /**
     * Turns the ReviewResponse into a tree node by a Gson round trip, serializing it and parsing
     * the JSON as ReviewResponseTree. The node gets an empty child list so findTree can descend
     * into it and later replies can be inserted.
     */
    private void addReply(ReviewResponse reviewResponse) {
        String treeS = gson.toJson(reviewResponse);
        ReviewResponseTree tree = gson.fromJson(treeS, ReviewResponseTree.class);
        tree.setChildPageInfo(new BasePageList<ReviewResponseTree>());
        tree.getChildPageInfo().setList(new ArrayList<>());
        // A parentId of 0 marks a top-level review, the same value onClick sends for new comments;
        // it is inserted first so the newest shows at the top.
        if (reviewResponse.getParentId() == 0) {
            reviewTrees.add(0, tree);
            adapter.notifyDataSetChanged();
        } else {
            ReviewResponseTree tree1 = findTree(reviewTrees, reviewResponse.getParentId());
            // A reply whose parent is not among the loaded nodes is dropped, and the count stays
            // unchanged.
            if(tree1 == null){
                return;
            }
            // A parent loaded without a child page gets an empty one so the reply has a list to go
            // into.
            if(tree1.getChildPageInfo() == null){
                tree1.setChildPageInfo(new BasePageList<>());
                tree1.getChildPageInfo().setList(new ArrayList<>());
            }
            tree1.getChildPageInfo().getList().add(0, tree);
        }
        // activeAdapter is the adapter whose row raised REPLY, so the list containing the replied
        // item rebinds and rebuilds that item's nested child adapter.
        activeAdapter.notifyDataSetChanged();
        // Every inserted node counts, nested replies included.
        totalCount++;
        refreshCountTitle();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showReview(ReviewResponse reviewResponse) {
        // Removal of the returned review is deferred 500 ms.
        MainHandler.getInstance().postDelayed(500, () -> {
            removeReview(reviewResponse);
        });
    }

    private void removeReview(ReviewResponse reviewResponse) {
        // removeTree searches every level. Only the top-level adapter is notified; its rebind
        // recreates nested adapters in convert, so nested removals also show.
        removeTree(reviewTrees, reviewResponse.getId());
        totalCount -= 1;
        refreshCountTitle();
        adapter.notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onAction(Long id, Integer action, ReviewAdapter adapter) {
        // action is matched against the Constant codes. REVOKE and THUMB send commentPresenter a
        // Review carrying only the id.
        if (action.equals(Constant.REVOKE)) {
            Review review = new Review();
            review.setId(id);
            commentPresenter.deleteReview(review);
        } else if (action.equals(Constant.REPLY)) {
            // Recording the adapter lets addReply later refresh the list that holds the replied
            // item. The dialog's confirmed text is posted by submitReply with this id as the
            // parent.
            activeAdapter = adapter;
            inputDialog = new ReviewInputDialog(this, "", "");
            inputDialog.show();
            inputDialog.setConfirmBtnListener(input -> {
                submitReply(id, input);
            });
        } else if (action.equals(Constant.THUMB)) {
            Review review = new Review();
            review.setId(id);
            commentPresenter.thumbReview(review);
        } else if (action.equals(Constant.USER)) {
            // USER resolves the id anywhere in the tree to read its reviewer. A memberLevel above
            // 0 opens MemberHomeActivity, otherwise UserInfoActivity, passing the reviewer id
            // under the "index" extra.
            ReviewResponseTree thumb = findTree(reviewTrees, id);
            if (thumb == null) {
                return;
            }
            if (thumb.getReviewer().getMemberLevel() > 0L) {
                Intent intent = new Intent(this, MemberHomeActivity.class);
                intent.putExtra("index", thumb.getReviewerId().longValue());
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, UserInfoActivity.class);
                intent.putExtra("index", thumb.getReviewerId().longValue());
                startActivity(intent);
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showReviewLog(ReviewLogResponse response) {
        // The thumb result is applied 200 ms later.
        MainHandler.getInstance().postDelayed(200, () -> applyThumbLog(response));
    }

    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
    @Override
    public void showReviewTree(List<ReviewResponseTree> reviewResponses) {
        MainHandler.getInstance().postDelayed(200, () -> {
            showReviews(reviewResponses);
        });
    }

    /**
     * Ends the refresh indicator. A short page, for example 7 rows when pageSize is 10, ends
     * load-more through setNoMore, which only onRefresh turns back on.
     */
    private void showReviews(List<ReviewResponseTree> reviewResponses) {
        recyclerView.refreshComplete();
        if (reviewResponses.size() < pageSize) {
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
        }
        // For page 2 onward, incoming top-level items whose id is already in reviewTrees, such as
        // one inserted locally by addReply, are taken out of the incoming list before appending,
        // so no node appears twice.
        if (page > 1) {
            List<ReviewResponseTree> trees = new ArrayList<>();
            for (ReviewResponseTree reviewResponse : reviewResponses) {
                for (ReviewResponseTree r : reviewTrees) {
                    if (reviewResponse.getId().equals(r.getId())) {
                        trees.add(reviewResponse);
                    }
                }
            }
            reviewResponses.removeAll(trees);
        }
        reviewTrees.addAll(reviewResponses);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void showMessage(String s) {
        // Null or empty messages are suppressed; others go to UiUtils.makeText.
        if (!TextUtils.isEmpty(s)) {
            UiUtils.makeText(s);
        }
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void showLoading() {

    }

    /**
     * Uses the given view's window token, so any view in this window can close the keyboard.
     */
    public void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void hideLoading() {

    }

    /**
     * After 500 ms, builds a reply to the review with id parentId for the same target and submits
     * it. Unlike onClick, it does not trim the content.
     */
    private void submitReply(Long parentId, String content) {
        MainHandler.getInstance().postDelayed(500, new MainHandler.TaskCallback() {
            @Override
            public void execute() {
                Review review = new Review();
                review.setParentId(parentId);
                review.setLordType(lordType);
                review.setLordId(lordId);
                review.setContent(content);
                commentPresenter.submitReview(review);
            }
        });
    }

    @Override
    public void onRequestStarted() {

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Taps for which StringUtils.isFastClick reports true are ignored before any branch runs.
        if (StringUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.llCancel:
                // Drops the dialog reference before the activity finishes.
                if (inputDialog != null) {
                    inputDialog = null;
                }
                finish();
                break;
            case R.id.tvReview:
                // Blank or whitespace-only input gives a prompt message instead of a request.
                // Otherwise the trimmed text goes out with parentId 0, so addReply later places it
                // at the top level.
                if (!TextUtils.isEmpty(contentInput.getText().toString().trim())) {
                    contentInput.clearFocus();
                    Review reviewRequest = new Review();
                    reviewRequest.setLordId(lordId);
                    reviewRequest.setLordType(lordType);
                    reviewRequest.setParentId(0L);
                    reviewRequest.setContent(contentInput.getText().toString().trim());
                    commentPresenter.submitReview(reviewRequest);
                } else {
                    showMessage("请输入评论内容");
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_review);
        // The "index" extra carries lordId; the default 0 counts as missing and calls finish().
        // finish() does not return from this method, so the setup below still runs.
        lordId = getIntent().getLongExtra("index", 0);
        lordType = getIntent().getIntExtra("lordType", 0);
        totalCount = getIntent().getIntExtra("total", 0);
        if (lordId == 0) {
            finish();
        }
        // Both presenters get this activity as their view: commentPresenter for submit, delete and
        // thumb, and listPresenter for loading pages.
        commentPresenter = new ReviewPresenter2(this, this);
        listPresenter = new ReviewPresenter(this, this);
        initViews();
        RecyclerHelper.getInstance().setupLinearRecycler(this, recyclerView);
        recyclerView.setLoadingListener(this);
        // The adapter is built over reviewTrees, and its listener is this activity, so row taps
        // reach onAction.
        adapter = new ReviewAdapter(this, R.layout.item_review, reviewTrees);
        recyclerView.setAdapter(adapter);
        recyclerView.setFootViewText("", "");
        adapter.setListener(this);
        // Starts as the top-level adapter, so a top-level post submitted before any REPLY tap
        // refreshes the main list.
        activeAdapter = adapter;
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        //获取root在窗体的可视区域
                        Rect rect = new Rect();
                        rootLayout.getWindowVisibleDisplayFrame(rect);

                        //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                        int rootInvisibleHeight = rootLayout.getRootView().getHeight() - rect.bottom;

                        //若不可视区域高度大于100，则键盘显示
                        if (rootInvisibleHeight > 100) {
                            // Example: root height 2000px and visible bottom 1200px give 800px
                            // hidden, so the keyboard counts as shown. An inputLayout at y 1800
                            // with height 100 gives 700, and 28dp at density 3 adds 84, so the
                            // root scrolls by 784.
                            int[] location = new int[2];
                            //获取inputLayout在窗体的坐标
                            inputLayout.getLocationInWindow(location);
                            //计算root滚动高度，使inputLayout在可见区域的底部
                            int scrollHeight = (location[1] + inputLayout.getHeight()) - rect.bottom;
                            scrollHeight += (int) (28f*getDensity());
                            rootLayout.scrollTo(0, scrollHeight);
                        } else {
                            //键盘隐藏
                            rootLayout.scrollTo(0, 0);
                        }
                    }
                });
        // Lets handleFocusChange close the keyboard whenever the input loses focus.
        contentInput.setOnFocusChangeListener((v, hasFocus) -> handleFocusChange(v,hasFocus));
        // Shows the title from the "total" extra before the first page arrives.
        refreshCountTitle();
        loadReviews();
    }

    /**
     * The only place page advances; each call requests the following page.
     */
    private void nextPage() {
        page++;
        loadReviews();
    }

    /**
     * Finds the review at any depth. withReview is set to the thumb value and the counter moves by
     * it: counter 5 with thumb 1 becomes 6 with the filled icon, while thumb -1 gives 4, and since
     * -1 is not above 0, convert shows the outline icon.
     */
    private void applyThumbLog(ReviewLogResponse response) {
        ReviewResponse thumb = findTree(reviewTrees, response.getReviewId());
        if (thumb == null) {
            return;
        }
        thumb.setWithReview(response.getThumb());
        thumb.setCounterThumb(thumb.getCounterThumb() + response.getThumb());
        // Only the top-level adapter is notified; nested rows update because convert rebuilds
        // child adapters on rebind.
        adapter.notifyDataSetChanged();
    }

    /**
     * Each request asks for top-level reviews (parentId 0) of the current page with status
     * StatusEnum.可用; the result arrives in showReviewTree.
     */
    private void loadReviews() {
        ReviewRequest reviewRequest = new ReviewRequest();
        reviewRequest.setPage(page);
        reviewRequest.setSize(pageSize);
        reviewRequest.setStatus(StatusEnum.可用.getValue());
        reviewRequest.setLordId(lordId);
        reviewRequest.setLordType(lordType);
        reviewRequest.setParentId(0L);
        listPresenter.loadReviews(reviewRequest);
    }

    @SuppressLint("SetTextI18n")
    private void refreshCountTitle() {
        // A zero count shows a placeholder; any other count appears in the title text.
        if (totalCount == 0) {
            titleView.setText("沙发等您来抢");
        } else {
            titleView.setText("共" + totalCount + "条评论");
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more waits 200 ms and then moves to the next page.
        MainHandler.getInstance().postDelayed(200, () -> {
            nextPage();
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRefresh() {
        // Resets to page 1 and clears and rebinds the list before requesting, so showReviews
        // appends to an empty list. It also re-enables load-more, which setNoMore may have turned
        // off.
        page = 1;
        reviewTrees.clear();
        adapter.notifyDataSetChanged();
        recyclerView.setLoadingMoreEnabled(true);
        loadReviews();
    }

    /**
     * Removes the first node with this id, searching a node's children only when the node itself
     * does not match. Returning right after remove keeps the for-each loop from going on over a
     * changed list, which would throw ConcurrentModificationException.
     */
    private void removeTree(List<ReviewResponseTree> reviewResponses, Long id) {
        for (ReviewResponseTree reviewResponse : reviewResponses) {
            if (reviewResponse.getId().equals(id)) {
                reviewResponses.remove(reviewResponse);
                return;
            }
            if (reviewResponse.getChildPageInfo() != null && reviewResponse.getChildPageInfo().getList().size() > 0) {
                removeTree(reviewResponse.getChildPageInfo().getList(), id);
            }
        }
    }

    /**
     * Binds one ReviewResponseTree per row and reports taps to its listener as action codes,
     * passing itself so the activity knows which list raised them.
     */
    public static class ReviewAdapter extends BaseRecyclerAdapter<ReviewResponseTree> {
        private ReviewActionListener listener;
        private Context context;

        public ReviewAdapter(Context context, int layoutId, List<ReviewResponseTree> datas) {
            super(context, layoutId, datas);
            this.context = context;
        }

        @Override
        public void convert(CommonViewHolder holder, ReviewResponseTree item, int position) {
            // A null item leaves the row unbound.
            if(item == null){
                return;
            }
            // An empty avatar falls back to a bundled image.
            if (!TextUtils.isEmpty(item.getReviewer().getAvatar())) {
                Glides.getInstance().load(context, item.getReviewer().getAvatar(), (ImageView) holder.getView(R.id.zqBarHead));
            } else {
                Glides.getInstance().load(context, R.mipmap.ic_avatar_6, (ImageView) holder.getView(R.id.zqBarHead));
            }
            holder.setOnClickListener(R.id.zqBarHead, v -> {
                onUserClick(item, v);
            });
            holder.setText(R.id.tvBarUserName, item.getReviewer().getNickName());
            // Each badge shows only when its field is present and matches: blue-V cert level,
            // member status 可用, a deposit above 0, or any property with the expert sign.
            holder.setVisible(R.id.ivBarBlueV, item.getReviewer().getCertLevel() != null && item.getReviewer().getCertLevel().equals(UserCertLevelEnum.蓝V认证.getValue()));
            holder.setVisible(R.id.ivBarMemberSign, item.getReviewer().getMember() != null && item.getReviewer().getMember().getStatus().equals(StatusEnum.可用.getValue()));
            holder.setVisible(R.id.ivBarDepositSign, item.getReviewer().getUserAccount().getDeposit() != null && item.getReviewer().getUserAccount().getDeposit() > 0);
            holder.setVisible(R.id.ivBarExpertSign, item.getReviewer().getProperties() != null && item.getReviewer().getProperties().stream().anyMatch(ReviewAdapter::isExpert));
            // An empty city shows a placeholder text instead.
            if (!TextUtils.isEmpty(item.getCity())) {
                holder.setText(R.id.tvBarIpProperty, item.getCity());
            } else {
                holder.setText(R.id.tvBarIpProperty, "未知");
            }
            // The time and its separator dot are shown or hidden together.
            if (item.getCreateTime() != null) {
                holder.setVisible(R.id.tvBarCreateTime, true);
                holder.setVisible(R.id.tvBarDot, true);
                holder.setText(R.id.tvBarCreateTime, DateUtils.getRelativeTimeShort(item.getCreateTime()));
            } else {
                holder.setVisible(R.id.tvBarCreateTime, false);
                holder.setVisible(R.id.tvBarDot, false);
            }
            if (TextUtils.isEmpty(item.getContent())) {
                holder.setVisible(R.id.tvItemContent, false);
            } else {
                holder.setVisible(R.id.tvItemContent, true);
                // me picks both the trailing label here and the tap action set further down, so
                // the two always agree.
                boolean me = item.getReviewer().getId().equals(UserManager.getInstance().getUser().getId());
                String tip = me ? "  撤回" : "  回复";
                String itemText = item.getContent() + tip;
                SpannableString ss = new SpannableString(itemText);
                ForegroundColorSpan span = new ForegroundColorSpan(0xFFCCCCCC);
                // The grey span covers the last three characters, which are the label's two
                // characters plus one of its two leading spaces. For example, "hi" gives a
                // 6-character text with the span over 3 to 6.
                ss.setSpan(span, itemText.length() - 3, itemText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.setText(R.id.tvItemContent, ss);
            }
            // The filled icon shows only when withReview is above 0, which applyThumbLog sets.
            if (item.getWithReview() != null && item.getWithReview() > 0) {
                holder.setVisible(R.id.ivFavoriteFilled, true);
                holder.setVisible(R.id.ivFavorite, false);
            } else {
                holder.setVisible(R.id.ivFavorite, true);
                holder.setVisible(R.id.ivFavoriteFilled, false);
            }
            holder.setText(R.id.tvFavoriteCounter, item.getCounterThumb().toString());
            // Every bind builds a new child adapter over this node's child list, with
            // pull-to-refresh off. Nested rows use the same layout and convert, so deeper replies
            // render the same way. The forwarding listener passes the nested adapter, which
            // onAction stores as activeAdapter.
            if (item.getChildPageInfo() != null && item.getChildPageInfo().getList().size() > 0) {
                holder.setVisible(R.id.rvChild, true);
                XRecyclerView recyclerView = (XRecyclerView) holder.getView(R.id.rvChild);
                RecyclerHelper.getInstance().setupLinearRecycler(this.context, (XRecyclerView) holder.getView(R.id.rvChild));
                ReviewAdapter adapter = new ReviewAdapter(this.context, R.layout.item_review, item.getChildPageInfo().getList());
                recyclerView.refreshComplete();
                recyclerView.setAdapter(adapter);
                recyclerView.setFootViewText("", "");
                recyclerView.setPullRefreshEnabled(false);
                adapter.setListener(new ReviewActionListener() {
                    @Override
                    public void onAction(Long id, Integer action, ReviewAdapter adapter) {
                        listener.onAction(id, action, adapter);
                    }
                });
            } else {
                holder.setVisible(R.id.rvChild, false);
            }
            // A tap on your own review raises REVOKE; a tap on anyone else's raises REPLY.
            if (item.getReviewer().getId().equals(UserManager.getInstance().getUser().getId())) {
                holder.setOnClickListener(R.id.tvItemContent, v -> {
                    onRevokeClick(item, v);
                });
            } else {
                holder.setOnClickListener(R.id.tvItemContent, v -> {
                    onReplyClick(item, v);
                });
            }
            holder.setOnClickListener(R.id.llFavorite, v -> {
                onThumbClick(item, v);
            });
        }

        private void onThumbClick(ReviewResponseTree item, View v) {
            listener.onAction(item.getId(), Constant.THUMB, this);
        }

        private void onUserClick(ReviewResponseTree thumb, View view) {
            listener.onAction(thumb.getId(), Constant.USER, this);
        }

        /**
         * A property counts as expert only when its sign equals this exact string.
         */
        private static boolean isExpert(UserPropertyResponse s) {
            return s.getProperty().getSign().equals("SINGLE_PRODUCT_EXPERT");
        }

        private void onRevokeClick(ReviewResponseTree item, View v) {
            listener.onAction(item.getId(), Constant.REVOKE, this);
        }

        private void onReplyClick(ReviewResponseTree item, View v) {
            listener.onAction(item.getId(), Constant.REPLY, this);
        }

        /**
         * Must be set before any tap, because every click handler calls listener directly.
         */
        public void setListener(ReviewActionListener listener) {
            this.listener = listener;
        }
    }
}
