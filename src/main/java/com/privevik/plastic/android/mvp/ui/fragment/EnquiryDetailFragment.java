/*
 * Shows one enquiry and the actions a viewer can take on it. The enquiry starts as an object that
 * holds only the id from the arguments. Each onResume asks favoritePresenter for the full record,
 * and showFavoriteEnquiry swaps that record in and redraws the counts, the favourite icons and the
 * child content fragment after the enter animation delay. Taps go through onClick, which stops the
 * enquiry's owner from calling, favouriting or quoting and sends the other actions to presenters
 * or activities. Replies come back through the view callbacks: showFavorite sets the favourite
 * state, showCount and showDocument carry the phone flow, and showShareCreated opens the share
 * board.
 */
package com.privevik.plastic.android.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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
import com.privevik.plastic.android.bean.ConsumerEnquiryResponse;
import com.privevik.plastic.android.bean.Enquiry;
import com.privevik.plastic.android.bean.EnquiryFavorite;
import com.privevik.plastic.android.bean.Share;
import com.privevik.plastic.android.enume.EnquiryEventTypeEnum;
import com.privevik.plastic.android.enume.LordTypeEnum;
import com.privevik.plastic.android.enume.StatusEnum;
import com.privevik.plastic.android.mvp.presenter.EnquiryPresenter;
import com.privevik.plastic.android.mvp.presenter.EnquiryPresenter3;
import com.privevik.plastic.android.mvp.presenter.EventLogPresenter2;
import com.privevik.plastic.android.mvp.presenter.SharePresenter;
import com.privevik.plastic.android.mvp.ui.activity.PayMemberActivity;
import com.privevik.plastic.android.mvp.ui.activity.PostEnquiryActivity;
import com.privevik.plastic.android.mvp.ui.activity.PostQuotationActivity;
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

import app.contract.CountContract;
import app.contract.DocumentContract;
import app.contract.EnquiryFavoriteContract;
import app.contract.ShareContract;

/**
 * Acts as the view for several contracts, so replies from all four presenters arrive in this one
 * fragment and share the enquiry field.
 */
public class EnquiryDetailFragment extends BaseFragment implements EnquiryFavoriteContract.EnquiryFavoriteView, View.OnClickListener, DocumentContract.DocumentView, CountContract.CountView, ShareContract.ShareView {
  private EventLogPresenter2 callPresenter;
  private EnquiryPresenter3 contactPresenter;
  private EnquiryPresenter favoritePresenter;
  private SharePresenter invitePresenter;
  /**
   * Starts empty so initViews can set the id on it. showFavoriteEnquiry later replaces the whole
   * object with the server copy, so a reference taken before that reply still points at the
   * id-only object.
   */
  private ConsumerEnquiryResponse enquiry = new ConsumerEnquiryResponse();
  /**
   * Its only assignment is in the call branch of onClick. showCount acts on a count only while
   * this holds the 联系 value.
   */
  private int eventType;
  private LinearLayout favoriteLayout;
  private ImageView favoriteIcon;
  private ImageView favoriteFilledIcon;
  private LinearLayout llInvite;
  private LinearLayout llReview;
  private LinearLayout llCall;
  private LinearLayout llQuote;
  private EnquiryContentFragment contentFragment;
  private TextView favoriteCountView;
  private TextView reviewCountView;
  private LinearLayout postSameLayout;

  /**
   * Receives the callbacks for each share started from shareToPlatform. Every callback only writes
   * a log line, so share outcomes never change the screen.
   */
  UMShareListener shareListener = new UMShareListener() {
    /**
     * @descrption 分享开始的回调
     * @param platform 平台类型
     */
    @Override
    public void onStart(SHARE_MEDIA platform) {
      StringUtils.log("share : onStart ");

    }

    /**
     * @descrption 分享成功的回调
     * @param platform 平台类型
     */
    @Override
    public void onResult(SHARE_MEDIA platform) {
      StringUtils.log("share : onResult ");
    }

    /**
     * @descrption 分享失败的回调
     * @param platform 平台类型
     * @param t 错误原因
     */
    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
      StringUtils.log("share : onError ");

    }

