/*
 * Shows another user's profile. It reads the user id from the launching intent, then asks
 * presenters for a system config and that user's data, and fills the screen with profile,
 * certification, membership, deposit, counters and rank badges as their callbacks arrive.
 * Callbacks come back through the five view interfaces, and most UI work is posted through
 * MainHandler after a delay. Shared state is userPack, which holds only the id until matching data
 * replaces it, and vip_enabled, which the config callback sets and the call-limit dialog reads.
 * Tapping the mobile row logs a call event, and showCount's count then decides between calling and
 * prompting.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmenex.utils.DialogBuilder;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.BlueCert;
import com.privevik.plastic.android.bean.CorporateCert;
import com.privevik.plastic.android.bean.RankMatch;
import com.privevik.plastic.android.bean.SystemConfig;
import com.privevik.plastic.android.bean.UserPack;
import com.privevik.plastic.android.enume.UserCertLevelEnum;
import com.privevik.plastic.android.enume.UserCertStatusEnum;
import com.privevik.plastic.android.enume.UserEventTypeEnum;
import com.privevik.plastic.android.enume.UserGenderEnum;
import com.privevik.plastic.android.mvp.presenter.ConfigPresenter;
import com.privevik.plastic.android.mvp.presenter.EnquiryPresenter3;
import com.privevik.plastic.android.mvp.presenter.EventLogPresenter2;
import com.privevik.plastic.android.mvp.presenter.RankPresenter;
import com.privevik.plastic.android.mvp.presenter.UserPresenter;
import com.privevik.plastic.android.utils.Glides;
import com.privevik.plastic.android.utils.RoundImageView;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;

import java.util.List;

import app.contract.CountContract;
import app.contract.DocumentContract;
import app.contract.RankMatchContract;
import app.contract.SystemConfigContract;
import app.contract.UserPackContract;

/**
 * Each presenter is built with this activity as its view, so all five contracts route their
 * results back into the callbacks below.
 */
