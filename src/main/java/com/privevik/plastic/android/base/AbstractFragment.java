/*
 * Base fragment that inflates getLayoutId's layout into contentView and calls initViews before
 * returning it, so subclasses find their views there through contentView. Title bar views come
 * from fixed ids and stay null when absent. The start helpers wrap startActivity with an "index"
 * extra, and a lazily built progress dialog is shown only while attached and dismissed with the
 * view.
 */
package com.privevik.plastic.android.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmenex.utils.StatusBarUtils;
import com.google.gson.Gson;
import com.privevik.plastic.android.R;

/**
 * Layout and init template, the shared title bar, screen opening and the loading dialog.
 */
public abstract class AbstractFragment extends BaseFragment2 {
    protected Gson gson = new Gson();
    protected Integer pageIndex = 1, pageSize = 10;
    protected View contentView, titleBar, leftBox, rightBtnBox;
    protected TextView titleText, titleLeftText;
    protected ImageView rightIcon, rightIcon2;
    private Dialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to container here; the fragment manager adds the returned view itself.
        contentView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        return contentView;
    }

    protected void initTitleBar() {
        titleBar = contentView.findViewById(R.id.bar);
        leftBox = contentView.findViewById(R.id.llLeftBox);
        titleLeftText = contentView.findViewById(R.id.tvLeft);
        titleText = contentView.findViewById(R.id.tvTitle);
        rightBtnBox = contentView.findViewById(R.id.llRightBox);
        rightIcon = contentView.findViewById(R.id.ivBtn);
        rightIcon2 = contentView.findViewById(R.id.ivBtn2);
    }

    protected void adjustTitleBarPadding() {
        // Pads the top of the bar by the status bar height so it sits below the status bar; the
        // layout must contain R.id.bar.
        contentView.findViewById(R.id.bar).setPadding(0, StatusBarUtils.getStatusBarHeight(requireContext()), 0, 0);
    }

    public void startActivitySimple(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void startActivityWithIndex(Class<?> cls, int index) {
        // Stores an int under "index", while startActivityWithLongIndex stores a Long under the
        // same key, so the receiving screen must read the matching type.
        startActivity(new Intent(getActivity(), cls).putExtra("index", index));
    }

    public void startActivityWithLongIndex(Class<?> cls, Long index) {
        startActivity(new Intent(getActivity(), cls).putExtra("index", index));
    }

    public void startActivityForResultSimple(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(getActivity(), cls), requestCode);
    }

    public void showLoadingDialog() {
        // requireContext would throw when the fragment is detached, so nothing is shown then.
        if (!isAdded()) return;
        if (loadingDialog == null) {
            loadingDialog = new Dialog(requireContext());
            loadingDialog.setContentView(new ProgressBar(requireContext()));
        }
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        // The dialog field outlives the view and is reused if the view is created again.
        hideLoadingDialog();
        super.onDestroyView();
    }
}