    /**
     * @descrption 分享取消的回调
     * @param platform 平台类型
     */
    @Override
    public void onCancel(SHARE_MEDIA platform) {
      StringUtils.log("share : onCancel ");

    }
  };

  /**
   * The id is stored under "index", the key initViews reads back. putLong takes a primitive, so a
   * null id fails here when it is unboxed.
   */
  public static EnquiryDetailFragment newInstance(Long id) {
    EnquiryDetailFragment fragment = new EnquiryDetailFragment();
    Bundle args = new Bundle();
    args.putLong("index", id);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Redraws everything that depends on the fetched record. The content fragment is rebuilt on
   * every call, and a null favour or review count is shown as "0". This method also sets the count
   * colour: primary when the enquiry is favourited, grey otherwise.
   */
  @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
  private void refreshView() {
    // A null check is needed because showFavoriteEnquiry assigns the server response
    // directly.
    if (null != enquiry) {
      showContentFragment();
      if (null != enquiry.getFavorCount()) {
        favoriteCountView.setText(enquiry.getFavorCount().toString());
      } else {
        favoriteCountView.setText("0");
      }

      // The two favourite icons are toggled as a pair, so exactly one of them is VISIBLE and the
      // other GONE.
      if (enquiry.isWithFavorite()) {
        favoriteFilledIcon.setVisibility(View.VISIBLE);
        favoriteIcon.setVisibility(View.GONE);
        favoriteCountView.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
      } else {
        favoriteIcon.setVisibility(View.VISIBLE);
        favoriteFilledIcon.setVisibility(View.GONE);
        favoriteCountView.setTextColor(ContextCompat.getColor(activity, R.color.color_text_bbbbbb));
      }

      if (null != enquiry.getReviewCount()) {
        reviewCountView.setText(enquiry.getReviewCount().toString());
      } else {
        reviewCountView.setText("0");
      }
    }
  }

  /**
   * Opens the quotation editor in "new" mode for this enquiry. It is reached either directly or
   * after the user confirms quoting again.
   */
  private void openPostQuotation() {
    Intent i = new Intent(getActivity(), PostQuotationActivity.class);
    i.putExtra("action", "new");
    i.putExtra("enquiryId", enquiry.getId());
    startActivity(i);
  }

  private void showContentFragment() {
    // Each call builds a fresh fragment from the current enquiry, and replace() drops the previous
    // one, so the shown content follows the latest record.
    contentFragment = EnquiryContentFragment.newInstance(enquiry);
    getChildFragmentManager().beginTransaction().replace(R.id.llEnquiryContent, contentFragment).commit();
  }

  private void loadEnquiryDetail() {
    // Sends the enquiry holding only the id to fetch the full record; the reply arrives in
    // showFavoriteEnquiry.
    favoritePresenter.loadConsumerEnquiry(enquiry);
  }

  /**
   * Must run after initTitleBar has prepared the inherited title views. Every tappable area is
   * wired to this fragment's onClick.
   */
  private void bindViews(View v) {
    initTitleBar();
    titleText.setText("求购详情");

    rightBtnBox.setVisibility(View.VISIBLE);
    rightIcon2.setVisibility(View.VISIBLE);
    rightIcon2.setImageResource(R.mipmap.ic_edit_2);

    leftBox.setVisibility(View.VISIBLE);
    favoriteLayout = v.findViewById(R.id.llFavorite);
    favoriteIcon = v.findViewById(R.id.ivFavorite);
    favoriteFilledIcon = v.findViewById(R.id.ivFavoriteFilled);
    favoriteCountView = v.findViewById(R.id.tvFavorite);
    reviewCountView = v.findViewById(R.id.tvReview);
    postSameLayout = v.findViewById(R.id.llPostSame);
    llInvite = v.findViewById(R.id.llInvite);
    llReview = v.findViewById(R.id.llReview);
    llCall = v.findViewById(R.id.llCall);
    llQuote = v.findViewById(R.id.llQuote);

    postSameLayout.setOnClickListener(this);
    llInvite.setOnClickListener(this);
    llReview.setOnClickListener(this);
    llCall.setOnClickListener(this);
    favoriteLayout.setOnClickListener(this);
    llQuote.setOnClickListener(this);
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void showFavorite(EnquiryFavorite favorite) {
    // Deferred by enterAnimDuration through MainHandler, like the other view callbacks in this
    // fragment.
    MainHandler.getInstance().postDelayed(enterAnimDuration, () -> {
      // Any status other than the 不可用 value counts as favourited, so the reply alone decides the
      // new state; the old state is not simply toggled.
      enquiry.setWithFavorite(!favorite.getStatus().equals(StatusEnum.不可用.getValue()));
      if (enquiry.isWithFavorite()) {
        favoriteFilledIcon.setVisibility(View.VISIBLE);
        favoriteIcon.setVisibility(View.GONE);
        // The count is adjusted locally rather than refetched, e.g. 3 becomes 4 on favourite and
        // returns to 3 on unfavourite. A null count is treated as 0.
        enquiry.setFavorCount((null == enquiry.getFavorCount() ? 0 : enquiry.getFavorCount()) + 1);
        favoriteCountView.setText(enquiry.getFavorCount().toString());
      } else {
        favoriteIcon.setVisibility(View.VISIBLE);
        favoriteFilledIcon.setVisibility(View.GONE);
        enquiry.setFavorCount((null == enquiry.getFavorCount() ? 0 : enquiry.getFavorCount()) - 1);
        favoriteCountView.setText(enquiry.getFavorCount().toString());
      }
    });
  }

  @Override
  protected void initViews() {
    // The presenters are created before the id is read because each one takes this fragment as its
    // view. favoritePresenter serves both the detail load and the favourite request.
    favoritePresenter = new EnquiryPresenter(activity, this);
    callPresenter = new EventLogPresenter2(activity, this);
    contactPresenter = new EnquiryPresenter3(getActivity(), this);
    invitePresenter = new SharePresenter(getActivity(), this);

    // getLong returns 0 when the key is missing, so an absent argument reaches the next check as
    // id 0.
    if (null != getArguments()) {
      enquiry.setId(getArguments().getLong("index"));
    }

    // showLoading is overridden below to finish the host activity, so a missing or zero id closes
    // the screen instead of loading it.
    if (null == enquiry.getId() || enquiry.getId() == 0) {
      showLoading();
    }

    bindViews(contentView);
    adjustTitleBarPadding();

    titleBar.setBackgroundResource(R.color.colorPrimary);
  }

  @Override
  public void showFavoriteEnquiry(ConsumerEnquiryResponse response) {
    enquiry = response;

    // The enquiry is swapped at once, but the redraw waits for enterAnimDuration, so a click in
    // that gap already sees the new record.
    MainHandler.getInstance().postDelayed(enterAnimDuration, this::refreshView);
  }

  @SuppressLint("NonConstantResourceId")
  @Override
  public void onClick(View v) {
    // When StringUtils.isFastClick reports a fast click, the tap is ignored before any branch
    // runs.
    if (StringUtils.isFastClick()) {
      return;
    }

    switch (v.getId()) {
      case R.id.llCall:
        // Comparing the signed-in user's id with the enquiry owner blocks self-contact. The
        // favourite and quote branches below use the same test.
        if (UserManager.getInstance().getUser().getId().equals(enquiry.getUserId())) {
          showMessage("无需联系自己");
        } else {
          if (checkCertification()) {
            // eventType is recorded before the event is logged so that showCount can tell that an
            // incoming count belongs to a call tap.
            eventType = EnquiryEventTypeEnum.联系.getValue();
            callPresenter.logEnquiryEvent(eventType, enquiry.getId());
          }
        }
        break;
      case R.id.llFavorite:
        if (UserManager.getInstance().getUser().getId().equals(enquiry.getUserId())) {
          showMessage("无需收藏自己的求购");
        } else {
          // Only the id is sent. The favourite state shown afterwards is set in showFavorite from
          // the status it receives.
          Enquiry e = new Enquiry();
          e.setId(enquiry.getId());
          favoritePresenter.favoriteEnquiry(e);
        }
        break;
      case R.id.llInvite:
        // Only requests share data for this enquiry; the board itself opens from showShareCreated.
        invitePresenter.fetchShareByEnquiry(enquiry.getId());
        break;
      case R.id.llPostSame:
        Intent i = new Intent(getActivity(), PostEnquiryActivity.class);
        // Passes action "same" with the id under "index", whereas openPostQuotation uses "new" and
        // "enquiryId", so the extra keys differ per target activity.
        i.putExtra("action", "same");
        i.putExtra("index", enquiry.getId());
        startActivity(i);
        break;
      case R.id.llQuote:
        if (UserManager.getInstance().getUser().getId().equals(enquiry.getUserId())) {
          showMessage("自己的询盘不能报价");
        } else {
          if (checkCertification()) {
            // isWithQuote decides whether a confirm dialog comes first; both paths end in
            // openPostQuotation.
            if (enquiry.isWithQuote()) {
              new DialogBuilder(activity)
                .builder()
                .setTitle(getString(R.string.system_prompt))
                .setMessage("您已经报价过了，确认再报价吗？")
                .setPositiveButton(getString(R.string.confirm), this::onRepostQuoteConfirm)
                .setCancelable(true).setNegativeButton(getString(R.string.cancel), null)
                .show();
            } else {
              openPostQuotation();
            }
          }
        }
        break;
      case R.id.llReview:
        // ReviewDialog is started as an activity and receives the 求购 lord type, the id and the
        // current review count as "total".
        Intent intent = new Intent(getActivity(), ReviewDialog.class);
        intent.putExtra("lordType", LordTypeEnum.求购.getValue());
        intent.putExtra("index", enquiry.getId());
        intent.putExtra("total", enquiry.getReviewCount());
        startActivity(intent);
        break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloading on every resume refreshes the counts and the favourite state after the user
    // returns from the quote, review or post screens.
    loadEnquiryDetail();
  }

  /**
   * Handles only the two platforms on the board. WEIXIN gets a mini-program card whose path
   * carries the enquiry id; for example, id 42 gives /pages/enquiry/detail?id=42. WEIXIN_CIRCLE
   * gets a web link whose title and description are set only when they are non-empty. Any other
   * platform does nothing.
   */
  private void shareToPlatform(Share share, SnsPlatform snsPlatform, SHARE_MEDIA platform) {
    if (platform.equals(SHARE_MEDIA.WEIXIN)) {
      UMMin umMin = new UMMin(share.getUrl());
      umMin.setThumb(new UMImage(getContext(), share.getIcon()));
      umMin.setTitle(share.getTitle());
      umMin.setPath("/pages/enquiry/detail?id=" + enquiry.getId());
      umMin.setDescription(share.getDesc());
      umMin.setUserName("YOUR_MINI_PROGRAM_ID");

      new ShareAction(activity).withMedia(umMin)
        .setPlatform(platform)
        .setCallback(shareListener)
        .share();
    } else if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
      UMImage image = new UMImage(getContext(), share.getIcon());
      UMWeb web = new UMWeb(share.getUrl());
      if (StringUtils.isNotEmpty(share.getTitle())) {
        web.setTitle(share.getTitle());
      }

      if (StringUtils.isNotEmpty(share.getDesc())) {
        web.setDescription(share.getDesc());
      }
      web.setThumb(image);

      new ShareAction(activity)
        .withMedia(web)
        .setPlatform(platform)
        .setCallback(shareListener)
        .share();
    }
  }

  private void showShareBoard(Share share) {
    // The board lists WEIXIN and WEIXIN_CIRCLE, and a tap on either one hands the same share
    // object to shareToPlatform.
    new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback((snsPlatform, platform) -> shareToPlatform(share, snsPlatform, platform)).open(new ShareBoardConfig()
      .setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM)
      .setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR));
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_enquiry;
  }

  @Override
  public void showCount(Integer value) {
    MainHandler.getInstance().postDelayed(enterAnimDuration, () -> {
      // Acts only on a count that follows a call tap. A value of 0 shows a dialog whose confirm
      // opens PayMemberActivity; any other value goes on to contactPresenter.callEnquiry.
      if (eventType == EnquiryEventTypeEnum.联系.getValue()) {
        if (value == 0) {
          new DialogBuilder(activity)
            .builder()
            .setTitle(getString(R.string.system_prompt))
            .setMessage("抱歉，您已超出今日电话额度！要加入VIP会员提升电话额度吗？")
            .setPositiveButton(getString(R.string.confirm), this::onPayMemberClick)
            .setCancelable(true).setNegativeButton(getString(R.string.cancel), null)
            .show();
        } else {
          contactPresenter.callEnquiry(enquiry.getId());
        }
      }
    });
  }

  private void onPayMemberClick(View view) {
    startActivitySimple(PayMemberActivity.class);
  }

  private void onRepostQuoteConfirm(View view) {
    openPostQuotation();
  }

  @Override
  public void showMessage(String message) {
    if (StringUtils.isNotEmpty(message)) {
      UiUtils.makeText(message);
    }
  }

  @Override
  public void showLoading() {
    // The id check in initViews relies on this finishing the activity. The loading indicator
    // itself is shown by onRequestStarted.
    requireActivity().finish();
  }

  @Override
  public void hideLoading() {
    hideLoadingDialog();
  }

  /**
   * The request-started callback shows the second loading style, while hideLoading hides it.
   */
  @Override
  public void onRequestStarted() {
    showLoadingDialog();
  }

  private void logMessage(String message) {
      // Hands the message and the activity to StringUtils.callPhone.
      StringUtils.callPhone(activity, message);
  }

  /**
   * A non-empty message continues the call flow through logMessage, while an empty one only hides
   * the loading dialog. Both paths are delayed by enterAnimDuration.
   */
  @Override
  public void showDocument(String message) {
    if (StringUtils.isNotEmpty(message)) {
      MainHandler.getInstance().postDelayed(enterAnimDuration, () -> logMessage(message));
    } else {
      MainHandler.getInstance().postDelayed(enterAnimDuration, this::hideLoading);
    }
  }

  @Override
  public void showShareCreated(Share share) {
    // Opens the board with the received share after enterAnimDuration.
    new MainHandler().postDelayed(enterAnimDuration, () -> showShareBoard(share));
  }

  @Override
  public void onError(String message) {

  }

  @Override
  public void onSuccess() {

  }

  @Override
  public void showShareInfo(Share share) {

  }
}
