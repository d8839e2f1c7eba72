/*
 * Shows the detail screen for one stock listing. It reads the stock id and an optional action from
 * its arguments, then reloads the listing on every resume. When the load returns, it swaps in a
 * child content fragment and repaints the favorite and review counters. Bottom-bar taps go through
 * onClick, either to presenters (favorite toggle, contact event log, share lookup) or to new
 * screens (haggle, review, post same). Presenter results come back through the view-interface
 * methods, and most of them defer their UI work by enterAnimDuration on the main handler. The held
 * stock object is shared state: showConsumerStock replaces it, favorite toggles change it in
 * place, and every click handler reads its id and owner.
 */
package com.privevik.plastic.android.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalmenex.utils.DialogBuilder;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseFragment;
import com.privevik.plastic.android.bean.ConsumerStockResponse;
import com.privevik.plastic.android.bean.Share;
import com.privevik.plastic.android.bean.Stock;
import com.privevik.plastic.android.bean.StockFavorite;
import com.privevik.plastic.android.enume.LordTypeEnum;
import com.privevik.plastic.android.enume.StatusEnum;
import com.privevik.plastic.android.enume.StockEventTypeEnum;
import com.privevik.plastic.android.mvp.presenter.EventLogPresenter2;
import com.privevik.plastic.android.mvp.presenter.EnquiryPresenter3;
import com.privevik.plastic.android.mvp.presenter.SharePresenter;
import com.privevik.plastic.android.mvp.presenter.StockFavoritePresenter2;
import com.privevik.plastic.android.mvp.ui.activity.PayMemberActivity;
import com.privevik.plastic.android.mvp.ui.activity.PostStockActivity;
import com.privevik.plastic.android.mvp.ui.dialog.HaggleDialog;
import com.privevik.plastic.android.mvp.ui.dialog.ReviewDialog;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;

import app.contract.ConsumerStockDetailContract;
import app.contract.CountContract;
import app.contract.DocumentContract;
import app.contract.ShareContract;

public class StockDetailFragment extends BaseFragment implements ConsumerStockDetailContract.ConsumerStockDetailView, View.OnClickListener, DocumentContract.DocumentView, CountContract.CountView, ShareContract.ShareView {
    private LinearLayout favoriteLayout;
    private LinearLayout callLayout;
    private LinearLayout postSameLayout;
    private LinearLayout inviteLayout;
    private LinearLayout reviewLayout;
    private LinearLayout haggleLayout;
    private ImageView favoriteIcon;
    private ImageView favoriteFilledIcon;
    private TextView favoriteCountText;
    private TextView reviewCountText;

    /**
     * Starts as an empty response so initViews can set just the id before the first load.
     * showConsumerStock later replaces this whole instance with the loaded one.
     */
    private ConsumerStockResponse stock = new ConsumerStockResponse();

    private StockContentFragment contentFragment;

    private StockFavoritePresenter2 favorPresenter;
    private EventLogPresenter2 contactPresenter;

    /**
     * Set to the contact event value just before the contact event is logged in onClick.
     * handleCallCheck acts only while it holds that value.
     */
    private int eventType;
    private EnquiryPresenter3 callPresenter;
    private SharePresenter invitePresenter;

    /**
     * The launch action from the arguments. The value "haggle" makes refreshStockView open the
     * haggle dialog, and resumeHaggle clears it so later reloads on resume do not open it again.
     */
    private String action = "";

    private void showMessage5(String message) {
        StringUtils.showToast(activity, message);
    }

    private void openMemberPage(View view) {
        startActivitySimple(PayMemberActivity.class);
    }

    /**
     * Last step of the call flow, after showCount delivers the remaining quota. A count of 0 opens
     * a dialog offering membership, and any other count places the call with the current stock id.
     * For example, 0 shows the dialog and 3 calls callStock. The count must be non-null because
     * the comparison unboxes it.
     */
    private void handleCallCheck(Integer enquiryCount) {
        if (this.eventType == StockEventTypeEnum.联系.getValue()) {
            if (enquiryCount == 0) {
                new DialogBuilder(activity).builder().setTitle(getString(R.string.system_prompt))
                        .setMessage("抱歉，您已超出今日电话额度！要加入VIP会员提升电话额度吗？")
                        .setPositiveButton(getString(R.string.confirm), view -> openMemberPage(view)).setCancelable(true).setNegativeButton(getString(R.string.cancel), null).show();
            } else {
                this.callPresenter.callStock(this.stock.getId());
            }
        }
    }

