/*
 * Displays the signed-in user's profile page and sends taps on its entries to other screens. The
 * profile page shows the avatar, name, badges, company, activity counters, a banner and a rank
 * badge. On resume, banners are requested until one is held. The banner callback then chains into
 * refreshUser, which either asks UserPresenter for the current user or resets the page to its
 * logged-out look. The loaded pack is cached through UserManager and drawn by fillUserInfo, which
 * may in turn ask RankPresenter for matches that pick the rank badge. The banner and userPack
 * fields carry state between these callbacks, and initViews must run first so the presenters and
 * views exist.
 */
package com.privevik.plastic.android.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.ZQImageViewCircleOval;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseFragment;
import com.privevik.plastic.android.bean.Banner;
import com.privevik.plastic.android.bean.BannerRequest;
import com.privevik.plastic.android.bean.RankMatch;
import com.privevik.plastic.android.bean.UserPack;
import com.privevik.plastic.android.bean.UserResponse;
import com.privevik.plastic.android.enume.StatusEnum;
import com.privevik.plastic.android.enume.UserCertLevelEnum;
import com.privevik.plastic.android.mvp.presenter.BannerPresenter;
import com.privevik.plastic.android.mvp.presenter.RankPresenter;
import com.privevik.plastic.android.mvp.presenter.UserPresenter;
import com.privevik.plastic.android.mvp.ui.activity.AuditHomeActivity;
import com.privevik.plastic.android.mvp.ui.activity.BlueCertActivity;
import com.privevik.plastic.android.mvp.ui.activity.ConfigActivity;
import com.privevik.plastic.android.mvp.ui.activity.LoginActivity;
import com.privevik.plastic.android.mvp.ui.activity.MessageListActivity;
import com.privevik.plastic.android.mvp.ui.activity.MyDepositActivity;
import com.privevik.plastic.android.mvp.ui.activity.MyEnquiryActivity;
import com.privevik.plastic.android.mvp.ui.activity.MyFavoriteActivity;
import com.privevik.plastic.android.mvp.ui.activity.MyHaggleActivity;
import com.privevik.plastic.android.mvp.ui.activity.MyInfoActivity;
import com.privevik.plastic.android.mvp.ui.activity.MyMemberPortActivity;
import com.privevik.plastic.android.mvp.ui.activity.MyQuotationActivity;
import com.privevik.plastic.android.mvp.ui.activity.MyReviewActivity;
import com.privevik.plastic.android.mvp.ui.activity.MyStockActivity;
import com.privevik.plastic.android.mvp.ui.activity.PostEnquiryActivity;
import com.privevik.plastic.android.mvp.ui.activity.PostStockActivity;
import com.privevik.plastic.android.utils.Glides;
import com.privevik.plastic.android.utils.RoundImageView;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;

import androidx.annotation.Nullable;

import java.util.List;

import app.contract.BannerContract;
import app.contract.RankMatchContract;
import app.contract.UserPackContract;

