/*
 * Shows one enquiry that arrives as a serialized fragment argument. initViews builds three
 * presenters, reads the enquiry, looks up the views and then fills them in bindEnquiry. Media go
 * to a banner and a photo list, tags to a flexbox list, and poster data to a user bar. A rank
 * lookup comes back later through showRankMatches. A phone tap logs a contact event, and the count
 * that returns through showCount decides whether to place a call or offer membership; the
 * pendingEventType field carries that intent between the two steps. Presenter results are applied
 * after an enterAnimDuration delay on MainHandler.
 */
package com.privevik.plastic.android.mvp.ui.fragment;

import listener.ItemActionListener;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.privevik.plastic.android.bean.ConsumerEnquiryResponse;
import com.privevik.plastic.android.bean.ImagePath;
import com.privevik.plastic.android.bean.RankMatch;
import com.privevik.plastic.android.bean.Tag;
import com.privevik.plastic.android.bean.TagMatchResponse;
import com.privevik.plastic.android.bean.UserResponse;
import com.privevik.plastic.android.enume.EnquiryEventTypeEnum;
import com.privevik.plastic.android.enume.EnquiryStatusEnum;
import com.privevik.plastic.android.enume.LordTypeEnum;
import com.privevik.plastic.android.enume.MediaTypeEnum;
import com.privevik.plastic.android.enume.StatusEnum;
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
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import androidx.annotation.Nullable;

import app.contract.CountContract;
import app.contract.DocumentContract;
import app.contract.RankMatchContract;

/**
 * The fragment is its own banner adapter, delegate and page listener, and it is the view for the
 * document, count and rank-match contracts. Presenter results such as showCount, showDocument and
 * showRankMatches therefore arrive as calls on this instance.
 */
