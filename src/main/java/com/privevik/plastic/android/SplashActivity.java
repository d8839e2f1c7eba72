/*
 * Runs the launch screen's consent and device-ID flow before opening MainActivity. On each start
 * it either fetches the privacy protocol through the presenter, when the "userAgreement"
 * preference is unset, or goes straight to the OAID check. Accepting the privacy dialog stores
 * that flag, initializes the SDKs and then runs the OAID check, while refusing finishes the
 * activity. The OAID check saves its result in preferences and, through the main-looper handler,
 * opens MainActivity two seconds later. The preference keys are shared state: BaseApplication
 * reads "userAgreement" at startup, and its request headers read both "userAgreement" and "OAID".
 */
package com.privevik.plastic.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.Utils;
import com.dalmenex.utils.MainHandler;
import com.dalmenex.utils.StringUtils;
import com.gardevo.privacysupport.Privacy;
import com.gardevo.privacysupport.PrivacyCallback;
import com.gardevo.privacysupport.ProtocolBean;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.mvp.presenter.ProtocolPresenter;
import com.privevik.plastic.android.utils.PreferencesUtil;
import com.privevik.plastic.android.utils.UiUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import androidx.annotation.NonNull;

import oaid.OaidHelper;
import app.contract.PrivacyProtocolContract;

import java.io.File;
import java.util.Map;
import java.util.Objects;

public class SplashActivity extends BaseActivity implements PrivacyProtocolContract.PrivacyProtocolView, OaidHelper.OaidCallback {
    private ProtocolPresenter presenter;
    private ProtocolBean protocolBean;
    private OaidHelper oaidHelper;
    /**
     * Handler message codes; only the what value is compared, in handleMessage.
     */
    private static int MSG_GO_MAIN = 3;
    private static int MSG_REQUEST_OAID = 2;