public class UserInfoActivity extends BaseActivity implements UserPackContract.UserPackView
        , DocumentContract.DocumentView, CountContract.CountView
        , SystemConfigContract.SystemConfigView , RankMatchContract.RankMatchView {
    /**
     * All presenters stay null until initData builds them.
     */
    private EnquiryPresenter3 callRecordPresenter;
    private UserPresenter userInfoPresenter;
    private EventLogPresenter2 userEventPresenter;
    private ConfigPresenter configPresenter;
    private RankPresenter rankPresenter;

    /**
     * Holds only the id until showUserPack stores a full object with the same id. The id
     * comparisons in callUser and showUserPack rely on it.
     */
    private UserPack userPack = new UserPack();
    /**
     * Only ever changes from false to true in this class, and only when the config value is
     * exactly "1".
     */
    private boolean vip_enabled = false;

    private RoundImageView avatarImage;
    private TextView nicknameText;
    private LinearLayout mobileLayout;
    private TextView mobileText;
    private TextView genderText;
    private TextView signText;
    private TextView registerDateText;

    private TextView certLevelText;
    private LinearLayout blueCertLayout;
    private LinearLayout blueNameLayout;
    private TextView blueNameText;
    private LinearLayout blueCompanyNameLayout;
    private TextView companyNameText;
    private LinearLayout blueSocialCodeLayout;
    private TextView socialCodeText;
    private LinearLayout blueCertDateLayout;
    private TextView blueCertDateText;

    private LinearLayout corporateCertLayout;
    private LinearLayout corporateNameLayout;
    private TextView corporateNameText;
    private LinearLayout corporateSocialCodeLayout;
    private TextView corporateSocialCodeText;
    private LinearLayout corporateCertDateLayout;
    private TextView corporateCertDateText;

    private LinearLayout personalCertLayout;
    private LinearLayout personalCertDateLayout;
    private TextView personalCertDateText;

    private TextView memberLevelText;
    private TextView depositText;

    private LinearLayout counterLayout;
    private TextView enquiryCounterText;
    private TextView stockCounterText;
    private TextView quotationCounterText;
    private TextView haggleCounterText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initData()  {
        // The presenters are built before the id check, so userInfoPresenter exists in onResume
        // even when initData returns early.
        userInfoPresenter = new UserPresenter(this, this);
        callRecordPresenter = new EnquiryPresenter3(this, this);
        userEventPresenter = new EventLogPresenter2(this, this);
        configPresenter = new ConfigPresenter(this, this);
        rankPresenter = new RankPresenter(this, this);

        // A missing "index" extra reads as 0. In that case a toast is shown and nothing else runs:
        // no views are bound and no loads start.
        long mId = getIntent().getLongExtra("index", 0L);
        if (mId == 0L) {
            UiUtils.makeText("入参错误！");
            return;
        }
        userPack.setId(mId);

        // Views are bound before any request is sent, so the fields are set by the time the
        // delayed render callbacks use them.
        initViews();
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);

        loadConfigAndUser();
    }

    private void loadConfigAndUser() {
        SystemConfig systemConfig = new SystemConfig();
        // Both requests go out without waiting for each other. Their results arrive in
        // showSystemConfig and showUserPack.
        systemConfig.setName("blue_v_donate_member_3");
        configPresenter.loadConfig(systemConfig);

        userInfoPresenter.loadUser(userPack.getId());
    }

    @SuppressLint("SetTextI18n")
    private void initViews()  {
        initTitleBar();
        titleText.setText("TA的信息");

        // Every id must exist in activity_user_info. A missing one makes findViewById return null,
        // and the later setText calls would throw.
        avatarImage = findViewById(R.id.zqAvatar);
        nicknameText = findViewById(R.id.tvNickname);
        mobileLayout = findViewById(R.id.llMobile);
        mobileText = findViewById(R.id.tvMobile);
        genderText = findViewById(R.id.tvGender);
        signText = findViewById(R.id.tvSign);
        registerDateText = findViewById(R.id.tvRegisterDate);

        certLevelText = findViewById(R.id.tvCertLevelName);
        blueCertLayout = findViewById(R.id.llBlueVCert);
        blueNameLayout = findViewById(R.id.llBlueName);
        blueNameText = findViewById(R.id.tvBlueName);
        blueCompanyNameLayout = findViewById(R.id.llBlueCompanyName);
        companyNameText = findViewById(R.id.tvCompanyName);
        blueSocialCodeLayout = findViewById(R.id.llBlueSocialCode);
        socialCodeText = findViewById(R.id.tvSocialCode);
        blueCertDateLayout = findViewById(R.id.llBlueCertDate);
        blueCertDateText = findViewById(R.id.tvBlueCertDate);

        corporateCertLayout = findViewById(R.id.llCorporateCert);
        corporateNameLayout = findViewById(R.id.llCorporateName);
        corporateNameText = findViewById(R.id.tvCorporateName);
        corporateSocialCodeLayout = findViewById(R.id.llCorporateSocialCode);
        corporateSocialCodeText = findViewById(R.id.tvCorporateSocialCode);
        corporateCertDateLayout = findViewById(R.id.llCorporateCertDate);
        corporateCertDateText = findViewById(R.id.tvCorporateCertDate);

        personalCertLayout = findViewById(R.id.llPersonalCert);
        personalCertDateLayout = findViewById(R.id.llPersonalCertDate);
        personalCertDateText = findViewById(R.id.tvPersonalCertDate);

        memberLevelText = findViewById(R.id.tvMemberLevelName);
        depositText = findViewById(R.id.tvDeposit);

        counterLayout = findViewById(R.id.llCounter);
        enquiryCounterText = findViewById(R.id.tvEnquiryCounter);
        stockCounterText = findViewById(R.id.tvStockCounter);
        quotationCounterText = findViewById(R.id.tvQuotationCounter);
        haggleCounterText = findViewById(R.id.tvHaggleCounter);

        // The mobile row is the only view given a click handler here.
        mobileLayout.setOnClickListener(v -> {
            callUser(v);
        });
    }

    private void callUser(View v) {
        // Uses equals on the ids. When you view your own profile, the tap shows a message and logs
        // no event.
        if (userPack.getId().equals(UserManager.getInstance().getUser().getId())) {
            showMessage("不能给自己打电话！");
            return;
        }
        // Sends the 打电话 event type value together with the displayed user's id.
        userEventPresenter.logUserEvent(UserEventTypeEnum.打电话.getValue(), userPack.getId());
    }

    private void copyToClipboard(String url)  {
        StringUtils.copyText(this, url);
    }


    /**
     * Takes a View only so it fits the DialogBuilder button listener, which is passed as a method
     * reference in showCount.
     */
    private void gotoBlueCertActivity(View v) {
        openActivity(BlueCertActivity.class);
    }

    private void gotoPayMemberActivity(View v) {
        openActivity(PayMemberActivity.class);
    }

    private void gotoDepositRecharge(View v) {
        openActivity(DepositRechargeActivity.class);
    }


    @Override
    public void showCount(Integer count) {
        // After enterAnimDuration, a count of exactly 1 waits another enterAnimDuration and then
        // places the call, so about twice that delay passes in total. Any other count opens a
        // dialog instead. count must be non-null, because == unboxes it. Example: count 0 with a
        // memberLevel of 0 opens the blue-cert/VIP dialog.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> {
                    if (count == 1) {
                        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> {
                            loadCallRecord();
                        });
                    } else  {
                        // A null or 0 member level counts as non-VIP, which is the same test
                        // renderUserInfo uses for the label.
                        if (UserManager.getInstance().getUser().getMemberLevel() != null
                                && UserManager.getInstance().getUser().getMemberLevel() != 0) {
                            new DialogBuilder(this)
                                    .builder()
                                    .setTitle(getString(R.string.system_prompt))
                                    .setMessage("抱歉，您已超出今日给用户" + UserEventTypeEnum.打电话.name() + "额度，要充值保证金提升额度吗？")
                                    .setPositiveButton(getString(R.string.confirm), this::gotoDepositRecharge)
                                    .setCancelable(true)
                                    .setNegativeButton(getString(R.string.cancel), null)
                                    .show();
                        } else {
                            // vip_enabled is read when the dialog opens. If the config callback
                            // has not run yet (it is delayed 200 ms), the extra sentence is left
                            // out.
                            new DialogBuilder(this)
                                    .builder()
                                    .setTitle(getString(R.string.system_prompt))
                                    .setMessage("此项权利VIP用户专属，" + (vip_enabled ? "完成蓝V认证后，可获得90天的VIP会员体验资格，" : "") + "现在去认证吗？您也可以直接开通VIP会员")
                                    .setPositiveButton("蓝V认证", this::gotoBlueCertActivity)
                                    .setNeutralButton("加入VIP", this::gotoPayMemberActivity)
                                    .setCancelable(true)
                                    .setNegativeButton(getString(R.string.cancel), null)
                                    .show();
                        }
                    }
        });
    }
    /**
     * The actual call request goes through the enquiry presenter, with the displayed user's id.
     */
    private void loadCallRecord()  {
        callRecordPresenter.callUser(userPack.getId());
    }

    @Override
    public void showUserPack(UserPack user) {
        // A user matching the displayed id replaces userPack and is rendered after
        // exitAnimDuration. A user matching the logged-in id only refreshes the UserManager copy.
        // Any other user is ignored, and when the two ids are equal only the first branch runs.
        if (user.getId().equals(userPack.getId())) {
            userPack = user;
            MainHandler.getInstance().postDelayed(exitAnimDuration, () -> {
                renderUserInfo();
            });
        } else if (user.getId().equals(UserManager.getInstance().getUser().getId())) {
            UserManager.getInstance().createUser(user);
        }
    }

    @Override
    public void showSystemConfig(SystemConfig config) {
        // A null config is dropped. Otherwise it is applied 200 ms later.
        if (config != null) {
            MainHandler.getInstance().postDelayed(200, () -> {
                applyDonateConfig(config);
            });
        }
    }

    /**
     * Config errors are ignored, so vip_enabled keeps its current value.
     */
    @Override
    public void showConfigError(String s) {
    }
    private void applyDonateConfig(SystemConfig config) {
        // getValue() must be non-null. Any value other than "1" leaves the flag unchanged.
        if (config.getValue().equals("1")) {
            vip_enabled = true;
        }
    }

    @Override
    public void onSuccess() {

    }


    /**
     * In this activity showLoading calls finish(). The loading dialog itself is shown by
     * onRequestStarted.
     */
    @Override
    public void showLoading() {
        finish();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showMessage(String message) {
        // Dismisses the loading dialog before toasting, so an error does not leave it on screen.
        // Null or empty messages produce no toast.
        hideLoading();
        if (StringUtils.isNotEmpty(message)) {
            UiUtils.makeText(message);
        }
    }

    @Override
    public void showDocument(String document) {
        // Non-empty document text is copied to the clipboard once the enter animation delay has
        // passed.
        if (StringUtils.isNotEmpty(document)) {
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> {
                copyToClipboard(document);
            });
        }
    }

    @Override
    public void showRankMatches(List<RankMatch> rankMatches) {
        // Rendering is deferred by enterAnimDuration, as with the other results.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> {
            showRankMatches2(rankMatches);
        });
    }
    private void showRankMatches2(List<RankMatch> rankMatches) {
        renderRankBadges(rankMatches);
    }

    /**
     * Each badge type has its own row: 2 is crowns, 1 is blue diamonds, 0 is hearts. Example:
     * matches [{type 2, qty 3}, {type 0, qty 0}] give three crowns in llRank2, which becomes
     * visible, while llRank0 stays hidden. Types outside 0 to 2 add nothing.
     */
    private void renderRankBadges(List<RankMatch> rankMatches)  {
        ViewGroup rank2Layout = findViewById(R.id.llRank2);
        ViewGroup rank1Layout = findViewById(R.id.llRank1);
        ViewGroup rank0Layout = findViewById(R.id.llRank0);
        // All three rows start hidden and empty, so a row is visible only if some match gives it
        // at least one badge, and a reload does not add to the badges already drawn.
        rank2Layout.removeAllViews();
        rank1Layout.removeAllViews();
        rank0Layout.removeAllViews();
        rank2Layout.setVisibility(View.GONE);
        rank1Layout.setVisibility(View.GONE);
        rank0Layout.setVisibility(View.GONE);

        for (RankMatch rankMatch : rankMatches) {
            for (int i = 0; i < rankMatch.getBadgeQty(); i++) {
                ImageView imageView = new ImageView(this);
                // -2 is WRAP_CONTENT for both width and height. The 2 px right padding spaces the
                // badges within a row.
                imageView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                imageView.setPadding(0, 0, 2, 0);

                if (rankMatch.getBadgeType().equals(2)) {
                    imageView.setImageResource(R.mipmap.ic_crown_2);
                    rank2Layout.addView(imageView);
                } else if (rankMatch.getBadgeType().equals(1)) {
                    imageView.setImageResource(R.mipmap.ic_diamond_blue_2);
                    rank1Layout.addView(imageView);
                } else if (rankMatch.getBadgeType().equals(0)) {
                    imageView.setImageResource(R.mipmap.ic_heart_2);
                    rank0Layout.addView(imageView);
                }
            }
            // A row is made visible once per match, after its badges are added. A quantity of 0
            // leaves the row as it was.
            if (rankMatch.getBadgeQty() > 0) {
                if (rankMatch.getBadgeType().equals(2)) {
                    rank2Layout.setVisibility(View.VISIBLE);
                } else if (rankMatch.getBadgeType().equals(1)) {
                    rank1Layout.setVisibility(View.VISIBLE);
                } else if (rankMatch.getBadgeType().equals(0)) {
                    rank0Layout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void renderUserInfo()  {
        // Rendering marks the end of loading, so the dialog opened by onRequestStarted is
        // dismissed here.
        hideLoading();
        // An empty avatar URL falls back to the bundled default image.
        if (StringUtils.isNotEmpty(userPack.getAvatar()))
            Glides.getInstance().load(this, userPack.getAvatar(), avatarImage);
        else
            Glides.getInstance().load(this, R.mipmap.ic_avatar_1, avatarImage);
        // An empty nickname leaves whatever text the view already had.
        if (StringUtils.isNotEmpty(userPack.getNickName()))
            nicknameText.setText(userPack.getNickName());
        // The mobile number is set without a check, even when it is null.
        mobileText.setText(userPack.getMobile());
        // Gender is an ordinal into UserGenderEnum, and the enum constant's name is shown. A null
        // gender shows a fixed fallback.
        if (userPack.getGender() != null)
            genderText.setText(UserGenderEnum.fromOrdinal(userPack.getGender()).name());
        else
            genderText.setText("未知");

        if (StringUtils.isNotEmpty(userPack.getSlogan()))
            signText.setText(userPack.getSlogan());
        else
            signText.setText("这家伙很懒，什么也没留下");
        // A missing creation time clears the date text instead of leaving older text.
        if (userPack.getCreateTime() != null)
            registerDateText.setText(StringUtils.formatDate(userPack.getCreateTime()));
        else
            registerDateText.setText("");

        // The level name always comes from the enum. At most one detail section opens, and only
        // when the level matches and that cert object exists with status 已认证. Example: the 蓝V认证
        // level with a blueCert whose status differs shows the name only.
        if (userPack.getCertLevel() != null) {
            certLevelText.setText(UserCertLevelEnum.fromOrdinal(userPack.getCertLevel()).name());

            if (userPack.getCertLevel().equals(UserCertLevelEnum.蓝V认证.getValue())
                    && (userPack.getBlueCert() != null && userPack.getBlueCert().getStatus().equals(UserCertStatusEnum.已认证.getValue()))) {
                BlueCert blueCert = userPack.getBlueCert();

                blueCertLayout.setVisibility(View.VISIBLE);

                blueNameText.setText(blueCert.getBlueName());
                // Each detail row is hidden when its value is empty, so no blank labelled rows
                // appear.
                blueNameLayout.setVisibility(TextUtils.isEmpty(blueCert.getBlueName()) ? View.GONE : View.VISIBLE);

                companyNameText.setText(blueCert.getCompanyName());
                blueCompanyNameLayout.setVisibility(TextUtils.isEmpty(blueCert.getCompanyName()) ? View.GONE : View.VISIBLE);

                socialCodeText.setText(blueCert.getSocialCode());
                blueSocialCodeLayout.setVisibility(TextUtils.isEmpty(blueCert.getSocialCode()) ? View.GONE : View.VISIBLE);

                blueCertDateText.setText(blueCert.getUpdateTime() == null ? "" : StringUtils.formatDate(blueCert.getUpdateTime()));
                // The date row shows the cert's update time, and is hidden when that time is null.
                blueCertDateLayout.setVisibility(blueCert.getUpdateTime() == null ? View.GONE : View.VISIBLE);
            } else if (userPack.getCertLevel().equals(UserCertLevelEnum.企业认证.getValue())
                    && (userPack.getCorporateCert() != null && userPack.getCorporateCert().getStatus().equals(UserCertStatusEnum.已认证.getValue()))) {
                CorporateCert corporateCert = userPack.getCorporateCert();

                corporateCertLayout.setVisibility(View.VISIBLE);

                corporateNameText.setText(corporateCert.getName());
                // Same pattern as the blue cert: empty fields hide their rows.
                corporateNameLayout.setVisibility(TextUtils.isEmpty(corporateCert.getName()) ? View.GONE : View.VISIBLE);

                corporateSocialCodeText.setText(corporateCert.getSocialCode());
                corporateSocialCodeLayout.setVisibility(TextUtils.isEmpty(corporateCert.getSocialCode()) ? View.GONE : View.VISIBLE);

                corporateCertDateText.setText(corporateCert.getUpdateTime() == null ? "" : StringUtils.formatDate(corporateCert.getUpdateTime()));
                corporateCertDateLayout.setVisibility(corporateCert.getUpdateTime() == null ? View.GONE : View.VISIBLE);
            } else if (userPack.getCertLevel().equals(UserCertLevelEnum.实名认证.getValue())
                    && (userPack.getPersonalCert() != null && userPack.getPersonalCert().getStatus().equals(UserCertStatusEnum.已认证.getValue()))) {
                personalCertLayout.setVisibility(View.VISIBLE);

                // The personal section has only a date row, taken from the cert's update time.
                personalCertDateText.setText(userPack.getPersonalCert().getUpdateTime() == null ? "" : StringUtils.formatDate(userPack.getPersonalCert().getUpdateTime()));
                personalCertDateLayout.setVisibility(userPack.getPersonalCert().getUpdateTime() == null ? View.GONE : View.VISIBLE);
            }

        } else {certLevelText.setText(UserCertLevelEnum.未认证.name());}

        // Same VIP test as showCount: a non-null, non-zero level shows VIP.
        if (userPack.getMemberLevel() != null && userPack.getMemberLevel() != 0) {
            memberLevelText.setText("VIP会员");
        } else {
            memberLevelText.setText("普通会员");
        }
        // getUserAccount() must be non-null. A null deposit shows "0" without the currency sign;
        // otherwise formatPrice output follows "￥".
        if (userPack.getUserAccount().getDeposit() != null)
            depositText.setText("￥" + StringUtils.formatPrice(userPack.getUserAccount().getDeposit()));
        else
            depositText.setText("0");

        // The counter block appears only when the counter object exists. Each null counter shows
        // "0".
        if (userPack.getUserCounter() != null) {
            counterLayout.setVisibility(View.VISIBLE);
            if (userPack.getUserCounter().getEnquiryCounter() != null)
                enquiryCounterText.setText(userPack.getUserCounter().getEnquiryCounter().toString());
            else
                enquiryCounterText.setText("0");
            if (userPack.getUserCounter().getStockCounter() != null)
                stockCounterText.setText(userPack.getUserCounter().getStockCounter().toString());
            else
                stockCounterText.setText("0");
            if (userPack.getUserCounter().getQuotationCounter() != null)
                quotationCounterText.setText(userPack.getUserCounter().getQuotationCounter().toString());
            else
                quotationCounterText.setText("0");
            if (userPack.getUserCounter().getHaggleCounter() != null)
                haggleCounterText.setText(userPack.getUserCounter().getHaggleCounter().toString());
            else
                haggleCounterText.setText("0");
        }

        // Only a positive rank asks for badges. The RankMatch carries just the score, and the
        // results come back in showRankMatches.
        if (userPack.getRank() != null && userPack.getRank() > 0) {
            RankMatch rankMatch = new RankMatch();
            rankMatch.setRankScore(userPack.getRank());
            rankPresenter.loadRankMatches(rankMatch);
        }
    }



    @Override
    public void onRequestStarted()  {
        showLoadingDialog();
    }

    @Override
    public void onError(String s) {
        showMessage(s);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserManager.getInstance().getUser() != null) {
            userInfoPresenter.loadUser(UserManager.getInstance().getUser().getId());
        }
    }
}
