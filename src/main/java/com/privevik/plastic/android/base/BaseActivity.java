/*
 * Common base for the app's activities, layered on AbstractActivity. Before super.onCreate it sets
 * up left-edge swipe-back for every activity except MainActivity and SplashActivity, then calls
 * beforeCreate. After super.onCreate it finishes a copy started from the launcher that is not its
 * task's root. Back presses go through the swipe helper when one exists. It also provides
 * status-bar padding, keyboard hiding and a login check that routes to LoginActivity.
 */
package com.privevik.plastic.android.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.dalmenex.utils.StatusBarUtils;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.MainActivity;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.SplashActivity;
import com.privevik.plastic.android.mvp.ui.activity.LoginActivity;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;

public abstract class BaseActivity extends AbstractActivity implements BGASwipeBackHelper.Delegate {


    /**
     * Set by API level in the instance initializer. Above Android 10 (Q) the values are enter 150
     * ms and exit 200 ms; at Q or lower they are enter 200 ms and exit 500 ms.
     */
    protected long enterAnimDuration, exitAnimDuration;

    {
        enterAnimDuration = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? 150 : 200;
        exitAnimDuration = Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q ? 500 : 200;
    }

    protected InputMethodManager inputMethodManager;
    protected BGASwipeBackHelper swipeBackHelper;

    /**
     * Tracks only the left edge, with a gradient shadow, and passes 0.3f as the swipe-back
     * threshold. Only activities other than MainActivity and SplashActivity call this, so
     * swipeBackHelper stays null for those two.
     */
    private void initSwipeBack() {
        // 滑动返回配置
        swipeBackHelper = new BGASwipeBackHelper(this, this);
        swipeBackHelper.setSwipeBackEnable(true);
        swipeBackHelper.setIsOnlyTrackingLeftEdge(true);
        swipeBackHelper.setIsWeChatStyle(true);
        swipeBackHelper.setShadowResId(R.drawable.bga_sbl_shadow);
        swipeBackHelper.setIsNeedShowShadow(true);
        swipeBackHelper.setIsShadowAlphaGradient(true);
        swipeBackHelper.setSwipeBackThreshold(0.3f);
        swipeBackHelper.setIsNavigationBarOverlap(false);
    }

    // BGASwipeBackHelper.Delegate callbacks
    @Override
    public boolean isSupportSwipeBack() {
        // Always true, but swiping only works where initSwipeBack created a helper.
        return true;
    }


    @Override
    public void onSwipeBackLayoutExecuted() {
        // The null check covers MainActivity and SplashActivity, which never get a helper.
        if (swipeBackHelper != null) {
            swipeBackHelper.swipeBackward();
        }
    }

    @Override
    public void onSwipeBackLayoutSlide(float progress) {
    }

    @Override
    public void onSwipeBackLayoutCancel() {

    }

    @Override
    public void setStatusBarPadding() {
        // The layout must contain a view with id bar; otherwise findViewById returns null and
        // setPadding throws. The top padding equals the status bar height, which pushes content
        // below the bar.
        View view = findViewById(R.id.bar);
        int statusHeight = StatusBarUtils.getStatusBarHeight(this);
        view.setPadding(0, statusHeight, 0, 0);
    }

    protected void hideKeyboard() {
        // The early return needs the soft input mode to equal SOFT_INPUT_STATE_HIDDEN exactly, so
        // a mode with extra adjust flags does not match. The focused view is needed for its window
        // token.
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            return;
        }
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            if (null == inputManager) return;
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * An empty token counts as logged out: the method shows a prompt, opens LoginActivity and
     * returns false for the caller to stop on.
     */
    public boolean checkLogin() {
        boolean isLogin = !StringUtils.isEmpty(UserManager.getInstance().getToken());
        if (!isLogin) {
            UiUtils.makeText(getString(R.string.please_login));
            openActivity(LoginActivity.class);
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a slide is in progress; otherwise the helper's backward() runs
        // first, followed by the normal back handling.
        if (null != swipeBackHelper) {
            boolean isSlid = swipeBackHelper.isSliding();
            if (isSlid) return;
            swipeBackHelper.backward();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Swipe setup and beforeCreate both run before super.onCreate.
        if (!(this instanceof MainActivity)&&!(this instanceof SplashActivity)) {
            initSwipeBack();
        }
        beforeCreate();
        super.onCreate(savedInstanceState);
        // A non-root activity started by a launcher MAIN intent has other activities beneath it in
        // the task; finishing it returns the user to that task instead of stacking a new copy. On
        // this path inputMethodManager stays unset.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * These lifecycle overrides only forward to super.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
