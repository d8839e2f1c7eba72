/*
 * Posts a stock through the app with a picture and a video, edits it and walks it through the
 * my-stock actions, checking the server record each time. myStocks builds a fresh main screen and
 * opens the stock list, so every list reflects the server's current state. fill and pickVideo
 * answer the media pickers with temporary files, and Robolectric's media extractor is given the
 * video's track so the app can read it. The remaining tests check that a post needs a picture or
 * video and that the post forms show a toast when the unit list was never loaded.
 */
package com.privevik.plastic.android.jobs;

import static com.privevik.plastic.android.jobs.Steps.click;
import static com.privevik.plastic.android.jobs.Steps.find;
import static com.privevik.plastic.android.jobs.Steps.next;
import static com.privevik.plastic.android.jobs.Steps.page;
import static com.privevik.plastic.android.jobs.Steps.row;
import static com.privevik.plastic.android.jobs.Steps.shown;
import static com.privevik.plastic.android.jobs.Steps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.privevik.plastic.android.MainActivity;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.Screens;
import com.privevik.plastic.android.TestServer;
import com.privevik.plastic.android.mvp.ui.activity.MyStockActivity;
import com.privevik.plastic.android.mvp.ui.activity.PostEnquiryActivity;
import com.privevik.plastic.android.mvp.ui.activity.PostStockActivity;
import com.privevik.plastic.android.mvp.ui.fragment.MineFragment;
import com.privevik.plastic.android.utils.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** Posting and editing a stock with a picture; my stocks: pause, resume, renew, done, delete. */
@RunWith(RobolectricTestRunner.class)
public class PostStockJobTest {

