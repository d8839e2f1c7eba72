/*
 * Drives the stock screens against TestServer: one user posts stocks, the admin session approves
 * them, and another user reaches them through the stock tab or the search screen and acts on them.
 * Screens are checked through their shown text, and the server is checked through the stock's
 * counters read back afterwards. The static helpers are shared with the other stock job tests, so
 * the admin login runs once, when any of them first touches this class.
 */
package com.privevik.plastic.android.jobs;

import static com.privevik.plastic.android.jobs.Steps.click;
import static com.privevik.plastic.android.jobs.Steps.find;
import static com.privevik.plastic.android.jobs.Steps.next;
import static com.privevik.plastic.android.jobs.Steps.page;
import static com.privevik.plastic.android.jobs.Steps.row;
import static com.privevik.plastic.android.jobs.Steps.shown;
import static com.privevik.plastic.android.jobs.Steps.signIn;
import static com.privevik.plastic.android.jobs.Steps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.gson.JsonObject;
import com.privevik.plastic.android.MainActivity;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.Screens;
import com.privevik.plastic.android.TestServer;
import com.privevik.plastic.android.mvp.ui.activity.ImgVideoViewPagerActivity;
import com.privevik.plastic.android.mvp.ui.activity.SearchStockActivity;
import com.privevik.plastic.android.mvp.ui.activity.StockActivity;
import com.privevik.plastic.android.mvp.ui.fragment.TabbarStockFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** The stock tab, searching stocks, a stock's detail, calling its owner, sharing it, its pictures. */
@RunWith(RobolectricTestRunner.class)
public class StockBrowseJobTest {
    /**
     * Used only to approve posts. A static initializer cannot throw IOException, so a failed login
     * is rethrown unchecked, which fails class initialization and every test that uses these
     * helpers.
     */
    static final JsonObject ADMIN;

