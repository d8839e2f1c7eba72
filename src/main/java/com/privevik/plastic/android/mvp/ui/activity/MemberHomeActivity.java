/*
 * Shows another user's member page: avatar, name, badges, company and rank badges above two tabs
 * of that user's listings, and lets the viewer phone them. The user id comes from the "index"
 * extra. initData builds the tabs, and loadMemberConfig asks ConfigPresenter for a donate-member
 * flag and UserPresenter for the user pack. Replies arrive through the view callbacks, which post
 * UI work to MainHandler after a delay: showUserPack refreshes the header, which may start a rank
 * lookup whose badges showRankMatches draws. Tapping the phone row logs a call event through
 * EventLogPresenter2. Given a count, showCount either opens a dialog or calls callUser on
 * EnquiryPresenter3, and showDocument hands any non-empty link to StringUtils.callPhone.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.androidkun.xtablayout.XTabLayout;
import com.dalmenex.utils.DialogBuilder;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.ZQImageViewCircleOval;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.RankMatch;
import com.privevik.plastic.android.bean.SystemConfig;
import com.privevik.plastic.android.bean.UserPack;
import com.privevik.plastic.android.enume.UserCertLevelEnum;
import com.privevik.plastic.android.enume.UserEventTypeEnum;
import com.privevik.plastic.android.mvp.presenter.ConfigPresenter;
import com.privevik.plastic.android.mvp.presenter.EnquiryPresenter3;
import com.privevik.plastic.android.mvp.presenter.EventLogPresenter2;
import com.privevik.plastic.android.mvp.presenter.RankPresenter;
import com.privevik.plastic.android.mvp.presenter.UserPresenter;
import com.privevik.plastic.android.mvp.ui.adapter.TabFragmentPagerAdapter;
import com.privevik.plastic.android.mvp.ui.fragment.EnquiryListFragment3;
import com.privevik.plastic.android.mvp.ui.fragment.StockListFragment2;
import com.privevik.plastic.android.utils.Glides;
import com.privevik.plastic.android.utils.NoScrollViewPager;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import app.contract.CountContract;
import app.contract.DocumentContract;
import app.contract.RankMatchContract;
import app.contract.SystemConfigContract;
import app.contract.UserPackContract;

/**
 * 会员展示页面
 */
