/*
 * Application class that sets up process-wide state and SDKs and offers static helpers. onCreate
 * stores the instance, installs the crash handler, creates a five-thread pool and caches display
 * metrics. It then fully initializes UMConfigure, UMShareAPI and JPushInterface only when the
 * "userAgreement" preference is true; SplashActivity repeats that setup when consent is first
 * given. It also styles dialogs and gives RetrofitHelper a config whose interceptor hook adds auth
 * and device headers and sends the user to LoginActivity when a retCode contains 401. The static
 * screen, dp and cache-path helpers read fields set in onCreate, so onCreate must have run first.
 */
package com.privevik.plastic.android.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.multidex.MultiDex;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;
import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.Utils;
import com.github.gzuliyujiang.dialog.DialogColor;
import com.dalmenex.utils.StorageUtils;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.enume.AppTypeEnum;
import com.privevik.plastic.android.http.ApiClient;
import com.privevik.plastic.android.http.HttpConfig;
import com.privevik.plastic.android.http.HttpInterceptorHook;
import com.privevik.plastic.android.http.NetError;
import com.privevik.plastic.android.http.RetrofitHelper;
import com.privevik.plastic.android.mvp.ui.activity.LoginActivity;
import com.privevik.plastic.android.utils.PreferencesUtil;
import com.privevik.plastic.android.utils.UserManager;
import com.privevik.plastic.android.utils.update.utils.DeviceUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseApplication extends BaseApplication2 implements Thread.UncaughtExceptionHandler {


    /**
     * Stays null until onCreate creates it with 5 fixed threads.
     */
    public static ExecutorService threadPool;
    private static final String HASH_ALGORITHM = "MD5";
    /**
     * 36 is Character.MAX_RADIX, so BigInteger.toString writes the digits 0-9 and the letters a-z.
     */
    private static final int RADIX = 10 + 26; // 10 digits + 26 letters
    /**
     * Set only in onCreate, and only when consent was given and an external cache dir exists;
     * otherwise it stays null.
     */
    private static String cacheDir;
    private static BaseApplication instance2;
    /**
     * Stays null until onCreate, so dp2px and the screen-size getters throw if they are called
     * earlier.
     */
    static DisplayMetrics displayMetrics;

    /**
     * Deletes depth-first, children before their directory, because File.delete fails on a
     * non-empty directory. A missing path is a no-op. If listFiles returns null, the directory
     * itself is left in place.
     */
    public static void deleteRecursively(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            deleteRecursively(f);
        }
        file.delete();
    }

    /**
     * Wraps a string path for deleteRecursively.
     */
    public static void deletePath(String filePath) {
        File f = new File(filePath);
        deleteRecursively(f);
    }

    /**
     * RetrofitHelper receives this hook through getInterceptorHook. It rewrites outgoing requests
     * and inspects response bodies.
     */
    private final HttpInterceptorHook apiInterceptor = new HttpInterceptorHook() {


        @Override
        public Request handleRequest(Request request, Interceptor.Chain chain) {
            // header() replaces any existing value of the same name. deviceCode is filled only
            // after consent, and oaid falls back to "", so the header names are always present.
            return request.newBuilder()
                    .header("token", UserManager.getInstance().getToken())
                    .header("adminToken", UserManager.getInstance().getAdminToken())
                    .header("appVersion", DeviceUtils.getVersionCode(BaseApplication.getInstance2()) + "")//app版本号
                    .header("deviceCode", PreferencesUtil.getDataBoolean("userAgreement") ? com.blankj.utilcode.util.DeviceUtils.getUniqueDeviceId() : "")
                    .header("appType", AppTypeEnum.安卓.getValue().toString())
                    .header("oaid", !TextUtils.isEmpty(PreferencesUtil.getDataString("OAID")) ? PreferencesUtil.getDataString("OAID") : "")
                    .build();
        }

        @Override
        public Response handleResponse(Response response, String responseBody, Interceptor.Chain chain) {
            // Only HTTP 200 bodies are parsed. retCode is read as an int, turned into a string and
            // matched with contains, so 401, 4010 and 1401 all log the user out. A body that is
            // not JSON or lacks retCode raises JSONException, which is rethrown unchecked.
            if (200 == response.code()) {
                try {
                    JSONObject object = new JSONObject(responseBody);
                    String code = object.getInt("retCode") + "";
                    if (code.contains("401")) {
                        UserManager.getInstance().removeUser();
                        Intent intent = new Intent(getInstance2(), LoginActivity.class);
                        // NEW_TASK is needed because the start comes from the application context,
                        // not from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getInstance2().startActivity(intent);
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            return response;
        }

    };

    /**
     * Multiplies by density and truncates: density 2.75 with dp 10 gives 27.5, returned as 27.
     */
    public static int dp2px(int dp) {
        return (int) (displayMetrics.density * dp);
    }

    /**
     * The MD5 digest of the path bytes is read as a signed BigInteger, made non-negative with abs
     * and written in base 36. Only ".gif" and ".GIF" get ".itgif"; for example, "a.Gif" ends in
     * ".it".
     */
    public static String generateCacheFileName(String srcPath) {
        byte[] hash = md5(srcPath.getBytes());
        BigInteger bi = new BigInteger(hash).abs();
        if (srcPath.endsWith(".gif") || srcPath.endsWith(".GIF")) {
            return bi.toString(RADIX) + ".itgif";
        } else {
            return bi.toString(RADIX) + ".it";
        }
    }

    /**
     * If cacheDir is null, string concatenation yields a path starting with "null/".
     */
    public static String getCacheFilePath(String srcPath) {
        return getCacheDirPath() + "/" + generateCacheFileName(srcPath);
    }

    public static String getCacheDirPath() {
        return cacheDir;
    }

    public static BaseApplication getInstance2() {
        return instance2;
    }

    /**
     * When MD5 is unavailable, it prints the trace and returns null instead of throwing.
     */
    private static byte[] md5(byte[] key) {
        byte[] result = null;
        try {
            MessageDigest md = MessageDigest.getInstance(HASH_ALGORITHM);
            md.update(key);
            result = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getImageMaxSize(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image header, so no bitmap is allocated. If decoding fails, outWidth and
        // outHeight are -1, and so is the result.
        options.inJustDecodeBounds = true; // only need size
        BitmapFactory.decodeFile(srcPath, options);
        return Math.max(options.outWidth, options.outHeight);
    }

    public static int getScreenHeight() {
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    /**
     * Holds the default handler found at setup; uncaughtException forwards to it after logging.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    private void setupCrashHandler() {
        // This keeps any previous default handler so uncaught exceptions, after being logged,
        // still reach the system's crash handling.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 全局配置信息
     */
    static {

        //全局设置
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> createRefreshHeader(context, layout));
        // The creators are registered in a static initializer, so they are set once when this
        // class loads, before any SmartRefreshLayout needs a default header or footer.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> createRefreshFooter(context, layout));
    }

    private static RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
        return new com.scwang.smartrefresh.layout.header.ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
    }

    private static RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
        return new com.scwang.smartrefresh.layout.footer.ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
    }

    /** attachBaseContext 方法是要早于 onCreate() 执行的*/
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);//一般都在attachBaseContext 方法中进行分包处理
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance2, which the interceptor hook calls, works once onCreate
        // has begun.
        instance2 = this;
        setupCrashHandler();
        threadPool = Executors.newFixedThreadPool(5);
        displayMetrics = getResources().getDisplayMetrics();
        // preInit runs regardless of consent. The full init and push init run only after consent,
        // either here or in SplashActivity's onAgree.
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", "Channel ID");
        JPushInterface.setDebugMode(true);  // 设置开启日志,发布时请关闭日志
        if (PreferencesUtil.getDataBoolean("userAgreement")) {//已同意
            Utils.init(this);
            if (getExternalCacheDir() != null) {
                cacheDir = getExternalCacheDir().getPath();
            }
            PreferencesUtil.setDataString("uminit", "1");
            UMConfigure.submitPolicyGrantResult(this, true);
            UMConfigure.init(this, "YOUR_UMENG_APPKEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
            UMShareAPI.get(this);//分享
            PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
            JCollectionAuth.setAuth(getApplicationContext(), true);
            JPushInterface.init(this);
        } else {
            // Without consent, collection authorization is explicitly set to false.
            JCollectionAuth.setAuth(this, false);
        }
        BGASwipeBackHelper.init(this, null);
        com.github.gzuliyujiang.dialog.DialogConfig.setDialogStyle(0);
        com.github.gzuliyujiang.dialog.DialogConfig.setDialogColor(new DialogColor()
                .cancelTextColor(getColor(R.color.color_text_999999))
                .titleTextColor(getColor(R.color.color_text_777777))
                .okTextColor(getColor(R.color.colorPrimary)));
        // Logging is off, both timeouts are 0, no extra interceptors are added, the cookie jar is
        // null and handleGlobalError returns false. Only the base URL, cache dir and interceptor
        // hook carry app settings.
        RetrofitHelper.init(new HttpConfig() {
            @Override
            public String getBaseUrl() {
                return ApiClient.getApiBaseUrl();
            }

            @Override
            public boolean isLoggingEnabled() {
                return false;
            }

            @Override
            public File getCacheDir() {
                return StorageUtils.getCacheDirectory(BaseApplication.this);
            }

            @Override
            public long getConnectTimeout() {
                return 0;
            }

            @Override
            public long getReadTimeout() {
                return 0;
            }

            @Override
            public okhttp3.Interceptor[] getInterceptors() {
                return new okhttp3.Interceptor[0];
            }

            @Override
            public CookieJar getCookieJar() {
                return null;
            }

            @Override
            public void configureClient(OkHttpClient.Builder builder) {

            }

            @Override
            public HttpInterceptorHook getInterceptorHook() {
                return apiInterceptor;
            }

            @Override
            public boolean handleGlobalError(NetError error) {
                return false;
            }
        });
    }


    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        // The message is logged, then the previous handler takes over the crash.
        StringUtils.log("demoApp" + e.getMessage());
        // With no previous handler, the exception is only logged.
        if (previousHandler != null) {
            previousHandler.uncaughtException(t, e);
        }
    }
}
