/*
 * Drives phone-number login with an SMS code, plus WeChat login through the Umeng share SDK, and
 * reports the outcome to the caller with setResult before finishing. Taps in onClick and the
 * keyboard Done key check the input and hand requests to LogonPresenter. The presenter answers
 * through the AccountView callbacks, most of which post their UI work to MainHandler after an
 * animation delay. A login that returns a token runs showUser, which stores the user and token and
 * then uploads a push alias; showPushAlias starts AliasService, and onSuccess closes the screen
 * with RESULT_OK. A third-party reply first goes to BindPhoneActivity, and the UserResponse it
 * returns goes back into showUser.
 */
package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.NetworkUtils;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.LogonRequest;
import com.privevik.plastic.android.bean.PushAlias;
import com.privevik.plastic.android.bean.SmsLog;
import com.privevik.plastic.android.bean.ThirdParty;
import com.privevik.plastic.android.bean.User;
import com.privevik.plastic.android.bean.UserResponse;
import com.privevik.plastic.android.enume.AppTypeEnum;
import com.privevik.plastic.android.enume.SendTypeEnum;
import com.privevik.plastic.android.mvp.presenter.LogonPresenter;
import com.privevik.plastic.android.service.AliasService;
import com.privevik.plastic.android.utils.PreferencesUtil;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import app.contract.AccountContract;

public class LoginActivity extends BaseActivity implements View.OnClickListener, AccountContract.AccountView {
    /**
     * Request code for BindPhoneActivity; onActivityResult matches it to send the returned user
     * into showUser.
     */
    protected static final int REQUEST_BIND_PHONE = 101;

    private EditText mobileEdit;
    private EditText codeEdit;
    private TextView sendCodeView;
    private TextView userDocView;
    private TextView privacyView;
    private LinearLayout confirmLayout;
    private LinearLayout wechatLoginLayout;
    private CheckBox protocolCheckBox;

    /**
     * Created in initData with a 61000 ms span and 1000 ms ticks, so it must exist before
     * onCodeSent starts it.
     */
    private SmsCountDownTimer countDownTimer;
    /**
     * Seconds shown on the send-code view; onTick prints the value and then lowers it, and
     * onFinish resets it to 60 for the next countdown. Example: the first tick shows "60s" and
     * leaves 59, and the next tick shows "59s".
     */
    private int countdownSeconds = 60;
    private LogonPresenter presenter;

    @SuppressLint("SetTextI18n")
    private void initViews() {
        initTitleBar();
        titleText.setText("");

        mobileEdit = findViewById(R.id.etMobile);
        codeEdit = findViewById(R.id.etCode);
        sendCodeView = findViewById(R.id.tvSendCode);

        userDocView = findViewById(R.id.tvUserDoc);
        privacyView = findViewById(R.id.tvPrivacy);

        confirmLayout = findViewById(R.id.llConfirm);
        wechatLoginLayout = findViewById(R.id.llWechatLogin);
        protocolCheckBox = findViewById(R.id.cbProtocol);

        sendCodeView.setOnClickListener(this);
        userDocView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
        wechatLoginLayout.setOnClickListener(this);
        // Sends the code field's keyboard action to handleEditorAction, so Done on the last field
        // can submit.
        codeEdit.setOnEditorActionListener((view, actionId, event) -> handleEditorAction(view, actionId, event));
    }