/**
 * Acts as the view for the user, banner and rank presenters at once, and as the single click and
 * long-click listener for every view that bindViews registers.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, UserPackContract.UserPackView, View.OnLongClickListener, BannerContract.BannerView, RankMatchContract.RankMatchView {
    /**
     * Passed when onClick sends a tap without a token to LoginActivity; onActivityResult refreshes
     * the user when that screen returns RESULT_OK.
     */
    public static final int REQUEST_CODE_LOGIN = 10001;
    /**
     * Handled in onActivityResult the same way as the login code: RESULT_OK reloads the user, and
     * any other result leaves the page as it was.
     */
    public static final int REQUEST_CODE_REFRESH = 10002;
    private ImageView depositSignImage;
    private LinearLayout callCounterLayout;
    private ImageView rankSignImage;
    private ImageView phoneImage;
    private RelativeLayout messageLayout;
    private TextView callCounterText;
    private LinearLayout redDotLayout;
    private LinearLayout reviewCounterLayout;
    private ImageView userImage;
    private ImageView reviewImage;
    private ImageView settingImage;
    private TextView reviewCounterText;
    private RelativeLayout feedbackLayout;
    private RelativeLayout blueCertLayout;
    private TextView feedbackReplyUnreadText;
    private ImageView bannerBackImage;
    private LinearLayout companyLayout;
    private TextView bannerTitleText;
    private ImageView certSignImage;
    private TextView bannerSloganText;
    private TextView companyNameText;
    private TextView bannerButtonText;
    private LinearLayout enquiryCounterLayout;
    private RoundImageView bannerImage;
    private ImageView enquiryImage;
    private LinearLayout sellMaterialLayout;
    private TextView enquiryCounterText;
    private LinearLayout buyMaterialLayout;
    private LinearLayout quoteCounterLayout;
    private LinearLayout myEnquiryLayout;
    private ImageView quoteImage;
    private LinearLayout myQuotationLayout;
    private TextView quoteCounterText;
    private LinearLayout myStockLayout;
    private LinearLayout stockCounterLayout;
    private LinearLayout myHaggleLayout;
    private ImageView stockImage;
    private LinearLayout myFavoriteLayout;
    private TextView stockCounterText;
    private LinearLayout myMessageLayout;
    private LinearLayout haggleCounterLayout;
    private UserPresenter userPresenter;
    private ImageView haggleImage;
    private BannerPresenter bannerPresenter;
    private TextView haggleCounterText;
    private RankPresenter rankPresenter;
    private LinearLayout shareCounterLayout;
    private ImageView shareImage;
    /**
     * First banner of the last non-empty list received; stays null until then, and onResume uses
     * that null to decide whether banners still need requesting.
     */
    private Banner banner;
    private TextView shareCounterText;
    private LinearLayout favoriteCounterLayout;
    private ImageView favoriteImage;
    private RelativeLayout avatarLayout;
    private ZQImageViewCircleOval avatarView;
    private ImageView blueVImage;
    private LinearLayout userNameLayout;
    private TextView userNameText;
    private ImageView memberSignImage;
    private TextView favoriteCounterText;
    /**
     * Starts as an empty pack so onLongClick has an object to read before any load; replaced by
     * showUserPack and reset to empty when no token is present.
     */
    private UserPack userPack = new UserPack();

    /**
     * With a token, the user is loaded by the cached user's id and the result comes back through
     * showUserPack; without one, every user-specific part of the page is put back to its
     * logged-out defaults.
     */
    private void refreshUser() {
        if (StringUtils.isNotEmpty(UserManager.getInstance().getToken())) {
            userPresenter.loadUser(UserManager.getInstance().getUser().getId());
        } else {
            // A fresh empty pack has no adminId, so a long press on the avatar after logout opens
            // nothing.
            userPack = new UserPack();
            Glides.getInstance().load(activity, R.mipmap.ic_avatar_6, avatarView);
            userNameText.setText(getString(R.string.please_login));
            memberSignImage.setVisibility(View.GONE);
            depositSignImage.setVisibility(View.GONE);
            blueVImage.setVisibility(View.GONE);
            companyLayout.setVisibility(View.GONE);
            redDotLayout.setVisibility(View.GONE);
            feedbackReplyUnreadText.setVisibility(View.GONE);
            enquiryCounterText.setText("0");
            quoteCounterText.setText("0");
            stockCounterText.setText("0");
            haggleCounterText.setText("0");
            shareCounterText.setText("0");
            favoriteCounterText.setText("0");
            callCounterText.setText("0");
            reviewCounterText.setText("0");
        }
    }

    /**
     * Looks up every view in the inflated layout and makes this fragment its listener. A tap
     * reaches onClick only if its view is registered here, so a new entry needs both a
     * registration here and a matching id case in onClick.
     */
    private void bindViews(View parentView) {
        avatarLayout = (RelativeLayout) parentView.findViewById(R.id.rlAvatar);
        avatarView = (ZQImageViewCircleOval) parentView.findViewById(R.id.zqAvatar);
        blueVImage = (ImageView) parentView.findViewById(R.id.ivBarBlueV);
        userNameLayout = (LinearLayout) parentView.findViewById(R.id.llUserName);
        userNameText = (TextView) parentView.findViewById(R.id.tvUserName);
        memberSignImage = (ImageView) parentView.findViewById(R.id.ivMemberSign);
        depositSignImage = (ImageView) parentView.findViewById(R.id.ivDepositSign);
        rankSignImage = (ImageView) parentView.findViewById(R.id.ivBarRankSign);
        messageLayout = (RelativeLayout) parentView.findViewById(R.id.rlMessage);
        redDotLayout = (LinearLayout) parentView.findViewById(R.id.llRedDot);
        userImage = (ImageView) parentView.findViewById(R.id.ivUser);
        settingImage = (ImageView) parentView.findViewById(R.id.ivSetting);
        feedbackLayout = (RelativeLayout) parentView.findViewById(R.id.rlReview);
        feedbackReplyUnreadText = (TextView) parentView.findViewById(R.id.tvReviewReplyUnreadCount);
        companyLayout = (LinearLayout) parentView.findViewById(R.id.llCompany);
        certSignImage = (ImageView) parentView.findViewById(R.id.ivCertSign);
        companyNameText = (TextView) parentView.findViewById(R.id.tvCompanyName);
        enquiryCounterLayout = (LinearLayout) parentView.findViewById(R.id.llEnquiryCounter);
        enquiryImage = (ImageView) parentView.findViewById(R.id.ivEnquiry);
        enquiryCounterText = (TextView) parentView.findViewById(R.id.tvEnquiryCounter);
        quoteCounterLayout = (LinearLayout) parentView.findViewById(R.id.llQuoteCounter);
        quoteImage = (ImageView) parentView.findViewById(R.id.ivQuote);
        quoteCounterText = (TextView) parentView.findViewById(R.id.tvQuoteCounter);
        stockCounterLayout = (LinearLayout) parentView.findViewById(R.id.llStockCounter);
        stockImage = (ImageView) parentView.findViewById(R.id.ivStock);
        stockCounterText = (TextView) parentView.findViewById(R.id.tvStockCounter);
        haggleCounterLayout = (LinearLayout) parentView.findViewById(R.id.llHaggleCounter);
        haggleImage = (ImageView) parentView.findViewById(R.id.ivHaggle);
        haggleCounterText = (TextView) parentView.findViewById(R.id.tvHaggleCounter);
        shareCounterLayout = (LinearLayout) parentView.findViewById(R.id.llShareCounter);
        shareImage = (ImageView) parentView.findViewById(R.id.ivShare);
        shareCounterText = (TextView) parentView.findViewById(R.id.tvShareCounter);
        favoriteCounterLayout = (LinearLayout) parentView.findViewById(R.id.llFavoriteCounter);
        favoriteImage = (ImageView) parentView.findViewById(R.id.ivFavorite);
        favoriteCounterText = (TextView) parentView.findViewById(R.id.tvFavoriteCounter);
        callCounterLayout = (LinearLayout) parentView.findViewById(R.id.llCallCounter);
        phoneImage = (ImageView) parentView.findViewById(R.id.ivPhone);
        callCounterText = (TextView) parentView.findViewById(R.id.tvCallCounter);
        reviewCounterLayout = (LinearLayout) parentView.findViewById(R.id.llReviewCounter);
        reviewImage = (ImageView) parentView.findViewById(R.id.ivReview1);
        reviewCounterText = (TextView) parentView.findViewById(R.id.tvReviewCounter);
        blueCertLayout = (RelativeLayout) parentView.findViewById(R.id.rlBlueCert);
        bannerBackImage = (ImageView) parentView.findViewById(R.id.ivBannerBack);
        bannerTitleText = (TextView) parentView.findViewById(R.id.tvBannerTitle);
        bannerSloganText = (TextView) parentView.findViewById(R.id.tvBannerSlogan);
        bannerButtonText = (TextView) parentView.findViewById(R.id.tvBannerBtn);
        bannerImage = (RoundImageView) parentView.findViewById(R.id.ivBanner);
        sellMaterialLayout = (LinearLayout) parentView.findViewById(R.id.llSellMaterial);
        buyMaterialLayout = (LinearLayout) parentView.findViewById(R.id.llBuyMaterial);
        myEnquiryLayout = (LinearLayout) parentView.findViewById(R.id.llMyEnquiry);
        myQuotationLayout = (LinearLayout) parentView.findViewById(R.id.llMyQuotation);
        myStockLayout = (LinearLayout) parentView.findViewById(R.id.llMyStock);
        myHaggleLayout = (LinearLayout) parentView.findViewById(R.id.llMyHaggle);
        myFavoriteLayout = (LinearLayout) parentView.findViewById(R.id.llMyFavorite);
        myMessageLayout = (LinearLayout) parentView.findViewById(R.id.llMyMessage);
        // Only the avatar takes long presses, which onLongClick uses for the audit screen.
        avatarLayout.setOnLongClickListener(this);
        avatarLayout.setOnClickListener(this);
        userNameLayout.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
        depositSignImage.setOnClickListener(this);
        memberSignImage.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        userImage.setOnClickListener(this);
        settingImage.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        enquiryImage.setOnClickListener(this);
        enquiryCounterText.setOnClickListener(this);
        quoteImage.setOnClickListener(this);
        quoteCounterText.setOnClickListener(this);
        stockImage.setOnClickListener(this);
        stockCounterText.setOnClickListener(this);
        haggleImage.setOnClickListener(this);
        haggleCounterText.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        shareCounterText.setOnClickListener(this);
        favoriteImage.setOnClickListener(this);
        favoriteCounterText.setOnClickListener(this);
        phoneImage.setOnClickListener(this);
        callCounterText.setOnClickListener(this);
        reviewImage.setOnClickListener(this);
        reviewCounterText.setOnClickListener(this);
        blueCertLayout.setOnClickListener(this);
        sellMaterialLayout.setOnClickListener(this);
        buyMaterialLayout.setOnClickListener(this);
        myEnquiryLayout.setOnClickListener(this);
        myQuotationLayout.setOnClickListener(this);
        myStockLayout.setOnClickListener(this);
        myHaggleLayout.setOnClickListener(this);
        myFavoriteLayout.setOnClickListener(this);
        myMessageLayout.setOnClickListener(this);
    }

    /**
     * Uses only the first match, which showRankMatches guarantees exists. Badge type 2 gives a
     * crown, 1 a blue diamond and 0 a heart; any other value makes the image visible but keeps
     * whatever image it already had.
     */
    private void showRankBadge(List<RankMatch> dataList) {
        //显示排行徽章
        rankSignImage.setVisibility(View.VISIBLE);
        if (dataList.get(0).getBadgeType().equals(2)) {
            rankSignImage.setImageResource(R.mipmap.ic_crown_2);
        } else if (dataList.get(0).getBadgeType().equals(1)) {
            rankSignImage.setImageResource(R.mipmap.ic_diamond_blue_1);
        } else if (dataList.get(0).getBadgeType().equals(0)) {
            rankSignImage.setImageResource(R.mipmap.ic_heart_2);
        }
    }

    /**
     * Asks only for banners whose status equals StatusEnum.可用's value; the answer arrives in
     * showBanners.
     */
    private void requestBanner() {
        BannerRequest request = new BannerRequest();
        request.setStatus(StatusEnum.可用.getValue());
        bannerPresenter.loadBanners(request);
    }

    /**
     * Copies the current userPack onto the views, turning each missing counter into "0" so no
     * field shows empty text. It runs on the main handler after the enter animation delay, posted
     * from showUserPack.
     */
    @SuppressLint("SetTextI18n")
    private void fillUserInfo() {
        // A pack without an avatar falls back to the same default image used for the logged-out
        // state.
        if (StringUtils.isNotEmpty(userPack.getAvatar())) {
            Glides.getInstance().load(activity, userPack.getAvatar(), avatarView);
        } else {
            Glides.getInstance().load(activity, R.mipmap.ic_avatar_6, avatarView);
        }
        userNameText.setText(userPack.getNickName());

        // A blue-V user gets the blue-V icon and the banner image, and the prompt to apply for
        // blue-V is hidden; every other cert level, null included, gets the reverse.
        if (userPack.getCertLevel() != null && userPack.getCertLevel().equals(UserCertLevelEnum.蓝V认证.getValue())) {
            blueVImage.setVisibility(View.VISIBLE);
            blueCertLayout.setVisibility(View.GONE);
            bannerImage.setVisibility(View.VISIBLE);
        } else {
            blueVImage.setVisibility(View.GONE);
            blueCertLayout.setVisibility(View.VISIBLE);
            bannerImage.setVisibility(View.GONE);
        }

        // The deposit sign shows only for a strictly positive deposit; null or 0 hides it.
        if (userPack.getUserAccount().getDeposit() != null && userPack.getUserAccount().getDeposit() > 0L) {
            depositSignImage.setVisibility(View.VISIBLE);
        } else {
            depositSignImage.setVisibility(View.GONE);
        }

        // Any non-zero member level, including a negative one, shows the member sign.
        if (userPack.getMemberLevel() != null && userPack.getMemberLevel().intValue() != 0) {
            memberSignImage.setVisibility(View.VISIBLE);
        } else {
            memberSignImage.setVisibility(View.GONE);
        }
        if (userPack.getUserCounter().getUnreadMessageCounter() != null  && userPack.getUserCounter().getUnreadMessageCounter() > 0){
            redDotLayout.setVisibility(View.VISIBLE);
        }else {
            redDotLayout.setVisibility(View.GONE);
        }
        if (userPack.getUserCounter().getUnreadReplyCounter() != null && userPack.getUserCounter().getUnreadReplyCounter() > 0) {
            feedbackReplyUnreadText.setVisibility(View.VISIBLE);
            // Large counts are capped for the small bubble: 150 unread replies shows "99+", while
            // 42 shows "42".
            if (userPack.getUserCounter().getUnreadReplyCounter() > 99) {
                feedbackReplyUnreadText.setText("99+");
            } else {
                feedbackReplyUnreadText.setText(userPack.getUserCounter().getUnreadReplyCounter().toString());
            }
        } else {
            feedbackReplyUnreadText.setVisibility(View.GONE);
        }

        // The corporate certificate's name wins over the plain company name; the company row hides
        // only when neither has a non-empty name.
        if (userPack.getCorporateCert() != null && !TextUtils.isEmpty(userPack.getCorporateCert().getName())) {
            companyLayout.setVisibility(View.VISIBLE);
            companyNameText.setText(userPack.getCorporateCert().getName());
        } else if (userPack.getCompany() != null && !TextUtils.isEmpty(userPack.getCompany().getName())) {
            companyLayout.setVisibility(View.VISIBLE);
            companyNameText.setText(userPack.getCompany().getName());
        } else {
            companyLayout.setVisibility(View.GONE);
        }

        //================询价
        if (userPack.getUserCounter().getEnquiryCounter() != null) {
            enquiryCounterText.setText(userPack.getUserCounter().getEnquiryCounter().toString());
        } else {
            enquiryCounterText.setText("0");
        }
        //================报价
        if (userPack.getUserCounter().getQuotationCounter() != null) {
            quoteCounterText.setText(userPack.getUserCounter().getQuotationCounter().toString());
        } else {
            quoteCounterText.setText("0");
        }
        //================库存
        if (userPack.getUserCounter().getStockCounter() != null) {
            stockCounterText.setText(userPack.getUserCounter().getStockCounter().toString());
        } else {
            stockCounterText.setText("0");
        }
        //================议价
        if (userPack.getUserCounter().getHaggleCounter() != null) {
            haggleCounterText.setText(userPack.getUserCounter().getHaggleCounter().toString());
        } else {
            haggleCounterText.setText("0");
        }
        //================分享
        if (userPack.getUserCounter().getShareCounter() != null) {
            shareCounterText.setText(userPack.getUserCounter().getShareCounter().toString());
        } else {
            shareCounterText.setText("0");
        }
        //================收藏询价数和库存数的总和
        if (userPack.getUserCounter().getFavoriteEnquiryCounter() == null) {
            // The zero is written back into the pack, not just displayed, so the sum below and any
            // later reader see 0 instead of null.
            userPack.getUserCounter().setFavoriteEnquiryCounter(0);
        }
        if (userPack.getUserCounter().getFavoriteStockCounter() == null) {
            userPack.getUserCounter().setFavoriteStockCounter(0);
        }
        // Because + is evaluated left to right, the two Integers are added before the empty string
        // turns the result into text: 3 favourite enquiries and 4 favourite stocks show "7", not
        // "34".
        favoriteCounterText.setText(userPack.getUserCounter().getFavoriteEnquiryCounter() + userPack.getUserCounter().getFavoriteStockCounter() + "");
        //================通话记录
        if (userPack.getUserCounter().getCallCounter() != null) {
            callCounterText.setText(userPack.getUserCounter().getCallCounter().toString());
        } else {
            callCounterText.setText("0");
        }
        //================评价数
        if (userPack.getUserCounter().getReviewCounter() != null) {
            reviewCounterText.setText(userPack.getUserCounter().getReviewCounter().toString());
        } else {
            reviewCounterText.setText("0");
        }
        // 排行榜
        if (userPack.getRank() != null && userPack.getRank() > 0) {
            RankMatch match = new RankMatch();
            match.setRankScore(userPack.getRank());
            rankPresenter.loadRankMatches(match);
        }
    }

    private void showBanner() {
        //显示banner
        if (banner != null) {
            // The image is loaded only when a banner is held; whether bannerImage is visible at
            // all is decided later by fillUserInfo from the cert level.
            Glides.getInstance().loadB(activity, banner.getImgUrl(), bannerImage);
        }
        // The user is refreshed once the banner answer arrives, with or without a banner, so on
        // first open the profile load is chained behind the banner request started from onResume.
        refreshUser();
    }

    @Override
    public void showUserPack(UserPack userPack) {
        // Kept as the source for fillUserInfo and for the adminId check in onLongClick.
        this.userPack = userPack;
        //缓存数据到本地（转个圈，强行赋值）
        UserResponse userResponse = gson.fromJson(gson.toJson(userPack), UserResponse.class);
        UserManager.getInstance().createUser(userResponse);
        // Drawing is delayed by enterAnimDuration on the main handler, so the views update after
        // the enter animation rather than during it.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> fillUserInfo());
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showBanners(List<Banner> dataList) {
        // A null list is treated like an empty one: the held banner is kept.
        if (dataList != null) {
            if (!dataList.isEmpty()) {
                // An empty list keeps any earlier banner, and showBanner is still posted; if no
                // banner was ever set it only refreshes the user.
                banner = dataList.get(0);
            }
        }
        // Posted in every case because showBanner is what calls refreshUser; skipping it for an
        // empty answer would leave the user unloaded on first open.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> showBanner());
    }

    @Override
    public void showMessage(String message) {
        // Null or empty messages are dropped, so onError with no text shows no toast.
        if (StringUtils.isNotEmpty(message)) {
            UiUtils.makeText(message);
        }
    }

    @Override
    protected void initViews() {
        // Each presenter gets this fragment as its view, so their callbacks land in the methods
        // below; this must run before onResume starts any request.
        userPresenter = new UserPresenter(activity, this);
        bannerPresenter = new BannerPresenter(activity, this);
        rankPresenter = new RankPresenter(activity, this);
        bindViews(contentView);
    }

    @Override
    public void showRankMatches(List<RankMatch> dataList) {
        // Returning on an empty list protects showRankBadge, which reads index 0; the badge update
        // is then delayed like the other view updates.
        if (dataList.isEmpty()) return;
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> showRankBadge(dataList));
    }

    /**
     * The presenter's request-started callback maps to showLoading2, and hideLoading maps to
     * hideLoading2.
     */
    @Override
    public void onRequestStarted() {
        // Each request start shows the loading dialog, and the hideLoading callback closes it.
        showLoadingDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login and refresh results behave alike: only RESULT_OK reloads the user, so a cancelled
        // login keeps the logged-out page.
        if (requestCode == MineFragment.REQUEST_CODE_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                refreshUser();
            }
        } else if (requestCode == REQUEST_CODE_REFRESH) {
            if (resultCode == Activity.RESULT_OK) {
                refreshUser();
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any screen is opened.
        if (StringUtils.isFastClick()) return;
        // Settings is the one entry reachable without logging in, so it is checked before the
        // token test.
        if (v.getId() == R.id.ivSetting) {
            startActivitySimple(ConfigActivity.class);
            return;
        }
        // Any other tap without a token goes to login with REQUEST_CODE_LOGIN, and the requested
        // screen is not opened afterwards.
        if (StringUtils.isEmpty(UserManager.getInstance().getToken())) {
            startActivityForResultSimple(LoginActivity.class, REQUEST_CODE_LOGIN);
            return;
        }
        switch (v.getId()) {
            case R.id.rlMessage://消息
                startActivitySimple(MessageListActivity.class);
                break;
            case R.id.rlAvatar://我的信息
            case R.id.tvUserName:
            case R.id.llCompany:
                startActivitySimple(MyInfoActivity.class);
                break;
            case R.id.rlReview://待评价
                // The feedback row opens the review list with the index from StatusEnum.不可用, while
                // the review counter further down opens the same screen without an index.
                startActivityWithIndex(MyReviewActivity.class, StatusEnum.不可用.getValue());
                break;
            case R.id.rlBlueCert://加蓝V
                startActivitySimple(BlueCertActivity.class);
                break;
            case R.id.llMyEnquiry:
            case R.id.llEnquiryCounter:
            case R.id.tvEnquiryCounter:
                startActivitySimple(MyEnquiryActivity.class);
                break;
            case R.id.llMyQuotation:
            case R.id.llQuoteCounter:
            case R.id.tvQuoteCounter:
                startActivitySimple(MyQuotationActivity.class);
                break;
            case R.id.llMyStock:
            case R.id.llStockCounter:
            case R.id.tvStockCounter:
                startActivitySimple(MyStockActivity.class);
                break;
            case R.id.llMyHaggle:
            case R.id.llHaggleCounter:
            case R.id.tvHaggleCounter:
                startActivitySimple(MyHaggleActivity.class);
                break;
            case R.id.llMyFavorite:
            case R.id.llFavoriteCounter:
            case R.id.tvFavoriteCounter:
                startActivitySimple(MyFavoriteActivity.class);
                break;
            case R.id.llMyMessage:
                startActivitySimple(MessageListActivity.class);
                break;
            case R.id.llReviewCounter:
            case R.id.tvReviewCounter:
                startActivitySimple(MyReviewActivity.class);
                break;
            case R.id.llBuyMaterial://采购
                startActivitySimple(PostEnquiryActivity.class);
                break;
            case R.id.llSellMaterial://投放
                startActivitySimple(PostStockActivity.class);
                break;
            case R.id.ivMemberSign:
            case R.id.ivUser:
                startActivitySimple(MyMemberPortActivity.class);
                break;
            case R.id.ivDepositSign:
                startActivitySimple(MyDepositActivity.class);
                break;
        }
    }

    @Override
    public void onError(String message) {
        // Errors reuse showMessage, so they appear as a toast and empty ones are ignored.
        showMessage(message);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the user each time the fragment becomes visible again; hiding it does nothing.
        if (!hidden) refreshUser();
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.rlAvatar) {
            // 通过判断当前用户是否存在adminId值来进行判定
            if (userPack != null && userPack.getAdminId() != null) {
                if (userPack.getAdminId() > 0L) {
                    startActivitySimple(AuditHomeActivity.class);
                }
            }
        }
        // Returning true consumes every long press on the registered view, so no click is
        // delivered after it.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Until a banner is held, each resume requests banners and the user reload follows from
        // showBanner; once a banner is held, the user is reloaded directly.
        if (banner == null) {
            requestBanner();
        } else {
            refreshUser();
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout whose view ids bindViews looks up; an id missing from it would leave the matching
        // field null.
        return R.layout.fragment_mine;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onSuccess() {
    }
}
