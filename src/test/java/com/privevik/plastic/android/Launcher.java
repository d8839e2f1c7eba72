/*
 * Loops over at most five screens. Each is built from the intent the previous one started, left to
 * settle, and printed along with any dialog it shows. The loop ends early once a screen starts
 * nothing.
 */
package com.privevik.plastic.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app as its host does, under Robolectric, against stubs/server: launches the manifest's
 * launcher activity and follows the screens it opens, printing each and the text it shows. Where the
 * privacy dialog asks, it agrees, as the user would. Run: see README ("Starting the app").
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() throws Exception {
        System.out.println("API server: " + TestServer.URL);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        for (int screen = 0; intent != null && screen < 5; screen++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            System.out.println("== " + type.getSimpleName() + "\n" + Screens.text(activity.getWindow().getDecorView()));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog\n" + Screens.text(dialog.getWindow().getDecorView()));
                // Only a dialog that has an agree button is clicked; any other dialog is printed
                // and left open.
                if (dialog.findViewById(R.id.agree) != null) {
                    System.out.println("(agreeing)");
                    dialog.findViewById(R.id.agree).performClick();
                }
            }
            settle();
            // Consumes the next started intent; null means the screen opened nothing, which ends
            // the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Lets the app's replies arrive and its delayed posts run. */
    private static void settle() throws InterruptedException {
        // 30 rounds of 100 ms advance the looper clock by 3 s, running delayed posts, while the 30
        // ms sleeps give replies from other threads 0.9 s of real time.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }
}