    /**
     * Any status other than the unavailable value means the stock is now favorited. The counter is
     * adjusted locally instead of reloaded: 5 becomes 6 when toggled on, then 5 again when toggled
     * off. favorCount must be non-null here because it is unboxed. The counter colour is set only
     * by refreshStockView.
     */
    private void updateFavorite(StockFavorite stockFavorite) {
        this.stock.setWithFavorite(!stockFavorite.getStatus().equals(StatusEnum.不可用.getValue()));
        if (this.stock.isWithFavorite()) {
            this.favoriteFilledIcon.setVisibility(View.VISIBLE);
            this.favoriteIcon.setVisibility(View.GONE);
            this.stock.setFavorCount(this.stock.getFavorCount() + 1);
            this.favoriteCountText.setText(this.stock.getFavorCount().toString());
        } else {
            this.favoriteIcon.setVisibility(View.VISIBLE);
            this.favoriteFilledIcon.setVisibility(View.GONE);
            this.stock.setFavorCount(this.stock.getFavorCount() - 1);
            this.favoriteCountText.setText(this.stock.getFavorCount().toString());
        }
    }

    /**
     * A WeChat friend share sends a mini-program card that opens this stock id's detail path,
     * built around the share URL. A Moments share sends a web link, and title and description are
     * set only when non-empty. Any other platform shares nothing.
     */
    private void shareTo(Share share, SnsPlatform shareBoardItem, SHARE_MEDIA shareMedia) {
        if (shareMedia.equals(SHARE_MEDIA.WEIXIN)) {
            UMMin umMin = new UMMin(share.getUrl());
            umMin.setThumb(new UMImage(getContext(), share.getIcon()));
            umMin.setTitle(share.getTitle());
            umMin.setPath("/pages/stock/detail?id=" + stock.getId());
            umMin.setDescription(share.getDesc());
            umMin.setUserName("YOUR_MINI_PROGRAM_ID");
            new ShareAction(activity)
                    .withMedia(umMin)
                    .setPlatform(shareMedia)
                    .setCallback(shareListener)
                    .share();
        } else if (shareMedia.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
            UMImage thumb = new UMImage(getContext(), share.getIcon());
            UMWeb web = new UMWeb(share.getUrl());
            if (StringUtils.isNotEmpty(share.getTitle())) {
                web.setTitle(share.getTitle());
            }
            if (StringUtils.isNotEmpty(share.getDesc())) {
                web.setDescription(share.getDesc());
            }
            web.setThumb(thumb);
            new ShareAction(activity)
                    .withMedia(web)
                    .setPlatform(shareMedia)
                    .setCallback(shareListener)
                    .share();
        }
    }

    /**
     * The board lists only the two WeChat targets, so every pick from it reaches one of shareTo's
     * two branches.
     */
    private void showShareBoard(Share share) {
        ShareAction shareAction = new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback((shareBoardItem, shareMedia) -> {
                    shareTo(share, shareBoardItem, shareMedia);
                });
        ShareBoardConfig shareBoardConfig = new ShareBoardConfig();
        shareBoardConfig.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        shareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        shareAction.open(shareBoardConfig);
    }

    /**
     * Does the same launch as openHaggleDialog, but clears action first so the automatic opening
     * happens only once.
     */
    private void resumeHaggle() {
        action = "";
        Intent intent = new Intent(getActivity(), HaggleDialog.class);
        intent.putExtra("stockId", stock.getId());
        intent.putExtra("userId", stock.getUserId());
        intent.putExtra("unit", stock.getUnit());
        startActivity(intent);
    }

