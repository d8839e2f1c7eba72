/*
 * Runs the blue V certification form: it loads the tips config and any existing cert, verifies the
 * contact mobile with an SMS code, takes a business license image from the album or camera, and
 * submits the cert as an add or an update. The presenters answer through the view callbacks below,
 * and most answers are posted to the main handler after an animation delay before any view is
 * touched. The shared blueCert object holds the form state between callbacks, and phoneVerified
 * gates submission. The SMS flow is send, then countdown, then four-character entry, then verify;
 * a successful check locks the mobile and code fields.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.dalmenex.utils.IdCardUtils;
import com.dalmenex.utils.FileUtils;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.BlueCert;
import com.privevik.plastic.android.bean.ImagePath;
import com.privevik.plastic.android.bean.PersonalCert;
import com.privevik.plastic.android.bean.SmsLog;
import com.privevik.plastic.android.bean.SmsLogRequest;
import com.privevik.plastic.android.bean.SystemConfig;
import com.privevik.plastic.android.bean.User;
import com.privevik.plastic.android.enume.CertStatusEnum;
import com.privevik.plastic.android.enume.SendTypeEnum;
import com.privevik.plastic.android.enume.UserCertLevelEnum;
import com.privevik.plastic.android.enume.UserCertStatusEnum;
import com.privevik.plastic.android.mvp.presenter.CertPresenter;
import com.privevik.plastic.android.mvp.presenter.ConfigPresenter;
import com.privevik.plastic.android.mvp.presenter.ImageUploadPresenter;
import com.privevik.plastic.android.utils.Glides;
import com.privevik.plastic.android.utils.ImgCompress;
import com.privevik.plastic.android.utils.MyPermissionUtil;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import permission.PermissionCallback;
import app.contract.CertContract;
import app.contract.ImageUploadContract;
import app.contract.SystemConfigContract;

public class BlueCertActivity extends BaseActivity implements View.OnClickListener, CertContract.CertView, ImageUploadContract.ImageUploadView, SystemConfigContract.SystemConfigView {

    private static final int CAMERA_REQUEST_CODE = 100;
    private static final int PICK_IMAGE_REQUEST_CODE = 101;

    private LinearLayout             certTipsLayout;
    private TextView                 certTipsText;
    private EditText                 blueNameEdit;
    private EditText                 companyNameEdit;
    private EditText                 socialCodeEdit;
    private LinearLayout             contactNameLayout;
    private EditText                 contactNameEdit;
    private EditText                 contactMobileEdit;
    private LinearLayout             contactIdNoLayout;
    private EditText                 contactIdNoEdit;
    private EditText                 codeEdit;
    private TextView                 sendCodeText;
    private LinearLayout             smsCodeLayout;
    private LinearLayout                 licenseLayout;
    private TextView uploadTipText;
    private ImageView                    licenseImage;
    private LinearLayout             confirmLayout;
    private TextView    confirmText;
    private CertPresenter certPresenter;
    private ImageUploadPresenter  imageUploadPresenter;
    private ConfigPresenter systemConfigPresenter;
    /**
     * Form state shared by all callbacks. It starts empty with a null id, so a first submit goes
     * to addBlueCert; a loaded or returned cert replaces it.
     */
    private BlueCert blueCert = new BlueCert();
    private       TextWatcher        codeTextWatcher;
    private       SendCodeTimer      sendCodeTimer;
    /**
     * Seconds shown on the send link; onTick shows the value and then decrements it, and onFinish
     * sets it back to 60 for the next send.
     */
    private       int                countdownSeconds = 60;
    /**
     * File the camera writes into through EXTRA_OUTPUT. It is set in openCamera and read in
     * onActivityResult, so it must still be set when the camera returns.
     */
    private       File               cameraImageFile;
    /**
     * Checked first in validateInput. It is set by a successful code check or by a loaded cert in
     * the 待付款 status, and cleared by a code error.
     */
    private       boolean            phoneVerified    = false;

    /**
     * Adapter the image selector library calls to draw its thumbnails; it delegates to loadImage.
     */
    private final ImageLoader       imageLoader      = (context, path, imageView) -> {
        loadImage(context, path, imageView);
    };

    /**
     * Drives the send-code link during the resend wait: the link is unclickable and red while
     * ticking, and clickable in the primary color again when the timer ends.
     */
    private class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeText.setClickable(true);
            sendCodeText.setTextColor(ContextCompat.getColor(BlueCertActivity.this, R.color.colorPrimary));
            sendCodeText.setText(getString(R.string.login_send_sms_code));
            countdownSeconds = 60;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeText.setClickable(false);
            // The display reads 60s on the first tick and 59s on the next, because the value is
            // shown before it is decremented.
            sendCodeText.setText(countdownSeconds-- + "s");
            sendCodeText.setTextColor(ContextCompat.getColor(BlueCertActivity.this, R.color.red));
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blue_cert;
    }

    @Override
    protected void initData() {
        certPresenter = new CertPresenter(this, this);
        systemConfigPresenter = new ConfigPresenter(this, this);
        imageUploadPresenter = new ImageUploadPresenter(this, this);
        initViews();
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);
        // 61000 ms in total, ticking every 1000 ms, with the label taken from countdownSeconds
        // starting at 60.
        sendCodeTimer = new SendCodeTimer(61000, 1000);
        codeTextWatcher = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A check fires only when the untrimmed text is exactly 4 characters and not
                // blank. Typing 1, 12 or 123 sends nothing, while 1234 sends one request with the
                // trimmed code and the current mobile. A fifth character sends nothing, and
                // deleting back to 4 characters sends again.
                if (!s.toString().trim().isEmpty() && s.toString().length() == 4) {
                    SmsLogRequest smsLogRequest = new SmsLogRequest();
                    smsLogRequest.setCode(s.toString().trim());
                    smsLogRequest.setType(SendTypeEnum.蓝V认证.getValue());
                    smsLogRequest.setMobile(contactMobileEdit.getText().toString().trim());
                    certPresenter.verifySmsCode(smsLogRequest);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        };
        // onCodeVerified removes this watcher, so no more checks are sent once the mobile is
        // verified.
        codeEdit.addTextChangedListener(codeTextWatcher);
        loadCertTips();
    }

    /**
     * Requests the config entry named blue_v_cert_tips, whose value becomes the tip text in
     * showSystemConfig, and then the user's existing blue cert.
     */
    private void loadCertTips() {
        SystemConfig systemConfig = new SystemConfig();
        systemConfig.setName("blue_v_cert_tips");
        systemConfigPresenter.loadConfig(systemConfig);
        certPresenter.loadBlueCert();
    }

    private void initViews() {
        initTitleBar();
        titleText.setText("蓝V官方号认证");
        certTipsLayout = findViewById(R.id.llCertTips);
        certTipsText = findViewById(R.id.tvCertTips);
        blueNameEdit = findViewById(R.id.etBlueName);
        companyNameEdit = findViewById(R.id.etCompanyName);
        socialCodeEdit = findViewById(R.id.etSocialCode);
        contactNameLayout = findViewById(R.id.llContactName);
        contactNameEdit = findViewById(R.id.etContactName);
        contactMobileEdit = findViewById(R.id.etContactMobile);
        contactIdNoLayout = findViewById(R.id.llContactIdNo);
        contactIdNoEdit = findViewById(R.id.etContactIdNo);
        smsCodeLayout = findViewById(R.id.llSmsCode);
        codeEdit = findViewById(R.id.etCode);
        sendCodeText = findViewById(R.id.tvSendCode);
        uploadTipText = findViewById(R.id.tvUploadTip);
        licenseLayout = findViewById(R.id.llLicense);
        licenseImage = findViewById(R.id.ivLicense);
        confirmLayout = findViewById(R.id.llConfirm);
        confirmText = findViewById(R.id.tvConfirm);
        // Only these three views route clicks to onClick. fillCertInfo may later detach the
        // listener from confirmLayout.
        licenseLayout.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
    }

    /**
     * 图片选择器加载图片
     */
    private static void loadImage(Context context, String path, ImageView imageView) {
        // centerInside scales the image to fit inside the thumbnail without cropping it.
        Glide.with(context).load(path).centerInside().into(imageView);
    }

    @Override
    public void showUploadedImages(List<ImagePath> imagePaths, Integer maxCount) {
        // Only the first returned image is kept, stored as the license's web path. A null or empty
        // list only dismisses the loading dialog.
        if (imagePaths != null && !imagePaths.isEmpty()) {
            blueCert.setLicenseImg(imagePaths.get(0).getWebPath());
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> showLicenseImage());
        } else {
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> hideLoading());
        }

    }

    @Override
    public void showSystemConfig(SystemConfig systemConfig) {
        if (systemConfig != null) {
            // Runs 200 ms later on the main handler. A non-empty value shows the tips row and its
            // text, and an empty one hides the whole row. A null config leaves the row as laid
            // out.
            MainHandler.getInstance().postDelayed(200, new MainHandler.TaskCallback() {
                @Override
                public void execute() {
                    if (!TextUtils.isEmpty(systemConfig.getValue())) {
                        certTipsLayout.setVisibility(View.VISIBLE);
                        certTipsText.setVisibility(View.VISIBLE);
                        certTipsText.setText(systemConfig.getValue());
                    } else {
                        certTipsLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void showCertMessage(String messsage) {
        showMessage(messsage);
    }

    @Override
    public void showPersonalCert(PersonalCert personalCert) {
        // Only an approved personal cert is used, and only to fill the contact name and ID number
        // when they are still empty, so values already set are kept. getStatus() must not be null
        // here, since equals is called on it.
        if (personalCert != null && personalCert.getStatus().equals(CertStatusEnum.审核通过.getValue())) {
            if (TextUtils.isEmpty(blueCert.getContactName())) {
                blueCert.setContactName(personalCert.getName());
            }
            if (TextUtils.isEmpty(blueCert.getContactIdNo())) {
                blueCert.setContactIdNo(personalCert.getCertificateNo());
            }
        }
    }

    @Override
    public void showBlueCert(BlueCert blueCert) {
        // A null answer keeps the current blueCert. Otherwise it replaces it, and refreshCert
        // routes by status.
        if (blueCert != null) {
            this.blueCert = blueCert;
            refreshCert();
        }
    }

    @Override
    public void showBlueCertDetail(BlueCert blueCert) {
        // Handled the same way as showBlueCert.
        if (blueCert != null) {
            this.blueCert = blueCert;
            refreshCert();
        }
    }

    /**
     * The callback name does not match its use: this is the success path after the SMS code is
     * sent.
     */
    @Override
    public void onCertCancelled() {
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> onCodeSent());
    }

    @Override
    public void onCertDeleted() {
        // Redraws the form from blueCert after exitAnimDuration.
        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> fillCertInfo());
    }

    @Override
    public void showBlueCertResult(BlueCert _blueCert) {
        // A null result keeps the submitted blueCert, and the form is still redrawn from it.
        if (_blueCert != null) {
            this.blueCert = _blueCert;
        }
        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> fillCertInfo());
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Taps that StringUtils.isFastClick flags are dropped, so a quick double tap does not act
        // twice.
        if (StringUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvSendCode:
                // The trimmed mobile is checked for emptiness and then for format. Either failure
                // shows the mobile error and requests no code.
                if (StringUtils.isEmpty(contactMobileEdit.getText().toString().trim()) || !StringUtils.isMobile(contactMobileEdit.getText().toString().trim())) {
                    showMessage(getString(R.string.error_mobile));
                } else {
                    // Clears any earlier code before a new one is requested. An empty field does
                    // not pass the 4-character check, so no verify call follows.
                    codeEdit.setText("");
                    SmsLog smsLog = new SmsLog();
                    smsLog.setMobile(contactMobileEdit.getText().toString().trim());
                    smsLog.setType(SendTypeEnum.蓝V认证.getValue());
                    certPresenter.sendSmsLog(smsLog);
                }
                break;
            case R.id.llLicense:
                showLicenseSourceDialog();
                break;
            case R.id.llConfirm:
                submitCert();
                break;
        }
    }

    private void submitCert() {
        // Nothing is copied into blueCert unless every check passes, so a failed submit leaves it
        // unchanged.
        if (validateInput()) {
            blueCert.setBlueName(blueNameEdit.getText().toString().trim());
            blueCert.setCompanyName(companyNameEdit.getText().toString().trim());
            blueCert.setSocialCode(socialCodeEdit.getText().toString().trim());
            blueCert.setContactName(contactNameEdit.getText().toString().trim());
            blueCert.setContactMobile(contactMobileEdit.getText().toString().trim());
            blueCert.setContactIdNo(contactIdNoEdit.getText().toString().trim());
            // A cert with no id is added, and one with an id is updated.
            if (blueCert.getId() == null) {
                certPresenter.addBlueCert(blueCert);
            } else {
                certPresenter.updateBlueCert(blueCert);
            }
        }
    }

    /*** 上传营业执照*/
    private void showLicenseSourceDialog() {
        // The item order matters, because onSourceItemClick maps position 0 to the album and
        // position 1 to the camera.
        final String[] stringItems = {"从手机相册选择", "拍照"};
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL((parent, view, position, id) -> {
            onSourceItemClick(dialog, parent, view, position, id);
        });

    }

    private void onSourceItemClick(ActionSheetDialog dialog, AdapterView<?> parent, View view, int position, long id) {
        // Any other position opens nothing, and the dialog is dismissed in every case.
        if (0 == position) {
            openImageSelector();
        }
        if (1 == position) {
            requestCameraPermission();
        }
        dialog.dismiss();
    }


    private void requestCameraPermission() {
        // The camera opens only once permission is granted. A refusal does nothing and shows
        // nothing.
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

    //打开相册
    private void openImageSelector() {
        // Empties the selector library's static image list, so each opening starts with no picks
        // carried over from an earlier one.
        com.yuyh.library.imgsel.common.Constant.imageList.clear();
        // Allows a single pick of at most one image, with no crop and no in-selector camera;
        // cropSize has no effect while needCrop is false. The -1 colors are the ARGB int
        // 0xFFFFFFFF, which is opaque white.
        final ImgSelConfig config = new ImgSelConfig.Builder(this, imageLoader)
                .multiSelect(false)
                .maxNum(1)
                .btnBgColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .btnTextColor(-1)
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .backResId(R.drawable.btn_back_selector)
                .title("选择图片")
                .titleColor(-1)
                .titleBgColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .cropSize(1, 1, 250, 250)
                .needCrop(false)
                .needCamera(false)
                .build();  // Build ImgSelConfig

        // The result returns to onActivityResult under PICK_IMAGE_REQUEST_CODE, with the paths in
        // the result extra.
        ImgSelActivity.startActivity(this, config, PICK_IMAGE_REQUEST_CODE);
    }

    //打开相机
    @SuppressLint("ObsoleteSdkInt")
    private void openCamera() {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app can handle image capture; in that case a toast
        // is shown and nothing starts.
        if (camera.resolveActivity(getPackageManager()) != null) {
            try {
                cameraImageFile = FileUtils.createImageFile(this);
                // The authority must match the FileProvider declared in the manifest, or
                // getUriForFile throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(this, "com.privevik.plastic.android.fileProvider", cameraImageFile);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);//将拍取的照片保存到指定Uri
                startActivityForResult(camera, CAMERA_REQUEST_CODE);
            } catch (IOException e) {
                // If the file cannot be created, the camera is not started and only the stack
                // trace is printed.
                e.printStackTrace();
            }
        } else {
            UiUtils.makeText("没有系统相机");
        }
    }

    private void navigateAfterSubmit() {
        // Routes by status: 待付款 opens PayBlueCertActivity with the cert id, 待审核 shows a message,
        // and any other status shows nothing. getStatus() must not be null here, since equals is
        // called on it.
        if (blueCert.getStatus().equals(CertStatusEnum.待付款.getValue())) {
            openActivity(PayBlueCertActivity.class, blueCert.getId());
        } else if (blueCert.getStatus().equals(CertStatusEnum.待审核.getValue())) {
            showMessage("提交成功，平台正在审核");
        }
        // showLoading finishes this activity, so every path here ends the screen, including the
        // one that opens the payment screen.
        showLoading();
    }

    private void fillCertInfo() {
        // With no cert or no id there is nothing to fill, so only the contact rows are set for the
        // user's cert level.
        if (blueCert == null || blueCert.getId() == null) {
            updateContactVisibility();
            return;
        }
        blueNameEdit.setText(blueCert.getBlueName());
        companyNameEdit.setText(blueCert.getCompanyName());
        socialCodeEdit.setText(blueCert.getSocialCode());
        contactNameEdit.setText(blueCert.getContactName());
        contactIdNoEdit.setText(blueCert.getContactIdNo());
        contactMobileEdit.setText(blueCert.getContactMobile());
        if (StringUtils.isNotEmpty(blueCert.getLicenseImg())) {
            Glides.getInstance().load(this, blueCert.getLicenseImg(), licenseImage);
        }
        // Each status sets how much of the form stays editable. 已认证 locks every field and hides
        // the SMS row and the confirm button. 待审核 locks the same fields and detaches the confirm
        // click. 认证失败 only relabels the button. 失效 clears the form and the status. 待付款 opens the
        // phone gate and locks the mobile.
        if (blueCert.getStatus().equals(UserCertStatusEnum.已认证.getValue())) {
            blueNameEdit.setEnabled(false);
            companyNameEdit.setEnabled(false);
            socialCodeEdit.setEnabled(false);
            contactNameEdit.setEnabled(false);
            contactIdNoEdit.setEnabled(false);
            contactMobileEdit.setEnabled(false);
            smsCodeLayout.setVisibility(View.GONE);
            licenseLayout.setEnabled(false);
            confirmLayout.setVisibility(View.GONE);
        } else if (blueCert.getStatus().equals(UserCertStatusEnum.待审核.getValue())) {
            blueNameEdit.setEnabled(false);
            companyNameEdit.setEnabled(false);
            socialCodeEdit.setEnabled(false);
            contactNameEdit.setEnabled(false);
            contactIdNoEdit.setEnabled(false);
            contactMobileEdit.setEnabled(false);
            smsCodeLayout.setVisibility(View.GONE);
            licenseLayout.setEnabled(false);
            confirmText.setText("待审核");
            // With the listener removed, the button still shows its text but does nothing on tap.
            confirmLayout.setOnClickListener(null);
        } else if (blueCert.getStatus().equals(UserCertStatusEnum.认证失败.getValue())) {
            confirmText.setText("审核未通过，重新提交");
            updateContactVisibility();
        } else if (blueCert.getStatus().equals(UserCertStatusEnum.失效.getValue())) {
            blueNameEdit.setText("");
            blueCert.setBlueName("");
            companyNameEdit.setText("");
            blueCert.setContactName("");
            socialCodeEdit.setText("");
            blueCert.setSocialCode("");
            contactNameEdit.setText("");
            blueCert.setContactName("");
            // Clearing the status lets the cert be filled in again, but its id is kept, so a later
            // submit goes to updateBlueCert.
            blueCert.setStatus(null);
            contactIdNoEdit.setText("");
            contactMobileEdit.setText("");
            updateContactVisibility();
        } else if (blueCert.getStatus().equals(UserCertStatusEnum.待付款.getValue())) {
            // Setting the gate directly means a submit from this status skips the SMS step, and
            // the mobile is locked with the SMS row hidden.
            phoneVerified = true;
            contactMobileEdit.setEnabled(false);
            smsCodeLayout.setVisibility(View.GONE);
            confirmText.setText("去支付认证服务费");
        }
    }

    private void hideCertTips() {
        certTipsLayout.setVisibility(View.GONE);
    }

    private void updateContactVisibility() {
        User user = UserManager.getInstance().getUser();
        // For a user at the 实名认证 level, the contact name and ID rows are hidden and the personal
        // cert is requested to fill them. A null level or any other level shows both rows for
        // manual entry.
        if (user.getCertLevel() != null && user.getCertLevel().equals(UserCertLevelEnum.实名认证.getValue())) {
            contactNameLayout.setVisibility(View.GONE);
            contactIdNoLayout.setVisibility(View.GONE);
            certPresenter.loadPersonalCert();
        } else {
            contactNameLayout.setVisibility(View.VISIBLE);
            contactIdNoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks run in order and stop at the first failure, showing its message. The phone gate comes
     * first, then blue name, company name and social code, then a branch by the user's cert level.
     * The 实名认证 branch checks that the mobile is present and well formed, that the ID number passes
     * IdCardUtils, and that a license was uploaded. The other branch only requires a contact name
     * and an ID number.
     */
    private boolean validateInput() {
        if (!phoneVerified) {
            showMessage("请验证手机号！");
            return false;
        }
        if (StringUtils.isEmpty(blueNameEdit.getText().toString().trim())) {
            showMessage("蓝V号不能为空！");
            return false;
        }
        if (StringUtils.isEmpty(companyNameEdit.getText().toString().trim())) {
            showMessage("企业名称不能为空！");
            return false;
        }
        if (StringUtils.isEmpty(socialCodeEdit.getText().toString().trim())) {
            showMessage("企业统一社会编码不能为空！");
            return false;
        }
        if (UserManager.getInstance().getUser().getCertLevel() != null && UserManager.getInstance().getUser().getCertLevel().equals(UserCertLevelEnum.实名认证.getValue())) {
            if (StringUtils.isEmpty(contactMobileEdit.getText().toString().trim())) {
                showMessage("联系人电话不能为空！");
                return false;
            }
            if (!StringUtils.isMobile(contactMobileEdit.getText().toString().trim())) {
                showMessage("联系人电话不正确！");
                return false;
            }
            if (IdCardUtils.isInvalid(contactIdNoEdit.getText().toString().trim())) {
                showMessage("联系人身份证号码不正确！");
                return false;
            }
            if (StringUtils.isEmpty(blueCert.getLicenseImg())) {
                showMessage("请上传营业执照！");
                return false;
            }
        } else {
            if (StringUtils.isEmpty(contactNameEdit.getText().toString().trim())) {
                showMessage("联系人姓名不能为空！");
                return false;
            }
            if (StringUtils.isEmpty(contactIdNoEdit.getText().toString().trim())) {
                showMessage("联系人身份证不能为空！");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void showLoading() {
        // Closes the activity. navigateAfterSubmit calls this as its last step.
        finish();
    }

    @Override
    public void hideLoading() {
        // Dismisses the dialog opened by onRequestStarted.
        hideLoadingDialog();
    }

    @Override
    public void showConfigError(String errorMsg) {
        // A failed config load hides the tips row.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> hideCertTips());
    }

    @Override
    public void showMessage(String msg) {
        // Empty or null messages are dropped, so no blank toast appears.
        if (StringUtils.isNotEmpty(msg)) {
            UiUtils.makeText(msg);
        }
    }

    @Override
    public void showCertLoading() {

    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @Override
    public void onCertRequired() {
        // Shows the code-error state after enterAnimDuration.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> showCodeError());
    }

    private void showCodeError() {
        showMessage("验证码错误");
        // Undoes the verified state and reopens the code and mobile fields. The watcher is still
        // attached, because only onCodeVerified removes it, so retyping four characters sends a
        // new check.
        phoneVerified = false;
        codeEdit.setEnabled(true);
        sendCodeText.setVisibility(View.VISIBLE);
        contactMobileEdit.setEnabled(true);
    }

    private void onCodeVerified() {
        showMessage("验证码校验成功！");
        phoneVerified = true;
        // Removing the watcher stops further verify requests. INVISIBLE below keeps the send
        // link's space in the layout.
        codeEdit.removeTextChangedListener(codeTextWatcher);
        codeEdit.setEnabled(false);
        sendCodeText.setVisibility(View.INVISIBLE);
        contactMobileEdit.setEnabled(false);
    }

    /**
     * Used as the success path of SMS code verification.
     */
    @Override
    public void onCertEmpty() {
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> onCodeVerified());
    }

    /**
     * Starts the resend countdown and moves focus to the code field. The link is made unclickable
     * here as well, so it is blocked before the first tick.
     */
    private void onCodeSent() {
        showMessage("验证码发送成功！");
        sendCodeText.setClickable(false);
        sendCodeText.setTextColor(ContextCompat.getColor(this, R.color.red));
        sendCodeTimer.start();
        codeEdit.requestFocus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For an album result, each path over 200 * 1024 = 204800 bytes is compressed and then
        // uploaded through uploadLicenseFile, while smaller files are uploaded as they are. A 300
        // KB pick goes through ImgCompress, and a 150 KB one does not.
        if (requestCode == PICK_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            List<String> pathList = data.getStringArrayListExtra("result");
            for (String path : pathList) {
                if (new File(path).length() > 200 * 1024) {
                    //图片进行压缩
                    ImgCompress imgCompress = new ImgCompress(this, path, file -> uploadLicenseFile(file));
                    imgCompress.imageZips();
                } else {
                    //上传图片
                    List<String> uploads = new ArrayList<>();
                    uploads.add(path);
                    imageUploadPresenter.uploadImages(uploads, null);
                }
            }

        }
        if (requestCode == CAMERA_REQUEST_CODE) { //当相机完全结束返回
            if (resultCode == RESULT_OK) {
                // Camera photos are always compressed before upload, whatever their size.
                if (cameraImageFile != null) {
                    //图片进行压缩
                    ImgCompress imgCompress = new ImgCompress(this, cameraImageFile.getAbsolutePath(), file -> uploadCameraFile(file));
                    imgCompress.imageZips();
                }
            } else {
                // A cancelled capture leaves an empty file, which is deleted. One delete is tried,
                // and the reference is cleared when it succeeds.
                if (cameraImageFile != null && cameraImageFile.exists()) {
                    if (cameraImageFile.delete()) {
                        cameraImageFile = null;
                    }
                }
            }
        }
    }

    /**
     * Upload step for compressed album picks; uploadCameraFile does the same for camera photos.
     * The presenter answers in showUploadedImages.
     */
    private void uploadLicenseFile(File file) {
        //上传图片
        List<String> paths = Collections.singletonList(file.getAbsolutePath());
        imageUploadPresenter.uploadImages(paths, null);
    }

    /**
     * 上传拍照的图片
     */
    private void uploadCameraFile(File file) {
        List<String> paths = new ArrayList<String>();
        paths.add(file.getAbsolutePath());
        //上传图片
        imageUploadPresenter.uploadImages(paths, null);
    }

    //图片上传完毕刷新界面
    private void showLicenseImage() {
        // Hides the upload hint and shows the license from the web path stored by
        // showUploadedImages.
        uploadTipText.setVisibility(View.GONE);
        Glides.getInstance().load(this, blueCert.getLicenseImg(), licenseImage);
    }

    private void refreshCert() {
        // Routing by status happens in navigateAfterSubmit after enterAnimDuration, and that
        // method ends by closing the activity.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> navigateAfterSubmit());
    }

}
