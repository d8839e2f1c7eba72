/*
 * Follows one stock from a buyer's favour on its detail screen to the favourites list reached from
 * the main screen, and then to its removal there. The favour count is checked on screen and on the
 * server at each step. A second test has the owner try to favour their own stock.
 */
package com.privevik.plastic.android.jobs;

import static com.privevik.plastic.android.jobs.Steps.click;
import static com.privevik.plastic.android.jobs.Steps.next;
import static com.privevik.plastic.android.jobs.Steps.page;
import static com.privevik.plastic.android.jobs.Steps.row;
import static com.privevik.plastic.android.jobs.Steps.shown;
import static com.privevik.plastic.android.jobs.Steps.signIn;
import static com.privevik.plastic.android.jobs.StockBrowseJobTest.detail;
import static com.privevik.plastic.android.jobs.StockBrowseJobTest.postStock;
import static com.privevik.plastic.android.jobs.StockBrowseJobTest.stock;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.privevik.plastic.android.MainActivity;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.Screens;
import com.privevik.plastic.android.TestServer;
import com.privevik.plastic.android.mvp.ui.activity.MyFavoriteActivity;
import com.privevik.plastic.android.mvp.ui.activity.StockActivity;
import com.privevik.plastic.android.mvp.ui.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Stocks: favouring a stock on its detail, my favourite stocks, un-favouring there. */
@RunWith(RobolectricTestRunner.class)
public class StockFavoriteJobTest {

    @Test
    public void favourAStockSeeItInMyFavouritesAndDropIt() throws Exception {
        JsonObject seller = TestServer.login("13900300031");
        long id = postStock(seller, "C收藏PP货源");
        signIn("13900300032", false);
        StockActivity detail = detail(id, "C收藏PP货源");
        TextView count = detail.findViewById(R.id.tvFavorite);
        // Waiting for 0 first makes sure the detail has loaded its count before the click, so the
        // later 1 comes from this favour.
        Screens.waitFor(() -> "0".contentEquals(count.getText()));
        click(detail.findViewById(R.id.llFavorite));
        Screens.waitFor(() -> "1".contentEquals(count.getText()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivFavoriteFilled).getVisibility());
        assertEquals(1, stock(id, seller).get("favorCount").getAsInt());

        // The favourites list is reached through MineFragment after clicking rb_tab_industry, and
        // the stock appears under the list's second tab, index 1.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_tab_industry));
        click(page(main, MineFragment.class).findViewById(R.id.llMyFavorite));
        MyFavoriteActivity favourites = next(main, MyFavoriteActivity.class);
        click(((TabLayout) favourites.findViewById(R.id.xTabLayout)).getTabAt(1).view);
        Screens.waitFor(() -> shown(favourites).contains("C收藏PP货源"));
        // Cancelling from the row must both drop the row and bring favorCount on the server back
        // to 0.
        click(row(favourites, "C收藏PP货源").findViewById(R.id.llItemCancel));
        Screens.waitFor(() -> !shown(favourites).contains("C收藏PP货源"));
        assertEquals(0, stock(id, seller).get("favorCount").getAsInt());
    }

    @Test
    public void favouringOnesOwnStockIsRefused() throws Exception {
        JsonObject seller = signIn("13900300033", false);
        long id = postStock(seller, "C收藏自己");
        StockActivity detail = detail(id, "C收藏自己");
        // The owner's favour is refused with a toast, and favorCount stays 0.
        click(detail.findViewById(R.id.llFavorite));
        assertEquals("无需收藏自己的货源", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stock(id, seller).get("favorCount").getAsInt());
    }
}
