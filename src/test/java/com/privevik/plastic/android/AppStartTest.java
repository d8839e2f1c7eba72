/*
 * Runs the real start-up path under Robolectric against the test server: a splash activity built
 * from the launcher intent, its privacy dialog, and the activity it starts next. The first test
 * seeds an enquiry through the server's API before any screen exists, so the main screen has
 * something to list. The second test refuses and checks that nothing was saved.
 */
package com.privevik.plastic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.privevik.plastic.android.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** From the launcher through the privacy agreement to the main screen's enquiry tab. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void pointTheAppAtTheServer() {
        // Reading URL runs TestServer's static block, which starts the server and sets the
        // plastic.server property before any activity is built.
        assertNotNull(TestServer.URL);
    }

    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void agreeingOpensTheMainScreenWithThePostedEnquiry() throws Exception {
        JsonObject seller = TestServer.login("13900000001");
        JsonObject posted = TestServer.post("bid/enquiry/new",
                "{\"title\":\"PP粒子求购\",\"categoryId\":1,\"unitId\":1,\"quantity\":100}", seller).getAsJsonObject("data");
        // Passed by the admin account, so the enquiry is no longer waiting for audit when the main
        // screen loads.
        TestServer.post("bid/admin/enquiry/audit/ok", "{\"id\":" + posted.get("id") + "}", TestServer.login("13800000000"));

        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        // The dialog appears after start-up work, so the looper is driven until it shows.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.agree).performClick();
        assertTrue(PreferencesUtil.getDataBoolean("userAgreement"));

        // peek leaves the intent in place, so getNextStartedActivity on the next line still
        // receives it.
        Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Screens.waitFor(() -> Screens.text(main.getWindow().getDecorView()).contains("PP粒子求购"));
    }

    @Test
    public void refusingClosesTheAppWithoutTheAgreement() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.refuse).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(PreferencesUtil.getDataBoolean("userAgreement"));
    }
}
