/*
 * Runs the admin audit flow end to end. The owner account first creates a personal, a corporate
 * and a paid blue certificate, a stock and an enquiry through direct server posts. The test then
 * signs in as ADMIN, opens each audit list from AuditHomeActivity and passes or fails rows through
 * the UI. Finally it signs back in as the owner to check each certificate screen, the audit
 * messages and the server's certLevel. data and paidBlueCert build the server state, and auditRow
 * clicks a row's audit button, confirms it and waits for the new status. A second test checks that
 * a non-admin account is refused an admin list endpoint.
 */
package com.privevik.plastic.android.jobs;

import static com.privevik.plastic.android.jobs.MembershipPayJobTest.until;
import static com.privevik.plastic.android.jobs.Steps.click;
import static com.privevik.plastic.android.jobs.Steps.confirm;
import static com.privevik.plastic.android.jobs.Steps.open;
import static com.privevik.plastic.android.jobs.Steps.page;
import static com.privevik.plastic.android.jobs.Steps.paid;
import static com.privevik.plastic.android.jobs.Steps.rowIn;
import static com.privevik.plastic.android.jobs.Steps.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.Screens;
import com.privevik.plastic.android.TestServer;
import com.privevik.plastic.android.mvp.ui.activity.AuditHomeActivity;
import com.privevik.plastic.android.mvp.ui.activity.BlueCertActivity;
import com.privevik.plastic.android.mvp.ui.activity.CertAdminActivity;
import com.privevik.plastic.android.mvp.ui.activity.CorporateCertActivity;
import com.privevik.plastic.android.mvp.ui.activity.EnquiryAdminActivity;
import com.privevik.plastic.android.mvp.ui.activity.EnquiryAdminDetailActivity;
import com.privevik.plastic.android.mvp.ui.activity.PersonalCertActivity;
import com.privevik.plastic.android.mvp.ui.activity.StockAdminActivity;
import com.privevik.plastic.android.mvp.ui.activity.StockAdminDetailActivity;
import com.privevik.plastic.android.mvp.ui.fragment.BlueCertFragment;
import com.privevik.plastic.android.mvp.ui.fragment.CertListFragment;
import com.privevik.plastic.android.mvp.ui.fragment.PersonalCertFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

/** An admin passes or fails certificates, stocks and enquiries; the owner sees the result. */
@RunWith(RobolectricTestRunner.class)
public class AdminAuditJobTest {
    /**
     * Phone number of the account the admin endpoints and audit screens are used with;
     * MemberJobTest imports it too.
     */
    static final String ADMIN = "13800000000";

    /**
     * Posts the JSON as the given user and returns the reply's data member, or null if the reply
     * has none.
     */
    static JsonObject data(String path, String json, JsonObject user) throws IOException {
        return TestServer.post(path, json, user).getAsJsonObject("data");
    }

    /** A blue-V certificate the owner has paid for (the Alipay stand-in told to answer paid). */
    static JsonObject paidBlueCert(JsonObject owner, String name) throws IOException {
        // Each request takes the id from the previous reply: cert, then a blue order for it, then
        // a pay order on channel 2, which Steps.paid then settles for the owner.
        JsonObject cert = data("user/blue/cert/new", "{\"blueName\":\"" + name + "\",\"companyName\":\"蓝公司\",\"socialCode\":\"91440300MA5F000000\","
                + "\"licenseImg\":\"" + TestServer.URL + "upload/img/l.jpg\",\"contactName\":\"赵六\",\"contactMobile\":\"13900507399\"}", owner);
        JsonObject order = data("finance/blue/order/new", "{\"id\":" + cert.get("id") + "}", owner);
        JsonObject pay = data("finance/order/pay/new/blue", "{\"orderId\":" + order.get("id") + ",\"channel\":2}", owner);
        paid(pay, owner);
        return cert;
    }

    /**
     * The row is looked up again on every check rather than held, because the list can rebind its
     * views after the audit reloads it.
     */
    static void auditRow(View root, String text, int button, String status) {
        click(rowIn(root, text).findViewById(button));
        confirm();
        Screens.waitFor(() -> status.equals(((TextView) rowIn(root, text).findViewById(R.id.tvItemStatus)).getText().toString()));
    }

