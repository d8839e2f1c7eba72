/*
 * Covers haggling on a stock from three sides: the buyer bargains through the haggle and confirm
 * dialogs, the seller sees the bid on the stock's haggle list, and the buyer updates and revokes
 * it in my haggles. Each test posts its own stock and then switches sign-ins as needed. The
 * helpers open the haggle dialog for a stock id, read the first haggle back from the server, and
 * fill and confirm the price dialog. The other tests check that ending a stock moves the haggle to
 * the done tab, and that empty prices, own stocks and paused stocks are refused.
 */
package com.privevik.plastic.android.jobs;

import static com.privevik.plastic.android.jobs.Steps.click;
import static com.privevik.plastic.android.jobs.Steps.next;
import static com.privevik.plastic.android.jobs.Steps.page;
import static com.privevik.plastic.android.jobs.Steps.row;
import static com.privevik.plastic.android.jobs.Steps.rowIn;
import static com.privevik.plastic.android.jobs.Steps.shown;
import static com.privevik.plastic.android.jobs.Steps.signIn;
import static com.privevik.plastic.android.jobs.Steps.tab;
import static com.privevik.plastic.android.jobs.StockBrowseJobTest.dialog;
import static com.privevik.plastic.android.jobs.StockBrowseJobTest.postStock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privevik.plastic.android.MainActivity;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.Screens;
import com.privevik.plastic.android.TestServer;
import com.privevik.plastic.android.mvp.ui.activity.HaggleOnStockActivity;
import com.privevik.plastic.android.mvp.ui.activity.MyHaggleActivity;
import com.privevik.plastic.android.mvp.ui.activity.MyStockActivity;
import com.privevik.plastic.android.mvp.ui.activity.StockActivity;
import com.privevik.plastic.android.mvp.ui.dialog.HaggleDialog;
import com.privevik.plastic.android.mvp.ui.fragment.MineFragment;
import com.privevik.plastic.android.utils.dialog.HaggleConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Haggling on a stock, the haggles on my stock, my haggles (update, revoke). */
@RunWith(RobolectricTestRunner.class)
public class HaggleJobTest {

    /**
     * The detail is opened by id, and haggle is only clicked once the label and the price 8.5 are
     * shown. So this helper fits stocks that show 8.5, as those from postStock do here.
     */
    static HaggleDialog haggleDialog(long id) {
        StockActivity detail = Robolectric.buildActivity(StockActivity.class, new Intent().putExtra("index", id)).setup().get();
        Screens.waitFor(() -> shown(detail).contains("砍价") && shown(detail).contains("8.5"));
        click(detail.findViewById(R.id.llHaggle));
        return next(detail, HaggleDialog.class);
    }

    /**
     * Filtering by statuses 0 to 2 keeps a revoked haggle (status 2, as the first test shows)
     * visible. The first list entry is returned.
     */
    static JsonObject haggles(long stock, JsonObject user) throws Exception {
        return TestServer.post("bid/haggle/filter", "{\"page\":1,\"size\":10,\"stockId\":" + stock + ",\"statusList\":[0,1,2]}", user)
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
    }

