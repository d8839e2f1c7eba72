/*
 * Drives the app's first start under Robolectric against the test server. The launcher intent
 * starts SplashActivity, which shows the privacy dialog. Clicking the dialog's link opens
 * ProtocolActivity while the dialog stays up. Agreeing stores the userAgreement flag and hands
 * over to MainActivity, and refusing finishes the splash without storing the flag. Server data is
 * posted through TestServer before any screen is built, so the screens find it on their first
 * load. A further test checks that a MainActivity destroyed soon after setup shows no new dialog
 * during the next 31 seconds of looper time.
 */
package com.privevik.plastic.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gardevo.privacysupport.ProtocolActivity;
import com.google.gson.JsonObject;
import com.privevik.plastic.android.mvp.ui.fragment.TabbarStockFragment;
import com.privevik.plastic.android.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** From the launcher through the privacy agreement, and a page it links to, to the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void pointTheAppAtTheServer() {
        // Each test fails here at once if TestServer.URL is null, before any screen tries to load
        // from the server.
        assertNotNull(TestServer.URL);
    }

    /**
     * Builds the same ACTION_MAIN plus CATEGORY_LAUNCHER intent a home-screen tap sends, so the
     * splash runs its cold-start path.
     */
    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void agreeingOpensTheMainScreenWithThePostedEnquiry() throws Exception {
        // A seller posts an enquiry and the admin account passes it; the test later waits for its
        // title to appear on the main screen.
        JsonObject seller = TestServer.login("13900000001");
        JsonObject posted = TestServer.post("bid/enquiry/new",
                "{\"title\":\"PP粒子求购\",\"categoryId\":1,\"unitId\":1,\"quantity\":100}", seller).getAsJsonObject("data");
        TestServer.post("bid/admin/enquiry/audit/ok", "{\"id\":" + posted.get("id") + "}", TestServer.login("13800000000"));

        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView content = privacy.findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        // The first clickable span in the dialog text must start ProtocolActivity and leave the
        // dialog showing.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        assertEquals(ProtocolActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.agree).performClick();
        assertTrue(PreferencesUtil.getDataBoolean("userAgreement"));

        // The hand-over to MainActivity can happen after the click returns, so the test peeks
        // until an intent is queued before consuming it with getNextStartedActivity.
        Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, next).setup();
        Screens.waitFor(() -> Screens.text(c.get().getWindow().getDecorView()).contains("PP粒子求购"));

        // After a recreate, the tabs must be restored rather than added again: exactly three
        // fragments, and after the stock button is clicked only the stock tab is not hidden.
        c.recreate();
        c.get().findViewById(R.id.rb_tab_stock).performClick();
        Screens.waitFor(() -> true);
        assertEquals(3, c.get().getSupportFragmentManager().getFragments().size());
        for (Fragment tab : c.get().getSupportFragmentManager().getFragments()) {
            assertEquals(tab instanceof TabbarStockFragment, !tab.isHidden());
        }
    }

    @Test
    public void aMainScreenClosedSoonAsksNothingLater() {
        // Notifications are turned off before the main screen is set up, so it runs with them
        // disabled.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        int[] passes = {0};
        // The condition becomes true only on its 31st evaluation, so waitFor is held for a fixed
        // number of checks instead of waiting on a state.
        Screens.waitFor(() -> ++passes[0] > 30);
        c.pause().stop().destroy();
        // The latest dialog is recorded before 31 seconds of main-looper time pass; a dialog shown
        // by delayed work of the destroyed activity would change getLatestDialog and fail the
        // assertion.
        Dialog shown = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusingClosesTheAppWithoutTheAgreement() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Refusing must finish the splash and leave the userAgreement preference false.
        ShadowDialog.getLatestDialog().findViewById(R.id.refuse).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(PreferencesUtil.getDataBoolean("userAgreement"));
    }
}