    @Test
    public void anAdminPassesAndFailsCertificatesStocksAndEnquiries() throws Exception {
        JsonObject owner = TestServer.login("13900507301");
        // All owner data is posted before the admin's screens open, so each list has it on its
        // first fetch; rows are later found by 用户7301 and the titles ending in 7301.
        data("user/personal/cert/new", "{\"name\":\"赵六\",\"certificateNo\":\"440300199001017301\",\"idCardFrontImg\":\"" + TestServer.URL
                + "upload/img/f.jpg\",\"idCardBackImg\":\"" + TestServer.URL + "upload/img/b.jpg\"}", owner);
        data("user/corporation/cert/new", "{\"name\":\"审核公司7301\",\"socialCode\":\"91440300MA5F7301XX\",\"licenseImgs\":\"" + TestServer.URL
                + "upload/img/l.jpg\"}", owner);
        paidBlueCert(owner, "蓝V7301");
        data("bid/stock/new", "{\"title\":\"审核库存7301\",\"categoryId\":4,\"unitId\":1,\"quantity\":20,\"salePrice\":8500}", owner);
        data("bid/enquiry/new", "{\"title\":\"审核求购7301\",\"categoryId\":1,\"unitId\":1,\"quantity\":5}", owner);

        signIn(ADMIN);
        AuditHomeActivity home = Robolectric.buildActivity(AuditHomeActivity.class).setup().get();
        CertAdminActivity certs = open(home, R.id.llUserCert, CertAdminActivity.class);
        // Personal and corporate certs are passed here; the blue cert is on the third page of the
        // pager.
        auditRow(page(certs, PersonalCertFragment.class), "用户7301", R.id.llItemAuditOk, "审核通过");
        auditRow(page(certs, CertListFragment.class), "用户7301", R.id.llItemAuditOk, "审核通过");
        ((ViewPager) certs.findViewById(R.id.viewPager)).setCurrentItem(2);
        Screens.waitFor(() -> true);
        // The pager is moved to index 2 first, because the blue list's row can only be found on
        // that page; that cert is failed.
        auditRow(page(certs, BlueCertFragment.class), "用户7301", R.id.llItemAuditFail, "审核失败");

        StockAdminActivity stocks = open(home, R.id.llStockAudit, StockAdminActivity.class);
        click(rowIn(stocks, "审核库存7301"));
        // Robolectric only records the started intent, so the detail activity is built by hand
        // from it.
        Intent detail = shadowOf(stocks).getNextStartedActivity();
        ActivityController<StockAdminDetailActivity> c = Robolectric.buildActivity(StockAdminDetailActivity.class, detail).setup();
        StockAdminDetailActivity stock = c.get();
        // Each return to the screen must bring a new content fragment. After pause and resume, the
        // first fragment is replaced and the container still holds a single child. A further cycle
        // ending in stop must bring yet another fragment before the activity is restarted and the
        // stock passed.
        Screens.waitFor(() -> stock.getSupportFragmentManager().findFragmentById(R.id.llStockContent) != null);
        Fragment first = stock.getSupportFragmentManager().findFragmentById(R.id.llStockContent);
        c.pause().resume();
        Screens.waitFor(() -> stock.getSupportFragmentManager().findFragmentById(R.id.llStockContent) != first);
        assertEquals(1, ((ViewGroup) stock.findViewById(R.id.llStockContent)).getChildCount());
        Fragment second = stock.getSupportFragmentManager().findFragmentById(R.id.llStockContent);
        c.pause().resume().pause().stop();
        Screens.waitFor(() -> stock.getSupportFragmentManager().findFragmentById(R.id.llStockContent) != second);
        c.restart().resume();
        click(stock.findViewById(R.id.llItemAuditOk));
        confirm();

        EnquiryAdminActivity enquiries = open(home, R.id.llEnquiryAudit, EnquiryAdminActivity.class);
        click(rowIn(enquiries, "审核求购7301"));
        // The enquiry detail is paused and stopped at once, so it loads in the background while
        // the enquiry is failed from its list row instead.
        ActivityController<EnquiryAdminDetailActivity> left = Robolectric.buildActivity(EnquiryAdminDetailActivity.class,
                shadowOf(enquiries).getNextStartedActivity()).setup().pause().stop();
        Screens.waitFor(() -> left.get().getSupportFragmentManager().findFragmentById(R.id.llEnquiryContent) != null);
        click(rowIn(enquiries, "审核求购7301").findViewById(R.id.llItemAuditFail));
        confirm();
        // Audit results reach the owner as server messages, so the owner's message list is polled
        // until both the stock pass and the enquiry fail notes are present; the IOException is
        // rethrown unchecked because the lambda cannot throw it.
        Screens.waitFor(() -> {
            try {
                String messages = TestServer.post("sms/message/filter", "{}", owner).toString();
                return messages.contains("您的货源通过了审核") && messages.contains("您的求购未能通过审核，请编辑后再提交");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });

        // As the owner again, the passed personal and corporate screens hide their confirm button,
        // the failed blue screen offers resubmission, and the server reports certLevel 2.
        signIn("13900507301");
        PersonalCertActivity personal = Robolectric.buildActivity(PersonalCertActivity.class).setup().get();
        Screens.waitFor(() -> personal.findViewById(R.id.llConfirm).getVisibility() == View.GONE);
        BlueCertActivity blue = Robolectric.buildActivity(BlueCertActivity.class).setup().get();
        until(blue, "审核未通过，重新提交");
        CorporateCertActivity corporate = Robolectric.buildActivity(CorporateCertActivity.class).setup().get();
        Screens.waitFor(() -> corporate.findViewById(R.id.llConfirm).getVisibility() == View.GONE);
        assertEquals(2, data("user/user/info", "{}", owner).get("certLevel").getAsInt());
    }

    @Test
    public void aUserWithoutAdminRightsIsRefusedTheAuditLists() throws Exception {
        JsonObject user = TestServer.login("13900507302");
        // The refusal comes back as the reply's message field, so the test reads that rather than
        // expecting a request error.
        JsonObject reply = TestServer.post("user/admin/personal/cert/filter", "{}", user);
        assertEquals("无管理权限", reply.get("message").getAsString());
    }
}
