/*
 * Hosts the app's three main tabs and runs its startup checks. onCreate builds or restores the tab
 * fragments, and initData registers an in-process receiver for notification-opened broadcasts and
 * posts delayed tasks: a tab data refresh, a version check after 10 seconds and a
 * notification-permission prompt after 30 seconds. The version flow runs showApkVersion,
 * checkAppUpdate, the update dialog, the storage and install-permission checks, and finally
 * startApkDownload, which hands off to DownLoadService. Last-run times kept in preferences
 * throttle the version check to once a day and the notification prompt to once a week. Opened
 * notifications, whether broadcast or delivered through onNewIntent, lead to the message list.
 */
package com.privevik.plastic.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.os.HandlerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.dalmenex.utils.Constants;
import com.dalmenex.utils.DialogBuilder;
import com.dalmenex.utils.MainHandler;
import com.privevik.plastic.android.base.BaseActivity;
import com.privevik.plastic.android.bean.ApkVersion;
import com.privevik.plastic.android.bean.Unit;
import com.privevik.plastic.android.mvp.presenter.ApkVersionPresenter;
import com.privevik.plastic.android.mvp.ui.activity.MessageListActivity;
import com.privevik.plastic.android.mvp.ui.fragment.EnquiryTabFragment;
import com.privevik.plastic.android.mvp.ui.fragment.MineFragment;
import com.privevik.plastic.android.mvp.ui.fragment.TabbarStockFragment;
import com.privevik.plastic.android.service.DownLoadService;
import com.privevik.plastic.android.utils.AppBadgeUtil;
import com.privevik.plastic.android.utils.LocationCacheUtil;
import com.privevik.plastic.android.utils.MyPermissionUtil;
import com.privevik.plastic.android.utils.PreferencesUtil;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.UserManager;
import com.privevik.plastic.android.utils.update.utils.DeviceUtils;

import androidx.annotation.Nullable;

import permission.PermissionCallback;

import app.contract.ApkVersionContract;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the view for ApkVersionPresenter, whose results arrive through the ApkVersionView
 * callbacks below, and as the click listener for the three tab buttons.
 */
public class MainActivity extends BaseActivity implements ApkVersionContract.ApkVersionView, View.OnClickListener {
    public static final String TAG = "MainActivity";
    public static final String EXTRAS_KEY = "extras";
    public static final String ACTION_NOTIFICATION_OPENED = "NOTIFICATION_OPENED_ACTION";

    /**
     * Static, so it is shared by every instance; onResume sets it and onPause clears it.
     */
    public static boolean isForeground = false;
    /**
     * 当前显示的标签下标
     */
    private int currentTabIndex = 0;

    /**
     * Indexes 0, 1 and 2 line up with the fragments array and with the tags tab0 to tab2.
     */
    private RadioButton[] tabButtons;
    private Fragment[] fragments;
    /**
     * Last index chosen by a click; onClick starts from it, so an unmatched view id reselects the
     * same tab.
     */
    private int selectedTabIndex;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Kept so that onDestroy can unregister the same receiver instance.
     */
    private BroadcastReceiver notificationReceiver;
    private AlertDialog.Builder dialogBuilder;
    /**
     * Links the unknown-sources settings screen to its result in onActivityResult.
     */
    private final int INSTALL_PERMISSION_REQUEST_CODE = 1001;
    private ApkVersionPresenter presenter;
    /**
     * Null until showApkVersion stores a response; checkAppUpdate is posted only after that
     * assignment, so the update dialog and download always see a value.
     */
    private ApkVersion apkVersion;
    /**
     * Each non-empty units response is appended to what is already held, and the whole accumulated
     * list is then written to preferences.
     */
    private final List<Unit> unitList = new ArrayList<>();
    /**
     * Starts at 0, so the first back press is always far more than 2000 ms after it and only shows
     * the hint.
     */
    private Long lastBackPressTime = 0L;

    /**
     * 处理通知打开事件
     *
     * @param intent 消息内容
     */
    private void handleNotificationIntent(Intent intent) {
        // The extra is only logged; every opened notification leads to the message list whatever
        // it carries.
        String extra = intent.getStringExtra(EXTRAS_KEY);
        Log.d(TAG, "notificationOpenedHandle extra==" + extra);
        // Goes through the delayed post so the list opens after enterAnimDuration instead of
        // immediately.
        openMessageListAsync();
    }

