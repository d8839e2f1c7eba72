/*
 * Checks favouriting an enquiry from its detail and removing the favourite from the my-favourites
 * list. The enquiry belongs to one user and is favourited by another, and the detail then shows
 * the filled icon and a count of 1. Cancelling the row in my favourites removes it from the screen
 * and from the server's favourite list. A second test checks that an owner cannot favourite their
 * own enquiry.
 */
package com.privevik.plastic.android.jobs;

import static com.privevik.plastic.android.jobs.EnquiryBrowseJobTest.enquiry;
import static com.privevik.plastic.android.jobs.Steps.click;
import static com.privevik.plastic.android.jobs.Steps.open;
import static com.privevik.plastic.android.jobs.Steps.rowIn;
import static com.privevik.plastic.android.jobs.Steps.shown;
import static com.privevik.plastic.android.jobs.Steps.signIn;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.Screens;
import com.privevik.plastic.android.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Enquiries: favouriting an enquiry, my favourite enquiries, un-favouriting it there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EnquiryFavoriteJobTest {

    @Test
    public void favouriteThenDropItFromMyFavourites() throws Exception {
        JsonObject e = enquiry(TestServer.login("13900200031"), "JobB收藏PVC粉");
        JsonObject fan = signIn("13900200032", false);
        // The mine tab is opened before the detail, and the same activity is used later to reach
        // my favourites.
        Activity main = PostEnquiryJobTest.mineTab();
        Activity detail = QuotationJobTest.detail(e);
        click(detail.findViewById(R.id.llFavorite));
        Screens.waitFor(() -> detail.findViewById(R.id.ivFavoriteFilled).isShown());
        assertEquals("1", ((TextView) detail.findViewById(R.id.tvFavorite)).getText().toString());

        click(main.findViewById(R.id.llMyFavorite));
        Activity favourites = open(main);
        click(rowIn(favourites, "JobB收藏PVC粉").findViewById(R.id.llItemCancel));
        Screens.waitFor(() -> !shown(favourites).contains("JobB收藏PVC粉"));
        // The server's favourite filter with status 1 must return an empty list, so the cancel
        // reached the server and not only the screen.
        JsonObject left = TestServer.post("bid/enquiry/favorite/filter", "{\"status\":1}", fan).getAsJsonObject("data");
        assertEquals(0, left.getAsJsonArray("list").size());
    }

    @Test
    public void favouritingMyOwnEnquiryShowsTheCodesMessage() throws Exception {
        JsonObject owner = signIn("13900200033", false);
        Activity detail = QuotationJobTest.detail(enquiry(owner, "JobB自己收藏"));
        click(detail.findViewById(R.id.llFavorite));
        assertEquals("无需收藏自己的求购", ShadowToast.getTextOfLatestToast());
    }
}