    /**
     * The stock id travels under the key "index". If it is missing, initViews reads it back as 0,
     * and 0 closes the screen.
     */
    public static StockDetailFragment newInstance(Long index, String action) {
        StockDetailFragment fragment = new StockDetailFragment();
        Bundle args = new Bundle();
        args.putLong("index", index);
        args.putString("action", action);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the child content fragment and repaints the counters from the held stock, showing
     * "0" for a null count. Favorite state also picks the counter colour: primary when favorited,
     * grey otherwise.
     */
    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    private void refreshStockView() {
        if (stock != null) {
            showStockContent();

            if (this.stock.getFavorCount() != null) {
                this.favoriteCountText.setText(stock.getFavorCount().toString());
            }else{
                this.favoriteCountText.setText("0");
            }

            if (stock.isWithFavorite()) {
                this.favoriteFilledIcon.setVisibility(View.VISIBLE);
                this.favoriteIcon.setVisibility(View.GONE);
                this.favoriteCountText.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            } else {
                this.favoriteIcon.setVisibility(View.VISIBLE);
                this.favoriteFilledIcon.setVisibility(View.GONE);
                this.favoriteCountText.setTextColor(ContextCompat.getColor(activity, R.color.color_text_bbbbbb));
            }

            if (this.stock.getReviewCount() != null) {
                this.reviewCountText.setText(stock.getReviewCount().toString());
            }else{
                this.reviewCountText.setText("0");
            }

            // The match ignores case, and the isEmpty check also covers a null action from the
            // arguments.
            if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("haggle")) {
                MainHandler.getInstance().postDelayed(200L, () -> resumeHaggle());
            }
        }
    }

    private void openHaggleDialog() {
        Intent intent = new Intent(getActivity(), HaggleDialog.class);
        intent.putExtra("stockId", stock.getId());
        intent.putExtra("userId", stock.getUserId());
        intent.putExtra("unit", stock.getUnit());
        startActivity(intent);
    }