    /**
     * 注册通知打开广播
     */
    private void registerNotificationReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NOTIFICATION_OPENED);
        notificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter already limits delivery to this action; the extra check also rejects
                // a null action before equals is called.
                if (!TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals(ACTION_NOTIFICATION_OPENED)) {
                    handleNotificationIntent(intent);
                }
            }
        };
        // Registered on LocalBroadcastManager, so only broadcasts sent within this app's process
        // reach it.
        localBroadcastManager.registerReceiver(notificationReceiver, filter);
    }

    /**
     * 通知栏授权提示
     *
     * @param context 界面回话
     */
    private void showNotificationBarDialog(Context context) {
        // Both buttons store LAST_NOTIFY_BAR_TIME, which holds the next prompt back for seven
        // days; closing the dialog by cancelling records nothing, so checkNotifyBarIfStale may
        // show it again on a later launch.
        new DialogBuilder(this)
                .builder()
                .setMessage("打开通知栏，可以方便收到求购推送信息哦。现在去打开吗？")
                .setPositiveButton(getString(R.string.confirm), (view) -> openNotificationSettings(context, view))
                .setNegativeButton(getString(R.string.cancel), (view) -> markNotifyBarPrompted(view))
                .setCancelable(true).show();
    }

    /**
     * 异步打开消息列表
     */
    private void openMessageListAsync() {
        // enterAnimDuration is inherited and sets how long to wait before the activity starts.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> MainActivity.this.startMessageListActivity());
    }

    /**
     * 启动apk下载
     */
    private void startApkDownload() {
        // The version details are stored as JSON under version_update before the service starts,
        // and the service intent itself carries no extras.
        PreferencesUtil.setDataString("version_update", new Gson().toJson(apkVersion));
        UiUtils.makeText("正在后台下载安装包，完成后会立即安装");
        startService(new Intent(MainActivity.this, DownLoadService.class));
    }

    /**
     * 请求存储权限
     */
    private void requestStoragePermission() {
        // A refusal does nothing, so the download simply does not start and no message is shown.
        MyPermissionUtil.requestPermissionStorage(this, new PermissionCallback() {
            @Override
            public void onRefuse() {
            }

            @Override
            public void onAgree() {
                startApkDownload();
            }
        });
    }

    /**
     * 版本更新提示框
     */
    private void showUpdateDialog() {
        // Combines the installed version name with the server's version name and change notes.
        String msg = "检测到APP新版本\n当前版本:V " + DeviceUtils.getVersionName(MainActivity.this) +
                "\n新的版本:" + apkVersion.getVersionName() +
                "\n更新内容：" + apkVersion.getContent() + "\n建议您更新！";
        AlertDialog.Builder mDialog = new AlertDialog.Builder(this, R.style.AlertDialog);
        mDialog.setTitle("更新提示");
        mDialog.setMessage(msg);
        mDialog.setPositiveButton("更新", (di, i) -> onUpdateConfirmed(di, i));
        mDialog.setNegativeButton("暂不更新", (dialogInterface, i) -> dismissDialog(dialogInterface, i));
        // Only an updateForce of exactly 1 makes the dialog non-cancelable; any other value leaves
        // it cancelable.
        if (apkVersion.getUpdateForce() == 1) {
            // 强制更新
            mDialog.setCancelable(false);
        }
        mDialog.create().show();
    }

    /**
     * 注销通知打开广播
     */
    private void unregisterNotificationReceiver() {
        localBroadcastManager.unregisterReceiver(notificationReceiver);
    }

    /**
     * 检查通知栏是否已授权
     *
     * @param context 界面回话
     */
    private boolean isNotificationEnabled(Context context) {
        // Reflects whether notifications are enabled for the whole app, as reported by
        // NotificationManagerCompat.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 定时清除消息数量和地址定位缓存
     */
    private void scheduleBadgeCleanup() {
        // Runs only while a login token is present.
        if (UserManager.getInstance().getToken() != null) {
            MainHandler.getInstance().postDelayed(exitAnimDuration, MainActivity::clearBadgeAndLocationCache);
        }
    }

    /**
     * 刷新标签页
     */
    private void refreshTabData() {
        // The presenter's reply arrives later through showUnits.
        presenter.fetchAllUnits();
    }

    /**
     * 初始化标签栏
     */
    private void initTabs(Bundle savedInstanceState) {
        // New instances are created even on recreation; in that case they are replaced by the
        // restored fragments further down.
        EnquiryTabFragment fragmentFishHouse = new EnquiryTabFragment();
        TabbarStockFragment fragmentShop = new TabbarStockFragment();
        MineFragment mineFragment = new MineFragment();

        tabButtons = new RadioButton[3];
        tabButtons[0] = findViewById(R.id.rb_tab_enquiry);
        tabButtons[1] = findViewById(R.id.rb_tab_stock);
        tabButtons[2] = findViewById(R.id.rb_tab_industry);

        // 默认选中第一个标签
        tabButtons[0].setSelected(true);
        tabButtons[0].setOnClickListener(this);
        tabButtons[1].setOnClickListener(this);
        tabButtons[2].setOnClickListener(this);

        fragments = new Fragment[]{fragmentFishHouse, fragmentShop, mineFragment};

        // After recreation the fragment manager has restored the tabs under their tags. They are
        // taken back, and the one still shown is the current tab.
        if (savedInstanceState != null) {
            // The tags looked up here must match the tab0 to tab2 tags used when the fragments
            // were first added.
            for (int i = 0; i < fragments.length; i++) {
                fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (!fragments[i].isHidden()) {
                    // Both indexes are synced so that the next click and selectTab start from the
                    // restored tab.
                    currentTabIndex = selectedTabIndex = i;
                }
            }
            // Skips the transaction below, which would otherwise add a second copy of each tab.
            return;
        }

        // All three fragments are added and hidden in one commit, then the first is shown, so
        // later tab switches only need to hide and show.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragmentFishHouse, "tab0")
                .hide(fragmentFishHouse)
                .add(R.id.fragment_container, fragmentShop, "tab1")
                .hide(fragmentShop)
                .add(R.id.fragment_container, mineFragment, "tab2")
                .hide(mineFragment)
                .show(fragmentFishHouse)
                .commit();
    }

    /**
     * 清除消息角标并校验定位缓存
     */
    private static void clearBadgeAndLocationCache() {
        AppBadgeUtil.clearNum();
        LocationCacheUtil.validLastIpLocation();
    }

    /**
     * 更新提示
     *
     * @param dialogInterface 提示框
     * @param i               按钮
     */
    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * 检查版本新旧
     */
    private void checkVersionIfStale() {
        // The stored value is epoch milliseconds as text; 24*60*60*1000 is 86,400,000 ms, so a
        // check made 23 hours ago is skipped and one made 25 hours ago runs again. An empty value
        // always triggers a check.
        String lastVersionTime = PreferencesUtil.getDataString("LAST_VERSION_TIME");
        if (TextUtils.isEmpty(lastVersionTime) || Long.parseLong(lastVersionTime) < (new Date().getTime() - 24 * 60 * 60 * 1000L)) {
            presenter.checkLastVersion();
        }
    }

    /**
     * 启动30秒后，检查是否需要通知栏授权
     */
    private void checkNotifyBarIfStale() {
        String lastNotifyTime = PreferencesUtil.getDataString("LAST_NOTIFY_BAR_TIME");
        // Seven days is 604,800,000 ms; the prompt needs both a stale or missing timestamp and
        // notifications being turned off.
        if ((TextUtils.isEmpty(lastNotifyTime) || Long.parseLong(lastNotifyTime) < (new Date().getTime() - 7 * 24 * 60 * 60 * 1000L)) &&
                !isNotificationEnabled(MainActivity.this)) {
            showNotificationBarDialog(MainActivity.this);
        }
    }

    /**
     * 保存单位列表
     *
     * @param units 单位列表
     */
    private void saveUnitList(List units) {
        // An empty response leaves both the held list and the stored JSON as they were.
        if (units.size() > 0) {
            unitList.addAll(units);
            PreferencesUtil.setDataString("UnitList", gson.toJson(unitList));
        }
    }

    private void checkAppUpdate() {
        // The server's version code is text and is parsed to compare with the installed one; for
        // example server 25 against installed 24 shows the dialog, while 24 against 24 does
        // nothing.
        if (Integer.parseInt(apkVersion.getVersionCode()) > DeviceUtils.getVersionCode(MainActivity.this)) {
            showUpdateDialog();
        }
    }

    /**
     * 打开应用通知设置
     *
     * @param context 界面回话
     * @param view    view
     */
    private void openNotificationSettings(Context context, View view) {
        // The time is recorded before leaving for settings, so the prompt is held back even if the
        // user changes nothing there.
        PreferencesUtil.setDataString("LAST_NOTIFY_BAR_TIME", String.valueOf(new Date().getTime()));
        Intent intent = new Intent();
        // 直接跳转到应用通知设置的代码：
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O the app's own notification settings page can be opened by passing the
            // package name as an extra.
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            // On older versions the closest page is the app details screen, addressed by a package
            // URI.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        startActivity(intent);
    }

    /**
     * 标记授权提示时间，以刷新下次提示时间
     */
    private static void markNotifyBarPrompted(View view) {
        PreferencesUtil.setDataString("LAST_NOTIFY_BAR_TIME", String.valueOf(new Date().getTime()));
    }

    /**
     * 打开安卓设置apk安装权限
     *
     * @param view 点击的视图
     */
    private void openUnknownSourcesSettings(View view) {
        // The package URI limits the settings screen to this app; its result returns with request
        // code 1001.
        Uri uri = Uri.parse("package:" + getPackageName());
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri), INSTALL_PERMISSION_REQUEST_CODE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * 打开消息列表页面
     */
    private void startMessageListActivity() {
        openActivity(MessageListActivity.class);
    }

    /**
     * 点击更新按钮
     */
    private void onUpdateConfirmed(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        //判断是否插入SD卡
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The install-permission check runs 100 ms later, after the dialog has been dismissed.
            MainHandler.getInstance().postDelayed(100L, this::checkInstallPermission);
        } else {
            UiUtils.makeText("SD存储卡不存在，请插入SD存储卡");
        }
    }

    /**
     * Before Android O there is no per-app install permission, so only storage permission is
     * requested.
     */
    public void checkInstallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean installAllowed = getPackageManager().canRequestPackageInstalls();
            if (installAllowed) {
                // 有安装权限，开始下载
                requestStoragePermission();
            } else {
                // 无权限，跳转系统界面进行授权
                new DialogBuilder(this)
                        .builder()
                        .setMessage("升级APP新版本，需要打开APP安装权限")
                        .setPositiveButton(getString(R.string.i_was_noted), this::openUnknownSourcesSettings)
                        .setCancelable(false).show();
            }
        } else {
            requestStoragePermission();
        }
    }

    /**
     * 选择标签
     *
     * @param index 标签下标
     */
    public void selectTab(int index) {
        // Clicking the current tab skips the transaction but still resets the button states below.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            // Fragments from initTabs are already added; this guards against adding one a second
            // time.
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_container, fragments[index]);
            }
            // commitAllowingStateLoss lets a switch made after state was saved go through without
            // an exception, at the cost of that change possibly not surviving recreation.
            trx.show(fragments[index]).commitAllowingStateLoss();
        }
        // All buttons are cleared and then only the chosen one is checked, keeping exactly one
        // checked.
        for (RadioButton b : tabButtons) {
            b.setChecked(false);
        }
        tabButtons[index].setChecked(true);
        currentTabIndex = index;
    }

    @Override
    protected void initData() {
        // Created first because the delayed tasks below call into it.
        presenter = new ApkVersionPresenter(this, this);
        registerNotificationReceiver();
        // These posts carry this activity as their token, so onDestroy drops those still waiting.
        // 启动后，刷新一下标签的数据
        HandlerCompat.postDelayed(MainHandler.getInstance(), this::refreshTabData, this, enterAnimDuration);
        // 启动10秒后，获取版本信息
        HandlerCompat.postDelayed(MainHandler.getInstance(), this::checkVersionIfStale, this, 10000L);
        // 启动30秒后，检查是否需要通知栏授权
        HandlerCompat.postDelayed(MainHandler.getInstance(), this::checkNotifyBarIfStale, this, 30000L);
        scheduleBadgeCleanup();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showApkVersion(ApkVersion apkVersion) {
        // The timestamp is written only when a response arrives, so the one-day window runs from
        // the last successful check.
        this.apkVersion = apkVersion;
        PreferencesUtil.setDataString("LAST_VERSION_TIME", String.valueOf(new Date().getTime()));
        HandlerCompat.postDelayed(MainHandler.getInstance(), this::checkAppUpdate, this, enterAnimDuration);
    }

    @Override
    public void showUnits(List<Unit> list) {
        // Waits enterAnimDuration before storing the units.
        MainHandler.getInstance().postDelayed(enterAnimDuration, () -> this.saveUnitList(list));
    }

    @Override
    public void hideLoading() {
        // Pairs with onRequestStarted, which shows the same loading dialog.
        hideLoadingDialog();
    }

    @Override
    public void showMessage(String message) {
        // Empty or null messages are ignored, so the empty message sent by
        // onInstallSettingsNoticed shows nothing.
        if (!TextUtils.isEmpty(message)) {
            UiUtils.makeText(message);
        }
    }

    @Override
    public void onError(String error) {
        showMessage(error);
    }

    @Override
    public void onRequestStarted() {
        showLoadingDialog();
    }

    @Override
    public void onSuccess() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // canRequestPackageInstalls exists only from Android O, hence the version guard alongside
        // the request code.
        if (requestCode == INSTALL_PERMISSION_REQUEST_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                startApkDownload();
            } else {
                new DialogBuilder(this)
                        .builder()
                        .setMessage("您未打开APP安装权限，无法自动升级到APP最新版本；不过您也可以去安卓应用商店下载最新版本！")
                        .setPositiveButton(getString(R.string.i_was_noted), this::onInstallSettingsNoticed)
                        .setCancelable(false).show();
            }
        }
    }

    private void onInstallSettingsNoticed(View v) {
        // Passes an empty message, so closing the notice has no visible effect beyond dismissing
        // it.
        showMessage("");
    }

    @Override
    public void onBackPressed() {
        // For example, presses at 10,000 ms and 11,500 ms are 1,500 ms apart and close the
        // activity, while a press at 12,500 ms after the first shows the hint again and becomes
        // the new reference time.
        long time = System.currentTimeMillis();
        if (time - lastBackPressTime < 2000) {
            finish();
        } else {
            UiUtils.makeText("再按一次将退出示例应用");
            lastBackPressTime = time;
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Button ids map to tab indexes 0 to 2 in the same order as tabButtons.
        int index = selectedTabIndex;
        switch (v.getId()) {
            case R.id.rb_tab_enquiry:
                index = 0;
                break;
            case R.id.rb_tab_stock:
                index = 1;
                break;
            case R.id.rb_tab_industry:
                index = 2;
                break;
            default:
                break;
        }

        selectedTabIndex = index;
        selectTab(selectedTabIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // New tab fragments are added only on a fresh start. After recreation the fragment manager
        // restores the added fragments itself, and adding them again would stack duplicates in the
        // container.
        initTabs(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the delayed tasks that were posted with this activity as their token.
        MainHandler.getInstance().removeCallbacksAndMessages(this);
        if (dialogBuilder != null) {
            dialogBuilder.create().dismiss();
            dialogBuilder = null;
        }
        // Unregisters the same receiver that was registered in initData.
        unregisterNotificationReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An expired login takes priority, and the incoming intent is not treated as a
        // notification that time; the flag is cleared and a refresh marker is set for the enquiry
        // tab.
        if (PreferencesUtil.getDataBoolean(Constants.LOGIN_EXPIRED)) {
            showMessage("登录信息已失效，需重新登录");
            PreferencesUtil.removeDataString(Constants.LOGIN_EXPIRED);
            PreferencesUtil.setDataBoolean("needRefreshTabbarEnquiryFragment", true);
        } else {
            handleNotificationIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }
}