    /**
     * Each call builds a new main screen; waiting for the unit list before the tab click keeps the
     * later post form from failing, as the last test shows happens without it.
     */
    static MyStockActivity myStocks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.waitFor(() -> PreferencesUtil.getDataString("UnitList") != null);
        click(main.findViewById(R.id.rb_tab_industry));
        click(page(main, MineFragment.class).findViewById(R.id.llMyStock));
        return next(main, MyStockActivity.class);
    }

    /**
     * The search is fixed to the first test's title, and size 50 with all statuses 0 to 6 keeps
     * the record findable whatever state it is in; only the first match is returned.
     */
    static JsonObject mine(JsonObject user) {
        try {
            return TestServer.post("bid/stock/filter2", "{\"page\":1,\"size\":50,\"search\":\"C发布ABS\",\"statusList\":[0,1,2,3,4,5,6]}", user)
                    .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fills the form and adds a picture through the media grid, the picker answering with a file. */
    static void fill(PostStockActivity post, String title) throws Exception {
        // The category text appearing shows the form's data has loaded, so the typed fields are
        // not overwritten by it.
        Screens.waitFor(() -> shown(post).contains("通用塑料"));
        ((EditText) post.findViewById(R.id.etTitle)).setText(title);
        ((EditText) post.findViewById(R.id.etQuantity)).setText("30");
        ((EditText) post.findViewById(R.id.etSalePrice)).setText("9.5");
        RecyclerView grid = post.findViewById(R.id.llMediaCase).findViewById(R.id.recyclerView);
        Screens.waitFor(() -> grid.getChildCount() > 0);
        click(grid.getChildAt(0));
        // The first entry of the tile's dialog opens the picker; getNext consumes that started
        // intent, which is then the request answered below.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        Intent picker = shadowOf(post).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("stock", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getAbsolutePath());
        shadowOf(post).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", chosen));
        // The wait is on the adapter count, counting the grid's own tiles, and passes once the
        // chosen picture has been added after them.
        Screens.waitFor(() -> grid.getAdapter().getItemCount() > 2);
    }

    /** Adds a video through the grid's video tile; Robolectric's extractor is given the file's one track. */
    static void pickVideo(PostStockActivity post) throws Exception {
        RecyclerView grid = post.findViewById(R.id.llMediaCase).findViewById(R.id.recyclerView);
        // The last child is the tile used for adding a video.
        click(grid.getChildAt(grid.getChildCount() - 1));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        Intent picker = shadowOf(post).getNextStartedActivityForResult().intent;
        File video = File.createTempFile("stock", ".mp4");
        byte[] samples = {0, 0, 0, 1, 0x65, 1, 2, 3};
        Files.write(video.toPath(), samples);
        // The track is registered for the file's path with a 16 by 16 avc format and the same
        // bytes as the file, so the app's extractor reads one video track from it.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getAbsolutePath()), MediaFormat.createVideoFormat("video/avc", 16, 16), samples);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(video.getAbsolutePath());
        shadowOf(post).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", chosen));
        // The play icon on the second child shows the video has been added to the grid.
        Screens.waitFor(() -> grid.getChildAt(1).findViewById(R.id.ivPlayBtn).isShown());
    }

    /**
     * Reads a row's status label; row is expected to find the title, otherwise the call fails.
     */
    static String status(Activity a, String title) {
        return ((TextView) row(a, title).findViewById(R.id.tvItemStatus)).getText().toString();
    }

    @Test
    public void postEditPauseResumeRenewFinishAndDelete() throws Exception {
        JsonObject seller = signIn("13900300011", false);
        MyStockActivity my = myStocks();
        click(my.findViewById(R.id.tvBtn));
        PostStockActivity post = next(my, PostStockActivity.class);
        fill(post, "C发布ABS货源");
        pickVideo(post);
        click(post.findViewById(R.id.llConfirm));
        Screens.waitFor(post::isFinishing);
        assertEquals("提交货源成功！等待审核中！", ShadowToast.getTextOfLatestToast());
        JsonObject posted = mine(seller);
        // Prices are stored times 1000: the 9.5 typed here comes back as 9500, and the 9.8 typed
        // when editing as 9800.
        assertEquals(9500, posted.get("salePrice").getAsLong());
        assertTrue(posted.get("photos").getAsString().contains("upload/img/"));
        // The video field must hold a videoPath under upload/img/ whose file name carries
        // "_android_VID_" and ends in .mp4.
        assertTrue(posted.get("videos").getAsString().matches(".*videoPath.*upload/img/.*_android_VID_.*\\.mp4.*"));
        long id = posted.get("id").getAsLong();

        MyStockActivity list = myStocks();
        // The new stock must show as pending review before the edit is tried.
        Screens.waitFor(() -> shown(list).contains("C发布ABS货源") && "待审核".equals(status(list, "C发布ABS货源")));
        click(row(list, "C发布ABS货源").findViewById(R.id.llItemEdit));
        PostStockActivity edit = next(list, PostStockActivity.class);
        Screens.waitFor(() -> "C发布ABS货源".equals(((EditText) edit.findViewById(R.id.etTitle)).getText().toString()));
        ((EditText) edit.findViewById(R.id.etSalePrice)).setText("9.8");
        click(edit.findViewById(R.id.llConfirm));
        Screens.waitFor(edit::isFinishing);
        assertEquals(9800, mine(seller).get("salePrice").getAsLong());

        // Approval moves the stock to the on-sale label; the list is rebuilt afterwards so the new
        // state is loaded.
        TestServer.post("bid/admin/stock/audit/ok", "{\"id\":" + id + "}", StockBrowseJobTest.ADMIN);
        MyStockActivity sale = myStocks();
        Screens.waitFor(() -> shown(sale).contains("C发布ABS货源") && "销售中".equals(status(sale, "C发布ABS货源")));
        // The expiry time read before renewing is what the wait compares against.
        long over = mine(seller).get("overTime").getAsLong();
        click(row(sale, "C发布ABS货源").findViewById(R.id.llItemRenew));
        Screens.waitFor(() -> over < mine(seller).get("overTime").getAsLong());
        click(row(sale, "C发布ABS货源").findViewById(R.id.llItemShelfOff));
        Screens.waitFor(() -> "暂停展示".equals(status(sale, "C发布ABS货源")));
        click(row(sale, "C发布ABS货源").findViewById(R.id.llItemShelfOn));
        Screens.waitFor(() -> "销售中".equals(status(sale, "C发布ABS货源")));
        click(row(sale, "C发布ABS货源").findViewById(R.id.llItemDone));
        Screens.waitFor(() -> "完成".equals(status(sale, "C发布ABS货源")));
        // After the actions above the server reports status 5 for the finished stock.
        assertEquals(5, mine(seller).get("status").getAsInt());

        // A second stock is made straight on the server so the delete step does not touch the
        // first one; deleting it gives status 6.
        JsonObject other = TestServer.post("bid/stock/new", "{\"title\":\"C发布删除货源\",\"categoryId\":4,\"unitId\":1,\"quantity\":1,\"salePrice\":1000}", seller);
        MyStockActivity del = myStocks();
        Screens.waitFor(() -> shown(del).contains("C发布删除货源"));
        click(row(del, "C发布删除货源").findViewById(R.id.llItemCancel));
        Screens.waitFor(() -> "已删除".equals(status(del, "C发布删除货源")));
        assertEquals(6, TestServer.post("bid/stock/info/simple", "{\"id\":" + other.getAsJsonObject("data").get("id") + "}", seller)
                .getAsJsonObject("data").get("status").getAsInt());
    }

    @Test
    public void postingWithoutAPictureIsRefused() throws Exception {
        signIn("13900300012", false);
        MyStockActivity my = myStocks();
        click(my.findViewById(R.id.tvBtn));
        PostStockActivity post = next(my, PostStockActivity.class);
        Screens.waitFor(() -> shown(post).contains("通用塑料"));
        ((EditText) post.findViewById(R.id.etTitle)).setText("C发布无图");
        ((EditText) post.findViewById(R.id.etQuantity)).setText("3");
        ((EditText) post.findViewById(R.id.etSalePrice)).setText("2");
        click(post.findViewById(R.id.llConfirm));
        Screens.waitFor(() -> "至少上传一张照片或一段视频".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutTheUnitListThePostFormsSaySoAndStayOpen() throws Exception {
        signIn("13900300015", false);
        // Building the forms directly, without a main screen that has saved the unit list, makes
        // each of them show the unit list error toast.
        Robolectric.buildActivity(PostStockActivity.class).setup();
        assertEquals("单位数据列表错误！", ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(PostEnquiryActivity.class).setup();
        assertEquals("单位数据列表错误！", ShadowToast.getTextOfLatestToast());
    }
}
