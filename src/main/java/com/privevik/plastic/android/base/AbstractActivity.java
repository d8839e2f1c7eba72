/*
 * Base screen that installs getLayoutId's layout and then calls initData, where subclasses find
 * their views and call initTitleBar. Title bar views are found by fixed ids and are null when a
 * layout lacks them. The open helpers wrap startActivity with an "index" or "bean" extra, and one
 * lazily built progress dialog is shown and hidden around work and dismissed on destroy.
 */
package com.privevik.plastic.android.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privevik.plastic.android.R;

import java.io.Serializable;

/**
 * Layout and init template, the shared title bar, screen opening and the loading dialog.
 */
public abstract class AbstractActivity extends BaseActivity2 {
    protected Gson gson = new Gson();
    /**
     * Starting page number and page size for the subclasses' paged queries.
     */
    protected Integer pageIndex = 1, pageSize = 10;
    protected View titleBar, backButton, rightBtnBox;
    protected TextView titleText, rightText;
    protected ImageView rightIcon, rightIcon2;
    private Dialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected void beforeCreate() {
        Window window = getWindow();
        // Lays content out under a transparent status bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout first, so the views exist when initData runs.
        setContentView(getLayoutId());
        initData();
    }

    public abstract void setStatusBarPadding();

    protected void initTitleBar() {
        titleBar = findViewById(R.id.bar);
        backButton = findViewById(R.id.ivBack);
        titleText = findViewById(R.id.tvTitle);
        rightBtnBox = findViewById(R.id.llRightBox);
        rightIcon = findViewById(R.id.ivBtn);
        rightIcon2 = findViewById(R.id.ivBtn2);
        rightText = findViewById(R.id.tvBtn);
        // Only when the layout has a back view; its clicks go through onBackClick, which
        // subclasses may override.
        if (backButton != null) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(v -> onBackClick());
        }
    }

    public void onBackClick() {
        finish();
    }

    protected void setTitleText(String title) {
        // Needs initTitleBar to have found tvTitle first.
        titleText.setText(title);
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void openActivity(Class<?> cls, Long index) {
        // A Long goes in as a Serializable extra under "index", null included.
        startActivity(new Intent(this, cls).putExtra("index", index));
    }

    public void launchActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void openActivityForResult(Class<?> cls, Serializable bean, int requestCode) {
        startActivityForResult(new Intent(this, cls).putExtra("bean", bean), requestCode);
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
        }
        // Skipped while the screen is finishing, and never shown twice.
        if (!isFinishing() && !loadingDialog.isShowing()) loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, which signals bound streams to end.
        hideLoadingDialog();
        super.onDestroy();
    }
}