    /**
     * 键盘Done键的处理
     */
    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done submits only when the agreement box is already ticked; otherwise the key does
        // nothing here and no message is shown. Returning false leaves the event unconsumed, so
        // the system's default handling for the action still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE
                && protocolCheckBox.isChecked()) {
            hideKeyboard();
            submitLogin();
        }
        return false;
    }

    /**
     * Drives the lock on the send-code view: each tick keeps it unclickable and red with the
     * seconds left, and finishing restores the clickable send label in the primary color.
     */
    private class SmsCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeView.setClickable(true);
            sendCodeView.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.colorPrimary));
            sendCodeView.setText(getString(R.string.login_send_sms_code));
            countdownSeconds = 60;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeView.setClickable(false);
            // Post-decrement: the current value is shown first, then lowered for the next tick.
            sendCodeView.setText((countdownSeconds--) + "s");
            sendCodeView.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.red));
        }
    }

    /**
     * Runs after BindPhoneActivity returns RESULT_OK; it expects a UserResponse under the "user"
     * extra and feeds it through the same showUser path as a phone login.
     */
    private void handleBindPhoneResult(Intent data) {
        UserResponse response = (UserResponse) data.getSerializableExtra("user");
        showUser(response);
    }
    /**
     * Last step of a login: hands the alias to AliasService, then onSuccess sets RESULT_OK and
     * closes the screen.
     */
    private void startPushAliasService(PushAlias bean) {
        Intent AliasIntent = new Intent(LoginActivity.this, AliasService.class);
        AliasIntent.putExtra("bean", bean);
        startService(AliasIntent);
        onSuccess();
    }

    /**
     * Sends the alias only when the stored user and its id both exist; otherwise nothing is sent
     * and the method returns silently.
     */
    private void uploadPushAlias(UserManager instance) {
        User user = instance.getUser();
        if (user != null && user.getId() != null){
            PushAlias bean = new PushAlias();
            bean.setUserId(user.getId());
            bean.setType(AppTypeEnum.安卓.getValue());
            presenter.submitPushAlias(bean);
        }
    }

    /**
     * Opens BindPhoneActivity for a result, passing the third-party profile under "bean"; the
     * reply arrives in onActivityResult under REQUEST_BIND_PHONE.
     */
    private void startBindPhone(ThirdParty st) {
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, BindPhoneActivity.class);
        intent.putExtra("bean", st);
        startActivityForResult(intent, REQUEST_BIND_PHONE);
    }

    /**
     * Clears any old code, locks the send view in red and starts the countdown, then moves focus
     * to the code field. Setting the lock here as well as in onTick covers the moment before the
     * first tick runs.
     */
    private void onCodeSent() {
        UiUtils.makeText("验证码发送成功！");
        codeEdit.setText("");

        // 60秒内禁止点击获取验证码
        sendCodeView.setClickable(false);
        sendCodeView.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.red));
        countDownTimer.start();
        codeEdit.requestFocus();
    }

    /**
     * Empty messages are dropped, so callers can pass server text that may be empty without
     * showing a blank toast.
     */
    private static void showToastIfNotEmpty(String msg) {
        if (StringUtils.isNotEmpty(msg)) {
            UiUtils.makeText(msg);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with one message: network, empty
     * mobile, empty code, mobile format, a code of exactly 4 characters after trimming, then the
     * agreement box. Example: with a valid mobile, a code typed as " 123 " trims to 3 characters
     * and is rejected for its length.
     */
    private void submitLogin() {

        if (!NetworkUtils.isConnected()) {
            showMessage("没有网络连接");
            return;
        }
        if (TextUtils.isEmpty(mobileEdit.getText().toString().trim()))
        {
            showMessage("手机号码不能为空");
            return ;
        }
        if (TextUtils.isEmpty(codeEdit.getText().toString().trim()))
        {
            showMessage("验证码不能为空");
            return;
        }

        if (!StringUtils.isMobile(mobileEdit.getText().toString().trim())) {
            showMessage("手机号码不正确");
            return;
        }
        if (codeEdit.getText().toString().trim().length() != 4) {
            showMessage("验证码长度不正确");
            return;
        }

        if (!protocolCheckBox.isChecked()) {
            showMessage(getString(R.string.please_check_and_agree_agreement));
            return;
        }

        // Disabled so that repeat taps cannot send duplicate login requests. It is enabled again
        // in showAliasError and when showUser gets no token.
        confirmLayout.setEnabled(false);

        // The trimmed values are sent, which match the values checked above.
        LogonRequest request = new LogonRequest();
        request.setMobile(mobileEdit.getText().toString().trim());
        request.setSmsCode(codeEdit.getText().toString().trim());

        presenter.login(request);
    }

    /**
     * Receives the Umeng WeChat authorization started in onClick. On success it copies the uid,
     * name, gender and iconurl fields into a ThirdParty and sends it to the presenter. Errors and
     * cancellation are only logged, so the user sees no message for them.
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            UiUtils.makeText("正在登录 ");
            StringUtils.log("onStart");
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            StringUtils.log("platform :"+platform.toString());
            StringUtils.log("uid: "+data.get("uid"));
            StringUtils.log("name: "+data.get("name"));
            StringUtils.log("gender: "+data.get("gender"));
            StringUtils.log("iconurl: "+data.get("iconurl"));

            ThirdParty login = new ThirdParty();
            // Only WeChat sets a type; any other platform leaves the ThirdParty type at its
            // default.
            if (platform == SHARE_MEDIA.WEIXIN) {
                login.setType(1);
            }
            login.setUid(data.get("uid"));
            login.setName(data.get("name"));
            login.setGender(data.get("gender"));
            login.setIconurl(data.get("iconurl"));
            presenter.loginThirdParty(login);
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            StringUtils.log("onError");
            t.printStackTrace();
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            StringUtils.log("onCancel");
        }
    };


    @Override
    protected void initData() {
        // The presenter is created before initViews, so the click handlers wired there find it
        // already set.
        presenter = new LogonPresenter(this, this);

        initViews();
        setStatusBarPadding();
        // A 61 s span with 1 s ticks, paired with countdownSeconds starting at 60.
        countDownTimer = new SmsCountDownTimer(61000, 1000);
    }

    @Override
    public void showLoading() {
        // Closes the activity; onSuccess and onError both end the screen through this call.
        finish();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showMessage(String message) {
        // Toasts are posted to MainHandler after enterAnimDuration, so a message never appears at
        // once; empty text is ignored.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> showToastIfNotEmpty(message));
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @Override
    public void showUser(UserResponse userResponse) {
        // An empty token means the login gave no session: the confirm button is enabled again and
        // the loading dialog is hidden, and nothing is stored.
        if (!StringUtils.isNotEmpty(userResponse.getToken())) {
            confirmLayout.setEnabled(true);
            MainHandler.getInstance().postDelayed(enterAnimDuration, this::hideLoading);
            return;
        }

        // 拿到Token后，保存用户信息
        UserManager instance = UserManager.getInstance();
        instance.createUser(userResponse);
        instance.setToken(userResponse.getToken());
        instance.setAdminToken(userResponse.getAdminToken());

        PreferencesUtil.setDataBoolean("needRefreshTabbarEnquiryFragment", true);

        // The alias upload runs only after the user is saved, because uploadPushAlias reads the id
        // back from UserManager.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> {
            uploadPushAlias(instance);
        });
    }

    @Override
    public void showPushAlias(PushAlias bean) {
        // A null reply leaves the screen open with no result set.
        if (bean != null) {
            MainHandler.getInstance().postDelayed(enterAnimDuration, () -> startPushAliasService(bean));
        }
    }

    @Override
    public void showThirdParty(ThirdParty st) {
        // A third-party reply sends the user to bind a phone number; the finished binding comes
        // back through onActivityResult.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> startBindPhone(st));
    }

    @Override
    public void onSuccess() {
        // RESULT_OK is set before showLoading finishes the activity, so the caller sees a
        // completed login.
        setResult(RESULT_OK);
        showLoading();
    }

    @Override
    public void showAliasError(String msg) {
        // The confirm button is enabled again so the user can retry after the alias step fails.
        showMessage(msg);
        confirmLayout.setEnabled(true);
    }

    @Override
    public void onError(String errorMsg) {
        // Any error closes the screen without setting a result here, so the caller gets
        // RESULT_CANCELED unless a result was set earlier.
        showLoading();
    }

    @Override
    public void onLogoutSuccess() {
        // This callback runs onCodeSent, which starts the send-code countdown.
        MainHandler.getInstance().postDelayed(enterAnimDuration, this::onCodeSent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BIND_PHONE && resultCode == RESULT_OK) {
            // Only a RESULT_OK bind reply is handled, after exitAnimDuration; a cancelled bind
            // leaves the login screen as it was.
            MainHandler.getInstance().postDelayed(exitAnimDuration, () -> handleBindPhoneResult(data));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Taps that StringUtils.isFastClick flags are ignored for every view.
        if (StringUtils.isFastClick())
            return;

        switch (v.getId()) {
            case R.id.tvSendCode:
                // A code is requested only for a non-empty mobile that passes isMobile; the
                // countdown starts later, in onCodeSent, not here.
                if (!StringUtils.isEmpty(mobileEdit.getText().toString().trim())
                        && StringUtils.isMobile(mobileEdit.getText().toString().trim())) {
                    SmsLog bean = new SmsLog();
                    bean.setMobile(mobileEdit.getText().toString().trim());
                    bean.setType(SendTypeEnum.登录.getValue());
                    presenter.uploadSmsLog(bean);
                } else {
                    showMessage(getString(R.string.error_mobile));
                }
                break;
            case R.id.llWechatLogin:
                if (!protocolCheckBox.isChecked()) {
                    UiUtils.makeText(R.string.please_check_and_agree_agreement);
                } else {
                    // Authorization runs only with the agreement ticked and the WeChat app
                    // installed; the result comes back through authListener.
                    UMShareAPI umShareAPI = UMShareAPI.get(this);
                    if (umShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                        umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                    } else {
                        UiUtils.makeText("微信登录不可用");
                    }
                }
                break;
            case R.id.llConfirm:
                if (!protocolCheckBox.isChecked()) {
                    UiUtils.makeText(R.string.please_check_and_agree_agreement);
                } else {
                    // submitLogin checks the agreement box again, which also covers the Done key
                    // path.
                    submitLogin();
                }
                break;
            case R.id.tvUserDoc:
                // Both document links open HtmlActivity with a title and a bundled page path, with
                // no agreement check.
                Intent intentUserDoc = new Intent(this, HtmlActivity.class);
                intentUserDoc.putExtra("title", "用户协议");
                intentUserDoc.putExtra("html","protocol/agreement.html");
                startActivity(intentUserDoc);
                break;
            case R.id.tvPrivacy:
                Intent intentPrivacy = new Intent(this, HtmlActivity.class);
                intentPrivacy.putExtra("title", "隐私政策");
                intentPrivacy.putExtra("html","protocol/privacy.html");
                startActivity(intentPrivacy);
                break;
            default:break;
        }
    }
}
