/*
 * Runs MainActivity with a chosen installed version code, so that the version check against
 * TestServer either prompts for an update or stays silent. When prompted, the test accepts and
 * catches the service intent that Robolectric records instead of starting. It then runs
 * DownLoadService by hand and compares the downloaded file with the server's APK. Opening
 * SplashActivity afterwards must delete that file.
 */
package com.privevik.plastic.android.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.privevik.plastic.android.MainActivity;
import com.privevik.plastic.android.Screens;
import com.privevik.plastic.android.SplashActivity;
import com.privevik.plastic.android.TestServer;
import com.privevik.plastic.android.service.DownLoadService;
import com.privevik.plastic.android.utils.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/** The daily version check prompts for a newer APK, which DownLoadService downloads and hands to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    static MainActivity mainWithInstalledVersion(int versionCode) {
        Steps.agreed();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Overwrites the versionCode the shadow package manager reports for this app, so the app
        // sees the chosen number as its installed version.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).versionCode = versionCode;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Ten seconds of fake time on the main looper let delayed work started by MainActivity run
        // before the test looks for a dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return main;
    }

    @Test
    public void newerServerVersionIsPromptedAndDownloaded() throws Exception {
        MainActivity main = mainWithInstalledVersion(0);
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Version code 0 is prompted with 新的版本:1.0.0, while 1 is not, so the server's version
        // counts as newer than 0 only.
        assertTrue(shadowOf(prompt).getMessage().toString().contains("新的版本:1.0.0"));
        assertTrue(PreferencesUtil.getDataString("LAST_VERSION_TIME") != null);

        // Storage, install and storage-permission state are set before the click, since the
        // positive button is expected to go on to start DownLoadService.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> shadowOf(main).peekNextStartedService() != null);
        Intent start = shadowOf(main).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), start.getComponent().getClassName());

        // Robolectric does not run started services, so the captured intent is delivered by hand
        // with flags 0 and start id 1.
        DownLoadService service = Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1).get();
        Screens.waitFor(() -> shadowOf(service).peekNextStartedActivity() != null);
        Intent install = shadowOf(service).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "update/update.apk");
        try (InputStream in = new URL(TestServer.URL + "apk/plastic-market.apk").openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertFalse(apk.exists());
    }

    @Test
    public void currentVersionIsNotPrompted() {
        mainWithInstalledVersion(1);
        // The stored LAST_VERSION_TIME shows the check has finished. Two more seconds of idling
        // give a late prompt time to appear before the test asserts that none did.
        Screens.waitFor(() -> PreferencesUtil.getDataString("LAST_VERSION_TIME") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
