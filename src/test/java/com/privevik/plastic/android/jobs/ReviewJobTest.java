/*
 * Covers the review board of an enquiry. One user writes a review and thumbs it up, the owner
 * replies, and both see it under my reviews. The author then withdraws it and the server's review
 * count is checked. Navigation reuses QuotationJobTest.detail, and users switch with signIn, which
 * only swaps the app's stored session.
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
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.Screens;
import com.privevik.plastic.android.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Writing a review, thumbing it up, replying, my reviews (received and written), deleting it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ReviewJobTest {

    /**
     * Goes through a fully loaded detail screen so the review button belongs to a screen that
     * already shows the enquiry.
     */
    static Activity reviews(JsonObject e) throws Exception {
        Activity detail = QuotationJobTest.detail(e);
        click(detail.findViewById(R.id.llReview));
        return open(detail);
    }

    /**
     * Opens my reviews from the counter on the main screen. The tab views are the children of the
     * first child of xTabLayout. The tests use index 0 for reviews received and index 1 for
     * reviews written.
     */
    static Activity myReviews(Activity main, int tab) throws Exception {
        click(main.findViewById(R.id.tvReviewCounter));
        Activity mine = open(main);
        click(((ViewGroup) ((ViewGroup) mine.findViewById(R.id.xTabLayout)).getChildAt(0)).getChildAt(tab));
        return mine;
    }

    @Test
    public void writeThumbReplyListAndDelete() throws Exception {
        JsonObject e = enquiry(TestServer.login("13900200041"), "JobB评论PET瓶片");
        signIn("13900200042", false);
        Activity main = PostEnquiryJobTest.mineTab();
        Activity board = reviews(e);
        ((EditText) board.findViewById(R.id.etContent)).setText("JobB货还有吗");
        click(board.findViewById(R.id.tvReview));
        // The count text confirms the review is saved and the list reloaded before any row is
        // searched.
        Screens.waitFor(() -> shown(board).contains("共1条评论"));
        click(rowIn(board, "JobB货还有吗").findViewById(R.id.llFavorite));
        // The row is looked up again on every poll, because the list may rebind its rows after the
        // thumb.
        Screens.waitFor(() -> "1".equals(((TextView) rowIn(board, "JobB货还有吗").findViewById(R.id.tvFavoriteCounter)).getText().toString()));
        Activity written = myReviews(main, 1);
        Screens.waitFor(() -> shown(written).contains("JobB货还有吗"));

        signIn("13900200041", false);
        Activity ownerBoard = reviews(e);
        // rowIn matches by contained text. The owner's row is therefore found by the review text
        // followed by the reply label shown to the owner, and tapping its content opens the reply
        // input dialog.
        click(rowIn(ownerBoard, "JobB货还有吗  回复").findViewById(R.id.tvItemContent));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.etReview)).setText("JobB还有十吨");
        click(input.findViewById(R.id.tvConfirm));
        Screens.waitFor(() -> shown(ownerBoard).contains("JobB还有十吨"));
        Activity received = myReviews(PostEnquiryJobTest.mineTab(), 0);
        Screens.waitFor(() -> shown(received).contains("JobB货还有吗"));

        signIn("13900200042", false);
        Activity again = reviews(e);
        // For the author, the same review text is followed by the withdraw label instead. Tapping
        // it removes the review from the board.
        click(rowIn(again, "JobB货还有吗  撤回").findViewById(R.id.tvItemContent));
        Screens.waitFor(() -> !shown(again).contains("JobB货还有吗"));
        // The simple info is fetched with no user, and its reviewCount is compared after the
        // withdrawal.
        JsonObject left = TestServer.post("bid/enquiry/info/simple", "{\"id\":" + e.get("id") + "}", null).getAsJsonObject("data");
        assertEquals(1, left.get("reviewCount").getAsInt());
    }

    @Test
    public void anEmptyReviewShowsTheCodesMessage() throws Exception {
        JsonObject e = enquiry(TestServer.login("13900200043"), "JobB空评论");
        signIn("13900200044", false);
        Activity board = reviews(e);
        click(board.findViewById(R.id.tvReview));
        // Read at once without waiting, so the message must be raised synchronously by the click
        // on an empty field.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
    }
}
