/*
 * Posts and approves a stock for a signed-in seller, then has one other user view it and a third
 * call about it through the server. The test then opens the seller's own stock list and the
 * stock's beat screen, whose first tab must list the viewer. Its second tab, once selected, must
 * list the caller, and the caller must not appear in the first tab.
 */
package com.privevik.plastic.android.jobs;

import static com.privevik.plastic.android.jobs.Steps.row;
import static com.privevik.plastic.android.jobs.Steps.click;
import static com.privevik.plastic.android.jobs.Steps.next;
import static com.privevik.plastic.android.jobs.Steps.shown;
import static com.privevik.plastic.android.jobs.Steps.signIn;
import static com.privevik.plastic.android.jobs.Steps.tab;
import static com.privevik.plastic.android.jobs.StockBrowseJobTest.postStock;

import static org.junit.Assert.assertFalse;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.Screens;
import com.privevik.plastic.android.TestServer;
import com.privevik.plastic.android.mvp.ui.activity.MyStockActivity;
import com.privevik.plastic.android.mvp.ui.activity.StockBeatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stocks: who viewed and who called my stock. */
@RunWith(RobolectricTestRunner.class)
public class StockBeatJobTest {

    @Test
    public void theOwnerSeesWhoViewedAndWhoCalled() throws Exception {
        JsonObject seller = signIn("13900300041", false);
        long id = postStock(seller, "C实况PP货源");
        JsonObject viewer = TestServer.login("13900300042"), caller = TestServer.login("13900300043");
        // The check request counts as the view and the call request as the call. Each user is
        // shown as 用户 followed by the last four digits of the phone number, so 13900300042 appears
        // as 用户0042.
        TestServer.post("bid/stock/check", "{\"id\":" + id + "}", viewer);
        TestServer.post("bid/stock/call", "{\"id\":" + id + "}", caller);

        MyStockActivity mine = PostStockJobTest.myStocks();
        Screens.waitFor(() -> shown(mine).contains("C实况PP货源"));
        click(row(mine, "C实况PP货源").findViewById(R.id.llItemBeat));
        StockBeatActivity beat = next(mine, StockBeatActivity.class);
        Screens.waitFor(() -> shown(tab(beat, 0)).contains("用户0042"));
        click(((TabLayout) beat.findViewById(R.id.xTabLayout)).getTabAt(1).view);
        Screens.waitFor(() -> shown(tab(beat, 1)).contains("用户0043"));
        assertFalse(shown(tab(beat, 0)).contains("用户0043"));
    }
}
