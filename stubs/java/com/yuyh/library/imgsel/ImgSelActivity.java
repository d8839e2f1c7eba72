// Replacement for ImageSelector's ImgSelActivity, written for this project: a title bar (back,
// title, confirm) over the image grid; returns the chosen paths under INTENT_RESULT. It takes its
// config from Constant.config, and must be declared in the app's manifest.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.yuyh.library.imgsel.common.Callback;
import com.yuyh.library.imgsel.common.Constant;

import java.io.File;
import java.util.ArrayList;

public class ImgSelActivity extends FragmentActivity implements Callback {
    public static final String INTENT_RESULT = "result";
    private ImgSelConfig config;
    private TextView titleView;
    private Button confirmButton;

    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        Constant.config = config;
        activity.startActivityForResult(new Intent(activity, ImgSelActivity.class), requestCode);
    }

    public static void startActivity(Fragment fragment, ImgSelConfig config, int requestCode) {
        Constant.config = config;
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ImgSelActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = Constant.config;
        if (config == null) {
            finish();
            return;
        }
        if (!config.multiSelect || !config.rememberSelected) {
            Constant.imageList.clear();
        }
        if (config.statusBarColor != -1) {
            getWindow().setStatusBarColor(config.statusBarColor);
        }
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(config.titleBgColor);
        ImageView back = new ImageView(this);
        if (config.backResId != -1) {
            back.setImageResource(config.backResId);
        }
        back.setOnClickListener(v -> onBackPressed());
        titleView = new TextView(this);
        titleView.setTextColor(config.titleColor);
        titleView.setText(config.title);
        confirmButton = new Button(this);
        confirmButton.setBackgroundColor(config.btnBgColor);
        confirmButton.setTextColor(config.btnTextColor);
        confirmButton.setVisibility(config.multiSelect ? View.VISIBLE : View.GONE);
        confirmButton.setOnClickListener(v -> {
            if (!Constant.imageList.isEmpty()) {
                exit();
            }
        });
        updateConfirm();
        bar.addView(back);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirmButton);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        getSupportFragmentManager().beginTransaction().add(container.getId(), ImgSelFragment.instance(), null).commit();
    }

    private void updateConfirm() {
        confirmButton.setText(config.btnText + "(" + Constant.imageList.size() + "/" + config.maxNum + ")");
    }

    private void exit() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(INTENT_RESULT, new ArrayList<>(Constant.imageList));
        setResult(RESULT_OK, intent);
        if (!config.multiSelect) {
            Constant.imageList.clear();
        }
        finish();
    }

    @Override
    public void onSingleImageSelected(String path) {
        Constant.imageList.add(path);
        exit();
    }

    @Override
    public void onImageSelected(String path) {
        updateConfirm();
    }

    @Override
    public void onImageUnselected(String path) {
        updateConfirm();
    }

    /** This replacement offers no camera and no preview. */
    @Override
    public void onCameraShot(File imageFile) {
    }

    @Override
    public void onPreviewChanged(int select, int sum, boolean visible) {
    }

    @Override
    public void onBackPressed() {
        Constant.imageList.clear();
        super.onBackPressed();
    }
}
