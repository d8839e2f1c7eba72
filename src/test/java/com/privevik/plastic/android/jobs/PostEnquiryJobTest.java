/*
 * Posts an enquiry through the app and manages it from the my-enquiry list, checking each step
 * against the server. The tall screen qualifier lays out more of each form and list at once.
 * mineTab waits for the unit list the forms need, pickPicture answers the gallery picker with a
 * small file and waits for the uploaded tile, and mine reads one enquiry back from the server by a
 * title fragment. The other two tests check the empty-title toast and the daily quota dialog that
 * stops a fourth post.
 */
package com.privevik.plastic.android.jobs;

import static com.privevik.plastic.android.jobs.EnquiryBrowseJobTest.enquiry;
import static com.privevik.plastic.android.jobs.Steps.click;
import static com.privevik.plastic.android.jobs.Steps.open;
import static com.privevik.plastic.android.jobs.Steps.rowIn;
import static com.privevik.plastic.android.jobs.Steps.shown;
import static com.privevik.plastic.android.jobs.Steps.shownWith;
import static com.privevik.plastic.android.jobs.Steps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.privevik.plastic.android.MainActivity;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.Screens;
import com.privevik.plastic.android.TestServer;
import com.privevik.plastic.android.utils.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** Posting and editing an enquiry with a picture and a tag; pausing, resuming, renewing, finishing, deleting it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PostEnquiryJobTest {

    /**
     * Waits for the unit list to be saved in preferences before leaving the first tab; without it
     * the post form refuses to open properly, as the last test of the stock file shows.
     */
    static Activity mineTab() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.waitFor(() -> PreferencesUtil.getDataString("UnitList") != null);
        click(main.findViewById(R.id.rb_tab_industry));
        return main;
    }

    /**
     * Searches all statuses 0 to 6, so paused, finished and deleted enquiries are still found; the
     * first match is returned and an IndexOutOfBoundsException follows when nothing matches. A
     * title fragment is enough, as the later calls with only the start of the title show.
     */
    static JsonObject mine(JsonObject me, String title) {
        JsonObject list;
        try {
            list = TestServer.post("bid/enquiry/filter2", "{\"userId\":" + me.get("id") + ",\"statusList\":[0,1,2,3,4,5,6],\"search\":\"" + title + "\"}", me);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return list.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
    }

    /**
     * Returns the first ListView found depth first, or null when the tree holds none.
     */
    static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            ListView found = listIn(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Picks a picture through the media grid's gallery choice; the fragment uploads it. */
    static void pickPicture(Activity post) throws Exception {
        RecyclerView grid = post.findViewById(R.id.llMediaCase).findViewById(R.id.recyclerView);
        Screens.waitFor(() -> grid.getChildCount() > 0);
        // The tile count is taken before picking so the final wait can check for exactly one new
        // tile.
        int tiles = grid.getChildCount();
        click(grid.getChildAt(0));
        ListView choices = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("从手机相册选择", choices.getAdapter().getItem(0));
        choices.performItemClick(null, 0, 0);
        // peek leaves the started intent in place, unlike getNext, and the same intent is the
        // request answered below.
        Intent pick = shadowOf(post).peekNextStartedActivityForResult().intent;
        File picture = new File(post.getCacheDir(), "jobb.jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        // The picker's answer is a string list under "result" holding the chosen paths.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
        Screens.waitFor(() -> grid.getChildCount() == tiles + 1);
    }

    @Test
    public void postEditAndManageMyEnquiry() throws Exception {
        JsonObject me = signIn("13900200011", false);
        JsonObject admin = TestServer.login("13800000000");
        Activity main = mineTab();
        click(main.findViewById(R.id.llBuyMaterial));
        Activity post = open(main);
        View tags = post.findViewById(R.id.rvTags);
        // Waiting for the PVC tag means the tag list has loaded, so the PE tag can be found and
        // clicked.
        Screens.waitFor(() -> shownWith(tags, "PVC") != null);
        ((EditText) post.findViewById(R.id.etTitle)).setText("JobB发布HDPE颗粒");
        ((EditText) post.findViewById(R.id.etQuantity)).setText("30");
        click((View) shownWith(tags, "PE").getParent());
        pickPicture(post);
        click(post.findViewById(R.id.llConfirm));
        // The form finishing is the sign of a successful post; the toast and the server record are
        // checked after it.
        Screens.waitFor(post::isFinishing);
        assertEquals("提交求购成功！等待审核中！", ShadowToast.getTextOfLatestToast());
        JsonObject posted = mine(me, "JobB发布HDPE颗粒");
        assertEquals(0, posted.get("status").getAsInt());
        assertEquals(30, posted.get("quantity").getAsInt());
        // The PE tag clicked above is stored as tag id 2 on the enquiry.
        assertEquals(2, posted.getAsJsonArray("tagMatchList").get(0).getAsJsonObject().get("tagId").getAsInt());
        assertTrue(posted.get("photos").getAsString().contains("http"));

        // A second enquiry is created straight on the server so the delete step has a row of its
        // own.
        enquiry(me, "JobB待删除LDPE");
        click(main.findViewById(R.id.llMyEnquiry));
        Activity my = open(main);
        View row = rowIn(my, "JobB发布HDPE颗粒");
        click(row.findViewById(R.id.llItemEdit));
        Activity edit = open(my);
        Screens.waitFor(() -> ((EditText) edit.findViewById(R.id.etTitle)).getText().length() > 0);
        ((EditText) edit.findViewById(R.id.etTitle)).setText("JobB改后HDPE颗粒");
        click(edit.findViewById(R.id.llConfirm));
        Screens.waitFor(edit::isFinishing);
        // Approval comes after the edit, so the fresh list built next shows the edited title in
        // its approved state.
        TestServer.post("bid/admin/enquiry/audit/ok", "{\"id\":" + posted.get("id") + "}", admin);

        Activity mine = Robolectric.buildActivity(com.privevik.plastic.android.mvp.ui.activity.MyEnquiryActivity.class).setup().get();
        View card = rowIn(mine, "JobB改后HDPE颗粒");
        Screens.waitFor(() -> shown(mine).contains("求购中"));
        // The expiry time is read before renewing, so the later wait can see it move forward.
        long over = mine(me, "JobB改后").get("overTime").getAsLong();
        click(card.findViewById(R.id.llItemShelfOff));
        Screens.waitFor(() -> card.findViewById(R.id.llItemShelfOn).isShown());
        // Pausing gives status 4 on the server, finishing gives 5, and deleting the second enquiry
        // gives 6.
        assertEquals(4, mine(me, "JobB改后").get("status").getAsInt());
        click(card.findViewById(R.id.llItemShelfOn));
        Screens.waitFor(() -> card.findViewById(R.id.llItemRenew).isShown());
        click(card.findViewById(R.id.llItemRenew));
        Screens.waitFor(() -> mine(me, "JobB改后").get("overTime").getAsLong() > over);
        click(card.findViewById(R.id.llItemDone));
        Screens.waitFor(() -> !card.findViewById(R.id.llItemDone).isShown());
        assertEquals(5, mine(me, "JobB改后").get("status").getAsInt());
        click(rowIn(mine, "JobB待删除LDPE").findViewById(R.id.llItemCancel));
        Screens.waitFor(() -> mine(me, "JobB待删除").get("status").getAsInt() == 6);
    }

    @Test
    public void postingWithoutATitleShowsTheCodesMessage() throws Exception {
        signIn("13900200012", false);
        Activity main = mineTab();
        click(main.findViewById(R.id.llBuyMaterial));
        Activity post = open(main);
        Screens.waitFor(() -> shownWith(post.findViewById(R.id.rvTags), "PVC") != null);
        click(post.findViewById(R.id.llConfirm));
        Screens.waitFor(() -> "需求描述不能为空！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theFourthPostOfTheDayIsStoppedByTheQuota() throws Exception {
        JsonObject me = signIn("13900200013", false);
        // Three enquiries posted through the server use up the day's quota, so the form's own post
        // is the fourth and gets the quota dialog instead of being sent.
        for (int i = 0; i < 3; i++) enquiry(me, "JobB额度" + i);
        Activity main = mineTab();
        click(main.findViewById(R.id.llBuyMaterial));
        Activity post = open(main);
        Screens.waitFor(() -> shownWith(post.findViewById(R.id.rvTags), "PVC") != null);
        click(post.findViewById(R.id.llConfirm));
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("抱歉，您已超出今日发布求购额度！要加入VIP会员吗提升求购发布额度吗？",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
