/*
 * Shows the signed-in user's membership center: avatar, name, badges, VIP state with days left or
 * days overdue, and certification states. It also has entries that open the renewal,
 * certification, order-history and deposit screens. initData creates the presenter and binds the
 * views. onResume and pull-to-refresh both call requestUserInfo, which asks the presenter for the
 * current user by id. The presenter answers through showUserPack, which stores the pack in the
 * userPack field. After an exitAnimDuration delay on the main handler, saveUserAndRender passes it
 * to UserManager and redraws everything in renderUser.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.contract.UserPackContract;

import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.dalmenex.utils.ZQImageViewCircleOval;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.UserPack;
import com.privevik.plastic.android.enume.UserCertLevelEnum;
import com.privevik.plastic.android.enume.UserCertStatusEnum;
import com.privevik.plastic.android.mvp.presenter.UserPresenter;
import com.privevik.plastic.android.utils.Glides;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;

import java.util.Date;

// 我的会员
public class MyMemberPortActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, UserPackContract.UserPackView {

    private SwipeRefreshLayout swipeRefresh;
    private ZQImageViewCircleOval zqAvatar;
    private ImageView ivBarBlueV;
    private TextView tvUserName;
    private ImageView ivDepositSign;
    private ImageView ivMemberSign;
    private ImageView ivCertSign;
    private TextView tvCertName;
    private TextView tvMemberLevelName;
    private TextView tvNonMemberName;
    private TextView tvDayDesc;
    private TextView tvDays;
    private TextView tvPayNow;
    private LinearLayout llPersonCert;
    private TextView tvPersonCert;
    private LinearLayout llBlueVCert;
    private TextView tvBlueVCert;
    private LinearLayout llPayHistory;
    private LinearLayout llDeposit;

    /**
     * Created in initData; requestUserInfo dereferences it, so no load may be requested before
     * initData has run.
     */
    private UserPresenter memberPresenter;
    /**
     * Latest pack delivered by showUserPack. It is null until the first load, and renderUser draws
     * nothing while it is null.
     */
    private UserPack userPack;

    /**
     * Uses the id of the user currently held by UserManager. The reply arrives later through
     * showUserPack, not as a return value.
     */
    private void requestUserInfo() {
        memberPresenter.loadUser(UserManager.getInstance().getUser().getId());
    }

    private void initViews() {
        initTitleBar();
        titleText.setText("会员中心");

        swipeRefresh = findViewById(R.id.swipeRefresh);
        zqAvatar = findViewById(R.id.zqAvatar);
        ivBarBlueV = findViewById(R.id.ivBarBlueV);
        tvUserName = findViewById(R.id.tvUserName);
        ivDepositSign = findViewById(R.id.ivDepositSign);
        ivMemberSign = findViewById(R.id.ivMemberSign);
        ivCertSign = findViewById(R.id.ivCertSign);
        tvCertName = findViewById(R.id.tvCertName);

        tvMemberLevelName = findViewById(R.id.tvMemberLevelName);
        tvNonMemberName = findViewById(R.id.tvNonMemberName);
        tvDayDesc = findViewById(R.id.tvDayDesc);
        tvDays = findViewById(R.id.tvDays);
        tvPayNow = findViewById(R.id.tvPayNow);
        llPersonCert = findViewById(R.id.llPersonCert);
        tvPersonCert = findViewById(R.id.tvPersonCert);
        llBlueVCert = findViewById(R.id.llBlueVCert);
        tvBlueVCert = findViewById(R.id.tvBlueVCert);
        llPayHistory = findViewById(R.id.llPayHistory);
        llDeposit = findViewById(R.id.llDeposit);

        // 设置点击监听器
        tvPayNow.setOnClickListener(this);
        llPersonCert.setOnClickListener(this);
        llBlueVCert.setOnClickListener(this);
        llPayHistory.setOnClickListener(this);
        llDeposit.setOnClickListener(this);
    }

    /**
     * Runs from the delayed task in showUserPack. It hands the pack to UserManager before drawing,
     * so the stored user and the screen come from the same pack.
     */
    private void saveUserAndRender() {
        UserManager.getInstance().createUser(userPack);
        renderUser();
    }

    @SuppressLint("SetTextI18n")
    private void renderUser() {
        // Before any pack has arrived, every view keeps its layout defaults.
        if (userPack != null) {
            if (StringUtils.isNotEmpty(userPack.getAvatar())) {
                Glides.getInstance().load(this, userPack.getAvatar(), zqAvatar);
            } else {
                Glides.getInstance().load(this, R.mipmap.ic_avatar_3, zqAvatar);
            }

            tvUserName.setText(userPack.getNickName());

            //蓝V徽章
            if (userPack.getCertLevel() != null && userPack.getCertLevel().equals(UserCertLevelEnum.蓝V认证.getValue())) {
                ivBarBlueV.setVisibility(View.VISIBLE); //蓝V标志
            } else {
                ivBarBlueV.setVisibility(View.GONE); //蓝V标志
            }

            // 保证金
            if (userPack.getUserAccount().getDeposit() != null && userPack.getUserAccount().getDeposit() > 0) {
                ivDepositSign.setVisibility(View.VISIBLE);
            } else {
                ivDepositSign.setVisibility(View.GONE);
            }

            //VIP会员标识
            if (userPack.getMemberLevel() != null && userPack.getMemberLevel() != 0) {
                ivMemberSign.setVisibility(View.VISIBLE);
                tvMemberLevelName.setVisibility(View.VISIBLE);
                tvMemberLevelName.setText("VIP会员");
                tvNonMemberName.setVisibility(View.GONE);
                tvDayDesc.setVisibility(View.VISIBLE);
                tvDays.setVisibility(View.VISIBLE);

                // The countdown is shown only for a member record with status 1. A missing record
                // or any other status shows the welcome text with an empty day count. getStatus()
                // is compared with equals, so it must not be null.
                if (userPack.getMember() != null && userPack.getMember().getStatus().equals(1)) {
                    // Example: an overTime one hour in the future takes the first branch,
                    // "会员到期剩余". An overTime equal to now or earlier takes the expired branch.
                    // There, daysBetween gets its arguments swapped so the earlier time always
                    // comes first.
                    if (userPack.getMember().getOverTime() - new Date().getTime() > 0) {
                        tvDayDesc.setText("会员到期剩余 ");
                        long days = StringUtils.daysBetween(new Date().getTime(), userPack.getMember().getOverTime());
                        tvDays.setText(days + "天");
                    } else {
                        tvDayDesc.setText("已过期 ");
                        long days = StringUtils.daysBetween(userPack.getMember().getOverTime(), new Date().getTime());
                        tvDays.setText(days + "天");
                    }
                } else {
                    tvDayDesc.setText("欢迎加入VIP会员");
                    tvDays.setText("");
                }
                tvPayNow.setText("立即续费");
            } else {
                ivMemberSign.setVisibility(View.INVISIBLE);
                tvMemberLevelName.setVisibility(View.GONE);
                tvNonMemberName.setVisibility(View.VISIBLE);
                tvNonMemberName.setText("非VIP会员");
                tvDayDesc.setVisibility(View.GONE);
                tvDays.setVisibility(View.GONE);
                tvPayNow.setText("VIP入会");
            }

            //认证徽章
            Integer certLevel = userPack.getCertLevel() == null ? 0 : userPack.getCertLevel();
            tvCertName.setText(UserCertLevelEnum.fromOrdinal(certLevel).name());

            if (certLevel.equals(UserCertLevelEnum.蓝V认证.getValue())) {
                ivCertSign.setVisibility(View.VISIBLE);
            } else {
                ivCertSign.setVisibility(View.GONE);
            }

            //系统认证
            tvPersonCert.setText("未认证");
            tvBlueVCert.setText("未认证");

            // The personal status is filled only for the 实名认证 or 企业认证 levels. getPersonalCert()
            // must be present in those cases.
            if (userPack.getCertLevel() != null && (userPack.getCertLevel().equals(UserCertLevelEnum.实名认证.getValue()) || userPack.getCertLevel().equals(UserCertLevelEnum.企业认证.getValue()))) {
                //个人认证
                tvPersonCert.setText(UserCertStatusEnum.fromOrdinal(userPack.getPersonalCert().getStatus()).name());
            }

            // At the 蓝V level the blue-V status is filled from getBlueCert(), and the
            // personal-certification entry is hidden.
            if (userPack.getCertLevel() != null && userPack.getCertLevel().equals(UserCertLevelEnum.蓝V认证.getValue())) {
                //蓝V认证
                tvBlueVCert.setText(UserCertStatusEnum.fromOrdinal(userPack.getBlueCert().getStatus()).name());

                //隐藏个人认证入口
                llPersonCert.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_member_port;
    }

    @Override
    protected void initData() {
        // The presenter is built before initViews, so it exists before any user interaction can
        // trigger a request.
        memberPresenter = new UserPresenter(this, this);

        initViews();
        setStatusBarPadding();

        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary);
    }

    /**
     * Nothing is shown here; the loading dialog comes from onRequestStarted instead.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showMessage(String message) {
        // A message also dismisses the loading dialog, so a reply that carries only a message
        // still clears it.
        hideLoading();
        if (StringUtils.isNotEmpty(message)) {
            UiUtils.makeText(message);
        }
    }

    @Override
    public void showUserPack(UserPack userPack) {
        this.userPack = userPack;

        // The redraw is deferred by exitAnimDuration. The task reads the userPack field when it
        // runs, so a second reply within the delay replaces what the first task draws.
        MainHandler.getInstance().postDelayed(exitAnimDuration, new MainHandler.TaskCallback() {
            @Override
            public void execute() {
                saveUserAndRender();
            }
        });
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @Override
    @SuppressLint({"NonConstantResourceId"})
    public void onClick(View view) {
        // Taps that come too close together are dropped before the switch.
        if (StringUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tvPayNow:
                //立即续费
                openActivity(PayMemberActivity.class);
                break;
            case R.id.llPersonCert:
                //个人认证
                openActivity(PersonalCertActivity.class);
                break;
            case R.id.llBlueVCert:
                //蓝V认证
                openActivity(BlueCertActivity.class);
                break;
            case R.id.llPayHistory:
                //付费订单
                openActivity(TheOrderHistoryActivity.class);
                break;
            case R.id.llDeposit:
                //缴纳保证金
                openActivity(MyDepositActivity.class);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once; progress is then shown through the loading dialog
        // started in onRequestStarted.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        requestUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user is reloaded every time the screen comes back to the foreground, so changes made
        // in the screens opened from here appear on return.
        requestUserInfo();
    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    public void onSuccess() {

    }
}
