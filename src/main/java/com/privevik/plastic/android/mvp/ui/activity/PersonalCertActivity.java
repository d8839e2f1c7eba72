/*
 * Lets the user upload front and back ID card photos and submit a personal certification record.
 * initData loads the existing record, and showPersonalCertLoaded or onPersonalCertEmpty then
 * redraws it through refreshCert, which locks editing once the status is UserCertStatusEnum.已认证.
 * Tapping a card area sets pickTarget and offers album or camera. The chosen image, compressed
 * when needed, goes to ImageUploadPresenter, and showUploadedImages stores the returned web path
 * on the side pickTarget names. submitCert checks both paths, sets the status to 待审核, then adds or
 * updates the record depending on whether it has an id.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.dalmenex.utils.FileUtils;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.ImagePath;
import com.privevik.plastic.android.bean.PersonalCert;
import com.privevik.plastic.android.enume.UserCertStatusEnum;
import com.privevik.plastic.android.mvp.presenter.ImageUploadPresenter;
import com.privevik.plastic.android.mvp.presenter.PersonalCertPresenter2;
import com.privevik.plastic.android.utils.Glides;
import com.privevik.plastic.android.utils.ImgCompress;
import com.privevik.plastic.android.utils.MyPermissionUtil;
import com.privevik.plastic.android.utils.UiUtils;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import permission.PermissionCallback;
import app.contract.ImageUploadContract;
import app.contract.PersonalCertContract;

/**
 * 实名认证页
 */
