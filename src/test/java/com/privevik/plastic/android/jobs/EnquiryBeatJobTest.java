/*
 * Checks that the owner of an enquiry sees who viewed it and who called about it. Two other users
 * check and call the enquiry directly through the server. The owner's enquiry list then opens the
 * beat screen, whose first tab lists the viewer and second tab the caller. The call counter on the
 * enquiry detail opens a list that also shows the caller.
 */
package com.privevik.plastic.android.jobs;

import static com.privevik.plastic.android.jobs.EnquiryBrowseJobTest.enquiry;
import static com.privevik.plastic.android.jobs.Steps.click;
import static com.privevik.plastic.android.jobs.Steps.open;
import static com.privevik.plastic.android.jobs.Steps.rowIn;
import static com.privevik.plastic.android.jobs.Steps.shown;
import static com.privevik.plastic.android.jobs.Steps.signIn;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.Screens;
import com.privevik.plastic.android.TestServer;
import com.privevik.plastic.android.mvp.ui.activity.MyEnquiryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Enquiries: who viewed and called my enquiry, in its event logs and in the active dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EnquiryBeatJobTest {

    @Test
    public void viewersAndCallersOfMyEnquiry() throws Exception {
        JsonObject owner = signIn("13900200051", false);
        JsonObject e = enquiry(owner, "JobB热度PS板");
        // Each action is posted as a different login, so the viewer and the caller are told apart
        // by display names built from their last four phone digits.
        TestServer.post("bid/enquiry/check", "{\"id\":" + e.get("id") + "}", TestServer.login("13900200052"));
        TestServer.post("bid/enquiry/call", "{\"id\":" + e.get("id") + "}", TestServer.login("13900200053"));

        Activity mine = Robolectric.buildActivity(MyEnquiryActivity.class).setup().get();
        click(rowIn(mine, "JobB热度PS板").findViewById(R.id.llItemBeat));
        Activity beat = open(mine);
        Screens.waitFor(() -> shown(beat).contains("用户0052"));
        // The tab views sit inside the tab layout's first child, so child 1 of that child switches
        // to the callers list.
        click(((ViewGroup) ((ViewGroup) beat.findViewById(R.id.xTabLayout)).getChildAt(0)).getChildAt(1));
        Screens.waitFor(() -> shown(beat).contains("用户0053"));

        Activity detail = QuotationJobTest.detail(e);
        click(detail.findViewById(R.id.llCallCounter));
        Activity active = open(detail);
        Screens.waitFor(() -> shown(active).contains("用户0053"));
    }
}
