/*
 * Shows and toggles the current user's push-notification flag. During setup it takes the cached
 * user from UserManager and, if that user has an id, asks UserPresenter2 to load user info. The
 * UserContract.UserView callback showUserResponse stores the returned user and, after
 * enterAnimDuration, sets the switch from its push status. A tap flips the switch, writes the
 * matching StatusEnum value into the same userResponse object and passes that object to
 * presenter.saveUser.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.view.View;

import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.User;
import com.privevik.plastic.android.bean.UserResponse;
import com.privevik.plastic.android.enume.StatusEnum;
import com.privevik.plastic.android.mvp.presenter.UserPresenter2;
import com.privevik.plastic.android.utils.SwitchButton;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;

import app.contract.UserContract;

public class PushSettingActivity extends BaseActivity implements UserContract.UserView {
    private UserPresenter2 presenter;
    private SwitchButton switchButton;
    private UserResponse userResponse;

    // 加载推送状态
    private void loadPushStatus() {
        // When this is skipped, the switch keeps its layout default. Clicks still work whenever
        // userResponse is non-null.
        if (userResponse != null && userResponse.getId() != null) {
            presenter.loadUserInfo(userResponse);
        }
    }

    // 初始化视图
    private void initViews() {
        titleBar.setBackgroundColor(getColor(R.color.colorPrimary));
        setTitleText("推送设置");
        switchButton = findViewById(R.id.switchButton);
        switchButton.setOnClickListener(this::onSwitchClicked);
    }

    // 处理开关点击事件
    private void onSwitchClicked(View v) {
        if (userResponse == null) {
            return;
        }
        // The new value comes from the switch's visible state, not from the stored pushStatus, so
        // the two stay in step only once the switch has been synced.
        if (!switchButton.isSwitchOpen()) {
            switchButton.openSwitch();
            userResponse.setPushStatus(StatusEnum.可用.getValue());
        } else {
            switchButton.closeSwitch();
            userResponse.setPushStatus(StatusEnum.不可用.getValue());
        }

        // The whole user object is sent, not just the push field.
        presenter.saveUser(userResponse);
    }

    // 同步开关状态
    private void syncSwitchState() {
        updateSwitchState();
    }

    // 更新开关状态
    private void updateSwitchState() {
        // A null or any value other than 可用 counts as off. For example, a null pushStatus closes
        // the switch.
        if (userResponse.getPushStatus() == null || !userResponse.getPushStatus().equals(StatusEnum.可用.getValue())) {
            switchButton.closeSwitch();
        } else {
            switchButton.openSwitch();
        }
    }

    @Override
    protected void initData() {
        // The presenter is created first because loadPushStatus at the end of this method calls
        // it. initViews also runs before the load, so switchButton exists when the callback
        // arrives.
        presenter = new UserPresenter2(this, this);
        userResponse = UserManager.getInstance().getUser();
        initTitleBar();
        initViews();
        setStatusBarPadding();
        loadPushStatus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_setting;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }


    @Override
    public void showUserResponse(UserResponse user) {
        userResponse = user;
        // The sync is deferred by enterAnimDuration and then reads the userResponse stored on the
        // line above.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> syncSwitchState());
    }


    /**
     * Only hides the loading dialog; the passed User is not used.
     */
    @Override
    public void showUserInfo(User user) {
        // 延迟隐藏加载指示器
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> hideLoading());
    }

    @Override
    public void onSuccess() {
        // 无需实现
    }

    @Override
    public void showMessage(String info) {
        if (StringUtils.isNotEmpty(info)) {
            UiUtils.makeText(info);
        }
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @Override
    public void onError(String error) {
        showMessage(error);
    }

}