public class EnquiryContentFragment extends BaseFragment implements View.OnClickListener,
        DocumentContract.DocumentView, BGABanner.Adapter<ImageView, ImagePath>, BGABanner.Delegate<ImageView, ImagePath>,
        ViewPager.OnPageChangeListener, CountContract.CountView, ItemActionListener, RankMatchContract.RankMatchView {
    /**
     * This list instance is handed to tagListAdapter in initTagList and refilled in bindEnquiry,
     * so it is cleared and reused rather than replaced.
     */
    private final List<Tag> tags = new ArrayList<>();
    /**
     * This list instance is given to ImageAdapter in initPhotoList. bindEnquiry clears and refills
     * it from mediaPaths before updating the adapter.
     */
    private final List<String> photoUrls = new ArrayList<>();
    private ImageAdapter photoAdapter;
    private SimpleTagAdapter tagListAdapter;
    private EnquiryPresenter3 enquiryPresenter;
    private RankPresenter rankPresenter;
    private EventLogPresenter2 eventPresenter;
    /**
     * Starts as an empty object so fields can be read before the arguments are applied. initViews
     * replaces it with the "entity" argument, which may be null, hence the null check in
     * bindEnquiry.
     */
    private ConsumerEnquiryResponse enquiry = new ConsumerEnquiryResponse();
    /**
     * Set on a phone tap before the event is logged. checkCallQuota acts only while this equals
     * EnquiryEventTypeEnum.联系.
     */
    private int pendingEventType;
    /**
     * Holds the banner items, with the optional video first and then the photos in order. Banner
     * positions in fillBannerItem, onPageScrolled and openMediaPreview index straight into this
     * list.
     */
    private List<ImagePath> mediaPaths = new ArrayList<>();
    private RelativeLayout bannerLayout;
    private BGABanner mediaBanner;
    private TextView bannerCounter;
    private ImageView playButton;
    private TextView titleText3;
    private TextView tagNameText;
    private TextView tagValueText;
    private TextView statusText;
    private TextView updateTimeText;

    private LinearLayout quoteCounterLayout;
    private TextView quoteCountText;
    private LinearLayout callCounterLayout;
    private TextView callCountText;
    private LinearLayout checkCounterLayout;
    private TextView checkCountText;
    private TextView quantityText;
    private TextView unitPriceText;
    private ImageView totalAmountIcon;
    private TextView totalAmountText;
    private TextView moneySignText;
    private LinearLayout posterInfoLayout;
    private ZQImageViewCircleOval avatarView;
    private ImageView depositSignIcon;
    private ImageView memberSignIcon;
    private ImageView rankSignIcon;
    private TextView posterNameText;
    private LinearLayout ipPropertyLayout;
    private TextView ipPropertyText;
    private ImageView phoneIcon;
    private RecyclerView tagsRecycler;
    private LinearLayout tagsLayout;
    private RecyclerView photoRecycler;
    private LinearLayout photoLayout;

    /**
     * Only the first match's badge type is used: 2, 1 and 0 each pick an icon. Any other value
     * leaves the icon visible with whatever image it already had. The list must not be empty,
     * which showRankMatches ensures before it posts this call.
     */
    private void showRankBadge(List<RankMatch> list) {
        rankSignIcon.setVisibility(View.VISIBLE);
        if (list.get(0).getBadgeType().equals(2)) {
            rankSignIcon.setImageResource(R.mipmap.ic_crown_2);
        } else if (list.get(0).getBadgeType().equals(1)) {
            rankSignIcon.setImageResource(R.mipmap.ic_diamond_blue_1);
        } else if (list.get(0).getBadgeType().equals(0)) {
            rankSignIcon.setImageResource(R.mipmap.ic_heart_1);
        }
    }

    /**
     * Stores the enquiry under "entity", the same key initViews reads back, so the object must
     * stay Serializable.
     */
    public static EnquiryContentFragment newInstance(ConsumerEnquiryResponse enquiry) {
        EnquiryContentFragment fragment = new EnquiryContentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", enquiry);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_enquiry_content;
    }

    /**
     * Rebuilds every part of the screen from enquiry. It needs findViews to have run and all three
     * presenters to exist, because bindPoster may start a rank request.
     */
    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    private void bindEnquiry() {
        if (enquiry != null) {
            // Cleared first so that binding again does not append a second copy of the media.
            mediaPaths.clear();
            if (StringUtils.isNotBlank(enquiry.getVideos())) {
                // The video is a single JSON object. It is kept only when it parses and has a web
                // path, which makes it banner position 0.
                ImagePath video = GsonUtils.fromJson(enquiry.getVideos(), ImagePath.class);
                if (video != null && !TextUtils.isEmpty(video.getWebPath())) {
                    mediaPaths.add(video);
                }
            }
            if (StringUtils.isNotBlank(enquiry.getPhotos())) {
                // Each photo string becomes an image-typed ImagePath that follows the video.
                List<String> photos = StringUtils.toStringList(enquiry.getPhotos());
                for (String photo : photos) {
                    ImagePath imagePath = new ImagePath();
                    imagePath.setType(MediaTypeEnum.图片.getValue());
                    imagePath.setWebPath(photo);
                    mediaPaths.add(imagePath);
                }
            }
            if (mediaPaths != null && !mediaPaths.isEmpty()) {
                bannerLayout.setVisibility(View.VISIBLE);
                // Auto-play is turned off when there is exactly one item, so a lone video or photo
                // does not cycle.
                mediaBanner.setAutoPlayAble(mediaPaths.size() != 1);
                mediaBanner.setData(mediaPaths, null);
                // Setting this fragment as adapter and delegate routes item filling and clicks to
                // fillBannerItem and onBannerItemClick.
                mediaBanner.setAdapter(this);
                mediaBanner.setDelegate(this);
                mediaBanner.setOnPageChangeListener(this);
                // The counter starts on the first page; for example, one video and two photos give
                // "1/3". onPageSelected updates it afterwards.
                bannerCounter.setText("1/" + mediaPaths.size());
            } else {
                bannerLayout.setVisibility(View.GONE);
            }
            if (enquiry.getPoster() != null) {
                bindPoster(enquiry.getPoster());
            }
            if (enquiry.isWithCheck()) {
                // When the enquiry is checked, the whole title is wrapped in a NORMAL style span.
                // The title must be non-null here, because its length sets the span end.
                SpannableString spannableString = new SpannableString(enquiry.getTitle());
                StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
                spannableString.setSpan(styleSpan, 0, enquiry.getTitle().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                titleText3.setText(spannableString);
            } else {
                titleText3.setText(enquiry.getTitle());
            }
            // The status label is written only for 求购中 or 完成, using the enum constant's name. Any
            // other status leaves the text as the layout had it.
            if (Arrays.asList(EnquiryStatusEnum.求购中.getValue(), EnquiryStatusEnum.完成.getValue()).contains(enquiry.getStatus())) {
                statusText.setText(EnquiryStatusEnum.fromIndex(enquiry.getStatus().intValue()).name());
            }
            // With no tag matches, the verified label is shown, with the membership years when there
            // is a poster. Otherwise only the first tag's name is shown here.
            if (enquiry.getTagMatchList() == null || enquiry.getTagMatchList().isEmpty()) {
                tagNameText.setText("已验真");
                if (enquiry.getPoster() != null) {
                    tagValueText.setVisibility(View.VISIBLE);
                    // The membership years come from the poster's create time through
                    // DateUtils.getAge, so createTime must be non-null whenever a poster is
                    // present.
                    tagValueText.setText(DateUtils.getAge(enquiry.getPoster().getCreateTime().longValue()) + "年会员");
                } else {
                    tagValueText.setVisibility(View.GONE);
                }
            } else {
                tagNameText.setText(enquiry.getTagMatchList().get(0).getTag().getName());
                tagValueText.setVisibility(View.GONE);
            }
            if (enquiry.getUpdateTime() != null) {
                // A missing update time blanks the field rather than leaving the layout text.
                updateTimeText.setText(DateUtils.formatDateSecondGmt8(enquiry.getUpdateTime().longValue()));
            } else {
                updateTimeText.setText("");
            }
            // The three counts are unboxed with intValue, so each must be non-null.
            // StringUtils.formatCount formats them for display.
            checkCountText.setText(StringUtils.formatCount(enquiry.getCheckCount().intValue()));
            quoteCountText.setText(StringUtils.formatCount(enquiry.getQuoteCount().intValue()));
            callCountText.setText(StringUtils.formatCount(enquiry.getCallCount().intValue()));
            // Quantity is shown only when it is non-null and non-zero, followed by the unit's
            // Chinese name, so unit must be present in that case.
            if (enquiry.getQuantity() != null && enquiry.getQuantity() != 0) {
                quantityText.setVisibility(View.VISIBLE);
                quantityText.setText(StringUtils.formatQuantity(enquiry.getQuantity()) + enquiry.getUnit().getCnName());
            } else {
                quantityText.setVisibility(View.GONE);
            }
            // Defaults to "待报价" with the money sign and total hidden. They are shown again only
            // when a positive minimum quote exists.
            unitPriceText.setText("待报价");
            moneySignText.setVisibility(View.GONE);
            totalAmountIcon.setVisibility(View.GONE);
            totalAmountText.setVisibility(View.GONE);
            if (enquiry.getMinQuotePrice() != null && enquiry.getMinQuotePrice() > 0) {
                unitPriceText.setText(StringUtils.formatPrice(enquiry.getMinQuotePrice()));
                if (enquiry.getQuantity() != null && enquiry.getQuantity() > 0) {
                    moneySignText.setVisibility(View.VISIBLE);
                    totalAmountIcon.setVisibility(View.VISIBLE);
                    totalAmountText.setVisibility(View.VISIBLE);
                    // The total is the minimum quote price times the quantity. For example, a
                    // price of 2.5 and a quantity of 40 give 100, which is formatted and then
                    // followed by "元".
                    totalAmountText.setText(StringUtils.formatPrice(enquiry.getMinQuotePrice() * enquiry.getQuantity()) + "元");
                }
            }
            tags.clear();
            // The tag list is used only with two or more matches. A single match is already shown
            // in tagNameText, and with no matches the list layout is hidden.
            if (enquiry.getTagMatchList() != null && enquiry.getTagMatchList().size() > 1) {
                for (TagMatchResponse tagMatch : enquiry.getTagMatchList()) {
                    tags.add(tagMatch.getTag());
                }
                tagListAdapter.setTags(tags);
                tagListAdapter.notifyDataSetChanged();
            } else {
                tagsLayout.setVisibility(View.GONE);
            }
            photoUrls.clear();
            // Built from every media path, so the video's web path joins the photo list too.
            photoUrls.addAll(mediaPaths.stream().map(ImagePath::getWebPath).collect(Collectors.toList()));
            if (!photoUrls.isEmpty()) {
                photoLayout.setVisibility(View.VISIBLE);
                photoAdapter.updateData(photoUrls);
            } else {
                photoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the user bar from the poster. The location text comes from the enquiry's userFrom, not
     * from the poster. A positive rank starts an asynchronous match lookup whose result sets the
     * badge later through showRankMatches.
     */
    private void bindPoster(UserResponse poster) {
        if (StringUtils.isNotEmpty(poster.getAvatar())) {
            Glides.getInstance().load(activity, poster.getAvatar(), avatarView);
        } else {
            Glides.getInstance().load(activity, R.mipmap.ic_avatar_6, avatarView);
        }
        posterNameText.setText(poster.getNickName());
        if (StringUtils.isNotEmpty(enquiry.getUserFrom())) {
            ipPropertyLayout.setVisibility(View.VISIBLE);
            ipPropertyText.setText(enquiry.getUserFrom());
        } else {
            ipPropertyLayout.setVisibility(View.GONE);
        }
        // The member icon shows only when a member record exists and its status equals
        // StatusEnum.可用.
        if (poster.getMember() != null && poster.getMember().getStatus().equals(StatusEnum.可用.getValue())) {
            memberSignIcon.setVisibility(View.VISIBLE);
        } else {
            memberSignIcon.setVisibility(View.GONE);
        }
        if (poster.getUserAccount() != null && poster.getUserAccount().getDeposit() > 0) {
            depositSignIcon.setVisibility(View.VISIBLE);
        } else {
            depositSignIcon.setVisibility(View.GONE);
        }
        if (poster.getRank() != null && poster.getRank() > 0) {
            RankMatch searchEntity = new RankMatch();
            searchEntity.setRankScore(poster.getRank());
            rankPresenter.loadRankMatches(searchEntity);
        }
    }

    /**
     * Passes the whole media list as JSON together with the tapped index, so the preview opens on
     * the same item the banner showed.
     */
    private void openMediaPreview(Integer pos) {
        Intent intent = new Intent(activity, ImgVideoViewPagerActivity.class);
        intent.putExtra("data", GsonUtils.toJson(mediaPaths));
        intent.putExtra("index", pos);
        startActivity(intent);
    }


    /**
     * Opens ActiveDialog as an activity. It passes the event type, the enquiry id and
     * LordTypeEnum.求购, which marks the target as a purchase enquiry.
     */
    private void showActiveDialog(int eventType) {
        Intent intent = new Intent(getContext(), ActiveDialog.class);
        intent.putExtra("whichBtn", eventType);
        intent.putExtra("id", enquiry.getId());
        intent.putExtra("lordType", LordTypeEnum.求购.getValue());
        startActivity(intent);
    }

    /**
     * Binds every view field once per content view. initTagList needs tagListAdapter, so initViews
     * creates that adapter before calling this method.
     */
    private void findViews(View view) {
        bannerLayout = view.findViewById(R.id.rlBanner);
        mediaBanner = view.findViewById(R.id.bgaBanner);
        bannerCounter = view.findViewById(R.id.tvBannerCounter);
        playButton = view.findViewById(R.id.ivPlayBtn);
        titleText3 = view.findViewById(R.id.tvEnquiryTitle);
        tagNameText = view.findViewById(R.id.tvTagName);
        tagValueText = view.findViewById(R.id.tvTagValue);
        statusText = view.findViewById(R.id.tvEnquiryStatus);
        updateTimeText = view.findViewById(R.id.tvUpdateTime);

        quoteCounterLayout = view.findViewById(R.id.llQuoteCounter);
        quoteCountText = view.findViewById(R.id.tvQuoteCounter);
        callCounterLayout = view.findViewById(R.id.llCallCounter);
        callCountText = view.findViewById(R.id.tvCallCounter);
        checkCounterLayout = view.findViewById(R.id.llCheckCounter);
        checkCountText = view.findViewById(R.id.tvCheckCounter);
        quantityText = view.findViewById(R.id.tvQuantity);
        unitPriceText = view.findViewById(R.id.tvUnitPrice);
        totalAmountIcon = view.findViewById(R.id.ivTotalAmount);
        totalAmountText = view.findViewById(R.id.tvTotalAmount);
        moneySignText = view.findViewById(R.id.tvMoneySign);

        posterInfoLayout = view.findViewById(R.id.llItemUserInfo);
        avatarView = view.findViewById(R.id.zqItemAvatar);
        depositSignIcon = view.findViewById(R.id.ivBarDepositSign);
        memberSignIcon = view.findViewById(R.id.ivBarMemberSign);
        rankSignIcon = view.findViewById(R.id.ivBarRankSign);
        posterNameText = view.findViewById(R.id.tvBarUserName);
        ipPropertyLayout = view.findViewById(R.id.llBarIpProperty);
        ipPropertyText = view.findViewById(R.id.tvBarIpProperty);
        phoneIcon = view.findViewById(R.id.ivItemPhone);

        tagsRecycler = view.findViewById(R.id.rvTags);
        tagsLayout = view.findViewById(R.id.llRecycleTags);

        photoRecycler = view.findViewById(R.id.rvPicture);
        photoLayout = view.findViewById(R.id.llPicture);

        // These five views are the only ones routed to onClick; the banner handles its own clicks
        // through the delegate.
        checkCounterLayout.setOnClickListener(this);
        quoteCounterLayout.setOnClickListener(this);
        callCounterLayout.setOnClickListener(this);
        posterInfoLayout.setOnClickListener(this);
        phoneIcon.setOnClickListener(this);

        initTagList();
        initPhotoList();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Taps that come too close together are ignored, so one tap cannot log an event or open a
        // dialog twice.
        if (StringUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ivItemPhone:
                // Tapping the phone on one's own enquiry only shows a message. Otherwise, after
                // checkCertification passes, the contact event is logged, and the returned count
                // comes back through showCount to decide whether to call.
                if (UserManager.getInstance().getUser().getId().equals(enquiry.getUserId())) {
                    showMessage("无需联系自己");
                } else if (checkCertification()) {
                    pendingEventType = EnquiryEventTypeEnum.联系.getValue();
                    eventPresenter.logEnquiryEvent(pendingEventType, enquiry.getId());
                }
                break;
            // Each counter opens ActiveDialog for its own event type: quote, contact or view.
            case R.id.llQuoteCounter:
                showActiveDialog(EnquiryEventTypeEnum.报价.getValue());
                break;
            case R.id.llCallCounter:
                showActiveDialog(EnquiryEventTypeEnum.联系.getValue());
                break;
            case R.id.llCheckCounter:
                showActiveDialog(EnquiryEventTypeEnum.查看.getValue());
                break;
            case R.id.llItemUserInfo:
                // A null or zero member level opens the plain user page. Any other level opens the
                // member home page. An enquiry with no poster opens nothing.
                if (enquiry.getPoster() == null) break;
                if (enquiry.getPoster().getMemberLevel() == null || enquiry.getPoster().getMemberLevel() == 0) {
                    startActivityWithLongIndex(UserInfoActivity.class, enquiry.getUserId());
                } else {
                    startActivityWithLongIndex(MemberHomeActivity.class, enquiry.getUserId());
                }
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onPageSelected(int position) {
        // The banner position starts at 0, and the left-to-right evaluation adds 1 before joining
        // the strings. For example, position 1 of 3 media shows "2/3".
        bannerCounter.setText(1 + position + "/" + mediaPaths.size());
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable ImagePath model, int position) {
        // Guards against a click arriving while no media list is set; otherwise the tapped
        // position opens the full-screen preview.
        if (mediaPaths != null && !mediaPaths.isEmpty()) {
            openMediaPreview(position);
        }
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable ImagePath model, int position) {
        // The image is chosen by position from mediaPaths rather than from the model argument.
        // Each item is center-cropped, and the error image is shown if loading fails.
        ImagePath imagePath = mediaPaths.get(position);
        Glide.with(this).load(imagePath.getWebPath()).error(R.mipmap.ic_default_error).transform(new ScaleTypeTransformation(activity, ScaleType.CENTER_CROP)).into(itemView);
    }

    @Override
    public void showCount(Integer count) {
        // The quota check is delayed by enterAnimDuration, so the dialog or call starts after the
        // entry animation.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> checkCallQuota(count));
    }

    /**
     * This method does something only for a pending contact event. A count of 0 offers the
     * membership page through a dialog, and any other count asks EnquiryPresenter3 to call the
     * enquiry.
     */
    private void checkCallQuota(Integer count) {
        if (pendingEventType == EnquiryEventTypeEnum.联系.getValue()) {
            if (count == 0) {
                new DialogBuilder(activity).builder().setTitle(getString(R.string.system_prompt))
                        .setMessage("抱歉，您已超出今日电话额度！要加入VIP会员提升电话额度吗？").setPositiveButton(getString(R.string.confirm), this::gotoPayMember)
                        .setCancelable(true).setNegativeButton(getString(R.string.cancel), null).show();
            } else {
                enquiryPresenter.callEnquiry(enquiry.getId());
            }
        }
    }

    private void gotoPayMember(View view) {
        startActivitySimple(PayMemberActivity.class);
    }

    @Override
    public void showLoading() {
        requireActivity().finish();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showMessage(String message) {
        if (StringUtils.isNotEmpty(message)) {
            UiUtils.makeText(message);
        }
    }

    private void copyToClipboard(String phone) {
        StringUtils.copyText(activity, phone);
    }

    @Override
    public void showDocument(String phone) {
        // A non-empty phone number is copied to the clipboard after the animation delay. An empty
        // one just hides the loading dialog.
        if (StringUtils.isNotEmpty(phone)) {
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> copyToClipboard(phone));
        } else {
            MainHandler.getInstance().postDelayed(enterAnimDuration, this::hideLoading);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void initViews() {
        eventPresenter = new EventLogPresenter2(activity, this);
        enquiryPresenter = new EnquiryPresenter3(activity, this);
        rankPresenter = new RankPresenter(activity, this);
        if (getArguments() != null) {
            // This replaces the placeholder enquiry. If the stored value is absent, the result is
            // null and bindEnquiry skips everything.
            enquiry = (ConsumerEnquiryResponse) getArguments().getSerializable("entity");
        }
        tagListAdapter = new SimpleTagAdapter(activity);
        findViews(contentView);
        bindEnquiry();
    }

    @Override
    public void showRankMatches(List<RankMatch> list) {
        // An empty result returns early, which keeps showRankBadge's list.get(0) valid.
        if (list.isEmpty()) {
            return;
        }
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> showRankBadge(list));
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a scroll, position is the page being left. The play button shows whenever that
        // item is a video.
        if (mediaPaths.get(position).getType().equals(MediaTypeEnum.视频.getValue())) {
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化图片列表
     */
    public void initPhotoList() {
        // The photo list is laid out vertically. Its adapter shares the photoUrls list, and
        // bindEnquiry refills it.
        RecyclerHelper.getInstance().setupVerticalLinear(activity, photoRecycler);
        photoAdapter = new ImageAdapter(activity, R.layout.item_photo, photoUrls);
        photoRecycler.setAdapter(photoAdapter);
    }

    /**
     * 初始化标签列表
     */
    public void initTagList() {
        // Tags flow left to right in rows that wrap from the start edge. Tag item actions are
        // reported back to this fragment through setCallback.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(activity);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        tagsRecycler.setLayoutManager(flexboxLayoutManager);
        tagListAdapter.setTags(tags);
        tagsRecycler.setAdapter(tagListAdapter);
        tagListAdapter.setCallback(this);
    }

    @Override
    public void onItemAction(int viewType, Integer position) {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onSuccess() {

    }
}
