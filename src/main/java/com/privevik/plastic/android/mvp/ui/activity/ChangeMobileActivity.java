/*
 * Runs a two-step phone number change: the user first proves ownership of the current number with
 * an SMS code, then sends and verifies a code for a new number, after which the new number is
 * submitted and the user is logged out. Each presenter call carries a type tag, oldPhoneType (1)
 * or newPhoneType (2). The SettingsView callbacks hand that tag, after a delay on MainHandler, to
 * onCodeSent, onStepChanged or onStepError, which switch on it to update the matching half of the
 * screen. Two SendCodeTimer instances block their send buttons for a countdown after each
 * successful send. initData must run before any click, since it creates the presenter, binds the
 * views and builds the timers.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalmenex.utils.Constants;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.MainActivity;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.SmsLog;
import com.privevik.plastic.android.bean.SmsLogRequest;
import com.privevik.plastic.android.bean.User;
import com.privevik.plastic.android.enume.SendTypeEnum;
import com.privevik.plastic.android.mvp.presenter.SmsPresenter;
import com.privevik.plastic.android.utils.PreferencesUtil;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;

import app.contract.SettingsContract;

public class ChangeMobileActivity extends BaseActivity implements View.OnClickListener, SettingsContract.SettingsView {

    /**
     * Each timer is created once in initData and restarted with start() after every successful
     * send. There is one per step, so the two send buttons count down independently.
     */
    private ChangeMobileActivity.SendCodeTimer oldCodeTimer;
    private ChangeMobileActivity.SendCodeTimer newCodeTimer;
    /**
     * These tags go out with the presenter requests and come back through the callbacks. As final
     * int fields initialised with constants they are constant variables, which is what lets them
     * serve as case labels in the step switches below.
     */
    private final int oldPhoneType = 1;
    private final int newPhoneType = 2;

    private SmsPresenter presenter;
    private EditText code1Input;
    private TextView mobile1Text;
    private TextView mobile2Input;
    private EditText code2Input;
    private LinearLayout nextLayout;
    private LinearLayout confirmLayout;
    private TextView step1Label;
    private TextView step2Label;
    private TextView step1GrayLabel;
    private TextView step2GrayLabel;
    private LinearLayout step2Layout;
    private LinearLayout step1Layout;
    private TextView sendCode1Button;
    private TextView sendCode2Button;

    /**
     * Ends the screen with RESULT_OK instead of showing a spinner; the loading dialog itself is
     * driven by onRequestStarted and hideLoading.
     */
    @Override
    public void showLoading() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * Hides the loading dialog first, so a validation message also clears any spinner; a null or
     * empty message shows no toast.
     */
    @Override
    public void showMessage(String msg) {
        hideLoading();
        if (StringUtils.isNotEmpty(msg)) UiUtils.makeText(msg);
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(String message) {
    }

    /**
     * A successful code check: after enterAnimDuration, onStepChanged either reveals step 2 (type
     * 1) or submits the new number (type 2).
     */
    @Override
    public void onSettingsSaved(Integer type) {
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> onStepChanged(type));
    }

    /**
     * A failed step takes the same delayed path as success, and onStepError re-enables confirm for
     * type 2.
     */
    @Override
    public void showSettingError(Integer type, String message) {
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> onStepError(type, message));
    }

    /**
     * Reports that an SMS code went out for the given type, which starts that step's countdown in
     * onCodeSent.
     */
    @Override
    public void showSettingUpdated(Integer type) {
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> onCodeSent(type));
    }

    /**
     * Runs onUpdateSuccess after exitAnimDuration, which removes the stored user and starts
     * MainActivity.
     */
    @Override
    public void onCacheCleared() {
        MainHandler.getInstance().postDelayed(exitAnimDuration, () -> onUpdateSuccess());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_mobile;
    }

    @Override
    protected void initData() {
        presenter = new SmsPresenter(this, this);
        initViews();

        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);

        // The label text comes from the separate count of 60, not from millisUntilFinished; the
        // timer itself runs for 61000 ms with a tick every 1000 ms.
        oldCodeTimer = new ChangeMobileActivity.SendCodeTimer(60 * 1000 + 1000, 1000, sendCode1Button, 60);
        newCodeTimer = new ChangeMobileActivity.SendCodeTimer(60 * 1000 + 1000, 1000, sendCode2Button, 60);
    }

    /**
     * Countdown bound to one send button: each tick keeps the button unclickable and shows the
     * remaining seconds, and finishing restores the button's text and clickability.
     */
    private class SendCodeTimer extends CountDownTimer {

        private final TextView button;
        private int countdownSeconds;

        public SendCodeTimer(long millisInFuture, long countDownInterval, TextView button, int countdownSeconds) {
            super(millisInFuture, countDownInterval);
            this.button = button;
            this.countdownSeconds = countdownSeconds;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            button.setClickable(false);
            // Post-decrement shows the current value and then lowers it, so successive ticks read
            // 60s, 59s, 58s and so on.
            button.setText((countdownSeconds--) + "s");
            button.setTextColor(ContextCompat.getColor(ChangeMobileActivity.this, R.color.red));
        }

        @Override
        public void onFinish() {
            button.setClickable(true);
            button.setTextColor(ContextCompat.getColor(ChangeMobileActivity.this, R.color.red));
            button.setText(getString(R.string.login_send_sms_code));

            // Resets the count so the next start() of this same timer begins at 60 again; without
            // it a resend would continue from the last value reached.
            countdownSeconds = 60;
        }
    }

    /**
     * Runs before the timers are built in initData because they capture sendCode1Button and
     * sendCode2Button; built earlier, they would hold null and onTick would throw.
     */
    private void initViews() {
        initTitleBar();
        titleText.setText("修改手机");
        step1Label = findViewById(R.id.tvStep1);
        step1GrayLabel = findViewById(R.id.tvStep1Gray);
        step2Label = findViewById(R.id.tvStep2);
        step2GrayLabel = findViewById(R.id.tvStep2Gray);
        step1Layout = findViewById(R.id.llStep1);
        mobile1Text = findViewById(R.id.etMobile1);
        code1Input = findViewById(R.id.etCode1);
        sendCode1Button = findViewById(R.id.tvSendCode1);
        nextLayout = findViewById(R.id.llNext);
        step2Layout = findViewById(R.id.llStep2);
        mobile2Input = findViewById(R.id.etMobile2);
        code2Input = findViewById(R.id.etCode2);
        sendCode2Button = findViewById(R.id.tvSendCode2);
        confirmLayout = findViewById(R.id.llConfirm);

        // 事件监听
        sendCode1Button.setOnClickListener(this);
        sendCode2Button.setOnClickListener(this);
        nextLayout.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);

        // 填充数据
        mobile1Text.setText(UserManager.getInstance().getUser().getMobile());
    }

    /**
     * Routes the four buttons of the two steps. Requests are built only after the local checks
     * pass, and the type tag tells the callbacks which step a reply belongs to.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // 防抖校验
        if (StringUtils.isFastClick()) return;

        SmsLogRequest request;
        switch (v.getId()) {
            case R.id.tvSendCode1:
                // No number is passed here, only the step-1 type tag.
                presenter.getMySmsCode(oldPhoneType);
                break;

            case R.id.llNext:
                if (!validateCode()) return;
                // 校验验证码
                request = new SmsLogRequest();
                // Step 1 checks the code against the number stored on the logged-in user, not
                // against the text shown in mobile1Text.
                request.setMobile(UserManager.getInstance().getUser().getMobile());
                request.setCode(code1Input.getText().toString().trim());
                request.setType(SendTypeEnum.更换手机号.getValue());
                presenter.verifySmsCode(request, oldPhoneType);
                break;

            case R.id.tvSendCode2:
                // Sending to the new number needs only a valid number; the code field is checked
                // later by validateMobileAndCode.
                if (StringUtils.isEmpty(mobile2Input.getText().toString().trim())
                        || !StringUtils.isMobile(mobile2Input.getText().toString().trim())) {
                    showMessage("新手机号码不正确");
                    return;
                }

                SmsLog log = new SmsLog();
                log.setMobile(mobile2Input.getText().toString().trim());
                log.setType(SendTypeEnum.更换手机号.getValue());
                presenter.uploadSmsLog(log, newPhoneType);
                break;

            case R.id.llConfirm:
                if (!validateMobileAndCode()) return;

                // 校验验证码
                request = new SmsLogRequest();
                // The number is read again at confirm time, so if the user edits mobile2Input
                // after sending, the code is checked against the edited number.
                request.setMobile(mobile2Input.getText().toString().trim());
                request.setCode(code2Input.getText().toString().trim());
                request.setType(SendTypeEnum.更换手机号.getValue());
                presenter.verifySmsCode(request, newPhoneType);
                break;

            default:
                break;
        }
    }

    /**
     * Accepts only a trimmed code of exactly 4 characters: for example ' 12345 ' trims to 5
     * characters and is rejected, while ' 1234' trims to 4 and passes.
     */
    private boolean validateCode() {
        if (StringUtils.isEmpty(code1Input.getText().toString().trim())) {
            showMessage("验证码不能为空");
            return false;
        }
        if (code1Input.getText().toString().trim().length() != 4) {
            showMessage("验证码长度不正确");
            return false;
        }
        return true;
    }

    /**
     * Checks run in order: non-empty number, number format via StringUtils.isMobile, non-empty
     * code, then a 4-character code. The first failure shows its message and returns false.
     */
    private boolean validateMobileAndCode() {
        if (StringUtils.isEmpty(mobile2Input.getText().toString().trim())) {
            showMessage("手机号不能为空");
            return false;
        }
        if (!StringUtils.isMobile(mobile2Input.getText().toString().trim())) {
            showMessage("手机号码不正确");
            return false;
        }
        if (StringUtils.isEmpty(code2Input.getText().toString().trim())) {
            showMessage("验证码不能为空");
            return false;
        }
        if (code2Input.getText().toString().trim().length() != 4) {
            showMessage("验证码长度不正确");
            return false;
        }
        return true;
    }

    /*********************************** 以下方法为内部调用 ************************************/
    private void onStepChanged(Integer step) {
        // The switch unboxes step, so a null type throws NullPointerException. Type 1 swaps the
        // step-1 views for step 2, and type 2 locks confirm while the new number is submitted.
        hideLoading();
        switch (step) {
            case oldPhoneType:
                step1Label.setVisibility(View.GONE);
                step1GrayLabel.setVisibility(View.VISIBLE);
                step2Label.setVisibility(View.VISIBLE);
                step2GrayLabel.setVisibility(View.GONE);
                step2Layout.setVisibility(View.VISIBLE);
                step1Layout.setVisibility(View.GONE);
                break;
            case newPhoneType:
                // 更新用户信息
                confirmLayout.setEnabled(false);
                // Confirm stays disabled from here until onStepError re-enables it for type 2, so
                // repeated taps cannot resubmit while the update is pending.
                submitMobileChange();
                break;
        }
    }
    /**
     * Type 1 only shows the message; type 2 also re-enables confirm, undoing the lock set in
     * onStepChanged.
     */
    private void onStepError(Integer step, String message) {
        hideLoading();
        switch (step) {
            case oldPhoneType:
                UiUtils.makeText(message);
                break;
            case newPhoneType:
                confirmLayout.setEnabled(true);
                UiUtils.makeText(message);
                break;
        }
    }
    /**
     * Clears the old code and disables the send button at once rather than waiting for the first
     * tick. It then starts that step's timer and moves focus to the code field.
     */
    private void onCodeSent(Integer step) {
        hideLoading();
        switch (step) {
            case oldPhoneType:
                showMessage("旧手机验证码发送成功！");
                code1Input.setText("");
                sendCode1Button.setClickable(false);
                sendCode1Button.setTextColor(ContextCompat.getColor(ChangeMobileActivity.this, R.color.red));
                oldCodeTimer.start();
                code1Input.requestFocus();
                break;
            case newPhoneType:
                showMessage("新手机验证码发送成功！");
                code2Input.setText("");
                sendCode2Button.setClickable(false);
                sendCode2Button.setTextColor(ContextCompat.getColor(ChangeMobileActivity.this, R.color.red));
                newCodeTimer.start();
                code2Input.requestFocus();
                break;
        }
    }
    /**
     * Removes the stored user and sets the LOGIN_EXPIRED preference to true, then starts
     * MainActivity as a launcher entry.
     */
    private void onUpdateSuccess() {
        showMessage("更新成功！请重新登录！");
        UserManager.getInstance().removeUser();

        PreferencesUtil.setDataBoolean(Constants.LOGIN_EXPIRED, true);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK together with RESET_TASK_IF_NEEDED launches MainActivity as a task entry; this
        // activity is not finished here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
    }

    /**
     * Sends a User holding only the trimmed new number; the outcome comes back through the
     * presenter callbacks.
     */
    private void submitMobileChange() {
        User user = new User();
        user.setMobile(mobile2Input.getText().toString().trim());
        presenter.updateUserMobile(user);
    }

}