    /**
     * replace swaps out any earlier child in the container, so each reload shows one fresh content
     * fragment instead of stacking them.
     */
    private void showStockContent() {
        contentFragment = StockContentFragment.newInstance(this.stock);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.llStockContent, contentFragment)
                .commit();
    }

    /**
     * Passes the held stock. On the first call it carries only the id taken from the arguments.
     */
    private void loadStockData() {
        this.favorPresenter.loadConsumerStock(this.stock);
    }

    /**
     * All six bottom-bar areas send their taps to onClick. The favorite icons and counter views
     * are kept in fields so later results can repaint them.
     */
    private void bindViews(View rootView) {
        initTitleBar();

        this.titleText.setText("货源详情");

        this.rightBtnBox.setVisibility(View.VISIBLE);
        this.rightIcon.setVisibility(View.VISIBLE);
        this.rightIcon.setImageResource(R.mipmap.ic_edit_2);
        this.leftBox.setVisibility(View.VISIBLE);

        favoriteLayout = rootView.findViewById(R.id.llFavorite);
        favoriteIcon = rootView.findViewById(R.id.ivFavorite);
        favoriteFilledIcon = rootView.findViewById(R.id.ivFavoriteFilled);
        favoriteCountText = rootView.findViewById(R.id.tvFavorite);
        reviewCountText = rootView.findViewById(R.id.tvReview);
        callLayout = rootView.findViewById(R.id.llCall);
        postSameLayout = rootView.findViewById(R.id.llPostSame);
        inviteLayout = rootView.findViewById(R.id.llInvite);
        reviewLayout = rootView.findViewById(R.id.llReview);
        haggleLayout = rootView.findViewById(R.id.llHaggle);

        this.postSameLayout.setOnClickListener(this);
        this.inviteLayout.setOnClickListener(this);
        this.reviewLayout.setOnClickListener(this);
        this.callLayout.setOnClickListener(this);
        this.favoriteLayout.setOnClickListener(this);
        this.haggleLayout.setOnClickListener(this);
    }

    @Override
    public void showCount(Integer count) {
        // Waits enterAnimDuration on the main handler before handleCallCheck decides between the
        // quota dialog and the call.
        MainHandler.getInstance().postDelayed(this.enterAnimDuration, () -> handleCallCheck(count));
    }

    @Override
    public void showLoading() {
        // Closes the host activity rather than showing progress. initViews uses this as the exit
        // when the id is missing or zero.
        requireActivity().finish();
    }

    @Override
    public void hideLoading() {
        this.hideLoadingDialog();
    }

    @Override
    public void showMessage(String message) {
        if (StringUtils.isNotEmpty(message)) {
            UiUtils.makeText(message);
        }
    }

    @Override
    public void showDocument(String doc) {
        if (StringUtils.isNotEmpty(doc)) {
            // A non-empty document appears as a toast after the delay. An empty one only hides the
            // loading dialog.
            MainHandler.getInstance().postDelayed(this.enterAnimDuration, () -> showMessage5(doc));
        } else {
            MainHandler.getInstance().postDelayed(this.enterAnimDuration, () -> hideLoading());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock;
    }

    @Override
    protected void initViews() {
        this.favorPresenter = new StockFavoritePresenter2(this.activity, this);
        this.contactPresenter = new EventLogPresenter2(this.activity, this);
        this.callPresenter = new EnquiryPresenter3(getActivity(), this);
        this.invitePresenter = new SharePresenter(getActivity(), this);
        if (getArguments() != null) {
            // getString returns null when the key is absent. Later checks use TextUtils.isEmpty,
            // which treats null as empty.
            this.action = getArguments().getString("action");
            this.stock.setId(getArguments().getLong("index"));
        } else {
            this.action = "";
        }
        // Without an id there is nothing to load, so the screen closes. finish does not return
        // early, so the views below are still bound.
        if(this.stock.getId()==null || this.stock.getId()==0){
            showLoading();
        }
        // Views must be bound before the title bar padding and before any presenter result
        // tries to update them.
        bindViews(this.contentView);
        adjustTitleBarPadding();
        this.titleBar.setBackgroundResource(R.color.colorPrimary);
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showStockFavorite(StockFavorite stockFavorite) {
        // The repaint and the plus-or-minus-one count change both happen in updateFavorite after
        // the delay.
        MainHandler.getInstance().postDelayed(this.enterAnimDuration, () -> updateFavorite(stockFavorite));
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps, so a double tap cannot toggle the favorite twice or log two
        // contact events.
        if (StringUtils.isFastClick()) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.llCall:
                // Compares the logged-in user's id with the stock owner's id, so a user is
                // expected to be logged in here.
                if (UserManager.getInstance().getUser().getId().equals(stock.getUserId())) {
                    showMessage("无需联系自己");
                    return;
                }
                // The call flow runs in this order: log the contact event, get the quota through
                // showCount, then handleCallCheck either places the call or offers membership.
                if (checkCertification()) {
                    this.eventType = StockEventTypeEnum.联系.getValue();
                    contactPresenter.logStockEvent(this.eventType, stock.getId());
                }
                break;
            case R.id.llFavorite:
                if (UserManager.getInstance().getUser().getId().equals(stock.getUserId())) {
                    showMessage("无需收藏自己的货源");
                    return;
                }
                // The toggle request needs only the id, so a bare Stock carries it.
                Stock fav = new Stock();
                fav.setId(stock.getId());
                favorPresenter.toggleStockFavorite(fav);
                break;
            case R.id.llHaggle:
                if (checkCertification()) {
                    openHaggleDialog();
                }
                break;
            case R.id.llInvite:
                // The share data comes back through showShareInfo, which opens the share board.
                invitePresenter.fetchShareByStock(stock.getId());
                break;
            case R.id.llPostSame:
                intent = new Intent(getActivity(), PostStockActivity.class);
                // Passes the action "same" together with this stock's id to the posting screen.
                intent.putExtra("action", "same");
                intent.putExtra("index", stock.getId());
                startActivity(intent);
                break;
            case R.id.llReview:
                intent = new Intent(getActivity(), ReviewDialog.class);
                intent.putExtra("lordType", LordTypeEnum.货源.getValue());
                intent.putExtra("index", stock.getId());
                // Passes the current review count as "total" along with the stock id and lord
                // type.
                intent.putExtra("total", stock.getReviewCount());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from the haggle, review or posting screens
        // refreshes the counts and the favorite state.
        this.loadStockData();
    }

    /**
     * Only logs each stage of a share; no outcome changes the screen.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            StringUtils.log("share : onStart ");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            StringUtils.log("share : onResult ");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            StringUtils.log("share : onError ");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            StringUtils.log("share : onCancel ");
        }
    };

    @Override
    public void showShareInfo(Share share) {
        // Defers the share board by enterAnimDuration, like the other presenter results.
        new MainHandler().postDelayed(this.enterAnimDuration, () -> showShareBoard(share));
    }

    @Override
    public void showConsumerStock(ConsumerStockResponse stock) {
        // Replaces the held stock before the deferred refresh, so the refresh and later clicks use
        // the loaded data.
        this.stock = stock;
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> refreshStockView());
    }

    /**
     * These interface callbacks are left empty, so their results change nothing on this screen.
     */
    @Override
    public void showShareCreated(Share share) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(String err) {
    }
}