public class MemberHomeActivity extends BaseActivity implements
        View.OnClickListener,
        DocumentContract.DocumentView,
        UserPackContract.UserPackView,
        CountContract.CountView,
        SystemConfigContract.SystemConfigView,
        RankMatchContract.RankMatchView {

    private XTabLayout tabLayout;
    private NoScrollViewPager viewPager;

    /**
     * Holds the two tab fragments, both built for the displayed user's id.
     */
    private List<Fragment> fragments;
    private EnquiryPresenter3 memberPresenter;
    private EventLogPresenter2 callPresenter;
    private ConfigPresenter configPresenter;
    private UserPresenter userPresenter;
    private RankPresenter rankPresenter;

    private LinearLayout userNameLayout;
    private TextView userNameView;
    private ImageView memberSignView;
    private ImageView depositSignView;
    private ImageView blueVBadgeView;
    private LinearLayout mobileLayout;
    private LinearLayout companyLayout;
    private TextView companyNameView;
    private RelativeLayout avatarLayout;
    private ZQImageViewCircleOval avatarView;

    /**
     * The user being displayed; it starts as an empty pack holding only the id from the intent,
     * and showUserPack replaces it with the loaded one.
     */
    private UserPack userPack = new UserPack();
    /**
     * Set true once the config value "1" arrives and never set back; it only changes the message
     * text of the VIP dialog.
     */
    private boolean donateMemberEnabled = false;

    /**
     * 页面主要元素的初始化
     */
    private void initViews() {
        initTitleBar();

        this.tabLayout = findViewById(R.id.xTabLayout);
        this.viewPager = findViewById(R.id.viewPager);
        this.avatarLayout = findViewById(R.id.rlAvatar);
        this.avatarView = findViewById(R.id.zqAvatar);
        this.blueVBadgeView = findViewById(R.id.ivBarBlueV);

        this.userNameLayout = findViewById(R.id.llUserName);
        this.userNameView = findViewById(R.id.tvUserName);
        this.memberSignView = findViewById(R.id.ivMemberSign);
        this.depositSignView = findViewById(R.id.ivDepositSign);
        this.mobileLayout = findViewById(R.id.llMobile);
        this.companyLayout = findViewById(R.id.llCompany);
        this.companyNameView = findViewById(R.id.tvCompanyName);

        this.avatarLayout.setOnClickListener(this);
        this.userNameLayout.setOnClickListener(this);
        this.mobileLayout.setOnClickListener(this);

        // Placeholder name and default avatar stay until refreshUserInfo fills in the loaded user.
        this.userNameView.setText(getString(R.string.app_name));
        Glides.getInstance().load(this, R.mipmap.ic_avatar_6, this.avatarView);

        // The badges and the company row start hidden; refreshUserInfo decides each one's
        // visibility.
        this.memberSignView.setVisibility(View.GONE);
        this.depositSignView.setVisibility(View.GONE);
        this.blueVBadgeView.setVisibility(View.GONE);
        this.companyLayout.setVisibility(View.GONE);
    }

    private void openLink(String link) {
        StringUtils.callPhone(this, link);
    }

    /**
     * The View parameter fits the dialog button listener and is not used; the same holds for the
     * two page openers below.
     */
    private void openBlueCertPage(View view) {
        openActivity(BlueCertActivity.class);
    }

    private void openPayMemberPage(View view) {
        openActivity(PayMemberActivity.class);
    }

    private void openDepositPage(View view) {
        openActivity(DepositRechargeActivity.class);
    }

    /**
     * Uses the displayed user's id, which initData sets from the intent.
     */
    private void requestMemberJoin() {
        memberPresenter.callUser(userPack.getId());
    }

    /**
     * A count of exactly 1 lets the call go ahead through requestMemberJoin; any other count shows
     * a dialog instead. Viewers with a null or 0 member level get the blue-V or VIP choice, and
     * other viewers get the deposit prompt. Example: count 0 with member level 2 shows the deposit
     * dialog.
     */
    private void showCertOrVipDialog(Integer count) {
        if (count != 1) {
            if (UserManager.getInstance().getUser().getMemberLevel() == null ||
                    UserManager.getInstance().getUser().getMemberLevel() == 0) {
                // The message text depends on donateMemberEnabled.
                new DialogBuilder(this).builder()
                        .setTitle(getString(R.string.system_prompt))
                        .setMessage(donateMemberEnabled ? "此项权利VIP用户专属，完成蓝V认证后，可获得90天的VIP会员体验资格，现在去认证吗？您也可以直接开通VIP会员" : "此项权利VIP用户专属，现在去认证吗？您也可以直接开通VIP会员")
                        .setPositiveButton("蓝V认证", this::openBlueCertPage)
                        .setNeutralButton("加入VIP", this::openPayMemberPage)
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show();
            } else {
                new DialogBuilder(this).builder()
                        .setTitle(getString(R.string.system_prompt))
                        .setMessage("抱歉，您已超出今日给用户" + UserEventTypeEnum.打电话.name() + "额度，要充值保证金提升额度吗？")
                        .setPositiveButton(getString(R.string.confirm), this::openDepositPage)
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show();
            }
            return;
        }

        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> requestMemberJoin());
    }

    /**
     * Only the exact string "1" turns the flag on; any other value leaves it as it was.
     */
    private void updateDonateFlag(SystemConfig sc) {
        if (sc.getValue().equals("1")) {
            donateMemberEnabled = true;
        }
    }

    /**
     * 异步请求数据
     */
    private void loadMemberConfig() {
        // Asks for the config entry with this fixed name; the answer comes back through
        // showSystemConfig.
        SystemConfig sc = new SystemConfig();
        sc.setName("blue_v_donate_member_3");
        configPresenter.loadConfig(sc);

        // Loads the displayed user's pack; the reply reaches showUserPack, which checks the id.
        userPresenter.loadUser(userPack.getId());
    }

    /**
     * Badges are appended to llUserRank. Existing children are removed first, so calling this
     * again does not add duplicates.
     */
    private void showRankBadges(List<RankMatch> list) {
        ((ViewGroup) findViewById(R.id.llUserRank)).removeAllViews();
        addRankBadges(list);
    }
    /**
     * Adds getBadgeQty image views for each match and picks the icon by badge type 2, 1 or 0; any
     * other type still adds a view with no image. Example: matches {type 2, qty 1} and {type 0,
     * qty 3} add one ic_crown_2 view and three ic_heart_2 views, four views in all.
     */
    private void addRankBadges(List<RankMatch> list) {
        ViewGroup group = findViewById(R.id.llUserRank);
        for (RankMatch item : list) {
            for (int i = 0; i < item.getBadgeQty(); i++) {
                ImageView imageView = new ImageView(this);

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                imageView.setLayoutParams(layoutParams);
                // A right padding of 2 pixels spaces adjacent badges.
                imageView.setPadding(0, 0, 2, 0);

                if(item.getBadgeType().equals(2)) {
                    imageView.setImageResource(R.mipmap.ic_crown_2);

                } else if(item.getBadgeType().equals(1)) {
                    imageView.setImageResource(R.mipmap.ic_diamond_blue_2);

                } else if(item.getBadgeType().equals(0)) {
                    imageView.setImageResource(R.mipmap.ic_heart_2);

                }

                group.addView(imageView);
            }
        }
    }

    /**
     * 刷新用户公司的联系方式等信息
     */
    @SuppressLint("SetTextI18n")
    private void refreshUserInfo() {
        // Falls back to the bundled default avatar when the pack has none, so an earlier image is
        // always replaced.
        if (StringUtils.isNotEmpty(userPack.getAvatar())) {
            Glides.getInstance().load(this, userPack.getAvatar(), this.avatarView);
        } else {
            Glides.getInstance().load(this, R.mipmap.ic_avatar_6, this.avatarView);
        }

        this.userNameView.setText(userPack.getNickName());
        titleText.setText(userPack.getNickName() + "的会员主页");

        // The blue-V badge shows only when the cert level equals UserCertLevelEnum.蓝V认证's value; a
        // null level hides it.
        if (userPack.getCertLevel() != null && userPack.getCertLevel().equals(UserCertLevelEnum.蓝V认证.getValue())) {
            this.blueVBadgeView.setVisibility(View.VISIBLE);
        } else {
            this.blueVBadgeView.setVisibility(View.GONE);
        }

        // The deposit badge needs a positive deposit; null or zero hides it.
        if (userPack.getUserAccount().getDeposit() != null && userPack.getUserAccount().getDeposit() > 0) {
            this.depositSignView.setVisibility(View.VISIBLE);
        } else {
            this.depositSignView.setVisibility(View.GONE);
        }

        if (userPack.getMemberLevel() != null && userPack.getMemberLevel() != 0) {
            this.memberSignView.setVisibility(View.VISIBLE);
        } else {
            this.memberSignView.setVisibility(View.GONE);
        }

        // The company name prefers the corporate certification's name, then the company's name,
        // and the row is hidden when both are missing or empty.
        if (userPack.getCorporateCert() != null && !TextUtils.isEmpty(userPack.getCorporateCert().getName())) {
            this.companyLayout.setVisibility(View.VISIBLE);
            this.companyNameView.setText(userPack.getCorporateCert().getName());

        } else if (userPack.getCompany() != null && !TextUtils.isEmpty(userPack.getCompany().getName())) {
            this.companyLayout.setVisibility(View.VISIBLE);
            this.companyNameView.setText(userPack.getCompany().getName());

        } else {
            this.companyLayout.setVisibility(View.GONE);
        }

        // Rank badges are requested only for a positive rank; without one, llUserRank keeps
        // whatever it already shows.
        if(userPack.getRank() != null && userPack.getRank() > 0) {
            RankMatch rm = new RankMatch();
            rm.setRankScore(userPack.getRank());
            rankPresenter.loadRankMatches(rm);
        }
    }

    @Override
    public void onError(String errorMsg) {
        showMessage(errorMsg);
    }

    @Override
    public void showDocument(String link) {
        if (StringUtils.isNotEmpty(link)) {
            // Only non-empty links are handled; an empty reply does nothing.
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> openLink(link));
        }
    }

    @Override
    public void showRankMatches(List<RankMatch> list) {
        // Badge drawing waits for enterAnimDuration, like the other UI callbacks.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> showRankBadges(list));
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showMessage(String message) {
        // Every message also dismisses the loading dialog, so errors reported through onError end
        // the loading dialog as well.
        hideLoading();
        if (StringUtils.isNotEmpty(message)) UiUtils.makeText(message);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_home;
    }

    @Override
    protected void initData() {
        userPresenter = new UserPresenter(this, this);
        memberPresenter = new EnquiryPresenter3(this, this);
        callPresenter = new EventLogPresenter2(this, this);
        configPresenter = new ConfigPresenter(this, this);
        rankPresenter = new RankPresenter(this, this);

        // A missing extra reads as the default 0, which stops setup with a message before the
        // views, tabs or requests are created.
        long index = getIntent().getLongExtra("index", 0);
        if (index == 0) {
            showMessage("入参错误！");
            return;
        }
        userPack.setId(index);

        initViews();
        setStatusBarPadding();

        List<String> titleList = new ArrayList<>();
        fragments = new ArrayList<>();

        titleList.add("求购");
        titleList.add("货源");
        // Each tab lists this user's records through its own fragment; the titles above pair with
        // the fragments by position.
        fragments.add(new EnquiryListFragment3().newInstance("", userPack.getId(), null));
        fragments.add(new StockListFragment2().newInstance("", userPack.getId(), null));

        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titleList);
        this.viewPager.setAdapter(adapter);
        this.viewPager.setScanScroll(false);
        this.tabLayout.setupWithViewPager(viewPager);

        loadMemberConfig();
    }

    @Override
    public void showSystemConfig(SystemConfig systemConfig) {
        if(systemConfig != null) {
            // Applied after a fixed 200 ms; a null config leaves the flag unchanged.
            MainHandler.getInstance().postDelayed(200, () -> updateDonateFlag(systemConfig));
        }
    }

    @Override
    public void showConfigError(String err) {

    }

    @Override
    public void showUserPack(UserPack userPack) {
        // One callback serves two loads. The displayed user's pack, from loadMemberConfig,
        // replaces userPack and redraws the header. The viewer's own pack, from onResume, updates
        // UserManager. When both ids match, only the first branch runs.
        if(userPack.getId().equals(this.userPack.getId())) {
            this.userPack = userPack;
            MainHandler.getInstance().postDelayed(exitAnimDuration, () -> refreshUserInfo());
        } else if(userPack.getId().equals(UserManager.getInstance().getUser().getId()))  {
            UserManager.getInstance().createUser(userPack);
        }
    }

    @Override
    public void showCount(Integer count) {
        // The count check waits for enterAnimDuration before choosing between a dialog and the
        // call.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> showCertOrVipDialog(count));
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (StringUtils.isFastClick())
            return;

        if(v.getId() == R.id.llMobile) {
            // A call to oneself is refused before any event is logged.
            if(userPack.getId().equals(UserManager.getInstance().getUser().getId())) {
                showMessage("不能给自己打电话！");
                return;
            }
            this.callPresenter.logUserEvent(UserEventTypeEnum.打电话.getValue(), this.userPack.getId());

        } else if(v.getId() == R.id.rlAvatar) {
            openActivity(UserInfoActivity.class, this.userPack.getId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the viewer's own pack on every resume so UserManager stays current; it is
        // skipped when no user is stored.
        if(UserManager.getInstance().getUser() != null) {
            this.userPresenter.loadUser(UserManager.getInstance().getUser().getId());
        }
    }
}
