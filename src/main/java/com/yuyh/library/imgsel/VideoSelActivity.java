/*
 * Video picking screen whose configuration and selection live in static fields of Constant rather
 * than in the Intent. start and startFromFragment store the config; onCreate reads it and attaches
 * an ImageListFragment once storage permission is granted, either at once or in
 * onRequestPermissionsResult. The Callback methods refresh the confirm button or title, while
 * Constant.imageList holds the chosen paths. confirmSelection copies that list into a RESULT_OK
 * Intent under INTENT_RESULT and finishes, whereas backing out clears the list and returns no
 * data.
 */
package com.yuyh.library.imgsel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.annotation.NonNull;

import com.yuyh.library.imgsel.common.Callback;

import com.yuyh.library.imgsel.common.Constant;
import com.dalmenex.utils.StatusBarUtils;
import com.dalmenex.utils.StorageUtils;
import com.privevik.plastic.android.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 视频选择页
 */
public class VideoSelActivity extends FragmentActivity implements View.OnClickListener, Callback {

    public static final String INTENT_RESULT = "result";

    /**
     * Matched in onRequestPermissionsResult to attach the list fragment after the storage grant.
     */
    private static final int STORAGE_REQUEST_CODE = 0x1;

    /**
     * Read from Constant.config in onCreate; when it is null, initViews skips all styling and the
     * single- or multi-select setup.
     */
    private ImgSelConfig config;

    private RelativeLayout titleBar;
    private TextView titleView;
    private ImageView backView;
    private Button confirmButton;

    /**
     * Stays null while storage permission is missing; onBackPressed allows for that.
     */
    private ImageListFragment imageListFragment;
    /**
     * Reused buffer that confirmSelection clears and refills before putting it in the result
     * Intent.
     */
    private ArrayList<String> selectedList = new ArrayList<>();

    /**
     * Binds the title bar views and applies config; a backResId or statusBarColor of -1 keeps the
     * layout icon and the current status bar color.
     */
    private void initViews() {
        titleBar = (RelativeLayout) findViewById(R.id.rlTitleBar);
        titleView = (TextView) findViewById(R.id.tvTitle);
        confirmButton = (Button) findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(this);
        backView = (ImageView) findViewById(R.id.ivBack);
        backView.setOnClickListener(this);
        if (null != config) {
            if (config.backResId != -1) {
                backView.setImageResource(config.backResId);
            }
            if (config.statusBarColor != -1) {
                StatusBarUtils.setStatusBarColor(this, config.statusBarColor);
            }
            titleBar.setBackgroundColor(config.titleBgColor);
            titleView.setTextColor(config.titleColor);
            titleView.setText(config.title);
            confirmButton.setBackgroundColor(config.btnBgColor);
            confirmButton.setTextColor(config.btnTextColor);
            if (config.multiSelect) {// 当前是多选状态
                // 判断是否继承原有已选状态
                if (!config.rememberSelected) {
                    Constant.imageList.clear();
                }
                // Example: with two kept paths and maxNum 9, the format receives btnText, 2 and 9
                // in that order.
                confirmButton.setText(String.format(getString(R.string.confirm_format), config.btnText, Constant.imageList.size(), config.maxNum));
            } else {
                // 单选主动清空已选列表
                Constant.imageList.clear();
                // Single-select hides the button, because picking an item confirms at once through
                // onSingleImageSelected.
                confirmButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Config travels through static Constant, not the Intent. onCreate reads it back, so a
     * later start call replaces it.
     */
    public static void start(Activity activity, ImgSelConfig config, int requestCode) {
        Intent intent = new Intent(activity, VideoSelActivity.class);
        Constant.config = config;
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as start, except the result is delivered to the fragment's onActivityResult.
     */
    public static void startFromFragment(Fragment fragment, ImgSelConfig config, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), VideoSelActivity.class);
        Constant.config = config;
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Camera shots are ignored on this screen.
     */
    @Override
    public void onCameraShot(File file) {
    }

    @Override
    public void onSingleImageSelected(String path) {
        // Adds the path and then confirms immediately. Since initViews cleared the list in
        // single-select mode, the result holds just this path.
        Constant.imageList.add(path);
        confirmSelection();
    }

    @Override
    public void onImageUnselected(String path) {
        // This does not remove path. The count shows whatever Constant.imageList holds.
        confirmButton.setText(String.format(getString(R.string.confirm_format), config.btnText, Constant.imageList.size(), config.maxNum));
    }

    @Override
    public void onImageSelected(String path) {
        // The path argument is unused; the count comes from Constant.imageList.
        confirmButton.setText(String.format(getString(R.string.confirm_format), config.btnText, Constant.imageList.size(), config.maxNum));
    }

    @Override
    public void onPreviewChanged(int current, int total, boolean started) {
        // Example: current 3 and total 10 show "3/10"; when the preview ends, config.title is
        // restored.
        if (started) {
            titleView.setText(current + "/" + total);
        } else {
            titleView.setText(config.title);
        }
    }

    public void confirmSelection() {
        Intent intent = new Intent();
        // The result is built from Constant.imageList before single-select mode clears it below.
        selectedList.clear();
        selectedList.addAll(Constant.imageList);
        intent.putStringArrayListExtra(INTENT_RESULT, selectedList);
        setResult(Activity.RESULT_OK, intent);
        // Multi-select keeps the shared list, so a later start with rememberSelected set can
        // continue from it.
        if (!config.multiSelect) {
            Constant.imageList.clear();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The fragment handles back first. The selection is dropped and the screen closed only
        // when the fragment declines or is absent.
        if (imageListFragment == null || !imageListFragment.handleBackPressed()) {
            Constant.imageList.clear();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnConfirm) {
            // An empty or null selection shows a toast instead of returning an empty result.
            if (Constant.imageList != null && !Constant.imageList.isEmpty()) {
                confirmSelection();
            } else {
                Toast.makeText(this, getString(R.string.minnum_video), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.ivBack) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_sel);

        // Must be read before initViews, which styles the views from it.
        config = Constant.config;
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
        } else {
            // On recreation the fragment manager restores the earlier fragment, so it is reused
            // rather than adding a second one.
            imageListFragment = (ImageListFragment) getSupportFragmentManager().findFragmentById(R.id.fmImageList);
            if (imageListFragment == null) {
                imageListFragment = ImageListFragment.newInstance();
                getSupportFragmentManager().beginTransaction().add(R.id.fmImageList, imageListFragment, null).commit();
            }
        }
        // Runs in both branches, so views are styled even while the permission request is pending.
        initViews();

        if (!StorageUtils.isSdCardAvailable()) {
            Toast.makeText(this, getString(R.string.sd_disable), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case STORAGE_REQUEST_CODE:
                // An empty grantResults, as when the request is interrupted, counts as denied.
                if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imageListFragment = ImageListFragment.newInstance();
                    // Unlike commit, this does not throw if the activity state was already saved
                    // when the callback arrives.
                    getSupportFragmentManager().beginTransaction().add(R.id.fmImageList, imageListFragment, null).commitAllowingStateLoss();
                } else {
                    Toast.makeText(this,
                            getString(R.string.permission_storage_denied), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
