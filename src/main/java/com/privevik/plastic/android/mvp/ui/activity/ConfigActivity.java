/*
 * Settings screen with entries for help, push settings, feedback, about, logout and account
 * cancellation. What it shows depends on whether UserManager holds a token. Logout and
 * cancellation both go through PushAliasPresenter, and the presenter decides which callback comes
 * next. onActionRefreshed posts clearPushAlias, which starts AliasService with an empty alias and
 * then asks the presenter to log out. onActionDone, which onActionReset also reaches, stops push,
 * sets a refresh flag, and after a delay removes the local user and closes the screen through
 * showLoading. loggedIn is computed in initData before initViews, which reads it.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.dalmenex.utils.DialogBuilder;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.PushAlias;
import com.privevik.plastic.android.enume.AppTypeEnum;
import com.privevik.plastic.android.mvp.presenter.PushAliasPresenter;
import com.privevik.plastic.android.service.AliasService;
import com.privevik.plastic.android.utils.PreferencesUtil;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;

import app.contract.ActionContract;

public class ConfigActivity extends BaseActivity implements View.OnClickListener, ActionContract.ActionView {
    private LinearLayout pushStatusLayout;
    private LinearLayout aboutUsLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout logoutLayout;
    private LinearLayout helpLayout;
    private PushAliasPresenter accountPresenter;

    /**
     * Set once in initData, so it does not follow login changes made while this screen is open.
     */
    private boolean loggedIn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_config;
    }

    private void initViews() {
        initTitleBar();
        titleBar.setBackgroundColor(getColor(R.color.colorPrimary));
        titleText.setText("系统设置");

        rightText.setText("注销账号");

        feedbackLayout = findViewById(R.id.llFeedback);
        aboutUsLayout = findViewById(R.id.llAboutUs);
        pushStatusLayout = findViewById(R.id.llPushStatus);
        logoutLayout = findViewById(R.id.llLogout);
        helpLayout = findViewById(R.id.llHelp);

        // When logged out, the logout row and the right-hand title entry are hidden. The
        // push-settings row stays visible and is guarded in onClick instead.
        if (loggedIn) {
            logoutLayout.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.VISIBLE);
        } else {
            logoutLayout.setVisibility(View.GONE);
            rightIcon.setVisibility(View.GONE);
            rightText.setVisibility(View.GONE);
        }

        helpLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        pushStatusLayout.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Repeated taps inside the fast-click window are dropped before any branch runs.
        if (StringUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.tvBtn:
                // Cancellation needs confirmation; only the positive button reaches
                // confirmCancelAccount.
                new DialogBuilder(this)
                        .builder()
                        .setTitle(getString(R.string.system_prompt))
                        .setMessage("警告！！此为不可逆操作！！与退出登录不同，注销账户后，系统将不再保存您的任何个人信息，您将不能登录原有的账户，所有过往求购和报价、以及财务相关信息将不再可访问！此手机号将在1年内再次注册受限！确认要注销账户吗？")
                        .setPositiveButton(getString(R.string.confirm), v -> confirmCancelAccount(v))
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show();

                break;
            case R.id.llLogout:
                new DialogBuilder(this)
                        .builder()
                        .setTitle(getString(R.string.system_prompt))
                        .setMessage("确认要退出登录码？")
                        .setPositiveButton(getString(R.string.confirm), v -> confirmLogout(v))
                        .setCancelable(true)
                        .setNegativeButton(getString(R.string.cancel), null)
                        .show();
                break;
            case R.id.llHelp:
                // HelpItemListActivity receives a help group name and a screen title as extras.
                Intent helpIntent = new Intent();
                helpIntent.setClass(this, HelpItemListActivity.class);
                helpIntent.putExtra("helpGroupName", "一般帮助");
                helpIntent.putExtra("title", "使用帮助");
                startActivity(helpIntent);
                break;
            case R.id.llPushStatus:
                // Push settings show a toast when logged out, while feedback sends the user to the
                // login screen instead.
                if (loggedIn) {
                    openActivity(PushSettingActivity.class);
                } else {
                    showMessage("请登录后再操作！");
                }
                break;
            case R.id.llFeedback:
                if (loggedIn) {
                    openActivity(FeedbackActivity.class);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.llAboutUs:
                openActivity(AboutUsActivity.class);
                break;
            default:
                break;
        }
    }

    private void confirmLogout(View v) {
        // Only the type is set, to the Android app-type value; the presenter receives no alias
        // text.
        PushAlias pushAlias = new PushAlias();
        pushAlias.setType(AppTypeEnum.安卓.getValue());
        accountPresenter.deletePushAlias(pushAlias);
    }

    private void confirmCancelAccount(View v) {
        // Account cancellation begins with logOffUser. What follows is decided by which callback
        // the presenter invokes next.
        accountPresenter.logOffUser();
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(String error) {
        // Presenter errors go straight to a toast; empty messages are skipped by showMessage.
        showMessage(error);
    }

    @Override
    public void onActionReset() {
        // A reset is handled exactly like a completed action.
        onActionDone();
    }

    private void clearPushAlias() {
        // An alias with an empty string is passed to AliasService under the "bean" extra. The
        // presenter logout is requested only after the service has been started.
        PushAlias alias = new PushAlias();
        alias.setAlias("");
        Intent intent = new Intent(this, AliasService.class);
        intent.putExtra("bean", alias);
        startService(intent);

        accountPresenter.logoutUser();
    }

    private void logoutUser() {
        // The local user is removed before the screen closes through showLoading.
        UserManager.getInstance().removeUser();
        showLoading();
    }

    @Override
    protected void initData() {
        accountPresenter = new PushAliasPresenter(this, this);
        loggedIn = StringUtils.isNotEmpty(UserManager.getInstance().getToken());
        initViews();
        setStatusBarPadding();
    }

    @Override
    public void showLoading() {
        // Closes the screen instead of showing any indicator; logoutUser relies on this to end the
        // logout flow.
        this.finish();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onActionDone() {
        // Push is stopped and the "needRefreshTabbarEnquiryFragment" flag is stored before the
        // delayed local logout runs.
        JPushInterface.stopPush(getApplicationContext());
        PreferencesUtil.setDataBoolean("needRefreshTabbarEnquiryFragment", true);
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> logoutUser());
    }

    @Override
    public void onActionRefreshed() {
        // Deferred by enterAnimDuration, like the other completion steps.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> clearPushAlias());
    }


    @Override
    public void showMessage(String message) {
        if (StringUtils.isNotEmpty(message)) {
            UiUtils.makeText(message);
        }
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }
}