    /**
     * The wait holds until the confirm dialog is showing with its unit price prefilled. A null
     * price keeps that value, while an empty string clears it. The dialog is returned so callers
     * can check whether it stayed open.
     */
    static Dialog confirmPrice(String price, String words) {
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof HaggleConfirmDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etUnitPrice)).length() > 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        if (price != null) ((EditText) confirm.findViewById(R.id.etUnitPrice)).setText(price);
        ((EditText) confirm.findViewById(R.id.etReview)).setText(words);
        click(confirm.findViewById(R.id.tvConfirm));
        return confirm;
    }

    @Test
    public void haggleSeeItOnMyStockThenUpdateAndRevokeIt() throws Exception {
        JsonObject seller = TestServer.login("13900300021");
        long id = postStock(seller, "C砍价PE货源");
        JsonObject buyer = signIn("13900300022", true);
        HaggleDialog haggle = haggleDialog(id);
        Screens.waitFor(() -> shown(haggle).contains("仓库现货，来砍价吧"));
        ((EditText) haggle.findViewById(R.id.etUnitPrice)).setText("8");
        click(haggle.findViewById(R.id.tvHaggle));
        // No price is passed, so the 8 typed in the haggle dialog is the price confirmed.
        confirmPrice(null, "要20吨");
        Screens.waitFor(() -> shown(haggle).contains("共被砍1刀") && shown(haggle).contains("￥8/吨"));
        // Prices are stored in thousandths: 8 becomes 8000.
        assertEquals(8000, haggles(id, buyer).get("unitPrice").getAsLong());

        // The seller now signs in and must see the buyer and their words on the stock's haggle
        // list.
        signIn("13900300021", false);
        MyStockActivity mine = PostStockJobTest.myStocks();
        Screens.waitFor(() -> shown(mine).contains("C砍价PE货源"));
        click(row(mine, "C砍价PE货源").findViewById(R.id.llItemHaggleList));
        HaggleOnStockActivity on = next(mine, HaggleOnStockActivity.class);
        Screens.waitFor(() -> shown(on).contains("用户0022") && shown(on).contains("要20吨"));

        signIn("13900300022", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_tab_industry));
        click(page(main, MineFragment.class).findViewById(R.id.llMyHaggle));
        MyHaggleActivity my = next(main, MyHaggleActivity.class);
        Screens.waitFor(() -> shown(my).contains("C砍价PE货源"));
        click(row(my, "C砍价PE货源").findViewById(R.id.llItemEdit));
        // An empty price is refused and the dialog stays open. Entering 8.6 and confirming again
        // updates the haggle to 8600.
        Dialog edit = confirmPrice("", "再加点");
        assertTrue(edit.isShowing());
        ((EditText) edit.findViewById(R.id.etUnitPrice)).setText("8.6");
        click(edit.findViewById(R.id.tvConfirm));
        Screens.waitFor(() -> shown(my).contains("￥8.6/吨"));
        assertEquals(8600, haggles(id, buyer).get("unitPrice").getAsLong());
        // After the revoke is confirmed, the row leaves my list, while the server keeps the haggle
        // with status 2.
        click(row(my, "C砍价PE货源").findViewById(R.id.llItemCancel));
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Screens.waitFor(() -> !shown(my).contains("C砍价PE货源"));
        assertEquals(2, haggles(id, buyer).get("status").getAsInt());
    }

    @Test
    public void theHaggleOnAnEndedStockIsDone() throws Exception {
        JsonObject seller = TestServer.login("13900300027");
        long id = postStock(seller, "C砍价已完成");
        JsonObject buyer = signIn("13900300028");
        // The haggle is made and the stock ended through the server. The ended stock's haggle then
        // shows on the second tab of my haggles and not on the first.
        TestServer.post("bid/haggle/new", "{\"stockId\":" + id + ",\"unitPrice\":8000,\"unitId\":1,\"quantity\":1}", buyer);
        TestServer.post("bid/stock/done", "{\"id\":" + id + "}", seller);
        MyHaggleActivity my = Robolectric.buildActivity(MyHaggleActivity.class).setup().get();
        rowIn(tab(my, 1), "C砍价已完成");
        assertFalse(shown(tab(my, 0)).contains("C砍价已完成"));
    }

    @Test
    public void hagglingWithoutAPriceAsksForOne() throws Exception {
        long id = postStock(TestServer.login("13900300023"), "C砍价空价");
        signIn("13900300024", true);
        HaggleDialog haggle = haggleDialog(id);
        // Clicking haggle with the price field empty is refused by a toast.
        click(haggle.findViewById(R.id.tvHaggle));
        assertEquals("请输入单价！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noHagglingOnOnesOwnOrAPausedStock() throws Exception {
        JsonObject seller = signIn("13900300025", true);
        long id = postStock(seller, "C砍价自己");
        // On one's own stock the haggle button is disabled.
        assertFalse(haggleDialog(id).findViewById(R.id.tvHaggle).isEnabled());

        // A paused stock still lets the buyer reach the confirm dialog, but the server refuses the
        // bid and the dialog's title keeps its initial text.
        TestServer.post("bid/stock/pause", "{\"id\":" + id + "}", seller);
        signIn("13900300026", true);
        HaggleDialog paused = haggleDialog(id);
        ((EditText) paused.findViewById(R.id.etUnitPrice)).setText("8");
        click(paused.findViewById(R.id.tvHaggle));
        confirmPrice(null, "");
        Screens.waitFor(() -> "该货源当前不可报价".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("仓库现货，来砍价吧", ((TextView) paused.findViewById(R.id.tvTitle)).getText().toString());
    }
}
