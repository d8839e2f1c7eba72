/*
 * Binds a mobile number to a third-party account. The user requests an SMS code, then submits the
 * number and code together with the third-party data from the launching intent. Presenter
 * callbacks drive the UI. onDeleteSuccess starts the resend cooldown. showProfile returns the user
 * with RESULT_OK and closes after a delay. Errors become toasts. SendCodeTimer and the second
 * counter share the countdown state, and the timer is created in initData before any send can
 * finish.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.SmsLog;
import com.privevik.plastic.android.bean.ThirdParty;
import com.privevik.plastic.android.bean.ThirdPartyRequest;
import com.privevik.plastic.android.bean.UserResponse;
import com.privevik.plastic.android.enume.SendTypeEnum;
import com.privevik.plastic.android.mvp.presenter.AccountPresenter;
import com.privevik.plastic.android.utils.UiUtils;

import androidx.core.content.ContextCompat;

import app.contract.ProfileContract;

// 绑定手机界面
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, ProfileContract.ProfileView {
    private AccountPresenter presenter;
    private EditText mobileEdit, codeEdit;
    private TextView sendCodeView;
    private LinearLayout confirmView;

    /**
     * Third-party account data taken from the "bean" extra; it is copied into the bind request on
     * submit.
     */
    private ThirdParty thirdParty;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initData() {
        // 初始化业务逻辑层
        presenter = new AccountPresenter(this, this);
        thirdParty = (ThirdParty) getIntent().getSerializableExtra("bean");
        initViews();
        // 设置沉浸式状态栏
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);
        // 61000 ms total with 1000 ms ticks; one timer is created here and restarted after each
        // successful send.
        sendCodeTimer = new SendCodeTimer(61000, 1000);
    }

    private void initViews() {
        initTitleBar();
        titleText.setText("绑定手机");
        mobileEdit = (EditText) findViewById(R.id.etMobile);
        codeEdit = (EditText) findViewById(R.id.etCode);
        sendCodeView = (TextView) findViewById(R.id.tvSendCode);
        confirmView = (LinearLayout) findViewById(R.id.llConfirm);
        sendCodeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void showLoading() {
        // showLoading closes the activity here; finishWithResult relies on it.
        finish();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onDeleteSuccess() {
        // Handles a successful code send: it clears any old code, locks and reddens the send
        // button, starts the countdown and moves focus to the code field.
        showMessage("验证码发送成功！");
        codeEdit.setText("");
        // The button stays unclickable until the timer's onFinish, which blocks resending during
        // the countdown.
        sendCodeView.setClickable(false);
        sendCodeView.setTextColor(ContextCompat.getColor(this, R.color.red));
        sendCodeTimer.start();
        codeEdit.requestFocus();
    }

    @Override
    public void showProfile(UserResponse user) {
        Intent intent = new Intent();
        // The result is set before the delayed finish, so the calling screen receives the user
        // under "user" with RESULT_OK.
        intent.putExtra("user", user);
        setResult(RESULT_OK, intent);
        // 延迟后退出
        MainHandler.getInstance().postDelayed(enterAnimDuration, this::finishWithResult);
    }

    private void finishWithResult() {
        // The dialog is dismissed before showLoading calls finish().
        hideLoading();
        showLoading();
    }

    @Override
    public void showMessage(String message) {
        hideLoading();
        if (StringUtils.isNotEmpty(message)) {
            UiUtils.makeText(message);
        }
    }

    @Override
    public void onError(String message) {
        showMessage(message);
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @Override
    public void onSuccess() {

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (StringUtils.isFastClick()) {
            // Unlike the other screens, a fast repeat tap here shows a warning toast.
            showMessage("请勿快速连续点击按钮");
            return;
        }
        switch (v.getId()) {
            case R.id.tvSendCode:
                // Sending needs only a valid number; this is the same mobile check that
                // validateInput starts with.
                if (StringUtils.isEmpty(mobileEdit.getText().toString().trim()) ||
                        !StringUtils.isMobile(mobileEdit.getText().toString().trim())) {
                    showMessage(getString(R.string.error_mobile));
                    return;
                }
                SmsLog smsLog = new SmsLog();
                smsLog.setMobile(mobileEdit.getText().toString().trim());
                // The SMS type marks the code as one for third-party binding.
                smsLog.setType(SendTypeEnum.第三方绑定.getValue());
                presenter.sendSms(smsLog);
                break;
            case R.id.llConfirm:
                submitBind();
                break;
        }
    }

    private void submitBind() {
        if (!validateInput()) {
            return;
        }
        hideKeyboard();
        // The Gson round trip copies every field whose JSON name matches from ThirdParty into a
        // new ThirdPartyRequest; fields ThirdParty lacks keep their defaults.
        ThirdPartyRequest thirdPartyRequest = gson.fromJson(gson.toJson(thirdParty), ThirdPartyRequest.class);
        // 封装数据
        thirdPartyRequest.setMobile(mobileEdit.getText().toString().trim());
        thirdPartyRequest.setSmsCode(codeEdit.getText().toString().trim());
        // 调用绑定方法
        presenter.thirdPartyLogin(thirdPartyRequest);
    }

    /**
     * Shared by onTick and onFinish; it holds the next number to display and starts at 60.
     */
    private int second = 60;
    private SendCodeTimer sendCodeTimer;

    @SuppressLint("SetTextI18n")
    private class SendCodeTimer extends CountDownTimer {
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeView.setClickable(true);
            sendCodeView.setTextColor(ContextCompat.getColor(BindPhoneActivity.this, R.color.colorPrimary));
            sendCodeView.setText(getString(R.string.login_send_sms_code));
            // Reset so the next countdown starts again from 60.
            second = 60;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Reasserted on every tick so the button stays locked for the whole countdown.
            sendCodeView.setClickable(false);
            // Post-decrement shows the current value, then lowers it, so the first tick shows
            // "60s" and the next "59s".
            sendCodeView.setText(second-- + "s");
            sendCodeView.setTextColor(ContextCompat.getColor(BindPhoneActivity.this, R.color.red));
        }
    }

    // 输入验证
    private boolean validateInput() {
        // Checks run in order: a valid mobile, a non-empty code, then a trimmed code of exactly 4
        // characters. The first failure shows its message and returns false; for example, a code
        // "12345" gives the length message.
        if (StringUtils.isEmpty(mobileEdit.getText().toString().trim()) ||
                !StringUtils.isMobile(mobileEdit.getText().toString().trim())) {
            showMessage(getString(R.string.error_mobile));
            return false;
        } else if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
            showMessage("验证码不能为空");
            return false;
        } else if (codeEdit.getText().toString().trim().length() != 4) {
            showMessage("验证码长度不正确");
            return false;
        }
        return true;
    }
}