    static {
        try {
            ADMIN = TestServer.login("13800000000");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A stock posted by the user and passed by the admin; answers its id. */
    static long postStock(JsonObject user, String title) throws IOException {
        // The title goes into the JSON unescaped, so it must hold no quote or backslash. photos is
        // itself a JSON string holding a one-element array, hence the escaped quotes.
        JsonObject stock = TestServer.post("bid/stock/new", "{\"title\":\"" + title + "\",\"categoryId\":4,\"unitId\":1,\"quantity\":20,"
                + "\"salePrice\":8500,\"photos\":\"[\\\"" + TestServer.URL + "upload/img/a.jpg\\\"]\"}", user).getAsJsonObject("data");
        // Approval comes before the return; the id is taken from the creation response.
        TestServer.post("bid/admin/stock/audit/ok", "{\"id\":" + stock.get("id") + "}", ADMIN);
        return stock.get("id").getAsLong();
    }

    /** A stock's detail screen, once it shows the given title. */
    static StockActivity detail(long id, String title) {
        StockActivity a = Robolectric.buildActivity(StockActivity.class, new Intent().putExtra("index", id)).setup().get();
        Screens.waitFor(() -> shown(a).contains(title));
        return a;
    }

    static AlertDialog dialog() {
        // A dialog that is null or no longer showing keeps the wait going.
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static JsonObject stock(long id, JsonObject user) throws IOException {
        // Reads the stock through the same check request that other users send to view it; the
        // heat test relies on this to raise a stock's views.
        return TestServer.post("bid/stock/check", "{\"id\":" + id + "}", user).getAsJsonObject("data");
    }

    @Test
    public void browseSearchOpenCallShareAndViewPictures() throws Exception {
        JsonObject seller = TestServer.login("13900300001");
        long id = postStock(seller, "C浏览PP货源");
        signIn("13900300002", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_tab_stock));
        View tab = page(main, TabbarStockFragment.class);
        Screens.waitFor(() -> shown(tab).contains("C浏览PP货源"));

        click(tab.findViewById(R.id.ivBtn));
        SearchStockActivity search = next(main, SearchStockActivity.class);
        // Typing waits until 1.5 seconds of wall-clock time have passed since the search screen
        // opened, as in the paging test.
        long opened = System.currentTimeMillis();
        Screens.waitFor(() -> System.currentTimeMillis() > opened + 1500);
        ((EditText) search.findViewById(R.id.etSearchOnBar)).setText("C浏览PP");
        click(search.findViewById(R.id.llSearchOnBar));
        Screens.waitFor(() -> shown(search.findViewById(R.id.llResultList)).contains("C浏览PP货源"));
        click(row(search.findViewById(R.id.llResultList), "C浏览PP货源"));

        StockActivity detail = next(search, StockActivity.class);
        // The salePrice of 8500 sent by postStock is expected to read 8.5 here.
        Screens.waitFor(() -> shown(detail).contains("C浏览PP货源") && shown(detail).contains("8.5"));
        click(detail.findViewById(R.id.llCall));
        // A successful call shows the seller's phone number as a toast and makes callCount 1, the
        // only call on this new stock.
        Screens.waitFor(() -> "13900300001".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, stock(id, seller).get("callCount").getAsInt());

        click(detail.findViewById(R.id.llInvite));
        AlertDialog board = dialog();
        // Picking the first share item raises shareCount from 0 to 1.
        shadowOf(board).clickOnItem(0);
        assertEquals(1, stock(id, seller).get("shareCount").getAsInt());

        // Banner image 0 is the one photo posted, so the picture viewer's data extra must name
        // a.jpg.
        click(((BGABanner) detail.findViewById(R.id.bgaBanner)).getItemImageView(0));
        ImgVideoViewPagerActivity viewer = next(detail, ImgVideoViewPagerActivity.class);
        assertTrue(viewer.getIntent().getStringExtra("data").contains("a.jpg"));
    }

    @Test
    public void sortingByHeatPutsTheMostViewedStockFirst() throws Exception {
        JsonObject seller = TestServer.login("13900300005");
        long hot = postStock(seller, "C排序热货源");
        postStock(seller, "C排序冷货源");
        // The wait below expects the cold stock, posted second, to be listed above the hot one by
        // default. Views by 13900300006 to 13900300009 then make the hot stock the most viewed.
        for (int i = 6; i <= 9; i++) stock(hot, TestServer.login("1390030000" + i));
        signIn("13900300010", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_tab_stock));
        View tab = page(main, TabbarStockFragment.class);
        Screens.waitFor(() -> shown(tab).indexOf("C排序冷货源") >= 0 && shown(tab).indexOf("C排序冷货源") < shown(tab).indexOf("C排序热货源"));
        click(tab.findViewById(R.id.llLeftBox));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Value 2 of the picker is expected to select the sort by heat, whose label 最热货源 must then
        // show, with no cold title before the hot one.
        find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(2);
        click(withText(picker.getWindow().getDecorView(), "确定"));
        Screens.waitFor(() -> shown(tab).contains("最热货源") && shown(tab).indexOf("C排序热货源") >= 0
                && !shown(tab).substring(0, shown(tab).indexOf("C排序热货源")).contains("C排序冷货源"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        JsonObject seller = TestServer.login("13900300013");
        // Eleven stocks are numbered 0 to 10. The test expects 10, the newest, on the first page
        // and 0, the oldest, only after the next page loads.
        for (int i = 0; i <= 10; i++) postStock(seller, "C分页第" + i + "号");
        signIn("13900300014", false);
        SearchStockActivity search = Robolectric.buildActivity(SearchStockActivity.class).setup().get();
        long opened = System.currentTimeMillis();
        Screens.waitFor(() -> System.currentTimeMillis() > opened + 1500);
        ((EditText) search.findViewById(R.id.etSearchOnBar)).setText("C分页第");
        click(search.findViewById(R.id.llSearchOnBar));
        View results = search.findViewById(R.id.llResultList);
        RecyclerView list = find(results, RecyclerView.class);
        // The adapter must report 12 items for the first page and 13 once scrolling to the last of
        // them has loaded more.
        Screens.waitFor(() -> shown(results).contains("C分页第10号") && list.getAdapter().getItemCount() == 12);
        list.smoothScrollToPosition(11);
        Screens.waitFor(() -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(12);
        Screens.waitFor(() -> shown(results).contains("C分页第0号"));
    }

    @Test
    public void searchingWithoutWordsAsksForThem() {
        SearchStockActivity search = Robolectric.buildActivity(SearchStockActivity.class).setup().get();
        // No text was typed, so the search is refused with a toast asking for input; neither
        // sign-in nor the server is involved.
        click(search.findViewById(R.id.llSearchOnBar));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callingIsRefusedForOneselfAndForTheUncertified() throws Exception {
        JsonObject seller = signIn("13900300003", false);
        long id = postStock(seller, "C自己的货源");
        StockActivity own = detail(id, "C自己的货源");
        // The owner calling their own stock gets the toast 无需联系自己, not the certification dialog.
        click(own.findViewById(R.id.llCall));
        assertEquals("无需联系自己", ShadowToast.getTextOfLatestToast());

        // A second user signed in with false gets the certification dialog instead of a call, and
        // callCount stays 0.
        signIn("13900300004", false);
        StockActivity other = detail(id, "C自己的货源");
        click(other.findViewById(R.id.llCall));
        assertTrue(shown(dialog().getWindow().getDecorView()).contains("您还没有完成实名认证"));
        assertEquals(0, stock(id, seller).get("callCount").getAsInt());
    }
}
