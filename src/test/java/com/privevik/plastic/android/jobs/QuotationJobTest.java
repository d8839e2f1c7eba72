/*
 * End-to-end Robolectric tests of quoting on an enquiry, run against a TestServer backend. Each
 * test creates an enquiry as one user straight on the server, then signs a second user into the
 * app, so the two roles never share a session. Quotes are made either through the screens, via the
 * static detail and quoteForm helpers, or by posting to the server. Results are checked on the
 * screens, in toasts and, for choosing the winner, in the owner's enquiry data read back from the
 * server.
 */
package com.privevik.plastic.android.jobs;

import static com.privevik.plastic.android.jobs.EnquiryBrowseJobTest.enquiry;
import static com.privevik.plastic.android.jobs.Steps.click;
import static com.privevik.plastic.android.jobs.Steps.confirm;
import static com.privevik.plastic.android.jobs.Steps.open;
import static com.privevik.plastic.android.jobs.Steps.rowIn;
import static com.privevik.plastic.android.jobs.Steps.shown;
import static com.privevik.plastic.android.jobs.Steps.signIn;
import static com.privevik.plastic.android.jobs.Steps.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.Screens;
import com.privevik.plastic.android.TestServer;
import com.privevik.plastic.android.mvp.ui.activity.EnquiryActivity;
import com.privevik.plastic.android.mvp.ui.activity.MyQuotationActivity;
import com.privevik.plastic.android.mvp.ui.activity.PostQuotationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Quoting on an enquiry, my quotations, the quotations on my enquiry and choosing the winner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class QuotationJobTest {

    /**
     * Opens the enquiry detail screen with the enquiry's id passed as the "index" extra. It waits
     * until the title is shown, so callers act on loaded content rather than an empty screen.
     */
    static Activity detail(JsonObject e) {
        Intent i = new Intent().putExtra("index", e.get("id").getAsLong());
        Activity a = Robolectric.buildActivity(EnquiryActivity.class, i).setup().get();
        Screens.waitFor(() -> shown(a).contains(e.get("title").getAsString()));
        return a;
    }

    /**
     * Taps the quote button on a loaded detail screen and returns the activity it started. It
     * waits for the enquiry's status text to appear on that form before returning.
     */
    static Activity quoteForm(Activity detail) throws Exception {
        click(detail.findViewById(R.id.llQuote));
        Activity quote = open(detail);
        Screens.waitFor(() -> shown(quote).contains("求购中"));
        return quote;
    }

    @Test
    public void quoteSeeItAndChooseTheWinner() throws Exception {
        // The owner logs in only on the server; the returned object authorises the server calls
        // below.
        JsonObject owner = TestServer.login("13900200021");
        JsonObject e = enquiry(owner, "JobB报价PP拉丝料");
        signIn("13900200022", true);
        // The main activity is kept because it is later used to reach the my-quotations list.
        Activity main = PostEnquiryJobTest.mineTab();
        Activity quote = quoteForm(detail(e));
        ((EditText) quote.findViewById(R.id.etQuantity)).setText("20");
        ((EditText) quote.findViewById(R.id.etUnitPrice)).setText("8.5");
        // A picture is required; the last test shows a quote without one is refused.
        PostEnquiryJobTest.pickPicture(quote);
        click(quote.findViewById(R.id.llConfirm));
        // Waiting for the form to finish makes sure the submission has completed before the toast
        // is read.
        Screens.waitFor(quote::isFinishing);
        assertEquals("提交报价成功！", ShadowToast.getTextOfLatestToast());

        click(main.findViewById(R.id.llMyQuotation));
        Activity mine = open(main);
        // Both the title and the price must show, so an unrelated row cannot satisfy the wait.
        Screens.waitFor(() -> shown(mine).contains("JobB报价PP拉丝料") && shown(mine).contains("8.5"));

        // Switches the app to the enquiry owner to review the quotations just made.
        signIn("13900200021", false);
        Activity myEnquiries = Robolectric.buildActivity(com.privevik.plastic.android.mvp.ui.activity.MyEnquiryActivity.class).setup().get();
        click(rowIn(myEnquiries, "JobB报价PP拉丝料").findViewById(R.id.llItemQuotation));
        Activity quotations = open(myEnquiries);
        Screens.waitFor(() -> shown(quotations).contains("8.5元/吨"));
        click(quotations.findViewById(R.id.ivItemWinBid));
        // Confirms the winner choice in the dialog that the win button opens.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Screens.waitFor(() -> quotations.findViewById(R.id.tvItemWinBid).isShown());
        // Verifies on the server. The enquiry has only this one quotation, so index 0 is the one
        // just chosen.
        JsonObject info = TestServer.post("bid/enquiry/info/my", "{\"id\":" + e.get("id") + "}", owner).getAsJsonObject("data");
        assertEquals(5, info.get("status").getAsInt());
        assertEquals(1, info.getAsJsonArray("quotationList").get(0).getAsJsonObject().get("winBid").getAsInt());
        assertEquals(1, info.getAsJsonArray("quotationList").get(0).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void aWithdrawnQuotationMovesToTheDoneTab() throws Exception {
        JsonObject e = enquiry(TestServer.login("13900200025"), "JobB报价撤回");
        JsonObject quoter = signIn("13900200026");
        // The quotation is created directly on the server so that the test starts at the list
        // screen.
        TestServer.post("bid/quotation/new", "{\"enquiryId\":" + e.get("id") + ",\"unitPrice\":7000,\"unitId\":1,\"quantity\":5}", quoter);
        ActivityController<MyQuotationActivity> c = Robolectric.buildActivity(MyQuotationActivity.class).setup();
        View row = rowIn(c.get(), "JobB报价撤回");
        click(row.findViewById(R.id.llItemCancel));
        confirm();
        // Once the quotation is withdrawn its cancel control hides, which shows the row has been
        // updated.
        Screens.waitFor(() -> !row.findViewById(R.id.llItemCancel).isShown());
        // Pausing and resuming reloads the lists. The row must then be found in the second tab.
        c.pause().resume();
        rowIn(tab(c.get(), 1), "JobB报价撤回");
    }

    @Test
    public void aHalfTypedPriceOrNoPictureIsRefusedWithItsMessageAndAnUnknownPosterOpensNothing() throws Exception {
        JsonObject e = enquiry(TestServer.login("13900200023"), "JobB报价无图");
        signIn("13900200024", true);
        PostEnquiryJobTest.mineTab();
        Activity quote = quoteForm(detail(e));
        ((EditText) quote.findViewById(R.id.etQuantity)).setText("2.5");
        ((EditText) quote.findViewById(R.id.etUnitPrice)).setText(".");
        // A lone "." for the price is refused with the empty-price message.
        click(quote.findViewById(R.id.llConfirm));
        Screens.waitFor(() -> "报价不能为空".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) quote.findViewById(R.id.etUnitPrice)).setText("7");
        // The total field is recomputed as soon as the unit price changes, before any submit.
        assertEquals("21", ((EditText) quote.findViewById(R.id.etTotalPrice)).getText().toString());
        click(quote.findViewById(R.id.llConfirm));
        // With a valid price, the next refusal is for the missing picture, since none was picked.
        Screens.waitFor(() -> "至少上传一张照片".equals(ShadowToast.getTextOfLatestToast()));

        // An enquiry id of 0 gives a form with no known poster. Tapping the poster info must start
        // no activity.
        Activity unknown = Robolectric.buildActivity(PostQuotationActivity.class, new Intent().putExtra("enquiryId", 0L)).setup().get();
        click(unknown.findViewById(R.id.llItemUserInfo));
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }
}
