/*
 * Downloads an update APK in the background and opens the package installer on it. onStartCommand
 * reads the saved version JSON, posts a progress notification, subscribes to RxBus progress events
 * and starts a worker thread. The thread streams the body to update/update.apk on external
 * storage, then posts onDownloaded to the main thread. onDownloaded removes the notification,
 * opens the installer or shows a failure toast, and stops the service, whose onDestroy ends the
 * RxBus subscription.
 */
package com.privevik.plastic.android.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.dalmenex.utils.MainHandler;
import com.google.gson.Gson;
import com.privevik.plastic.android.bean.ApkVersion;
import com.privevik.plastic.android.utils.PreferencesUtil;
import com.privevik.plastic.android.utils.UiUtils;
import com.privevik.plastic.android.utils.update.fileload.FileLoadingBean;
import com.privevik.plastic.android.utils.update.fileload.RxBus;
import com.privevik.plastic.android.utils.update.updata.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Subscription;

/**
 * Downloads the APK of the version saved under "version_update", shows the progress in a
 * notification and opens the installer when done.
 */
public class DownLoadService extends Service {
    /**
     * This channel and notification id are shared by showNotification, onProgress and
     * onDownloaded, so all three act on one notification.
     */
    private static final String CHANNEL_ID = "download";
    private static final int NOTIFY_ID = 1001;

    interface DownloadApi {
        @Streaming
        @GET
        Call<ResponseBody> download(@Url String url);
    }

    private NotificationCompat.Builder builder;
    private Subscription subscription;
    /**
     * Set when a download starts and never cleared in this class, so a repeated start during a
     * download returns at once; the instance ends through stopSelf.
     */
    private boolean running;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (running) {
            return START_NOT_STICKY;
        }
        ApkVersion version = new Gson().fromJson(PreferencesUtil.getDataString("version_update"), ApkVersion.class);
        // If no version, or one with an empty url, comes back, the service stops without posting a
        // notification.
        if (version == null || TextUtils.isEmpty(version.getUrl())) {
            stopSelf();
            return START_NOT_STICKY;
        }
        running = true;
        showNotification();
        // sample keeps only the latest progress event in each 300 ms window, so the notification
        // is rebuilt at most about three times a second.
        subscription = RxBus.getDefault().toObservable(FileLoadingBean.class)
                .sample(300, TimeUnit.MILLISECONDS)
                .subscribe(this::onProgress);
        String url = version.getUrl();
        // execute() blocks, so the download runs on its own thread instead of the main thread that
        // calls onStartCommand.
        new Thread(() -> download(url)).start();
        return START_NOT_STICKY;
    }

    private void showNotification() {
        // Channels exist only from Android O; on older versions NotificationCompat ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        // The bar stays indeterminate until an event with a known total arrives, and
        // setOnlyAlertOnce stops each progress update from alerting again.
        builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("正在下载安装包")
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, true);
        NotificationManagerCompat.from(this).notify(NOTIFY_ID, builder.build());
    }

    private void onProgress(FileLoadingBean bean) {
        // A total of 0 or less means the length is unknown, and skipping it avoids dividing by
        // zero. For example, 2,500,000 of 10,000,000 bytes gives 25 on the 0 to 100 scale.
        if (bean.getTotal() > 0) {
            builder.setProgress(100, (int) (bean.getBytesReaded() * 100 / bean.getTotal()), false);
            NotificationManagerCompat.from(this).notify(NOTIFY_ID, builder.build());
        }
    }

    private void download(String url) {
        // Saved where SplashActivity clears the update cache on each start.
        File dir = new File(Environment.getExternalStorageDirectory(), "update");
        File file = new File(dir, "update.apk");
        // If the folder cannot be made, opening the output stream throws an IOException and the
        // failure path runs.
        dir.mkdirs();
        try {
            // HttpUrl.get throws IllegalArgumentException for a malformed url, which the catch
            // handles. resolve("/") keeps the scheme, host and port as a root base url for
            // HttpClient, while download() still receives the full url.
            String baseUrl = HttpUrl.get(url).resolve("/").toString();
            Response<ResponseBody> response = HttpClient.getIns(baseUrl).createService(DownloadApi.class).download(url).execute();
            // A non-success reply or missing body is turned into an IOException, so both kinds of
            // failure end in the same catch.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            // try-with-resources closes both streams even on error, and FileOutputStream
            // overwrites any earlier update.apk.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // onDownloaded updates notifications, starts an activity or shows a toast, so it is
            // posted to the main thread; the failure path posts null.
            MainHandler.getInstance().post(() -> onDownloaded(file));
        } catch (IOException | IllegalArgumentException e) {
            MainHandler.getInstance().post(() -> onDownloaded(null));
        }
    }

    private void onDownloaded(File apk) {
        // The progress notification is removed on both success and failure.
        NotificationManagerCompat.from(this).cancel(NOTIFY_ID);
        if (apk != null) {
            // The authority must match the FileProvider declared for this app, and the file must
            // lie under a path that provider exposes, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(this, "com.privevik.plastic.android.fileProvider", apk);
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } else {
            UiUtils.makeText("安装包下载失败");
        }
        // Stopping here leads to onDestroy, which ends the progress subscription.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // This is null when the service stopped before subscribing, as when no usable version was
        // saved.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
