package com.privevik.plastic.android.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.AppBasic;
import com.privevik.plastic.android.mvp.presenter.AboutUsPresenter;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.update.utils.DeviceUtils;

import app.contract.AppBasicContract;

import java.util.Map;

import org.json.JSONException;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener, AppBasicContract.AppBasicView {
    private AboutUsPresenter presenter;
    private TextView appVersionView, serviceLineView, serviceMailView, serviceAgreementView, privacyProtocolView, copyrightView, registrationView;
    /**
     * Starts as an empty bean so the bind code never reads a null holder; showAppBasic replaces it
     * only with non-null data.
     */
    private AppBasic appBasic = new AppBasic();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initData() {
        presenter = new AboutUsPresenter(this, this);
        // Views are looked up before loadData so the text fields exist by the time the delayed
        // bind runs.
        initViews();
        // 设置沉浸式状态栏
        setStatusBarPadding();
        titleBar.setBackgroundResource(R.color.colorPrimary);
        loadData();
    }

    private void loadData() {
        presenter.loadAppBasic();
    }

    private void initViews() {
        initTitleBar();
        titleText.setText("关于我们");
        appVersionView = findViewById(R.id.tvAppVersion);
        serviceLineView = findViewById(R.id.tvServiceLine);
        serviceMailView = findViewById(R.id.tvServiceMail);
        serviceAgreementView = findViewById(R.id.tvServiceAgreement);
        privacyProtocolView = findViewById(R.id.tvPrivacyProtocol);
        copyrightView = findViewById(R.id.tvCopyright);
        registrationView = findViewById(R.id.tvRegistration);
        serviceAgreementView.setOnClickListener(this);
        privacyProtocolView.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    private void bindAppInfo() throws JSONException {
        // Binding ends the request, so the loading dialog opened in onRequestStarted is dismissed
        // first.
        hideLoading();
        // The version comes from the installed package, not from the server data.
        appVersionView.setText("V " + DeviceUtils.getVersionName(this));
        // Empty or missing values set an empty string, so nothing from the layout or an earlier
        // bind is left showing.
        if (StringUtils.isNotEmpty(appBasic.getServiceLine())) {
            serviceLineView.setText(appBasic.getServiceLine());
        } else {
            serviceLineView.setText("");
        }
        if (StringUtils.isNotEmpty(appBasic.getServiceEmail())) {
            serviceMailView.setText(appBasic.getServiceEmail());
        } else {
            serviceMailView.setText("");
        }
        if (StringUtils.isNotEmpty(appBasic.getCopyright())) {
            copyrightView.setText(appBasic.getCopyright());
        } else {
            copyrightView.setText("");
        }
        if (!TextUtils.isEmpty(appBasic.getRegistration())) {
            // Registration is a JSON object of string keys to string values, and only its
            // "android" entry is shown. For example, {"android":"X"} shows X; a map without
            // "android", or with an empty value for it, leaves the view blank.
            Map Androidmap = gson.fromJson(appBasic.getRegistration(), new TypeToken<Map<String, String>>() {
            }.getType());
            if (Androidmap != null && !TextUtils.isEmpty((CharSequence) Androidmap.get("android"))) {
                registrationView.setText((CharSequence) Androidmap.get("android"));
            } else {
                registrationView.setText("");
            }
        } else {
            registrationView.setText("");
        }
    }

    @Override
    public void showLoading() {
        // Here showLoading closes the activity rather than showing a spinner; exitOnConfigError
        // and the config error path depend on that.
        finish();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showAppBasic(AppBasic appBasic) {
        if (appBasic != null) {
            this.appBasic = appBasic;
            // Binding is deferred by exitAnimDuration on the main handler instead of running
            // inside the presenter callback.
            MainHandler.getInstance().postDelayed(exitAnimDuration, this::showInfoSafely);
        } else {
            showMessage("APP版本数据配置错误！");
            // The toast is shown first, then after enterAnimDuration the screen closes through
            // exitOnConfigError.
            MainHandler.getInstance().postDelayed(enterAnimDuration, this::exitOnConfigError);
        }
    }

    private void showInfoSafely() {
        try {
            // Runnable method references cannot throw checked exceptions, so a JSONException is
            // rethrown unchecked.
            bindAppInfo();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    // 退出界面
    private void exitOnConfigError() {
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

    /**
     * Left empty, so failures reported here produce no message on this screen.
     */
    @Override
    public void onError(String message) {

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
        // Taps that StringUtils.isFastClick flags as too quick are dropped silently.
        if (StringUtils.isFastClick()) {
            return;
        }
        // The intent is built before the switch, and only the two link ids start it.
        Intent intent = new Intent(this, HtmlActivity.class);
        switch (v.getId()) {
            case R.id.tvServiceAgreement:// 服务协议
                intent.putExtra("title", "服务协议");
                // The "title" and "html" extras are what HtmlActivity receives; the html value is
                // a relative path under protocol/.
                intent.putExtra("html", "protocol/agreement.html");
                startActivity(intent);
                break;
            case R.id.tvPrivacyProtocol:// 隐私政策
                intent.putExtra("title", "隐私政策");
                intent.putExtra("html", "protocol/privacy.html");
                startActivity(intent);
                break;
        }
    }
}