public class PersonalCertActivity extends BaseActivity implements
        View.OnClickListener, PersonalCertContract.PersonalCertView, ImageUploadContract.ImageUploadView {

    private static final int REQUEST_CODE_CAPTURE = 100; // 请求码
    private static final int REQUEST_CODE_PICK = 101; // 请求码

    private LinearLayout frontLayout;
    private LinearLayout backLayout;
    private LinearLayout confirmLayout;
    private TextView backTipText;
    private ImageView backImageView;
    private TextView frontTipText;
    private ImageView frontImageView;
    /**
     * Capture target created by openCamera. onActivityResult uploads it after a capture or deletes
     * it when the capture is cancelled.
     */
    private File photoFile;
    private PersonalCertPresenter2 personalCertPresenter;
    private ImageUploadPresenter imageUploadPresenter;
    /**
     * Record being edited. A loaded record replaces it; otherwise it stays without an id, which
     * makes submitCert add a record rather than update one.
     */
    private PersonalCert personalCert = new PersonalCert();
    /**
     * 0 means front, 1 means back. It is read only when the upload answers, so it names whichever
     * side was tapped last.
     */
    private int pickTarget = 0;

    private void showPickDialog() {
        // Position 0 is the album and position 1 is the camera, matching the branches in
        // onPickOption.
        String[] data = {"从手机相册选择", "拍照"};
        ActionSheetDialog dialog = new ActionSheetDialog(this, data, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL((parent, view, position, id) -> onPickOption(dialog, parent, view, position, id));
    }

    private boolean validateImages() {
        // The front is checked before the back, so only the first missing photo is reported.
        if (StringUtils.isEmpty(personalCert.getIdCardFrontImg())) {
            showMessage("请上传您的身份正面照片！");
            return false;
        }
        if (StringUtils.isEmpty(personalCert.getIdCardBackImg())) {
            showMessage("请上传您的身份背面照片！");
            return false;
        }
        return true;
    }

    private void loadCertificate() {
        personalCertPresenter.loadPersonalCert();
    }

    private void initViews() {
        initTitleBar();
        titleText.setText("实名认证");

        frontTipText = findViewById(R.id.tvUploadTip);
        backTipText = findViewById(R.id.tvUploadTip2);
        frontLayout = findViewById(R.id.llCardFront);
        backLayout = findViewById(R.id.llCardBack);
        frontImageView = findViewById(R.id.ivCardFront);
        backImageView = findViewById(R.id.ivCardBack);
        confirmLayout = findViewById(R.id.llConfirm);

        frontLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
    }

    private void onPickOption(ActionSheetDialog dialog, AdapterView parent, View view, int position, long id) {
        // 从相册选择
        if (position == 0) {
            // 打开相册
            openAlbum();
        }
        // 拍照
        if (1 == position) {
            // 请求权限 打开相机
            requestCameraPermission();
        }
        // The dialog is dismissed whichever option was chosen.
        dialog.dismiss();
    }

    /**
     * Lets the image selector draw its thumbnails with Glide, scaled by centerInside.
     */
    private final ImageLoader imageLoader = (context, path, imageView) -> loadImage(context, path, imageView);

    private static void loadImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).centerInside().into(imageView);
    }

    private void uploadAlbumImage(File compressedFile) {
        String src = compressedFile.getAbsolutePath();
        // Sends a single path with a null index; showUploadedImages ignores the index and relies
        // on pickTarget.
        imageUploadPresenter.uploadImages(Collections.singletonList(src), null);
    }

    private void uploadCameraImage(File compressedFile) {
        String src = compressedFile.getAbsolutePath();
        imageUploadPresenter.uploadImages(Collections.singletonList(src), null);
    }

    private void showFrontImage() {
        // Closes the loading dialog, hides the upload hint and shows the uploaded front image from
        // its web path.
        hideLoading();
        frontTipText.setVisibility(View.GONE);
        Glides.getInstance().load(this, personalCert.getIdCardFrontImg(), frontImageView);
    }

    private void showBackImage() {
        hideLoading();
        backTipText.setVisibility(View.GONE);
        Glides.getInstance().load(this, personalCert.getIdCardBackImg(), backImageView);
    }

    /**
     * 保存个人实名认证
     */
    private void submitCert() {
        // 必填照片
        if (!validateImages()) {
            return;
        }
        // Every submission sets the status back to 待审核, including edits of an existing record.
        personalCert.setStatus(UserCertStatusEnum.待审核.getValue());
        // A record without an id has never been saved, so it is added; a loaded record is updated.
        if (personalCert.getId() == null) {
            // 新增
            personalCertPresenter.addPersonalCert(personalCert);
        } else {
            // 修改
            personalCertPresenter.updatePersonalCert(personalCert);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // 防止重复点击
        if (StringUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.llCardFront:
                // 身份证正面照片
                pickTarget = 0;
                showPickDialog();
                break;
            case R.id.llCardBack:
                // 身份证背面照片
                pickTarget = 1;
                showPickDialog();
                break;
            case R.id.llConfirm:
                // 确定
                submitCert();
                break;
        }
    }

    /**
     * 请求相机权限
     */
    private void requestCameraPermission() {
        // The camera opens only when permission is granted; a refusal does nothing.
        MyPermissionUtil.requestPermissionCamera(this, new PermissionCallback() {
            // 打开相机
            @Override
            public void onAgree() {
                openCamera();
            }

            @Override
            public void onRefuse() {

            }
        });
    }

    private void refreshCert() {
        hideLoading();
        // Runs for both loaded and empty results; a record without an id draws nothing.
        if (personalCert != null && personalCert.getId() != null) {

            if (StringUtils.isNotEmpty(personalCert.getIdCardFrontImg())) {
                Glides.getInstance().load(this, personalCert.getIdCardFrontImg(), frontImageView);
            }
            if (StringUtils.isNotEmpty(personalCert.getIdCardBackImg())) {
                Glides.getInstance().load(this, personalCert.getIdCardBackImg(), backImageView);
            }
            // A certified record disables both card areas and hides confirm, so no new photos or
            // resubmission are possible.
            if (personalCert.getStatus().equals(UserCertStatusEnum.已认证.getValue())) {
                frontLayout.setEnabled(false);
                backLayout.setEnabled(false);
                confirmLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_cert;
    }

    @Override
    protected void initData() {
        personalCertPresenter = new PersonalCertPresenter2(this, this);
        imageUploadPresenter = new ImageUploadPresenter(this, this);
        initViews();
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);
        // Called last, so the callbacks it triggers find the views and presenters already set up.
        loadCertificate();
    }

    @Override
    public void showLoading() {
        finish();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showPersonalCertLoaded(PersonalCert cert) {
        // A null cert keeps the blank record, so a later submit adds a new one.
        if (cert != null) {
            this.personalCert = cert;
        }
        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> this.refreshCert());
    }

    @Override
    public void onPersonalCertEmpty() {
        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> this.refreshCert());
    }

    @Override
    public void showPersonalCertRefreshed(PersonalCert t) {
        // Both success callbacks toast and then call showLoading, which in this class finishes the
        // activity.
        showMessage("提交成功！");
        showLoading();
    }

    @Override
    public void showPersonalCertSubmitted(PersonalCert t) {
        showMessage("提交成功！");
        showLoading();
    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        // Clears the selector library's static image list, so an earlier pick does not carry over
        // into this one.
        com.yuyh.library.imgsel.common.Constant.imageList.clear();
        // One image only, with no cropping and no in-picker camera; the camera is offered
        // separately by the action sheet.
        ImgSelConfig config =
                new ImgSelConfig.Builder(PersonalCertActivity.this, imageLoader)
                        .multiSelect(false)
                        .maxNum(1)
                        .btnBgColor(ContextCompat.getColor(this, R.color.colorPrimary))
                        .btnTextColor(Color.WHITE)
                        .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                        .backResId(R.drawable.btn_back_selector)
                        .title("选择图片")
                        .titleColor(Color.WHITE)
                        .titleBgColor(ContextCompat.getColor(this, R.color.colorPrimary))
                        .cropSize(1, 1, 250, 250)
                        .needCrop(false)
                        .needCamera(false)
                        .build();
        ImgSelActivity.startActivity(this, config, REQUEST_CODE_PICK);
    }

    /**
     * 打开相机
     */
    @SuppressLint("ObsoleteSdkInt")
    private void openCamera() {
        Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The capture starts only if some app can handle the intent; otherwise a toast is shown.
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            try {
                photoFile = FileUtils.createImageFile(this);
                // 参数二 标识的值要和清单文件配置的相同
                Uri photoUri = FileProvider.getUriForFile(this, "com.privevik.plastic.android.fileProvider", photoFile);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(captureIntent, REQUEST_CODE_CAPTURE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            UiUtils.makeText("没有系统相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //==============================相册选择返回结果===============================
        if (requestCode == REQUEST_CODE_PICK && resultCode == RESULT_OK) {
            // The selector returns the chosen paths under "result"; with maxNum(1) this holds at
            // most one path.
            ArrayList<String> images = data.getStringArrayListExtra("result");
            for (String s : images) {
                File compressedFile = new File(s);
                // The limit is 200 * 1024 = 204800 bytes. A 300 KB file goes through ImgCompress
                // before upload, while a 150 KB file is uploaded as it is.
                if (compressedFile.length() > 200 * 1024) {
                    // 如果大于200KB，则进行压缩
                    new ImgCompress(this, s,
                            file -> uploadAlbumImage(file)).imageZips();
                } else {
                    // 调用上传方法
                    imageUploadPresenter.uploadImages(Collections.singletonList(s), null);
                }
            }
        }
        //==============================相机返回结果===============================
        if (requestCode == REQUEST_CODE_CAPTURE) {
            if (resultCode == RESULT_OK) {
                if (photoFile != null) {
                    // Camera photos are always compressed, whatever their size.
                    new ImgCompress(this, photoFile.getAbsolutePath(), file -> this.uploadCameraImage(file))
                            .imageZips();
                }
            } else {
                // On a cancelled or failed capture, the empty target file is deleted. One delete
                // is tried if the file still exists, and photoFile is cleared when it succeeds.
                if (photoFile != null && photoFile.exists()) {
                    boolean success = photoFile.delete();
                    if (success) {
                        photoFile = null;
                    }
                }
            }
        }
    }

    /**
     * 图片上传结果
     */
    @Override
    public void showUploadedImages(List<ImagePath> urlList, Integer index) {
        // Only the first returned path is used, and an empty or null list changes nothing.
        if (urlList != null && urlList.size() > 0) {
            if (pickTarget == 0) {
                // 身份证正面照片
                personalCert.setIdCardFrontImg(urlList.get(0).getWebPath());
                // The path is stored at once, but the image is shown only after enterAnimDuration
                // on the main handler.
                MainHandler.getInstance().postDelayed(enterAnimDuration, () -> this.showFrontImage());
            } else if (pickTarget == 1) {
                // 身份证背面照片
                personalCert.setIdCardBackImg(urlList.get(0).getWebPath());
                MainHandler.getInstance().postDelayed(enterAnimDuration, () -> this.showBackImage());
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        // The loading dialog is closed even when the message is empty and no toast is shown.
        hideLoading();
        if (StringUtils.isNotEmpty(msg)) {
            UiUtils.makeText(msg);
        }
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @Override
    public void onError(String err) {
    }

    @Override
    public void onSuccess() {

    }
}
