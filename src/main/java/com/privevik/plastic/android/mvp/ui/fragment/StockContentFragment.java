/*
 * Shows one stock listing in detail and handles the actions a viewer can take on it. initViews
 * reads the listing from the fragment arguments, creates the presenters and the tag adapter, binds
 * the views and fills them through bindStock and bindPoster. The imagePaths list feeds the banner,
 * its page counter, the play button, the full-screen viewer and the picture list. Taps on the
 * counters open ActiveDialog, while the phone button logs a contact event and records it in
 * eventType so that a later count from showCount can either call the seller or offer a membership.
 * Presenter results are posted after enterAnimDuration before they touch the views.
 */
package com.privevik.plastic.android.mvp.ui.fragment;

import listener.ItemActionListener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.dalmenex.utils.DateUtils;
import com.dalmenex.utils.DialogBuilder;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.ScaleTypeTransformation;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.ZQImageViewCircleOval;
import com.dalmenex.utils.recycler.RecyclerHelper;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseFragment;
import com.privevik.plastic.android.bean.ConsumerStockResponse;
import com.privevik.plastic.android.bean.ImagePath;
import com.privevik.plastic.android.bean.RankMatch;
import com.privevik.plastic.android.bean.Tag;
import com.privevik.plastic.android.bean.TagMatchResponse;
import com.privevik.plastic.android.bean.UserResponse;
import com.privevik.plastic.android.enume.LordTypeEnum;
import com.privevik.plastic.android.enume.MediaTypeEnum;
import com.privevik.plastic.android.enume.StatusEnum;
import com.privevik.plastic.android.enume.StockEventTypeEnum;
import com.privevik.plastic.android.enume.StockStatusEnum;
import com.privevik.plastic.android.mvp.presenter.EnquiryPresenter3;
import com.privevik.plastic.android.mvp.presenter.EventLogPresenter2;
import com.privevik.plastic.android.mvp.presenter.RankPresenter;
import com.privevik.plastic.android.mvp.ui.activity.ImgVideoViewPagerActivity;
import com.privevik.plastic.android.mvp.ui.activity.MemberHomeActivity;
import com.privevik.plastic.android.mvp.ui.activity.PayMemberActivity;
import com.privevik.plastic.android.mvp.ui.activity.UserInfoActivity;
import com.privevik.plastic.android.mvp.ui.adapter.ImageAdapter;
import com.privevik.plastic.android.mvp.ui.adapter.SimpleTagAdapter;
import com.privevik.plastic.android.mvp.ui.dialog.ActiveDialog;
import com.privevik.plastic.android.utils.Glides;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;


import it.liuting.imagetrans.ScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import androidx.annotation.Nullable;

import app.contract.CountContract;
import app.contract.DocumentContract;
import app.contract.RankMatchContract;

/**
 * 详情页
 */