    /**
     * Sequences the flow on the main looper. MSG_REQUEST_OAID starts the ID request, and
     * MSG_GO_MAIN waits 2 * 1000 ms through MainHandler before opening MainActivity and finishing
     * this screen.
     */
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_REQUEST_OAID) {
                // checkOaid assigns oaidHelper before it sends this message, so the field is set
                // here. The answer comes back through onOaidResult or onOaidError.
                oaidHelper.requestDeviceIds(SplashActivity.this, true, false, false);
            } else if (msg.what == MSG_GO_MAIN) {
                MainHandler.getInstance().postDelayed(2 * 1000, new MainHandler.TaskCallback() {
                    @Override
                    public void execute() {
                        openActivity(MainActivity.class);
                        finish();
                    }
                });
            }
        }
    };

    /**
     * A missing path or a plain file gets mkdirs. An existing directory has every file at any
     * depth deleted, but its subdirectories are kept, so update/a/b.apk leaves an empty update/a.
     */
    public static void clearDirectory(File file) {
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        } else {
            if (file.listFiles() != null) {
                for (File fileSurce : Objects.requireNonNull(file.listFiles())) {
                    if (fileSurce != null) {
                        if (fileSurce.isFile()) {
                            fileSurce.delete();
                        } else if (fileSurce.isDirectory()) {
                            clearDirectory(fileSurce);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        // The activity is passed both as context and as the view the presenter reports to.
        // protocolBean starts as an empty bean, so it is never null.
        this.presenter = new ProtocolPresenter(this, this);
        this.protocolBean = new ProtocolBean();
        // The update cache is cleared only once the agreement was accepted, so a first launch
        // touches no storage.
        if (PreferencesUtil.getDataBoolean("userAgreement")) {
            clearUpdateCache();
        }
    }

    @Override
    public void showLoading() {

    }

    /**
     * Pairs with onRequestStarted, which shows the dialog this hides; showLoading stays empty.
     */
    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onSuccess() {

    }

    /**
     * A failed request shows its message and then closes the splash screen.
     */
    @Override
    public void onError(String message) {
        showMessage(message);
        finish();
    }

    /**
     * A failed lookup clears the stored OAID but leaves MSA_SUPPORTED alone, so a later check asks
     * again. The flow still moves on to MainActivity.
     */
    @Override
    public void onOaidError() {
        PreferencesUtil.setDataString("OAID", "");
        handler.sendEmptyMessage(MSG_GO_MAIN);
    }

    /**
     * If either flag equals "false", MSA is marked unsupported, which makes checkOaid skip future
     * requests. Otherwise the OAID is stored, or "" when it is missing. For example,
     * {support=true, OAID=""} stores "" and leaves MSA_SUPPORTED unset, so the next check retries.
     * Every branch ends at MSG_GO_MAIN.
     */
    @Override
    public void onOaidResult(Map<String, String> map) {
        if (Objects.equals(map.get("support"), "false") || Objects.equals(map.get("Is arch Support"), "false")) {
            PreferencesUtil.setDataString("MSA_SUPPORTED", "false");
            PreferencesUtil.setDataString("OAID", "");
        } else {
            if (TextUtils.isEmpty(map.get("OAID"))) {
                PreferencesUtil.setDataString("OAID", "");
            } else {
                PreferencesUtil.setDataString("OAID", map.get("OAID"));
            }
        }
        handler.sendEmptyMessage(MSG_GO_MAIN);
    }

    /**
     * Nothing happens unless both storage permissions are held. The target is the "update" folder
     * at the external storage root.
     */
    public void clearUpdateCache() {
        if (permission.PermissionUtils.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "update");
            clearDirectory(file);
        }
    }

    @Override
    public void showPrivacyProtocol(ProtocolBean protocolBean) {
        // A null bean is ignored, so no dialog appears and the flow stops here.
        if (protocolBean != null) {
            this.protocolBean = protocolBean;
            showPrivacyDialog();
        }
    }

    @Override
    public void showMessage(String message) {
        // Empty messages are skipped, so no blank toast is shown.
        if (StringUtils.isNotEmpty(message)) {
            UiUtils.makeText(message);
        }
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    /**
     * Starts the protocol request; this activity, passed in as the view in initData, implements
     * the callbacks that report back.
     */
    private void loadPolicy() {
        presenter.fetchProtocol();
    }

    private void showPrivacyDialog() {
        new Privacy(this).check(new PrivacyCallback() {
            @Override
            public ProtocolBean getProtocolBean() {
                return protocolBean;
            }

            // Consent is stored first. The same SDK setup that BaseApplication.onCreate runs when
            // "userAgreement" is already true then runs here, so the first accepted launch is
            // initialized too. checkOaid comes last and leads on to MainActivity.
            @Override
            public void onAgree() {
                PreferencesUtil.setDataBoolean("userAgreement", true);
                Utils.init(getApplication());
                PreferencesUtil.setDataString("uminit", "1");
                UMConfigure.submitPolicyGrantResult(getApplicationContext(), true);
                UMConfigure.init(getApplicationContext(), "YOUR_UMENG_APPKEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
                UMShareAPI.get(getApplicationContext());
                PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
                JCollectionAuth.setAuth(getApplicationContext(), true);
                JPushInterface.init(getApplicationContext());
                checkOaid();
            }

            // Refusal closes the splash without storing a flag, so the next start fetches the
            // protocol and shows the dialog again.
            @Override
            public void onRefuse() {
                finish();
            }
        });
    }

    /**
     * An OAID is requested only when none is stored and MSA was not marked unsupported. For
     * example, OAID "" with MSA_SUPPORTED "" creates the helper and requests after 500 ms, while
     * MSA_SUPPORTED "false" goes straight to MainActivity. Every path ends at MSG_GO_MAIN.
     */
    private void checkOaid() {
        //设备 OAID 保存本地，未取得时尝试获取
        if (TextUtils.isEmpty(PreferencesUtil.getDataString("OAID"))) {
            if (TextUtils.isEmpty(PreferencesUtil.getDataString("MSA_SUPPORTED")) || !PreferencesUtil.getDataString("MSA_SUPPORTED").equals("false")) {
                oaidHelper = new OaidHelper(this, "msaoaidsec");
                handler.sendEmptyMessageDelayed(MSG_REQUEST_OAID, 500);
            } else {
                handler.sendEmptyMessage(MSG_GO_MAIN);
            }
        } else {
            handler.sendEmptyMessage(MSG_GO_MAIN);
        }
    }

    /**
     * Back returns false without calling super, so the base key handling never receives that press
     * on this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on every start, not only on creation, so coming back to this screen repeats the
     * protocol fetch or the OAID check.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!PreferencesUtil.getDataBoolean("userAgreement")) {
            loadPolicy();
        } else {
            checkOaid();
        }
    }

}
