/*
 * Walks a signed-in user through the enquiry tab. It opens an approved enquiry from the main list,
 * dials its owner, shares it and then reads back the counters from the server. It also searches
 * for the enquiry and clears the recent search. The remaining tests check client-side refusals: an
 * empty search, contacting or quoting one's own enquiry, and calling without certification. The
 * enquiry helper is shared with the other enquiry tests, which need an approved enquiry to open.
 */
package com.privevik.plastic.android.jobs;

import static com.privevik.plastic.android.jobs.Steps.click;
import static com.privevik.plastic.android.jobs.Steps.open;
import static com.privevik.plastic.android.jobs.Steps.rowIn;
import static com.privevik.plastic.android.jobs.Steps.shown;
import static com.privevik.plastic.android.jobs.Steps.signIn;
import static com.privevik.plastic.android.jobs.Steps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.privevik.plastic.android.MainActivity;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.Screens;
import com.privevik.plastic.android.TestServer;
import com.privevik.plastic.android.mvp.ui.activity.SearchEnquiryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The enquiry tab, searching, an enquiry's detail, calling its owner and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class EnquiryBrowseJobTest {

    /** Posts an enquiry as the seller and has the admin pass it; answers the enquiry. */
    static JsonObject enquiry(JsonObject seller, String title) throws Exception {
        // Every enquiry gets the same category, unit and quantity of 20, shown later as 20 tons.
        // Callers receive the created data object, whose id drives later lookups.
        JsonObject e = TestServer.post("bid/enquiry/new", "{\"title\":\"" + title
                + "\",\"categoryId\":1,\"unitId\":1,\"quantity\":20}", seller).getAsJsonObject("data");
        // Approval is done through the admin login, separately from the seller's session.
        TestServer.post("bid/admin/enquiry/audit/ok", "{\"id\":" + e.get("id") + "}", TestServer.login("13800000000"));
        return e;
    }

    @Test
    public void browseOpenCallShareAndSearch() throws Exception {
        JsonObject seller = TestServer.login("13900200001");
        JsonObject e = enquiry(seller, "JobB浏览PE管材");
        signIn("13900200002", true);

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.waitFor(() -> shown(main).contains("欢迎来到塑料市场"));
        assertFalse(shown(rowIn(main, "需求描述: JobB浏览PE管材")).contains("通过"));
        click(rowIn(main, "需求描述: JobB浏览PE管材"));
        Activity detail = open(main);
        Screens.waitFor(() -> shown(detail).contains("JobB浏览PE管材") && shown(detail).contains("20吨"));

        // Calling starts the dialer with the seller's number rather than placing a call, as the
        // ACTION_DIAL check shows.
        click(detail.findViewById(R.id.llCall));
        Intent dial = started(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900200001", dial.getDataString());

        // Sharing shows a list dialog, and picking its first item is what records the share.
        click(detail.findViewById(R.id.llInvite));
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Read back as the seller, the detail visit, the call and the share each count once. So
        // opening the detail alone raises the check count.
        JsonObject info = TestServer.post("bid/enquiry/info/simple", "{\"id\":" + e.get("id") + "}", seller).getAsJsonObject("data");
        assertEquals(1, info.get("shareCount").getAsInt());
        assertEquals(1, info.get("callCount").getAsInt());
        assertEquals(1, info.get("checkCount").getAsInt());

        click(main.findViewById(R.id.ivBtn));
        SearchEnquiryActivity search = open(main);
        // Before any query, the search screen shows the hot-search list, which must include ABS.
        Screens.waitFor(() -> search.findViewById(R.id.llHotSearch).isShown() && shown(search).contains("ABS"));
        ((EditText) search.findViewById(R.id.etSearchOnBar)).setText("JobB浏览");
        click(search.findViewById(R.id.llSearchOnBar));
        Screens.waitFor(() -> shown(search).contains("需求描述: JobB浏览PE管材"));

        // A new search screen lists the earlier query under recent searches, so the history
        // outlives the activity. The trash button clears it.
        SearchEnquiryActivity again = Robolectric.buildActivity(SearchEnquiryActivity.class).setup().get();
        Screens.waitFor(() -> again.findViewById(R.id.llRecentSearch).isShown() && shown(again).contains("JobB浏览"));
        click(again.findViewById(R.id.llCleanTrash));
        Screens.waitFor(() -> !shown(again).contains("JobB浏览"));
    }

    @Test
    public void searchingNothingShowsTheCodesMessage() throws Exception {
        // A query of only spaces counts as empty and is refused with a toast, with no sign-in
        // needed.
        SearchEnquiryActivity search = Robolectric.buildActivity(SearchEnquiryActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.etSearchOnBar)).setText("  ");
        click(search.findViewById(R.id.llSearchOnBar));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownAndUncertifiedContactsAreRefused() throws Exception {
        // Both calling and quoting one's own enquiry are refused with toasts.
        JsonObject owner = signIn("13900200003", true);
        Activity own = QuotationJobTest.detail(enquiry(owner, "JobB自己的求购"));
        click(own.findViewById(R.id.llCall));
        assertEquals("无需联系自己", ShadowToast.getTextOfLatestToast());
        click(own.findViewById(R.id.llQuote));
        assertEquals("自己的询盘不能报价", ShadowToast.getTextOfLatestToast());

        // For a user signed in without certification, calling asks to certify instead of dialing,
        // and the server's call count stays at 0.
        signIn("13900200004", false);
        JsonObject e = enquiry(owner, "JobB未认证联系");
        click(QuotationJobTest.detail(e).findViewById(R.id.llCall));
        assertEquals("您还没有完成实名认证，现在去认证吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, TestServer.post("bid/enquiry/info/simple", "{\"id\":" + e.get("id") + "}", owner)
                .getAsJsonObject("data").get("callCount").getAsInt());
    }
}