public class StockContentFragment extends BaseFragment implements View.OnClickListener, DocumentContract.DocumentView, ItemActionListener
        , BGABanner.Adapter<ImageView, ImagePath>, BGABanner.Delegate<ImageView, ImagePath>, ViewPager.OnPageChangeListener, CountContract.CountView, RankMatchContract.RankMatchView {
    /**
     * Banner container; bindStock hides it when the listing has no video and no photos.
     */
    private RelativeLayout bannerLayout;
    private BGABanner banner;
    private TextView bannerCounter;
    private ImageView playButton;
    private TextView titleText2;
    private TextView tagName;
    private TextView tagValue;
    private TextView statusText;
    private TextView updateTimeText;
    private LinearLayout haggleCounterLayout;
    private TextView haggleCount;
    private LinearLayout callCounterLayout;
    private TextView callCount;
    private LinearLayout checkCounterLayout;
    private TextView checkCount;
    private TextView quantityText;
    private TextView marketPriceText;
    private TextView salePriceText;
    private TextView discountPriceText;
    private TextView moneySign1;
    private TextView moneySign2;
    private LinearLayout userInfoLayout;
    private ZQImageViewCircleOval avatarView;
    private ImageView depositSign;
    private ImageView memberSign;
    private ImageView rankSign;
    private TextView userNameText;
    private LinearLayout ipPropertyLayout;
    private TextView ipPropertyText;
    private ImageView phoneButton;
    private LinearLayout tagsLayout;
    private RecyclerView tagsRecycler;
    private SimpleTagAdapter tagAdapter;
    /**
     * The same list instance is given to tagAdapter in initTagList and refilled in bindStock, so
     * the adapter sees the new tags once it is notified.
     */
    private final List<Tag> tags = new ArrayList<>();
    private RecyclerView pictureRecycler;
    private LinearLayout pictureLayout;
    private ImageAdapter pictureAdapter;
    /**
     * Given to ImageAdapter when it is built and later passed to updateData in bindStock; it holds
     * the web path of every banner item, including the video.
     */
    private final List<String> picturePaths = new ArrayList<>();
    private EventLogPresenter2 eventPresenter;
    private EnquiryPresenter3 contactPresenter;
    /**
     * Set only by the phone-button branch of onClick; handleCallLimit acts only when it holds the
     * contact event type.
     */
    private int eventType;
    private RankPresenter rankPresenter;
    /**
     * Replaced by the "entity" argument in initViews; if the arguments exist but hold no entity it
     * becomes null, and bindStock then binds nothing.
     */
    private ConsumerStockResponse stock = new ConsumerStockResponse();
    /**
     * Banner data in display order: the video, when present, at index 0, then the photos. Banner
     * positions, the "n/N" counter and the viewer index all refer to this list.
     */
    private List<ImagePath> imagePaths = new ArrayList<>();

    /**
     * Callback for tag items, registered in initTagList; tag actions are ignored.
     */
    @Override
    public void onItemAction(int eventTypeEnum, Integer lastCount) {

    }

    /**
     * Only the first rank match decides the badge. showRankMatches returns early on an empty list,
     * so get(0) always has an element here. A badge type other than 2, 1 or 0 makes the view
     * visible without setting a new image.
     */
    private void showRankBadge(List<RankMatch> ranks) {
        rankSign.setVisibility(View.VISIBLE);
        if (ranks.get(0).getBadgeType().equals(2)) {
            rankSign.setImageResource(R.mipmap.ic_crown_2);
        } else if (ranks.get(0).getBadgeType().equals(1)) {
            rankSign.setImageResource(R.mipmap.ic_diamond_blue_1);
        } else if (ranks.get(0).getBadgeType().equals(0)) {
            rankSign.setImageResource(R.mipmap.ic_heart_1);
        }
    }

    /**
     * The listing travels as a Serializable under "entity", which initViews reads back.
     */
    public static StockContentFragment newInstance(ConsumerStockResponse lordInfo) {
        StockContentFragment fragment = new StockContentFragment();
        Bundle args = new Bundle();
        args.putSerializable("entity", lordInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds imagePaths first, because the banner, its counter and the picture list all derive
     * from it. Each block below shows its view when the data is present and hides or clears it
     * when it is not.
     */
    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    private void bindStock() {
        // The whole body is skipped when initViews got a null entity.
        if (stock != null) {
            imagePaths.clear();
            if (StringUtils.isNotBlank(stock.getVideos())) {
                // The videos field is parsed as one JSON ImagePath. It is kept only if it has a
                // web path, and it is added before the photos, so it is page 0.
                ImagePath imagePath = GsonUtils.fromJson(stock.getVideos(), ImagePath.class);
                if (imagePath != null && !TextUtils.isEmpty(imagePath.getWebPath())) {
                    imagePaths.add(imagePath);
                }
            }
            if (StringUtils.isNotBlank(stock.getPhotos())) {
                // Each photo string becomes an ImagePath of the picture media type. Example: a
                // video and two photos give three items.
                List<String> images = StringUtils.toStringList(stock.getPhotos());
                for (String item : images) {
                    ImagePath image = new ImagePath();
                    image.setType(MediaTypeEnum.图片.getValue());
                    image.setWebPath(item);
                    imagePaths.add(image);
                }
            }
            if (imagePaths != null && !imagePaths.isEmpty()) {
                bannerLayout.setVisibility(View.VISIBLE);
                // A single item does not auto-play; two or more do.
                banner.setAutoPlayAble(imagePaths.size() != 1);
                banner.setData(imagePaths, null);
                banner.setAdapter(this);
                banner.setDelegate(this);
                banner.setOnPageChangeListener(this);
                // The counter starts at the first page, e.g. "1/3" for three items; onPageSelected
                // updates it.
                bannerCounter.setText(1 + "/" + imagePaths.size());
            } else {
                bannerLayout.setVisibility(View.GONE);
            }

            if (stock.getPoster() != null) {
                bindPoster(stock.getPoster());
            }

            if (stock.isWithCheck()) {
                SpannableString spannableString = new SpannableString(stock.getTitle());
                // A NORMAL style span over the whole title is applied only for listings with
                // isWithCheck; other titles are set as plain text.
                spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, stock.getTitle().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                titleText2.setText(spannableString);
            } else {
                titleText2.setText(stock.getTitle());
            }
            if (stock.getStatus() != null) {
                // The status number is mapped through StockStatusEnum.fromOrdinal, and the enum
                // constant's name is what the user sees.
                statusText.setText(StockStatusEnum.fromOrdinal(stock.getStatus().intValue()).name());
            }
            // The first tag match is shown as the headline tag. With no matches, a verified label
            // is shown, with the poster's membership age in years when there is a poster.
            if (stock.getTagMatchList() != null && !stock.getTagMatchList().isEmpty()) {
                tagName.setText(stock.getTagMatchList().get(0).getTag().getName());
                tagValue.setVisibility(View.GONE);
            } else {
                tagName.setText("已验真");
                if (stock.getPoster() != null) {
                    tagValue.setVisibility(View.VISIBLE);
                    tagValue.setText(DateUtils.getAge(stock.getPoster().getCreateTime()) + "年会员");
                } else {
                    tagValue.setVisibility(View.GONE);
                }
            }
            if (stock.getUpdateTime() != null) {
                updateTimeText.setText(DateUtils.formatDateSecondGmt8(stock.getUpdateTime()));
            } else {
                // Cleared so that a bind without an update time shows no time at all.
                updateTimeText.setText("");
            }

            checkCount.setText(StringUtils.formatCount(stock.getCheckCount()));
            haggleCount.setText(StringUtils.formatCount(stock.getHaggleCount()));
            callCount.setText(StringUtils.formatCount(stock.getCallCount()));

            // Hidden for null or zero. Otherwise the formatted quantity is followed directly by
            // the unit's Chinese name.
            if (stock.getQuantity() != null && stock.getQuantity() != 0) {
                quantityText.setVisibility(View.VISIBLE);
                quantityText.setText(StringUtils.formatQuantity(stock.getQuantity()) + stock.getUnit().getCnName());
            } else {
                quantityText.setVisibility(View.GONE);
            }

            if (stock.getMarketPrice() != null && stock.getMarketPrice() > 0) {
                // Struck-through text marks the market price as the reference price next to the
                // sale price.
                marketPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                marketPriceText.setText(StringUtils.formatPrice(stock.getMarketPrice()) + "/" + stock.getUnit().getCnName());
                marketPriceText.setVisibility(View.VISIBLE);
            } else {
                marketPriceText.setVisibility(View.GONE);
            }

            // The sale price and its money sign are shown or hidden together.
            if (stock.getSalePrice() != null && stock.getSalePrice() > 0) {
                salePriceText.setText(StringUtils.formatPrice(stock.getSalePrice()) + "/" + stock.getUnit().getCnName());
                salePriceText.setVisibility(View.VISIBLE);
                moneySign2.setVisibility(View.VISIBLE);
            } else {
                moneySign2.setVisibility(View.GONE);
                salePriceText.setVisibility(View.GONE);
            }

            tags.clear();
            // The tag list is shown only with two or more matches. It then holds every matched
            // tag, including the first one, which is also the headline tag.
            if (stock.getTagMatchList() != null && stock.getTagMatchList().size() > 1) {
                for (TagMatchResponse item : stock.getTagMatchList()) {
                    tags.add(item.getTag());
                }
                tagAdapter.setTags(tags);
                tagAdapter.notifyDataSetChanged();
            } else {
                tagsLayout.setVisibility(View.GONE);
            }
            picturePaths.clear();
            // Maps each banner item to its web path, so the picture list also contains the video's
            // path when there is one.
            picturePaths.addAll(imagePaths.stream()
                    .map(ImagePath::getWebPath)
                    .collect(Collectors.toList()));
            if (!picturePaths.isEmpty()) {
                pictureLayout.setVisibility(View.VISIBLE);
                pictureAdapter.updateData(picturePaths);
            } else {
                pictureLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the seller bar. userFrom is read from the listing, not from the user. A positive rank
     * starts an asynchronous rank lookup whose answer arrives in showRankMatches.
     */
    private void bindPoster(UserResponse user) {
        // An empty avatar falls back to a bundled default image.
        if (StringUtils.isNotEmpty(user.getAvatar())) {
            Glides.getInstance().load(activity, user.getAvatar(), avatarView);
        } else {
            Glides.getInstance().load(activity, R.mipmap.ic_avatar_6, avatarView);
        }
        userNameText.setText(user.getNickName());
        if (StringUtils.isNotEmpty(stock.getUserFrom())) {
            ipPropertyLayout.setVisibility(View.VISIBLE);
            ipPropertyText.setText(stock.getUserFrom());
        } else {
            ipPropertyLayout.setVisibility(View.GONE);
        }
        // The member badge shows only when a member record exists and its status equals the
        // available value of StatusEnum.
        if (user.getMember() != null && user.getMember().getStatus().equals(StatusEnum.可用.getValue())) {
            memberSign.setVisibility(View.VISIBLE);
        } else {
            memberSign.setVisibility(View.GONE);
        }
        if (user.getUserAccount() != null && user.getUserAccount().getDeposit() > 0) {
            depositSign.setVisibility(View.VISIBLE);
        } else {
            depositSign.setVisibility(View.GONE);
        }
        if (user.getRank() != null && user.getRank() > 0) {
            // The query carries only the rank score; the presenter returns the matching rank
            // entries.
            RankMatch paramRank = new RankMatch();
            paramRank.setRankScore(user.getRank());
            rankPresenter.loadRankMatches(paramRank);
        }
    }

    /**
     * Passes the whole banner list as JSON under "data" with the tapped index under "index", so
     * the viewer can page through the video and every photo.
     */
    private void openImageViewer(Integer position) {
        Intent intent = new Intent(activity, ImgVideoViewPagerActivity.class);
        intent.putExtra("data", GsonUtils.toJson(imagePaths));
        intent.putExtra("index", position);
        startActivity(intent);
    }

    /**
     * ActiveDialog is started as an activity. It receives the event type under "whichBtn", the
     * listing id, and the listing kind under "lordType".
     */
    private void showActiveDialog(int type) {
        Intent intent = new Intent(getContext(), ActiveDialog.class);
        intent.putExtra("whichBtn", type);
        intent.putExtra("id", stock.getId());
        intent.putExtra("lordType", LordTypeEnum.货源.getValue());
        startActivity(intent);
    }

    /**
     * Looks up every view and registers the clickable ones. The two list setups must run last
     * because they use tagsRecycler and pictureRecycler, and initTagList also needs tagAdapter,
     * which initViews creates before this call.
     */
    private void findViews(View root) {
        bannerLayout = root.findViewById(R.id.rlBanner);
        banner = root.findViewById(R.id.bgaBanner);
        bannerCounter = root.findViewById(R.id.tvBannerCounter);
        playButton = root.findViewById(R.id.ivPlayBtn);
        titleText2 = root.findViewById(R.id.tvStockTitle);
        tagName = root.findViewById(R.id.tvTagName);
        tagValue = root.findViewById(R.id.tvTagValue);
        statusText = root.findViewById(R.id.tvStockStatus);
        updateTimeText = root.findViewById(R.id.tvUpdateTime);
        haggleCounterLayout = root.findViewById(R.id.llHaggleCounter);
        haggleCount = root.findViewById(R.id.tvHaggleCounter);
        callCounterLayout = root.findViewById(R.id.llCallCounter);
        callCount = root.findViewById(R.id.tvCallCounter);
        checkCounterLayout = root.findViewById(R.id.llCheckCounter);
        checkCount = root.findViewById(R.id.tvCheckCounter);
        quantityText = root.findViewById(R.id.tvQuantity);
        marketPriceText = root.findViewById(R.id.tvMarketPrice);
        salePriceText = root.findViewById(R.id.tvSalePrice);
        discountPriceText = root.findViewById(R.id.tvDiscountPrice);
        moneySign1 = root.findViewById(R.id.tvMoneySign1);
        moneySign2 = root.findViewById(R.id.tvMoneySign2);
        userInfoLayout = root.findViewById(R.id.llItemUserInfo);
        avatarView = root.findViewById(R.id.zqItemAvatar);
        depositSign = root.findViewById(R.id.ivBarDepositSign);
        memberSign = root.findViewById(R.id.ivBarMemberSign);
        rankSign = root.findViewById(R.id.ivBarRankSign);
        userNameText = root.findViewById(R.id.tvBarUserName);
        ipPropertyLayout = root.findViewById(R.id.llBarIpProperty);
        ipPropertyText = root.findViewById(R.id.tvBarIpProperty);
        phoneButton = root.findViewById(R.id.ivItemPhone);
        tagsRecycler = root.findViewById(R.id.rvTags);
        tagsLayout = root.findViewById(R.id.llRecycleTags);
        pictureRecycler = root.findViewById(R.id.rvPicture);
        pictureLayout = root.findViewById(R.id.llPicture);
        haggleCounterLayout.setOnClickListener(this);
        callCounterLayout.setOnClickListener(this);
        checkCounterLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        initTagList();
        initPictureList();
    }

    private void copyToClipboard(String text) {
        StringUtils.copyText(activity, text);
    }

    /**
     * Its View parameter lets it be passed as this::toPayMember to the positive button in
     * handleCallLimit.
     */
    private void toPayMember(View v) {
        startActivitySimple(PayMemberActivity.class);
    }

    /**
     * Runs after a count is reported for the pending event. A count of 0 means no calls are left
     * today and brings up an offer to join the paid membership. Any other count, e.g. 3, places
     * the call through contactPresenter.
     */
    private void handleCallLimit(Integer count) {
        if (eventType == StockEventTypeEnum.联系.getValue()) {
            if (count == 0) {
                new DialogBuilder(activity)
                        .builder()
                        .setTitle(getString(R.string.system_prompt))
                        .setMessage("抱歉，您已超出今日电话额度！要加入VIP会员提升电话额度吗？")
                        .setPositiveButton(getString(R.string.confirm), this::toPayMember)
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show();
            } else {
                contactPresenter.callStock(stock.getId());
            }
        }
    }

    /**
     * Reads from imagePaths by position rather than from model; the banner's data is the same
     * list, so the two agree. A video item is loaded from its web path like a photo.
     */
    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable ImagePath model, int position) {
        ImagePath imagePath = imagePaths.get(position);
        Glide.with(this)
                .load(imagePath.getWebPath())
                .error(R.mipmap.ic_default_error)
                .transform(new ScaleTypeTransformation(activity, ScaleType.CENTER_CROP))
                .into(itemView);
    }

    /**
     * Position is the banner's page index, which is also the index into imagePaths that the viewer
     * receives.
     */
    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable ImagePath model, int position) {
        if (imagePaths != null && !imagePaths.isEmpty()) {
            openImageViewer(position);
        }
    }

    /**
     * Vertical list of photos backed by the shared picturePaths list.
     */
    public void initPictureList() {
        RecyclerHelper.getInstance().setupVerticalLinear(activity, pictureRecycler);
        pictureAdapter = new ImageAdapter(activity, R.layout.item_photo, picturePaths);
        pictureRecycler.setAdapter(pictureAdapter);
    }

    /**
     * Tags flow left to right in rows and wrap to a new row when a row is full.
     */
    public void initTagList() {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(activity);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        tagsRecycler.setLayoutManager(layoutManager);
        tagAdapter.setTags(tags);
        tagsRecycler.setAdapter(tagAdapter);
        tagAdapter.setCallback(this);
    }

    /**
     * Waits for enterAnimDuration on the main handler before deciding, so any dialog opens after
     * the fragment's enter animation.
     */
    @Override
    public void showCount(Integer count) {
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> handleCallLimit(count));
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * Called by presenters and by showDocument for an empty url; it dismisses the loading dialog
     * instead of showing one.
     */
    @Override
    public void showLoading() {
        hideLoadingDialog();
    }

    /**
     * Empty messages are dropped instead of showing an empty toast.
     */
    @Override
    public void showMessage(String message) {
        if (StringUtils.isNotEmpty(message)) {
            UiUtils.makeText(message);
        }
    }

    @Override
    public void showDocument(String url) {
        if (StringUtils.isNotEmpty(url)) {
            // A non-empty url is copied to the clipboard. An empty one goes through showLoading,
            // which leads to hideLoadingDialog.
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> copyToClipboard(url));
        } else {
            MainHandler.getInstance().postDelayed(enterAnimDuration, this::showLoading);
        }
    }

    /**
     * Order matters. The presenters and the listing must exist before binding, and tagAdapter must
     * exist before findViews calls initTagList, which calls setTags on it.
     */
    @Override
    protected void initViews() {
        eventPresenter = new EventLogPresenter2(activity, this);
        contactPresenter = new EnquiryPresenter3(activity, this);
        rankPresenter = new RankPresenter(activity, this);
        if (getArguments() != null) {
            stock = (ConsumerStockResponse) getArguments().getSerializable("entity");
        }
        tagAdapter = new SimpleTagAdapter(activity);
        findViews(contentView);
        bindStock();
    }

    /**
     * An empty result leaves the rank badge unchanged. A non-empty one is drawn after
     * enterAnimDuration.
     */
    @Override
    public void showRankMatches(List<RankMatch> ranks) {
        if (ranks.isEmpty()) {
            return;
        }
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> showRankBadge(ranks));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock_content;
    }

    /**
     * Counterpart of hideLoading; shows the loading dialog when a presenter request begins.
     */
    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Repeated taps within the fast-click window are ignored.
        if (StringUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.llItemUserInfo:
                // A non-null, non-zero member level opens the member home page; anything else
                // opens the plain user profile. Both receive the seller's user id.
                if (stock.getPoster().getMemberLevel() != null && stock.getPoster().getMemberLevel() != 0) {
                    startActivityWithLongIndex(MemberHomeActivity.class, stock.getUserId());
                } else {
                    startActivityWithLongIndex(UserInfoActivity.class, stock.getUserId());
                }
                break;
            // The three counters open the same dialog and differ only in the event type they pass.
            case R.id.llCheckCounter:
                showActiveDialog(StockEventTypeEnum.查看.getValue());
                break;
            case R.id.llHaggleCounter:
                showActiveDialog(StockEventTypeEnum.砍价.getValue());
                break;
            case R.id.llCallCounter:
                showActiveDialog(StockEventTypeEnum.联系.getValue());
                break;
            case R.id.ivItemPhone:
                // A seller cannot contact their own listing.
                if (UserManager.getInstance().getUser().getId().equals(stock.getUserId())) {
                    showMessage("无需联系自己");
                    return;
                }
                if (checkCertification()) {
                    // eventType must be set before the event is logged, because handleCallLimit
                    // checks it when the count comes back.
                    eventType = StockEventTypeEnum.联系.getValue();
                    eventPresenter.logStockEvent(eventType, stock.getId());
                }
                break;
        }
    }

    /**
     * The play button follows the page at index i. With a video it appears on page 0, since the
     * video is always first in imagePaths.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {
        if (imagePaths.get(i).getType().equals(MediaTypeEnum.视频.getValue())) {
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.GONE);
        }
    }

    /**
     * Converts the zero-based page to a one-based counter, e.g. page 2 of three items shows "3/3".
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onPageSelected(int i) {
        bannerCounter.setText(i + 1 + "/" + imagePaths.size());
    }

    /**
     * Scroll state changes need no handling.
     */
    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Generic success and error callbacks from the presenters are ignored here; results arrive
     * through the dedicated view methods.
     */
    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String errorMessage) {

    }
}
