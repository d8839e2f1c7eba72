/*
 * Lets the user submit or edit a company certification made of a name, a social credit code and a
 * license image. On start, requestCertInfo loads the existing record. showCorporateCertSaved or
 * onCorporateCertEmpty then fill the form through showCertInfo. The license image comes from a
 * single-select gallery picker or the camera. Each file is uploaded through ImageUploadPresenter,
 * and the first web path returned is stored in cert and displayed. submitCert requires that path,
 * marks the record pending, and creates or updates it depending on whether cert has an id. The
 * success callbacks show a toast and close the screen. cert is the shared state, written by the
 * load callback, the upload callback and submitCert.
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
import android.widget.EditText;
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
import com.privevik.plastic.android.bean.CorporateCert;
import com.privevik.plastic.android.bean.ImagePath;
import com.privevik.plastic.android.enume.UserCertStatusEnum;
import com.privevik.plastic.android.mvp.presenter.CorporateCertPresenter;
import com.privevik.plastic.android.mvp.presenter.ImageUploadPresenter;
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
import app.contract.CorporateCertContract;
import app.contract.ImageUploadContract;
import com.yuyh.library.imgsel.common.Constant;

public class CorporateCertActivity extends BaseActivity implements View.OnClickListener, CorporateCertContract.CorporateCertView, ImageUploadContract.ImageUploadView {
    private CorporateCertPresenter certPresenter;
    private ImageUploadPresenter uploadPresenter;

    /**
     * The two request codes tell gallery and camera results apart in onActivityResult.
     */
    private static final int REQUEST_GALLERY = 101;
    private static final int REQUEST_CAMERA = 100;
    /**
     * Target file for the camera app. It is created in openCamera and deleted again when capture
     * is cancelled.
     */
    private File photoFile;

    private EditText nameEdit, socialCodeEdit;
    private LinearLayout licenseLayout, confirmLayout;
    private ImageView licenseImageView;
    private TextView uploadTipView;

    /**
     * Starts without an id, so a submit before any record loads takes the create path.
     */
    private CorporateCert cert = new CorporateCert();

    /**
     * The image picker uses this to draw its thumbnails through Glide.
     */
    private final ImageLoader imageLoader = (context, path, imageView) -> loadImage(context, path, imageView);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_cert;
    }

    private void showPickDialog() {
        // Position 0 opens the gallery and position 1 asks for camera permission.
        String[] itemList = {"从手机相册选择", "拍照"};
        ActionSheetDialog dialog = new ActionSheetDialog(this, itemList, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL((parent, view, position, id) -> onPickItemSelected(dialog, parent, view, position, id));
    }

    private void onPickItemSelected(ActionSheetDialog dialog, AdapterView<?> parent, View view, int position, long l) {
        if (position == 0) {
            openGallery();
        }
        if (1 == position) {
            requestCameraPermission();
        }
        // The sheet is dismissed whichever item is chosen.
        dialog.dismiss();
    }

    /**
     * The license image is the only required field; the name and code may be empty.
     */
    private boolean checkLicenseUploaded() {
        if (StringUtils.isEmpty(cert.getLicenseImgs())) {
            showMessage("请上传营业执照！");
            return false;
        }
        return true;
    }

    private void requestCertInfo() {
        certPresenter.loadCert();
    }

    private static void loadImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).centerInside().into(imageView);
    }

    private void initViews() {
        initTitleBar();
        titleText.setText("企业认证");

        uploadTipView = findViewById(R.id.tvUploadTip);
        nameEdit = findViewById(R.id.etName);
        socialCodeEdit = findViewById(R.id.etSocialCode);
        licenseLayout = findViewById(R.id.llLicense);
        licenseImageView = findViewById(R.id.ivLicense);
        confirmLayout = findViewById(R.id.llConfirm);

        licenseLayout.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
    }

    private void uploadPickedFile(File file) {
        // Uploads the compressed gallery file as a one-item list with no upload index.
        uploadPresenter.uploadImages(Collections.singletonList(file.getAbsolutePath()), null);
    }

    private void uploadCapturedPhoto(File file) {
        // Uploads the compressed camera photo the same way as uploadPickedFile.
        List<String> fileList = new ArrayList<>();
        fileList.add(file.getAbsolutePath());
        uploadPresenter.uploadImages(fileList, null);
    }

    private void showLicenseImage() {
        // Hides the upload hint once an image is present.
        uploadTipView.setVisibility(View.GONE);
        Glides.getInstance().load(this, cert.getLicenseImgs(), licenseImageView);
    }

    private void submitCert() {
        if (!checkLicenseUploaded()) {
            return;
        }
        // Inputs are trimmed. The status is reset to pending on every submit, including edits of a
        // certified record. For example, a record with id 5 goes to updateCert, while a new one
        // with a null id goes to submitCert.
        cert.setName(nameEdit.getText().toString().trim());
        cert.setSocialCode(socialCodeEdit.getText().toString().trim());
        cert.setStatus(UserCertStatusEnum.待审核.getValue());
        if (cert.getId() == null) {
            certPresenter.submitCert(cert);
        } else {
            certPresenter.updateCert(cert);
        }
    }

    private void showCertInfo() {
        // Fills the form only when a stored record with an id exists, so the empty-record path
        // leaves it blank.
        if (cert != null && cert.getId() != null) {
            nameEdit.setText(cert.getName());
            socialCodeEdit.setText(cert.getSocialCode());
            if (StringUtils.isNotEmpty(cert.getLicenseImgs())) {
                Glides.getInstance().load(this, cert.getLicenseImgs(), licenseImageView);
            }
            // A certified record locks the fields and hides the confirm bar, so it cannot be
            // resubmitted from here.
            if (cert.getStatus().equals(UserCertStatusEnum.已认证.getValue())) {
                nameEdit.setEnabled(false);
                socialCodeEdit.setEnabled(false);
                licenseLayout.setEnabled(false);
                confirmLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData() {
        certPresenter = new CorporateCertPresenter(this, this);
        uploadPresenter = new ImageUploadPresenter(this, this);
        initViews();
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);
        requestCertInfo();
    }

    @Override
    public void showLoading() {
        // Closes the screen; both submit callbacks rely on this.
        this.finish();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showUploadedImages(List<ImagePath> imagePaths, Integer uploadIndex) {
        // Only the first returned path is kept. Each later upload overwrites cert's license image,
        // so the last reply wins. A null or empty reply only hides the loading dialog.
        if (imagePaths != null && imagePaths.size() > 0) {
            cert.setLicenseImgs(imagePaths.get(0).getWebPath());
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> showLicenseImage());
        } else {
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> hideLoading());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker returns its paths under "result". Files over 200 * 1024 = 204800 bytes are
        // compressed before upload: a 300 KB file goes through ImgCompress, while a 150 KB file is
        // uploaded as picked.
        if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK) {
            List<String> pathList = data.getStringArrayListExtra("result");
            for (String path : pathList) {
                File file = new File(path);
                if (file.length() > 200 * 1024) {
                    new ImgCompress(this, path, file1 -> uploadPickedFile(file1)).imageZips();
                } else {
                    uploadPresenter.uploadImages(Collections.singletonList(path), null);
                }
            }
        }

        // Camera photos are always compressed. On cancel, the empty file is deleted, and the
        // reference is cleared only if the delete succeeds.
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                if (photoFile != null) {
                    new ImgCompress(this, photoFile.getAbsolutePath(), file -> uploadCapturedPhoto(file)).imageZips();
                }
            } else {
                if (photoFile != null && photoFile.exists()) {
                    if (photoFile.delete()) photoFile = null;
                }
            }
        }
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(String error) {
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        if (StringUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.llLicense:
                showPickDialog();
                break;
            case R.id.llConfirm:
                submitCert();
                break;
            default:
                break;
        }
    }

    private void openGallery() {
        // Clears the picker library's shared selection list so earlier picks do not carry over.
        // The picker allows one image, with no crop and no in-picker camera.
        Constant.imageList.clear();
        ImgSelConfig config = new ImgSelConfig.Builder(this, imageLoader)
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

        ImgSelActivity.startActivity(this, config, REQUEST_GALLERY);
    }

    private void requestCameraPermission() {
        // A refusal does nothing; the camera opens only on agreement.
        MyPermissionUtil.requestPermissionCamera(this, new PermissionCallback() {
            @Override
            public void onAgree() {
                openCamera();
            }

            @Override
            public void onRefuse() {
            }
        });
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Checks that some app can take the picture, then exposes the new file through the
        // FileProvider authority so that app can write the full-size image into it. An IOException
        // is logged and no camera is started.
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                photoFile = FileUtils.createImageFile(this);
                Uri uri = FileProvider.getUriForFile(this, "com.privevik.plastic.android.fileProvider", photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, REQUEST_CAMERA);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            UiUtils.makeText("没有系统相机");
        }
    }

    @Override
    public void showCorporateCertSaved(CorporateCert item) {
        // A null record keeps the current cert. In both cases the form is refreshed after
        // exitAnimDuration.
        if (item != null) {
            this.cert = item;
        }
        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> showCertInfo());
    }

    @Override
    public void onCorporateCertEmpty() {
        // With the initial id-less cert, showCertInfo changes nothing, so the form stays empty for
        // a first submission.
        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> showCertInfo());
    }

    @Override
    public void showCorporateCertUpdated(CorporateCert item) {
        // Update and create success both show the same toast and close the screen.
        showMessage("提交成功！");
        showLoading();
    }

    @Override
    public void showCorporateCertLoaded(CorporateCert item) {
        showMessage("提交成功！");
        showLoading();
    }

    @Override
    public void showMessage(String message) {
        // Null or empty messages are not shown.
        if (StringUtils.isNotEmpty(message)) {
            UiUtils.makeText(message);
        }
    }

    @Override
    public void onRequestStarted() {
        // The loading dialog opens when a request starts, and hideLoading closes it.
        showLoadingDialog();
    }
}
