/*
 * Tests buying membership. MyMemberPortActivity leads to PayMemberActivity, where a plan, a
 * payment channel and the agreement box are chosen and the dialog confirmed. The Alipay result
 * comes from PayTask, whose result status the test sets, and the WeChat attempt ends in a
 * not-installed toast. until, shared with other test files, waits for text on screen and on
 * timeout reports the screen text and the last toast. A paid order then appears in the order
 * history, where an invoice can be applied for and afterwards edited; the server's pay filter
 * confirms the order status and invoice title.
 */
package com.privevik.plastic.android.jobs;

import static com.privevik.plastic.android.jobs.Steps.click;
import static com.privevik.plastic.android.jobs.Steps.confirm;
import static com.privevik.plastic.android.jobs.Steps.open;
import static com.privevik.plastic.android.jobs.Steps.row;
import static com.privevik.plastic.android.jobs.Steps.shown;
import static com.privevik.plastic.android.jobs.Steps.signIn;
import static com.privevik.plastic.android.jobs.Steps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;

import com.google.gson.JsonObject;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.Screens;
import com.privevik.plastic.android.TestServer;
import com.privevik.plastic.android.mvp.ui.activity.HelpItemListActivity;
import com.privevik.plastic.android.mvp.ui.activity.InvoiceApplyActivity;
import com.privevik.plastic.android.mvp.ui.activity.MyMemberPortActivity;
import com.privevik.plastic.android.mvp.ui.activity.PaySuccessActivity;
import com.privevik.plastic.android.mvp.ui.activity.TheOrderHistoryActivity;
import com.privevik.plastic.android.mvp.ui.activity.PayMemberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** Membership plan, order and payment; order history and invoice. */
@RunWith(RobolectricTestRunner.class)
public class MembershipPayJobTest {

    /**
     * The AssertionError from the wait is replaced with one that lists the screen text and the
     * latest toast, so a timeout shows what was there instead.
     */
    static void until(Activity a, String text) {
        try {
            Screens.waitFor(() -> shown(a).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in:\n" + shown(a) + "toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Waits until the controller's activity shows the given text and returns that activity.
     */
    static MyMemberPortActivity port(ActivityController<MyMemberPortActivity> c, String shows) {
        until(c.get(), shows);
        return c.get();
    }

    /**
     * Opens the plans from the pay button, waits for the 30-day plan, clicks the channel view,
     * ticks the agreement box and confirms the dialog; without the tick the confirm gives only a
     * toast, as the third test shows.
     */
    static PayMemberActivity confirmPlan(MyMemberPortActivity port, int channel) {
        PayMemberActivity pay = open(port, R.id.tvPayNow, PayMemberActivity.class);
        until(pay, "30天");
        click(pay.findViewById(channel));
        ((CheckBox) pay.findViewById(R.id.cbProtocol)).setChecked(true);
        click(pay.findViewById(R.id.llConfirm));
        confirm();
        return pay;
    }

    @Test
    public void aPaidPlanMakesAMemberWhoseOrderTakesAnInvoice() throws Exception {
        JsonObject user = signIn("13900400001");
        ActivityController<MyMemberPortActivity> c = Robolectric.buildActivity(MyMemberPortActivity.class).setup();
        // Status 9000 makes the payment report success; the finally puts 6001 back even if the
        // block fails, so no later test inherits a paid result.
        PayTask.setResultStatus("9000");
        try {
            PayMemberActivity pay = confirmPlan(port(c, "非VIP会员"), R.id.llPayAli);
            toast("支付成功");
            assertEquals(PaySuccessActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        } finally {
            PayTask.setResultStatus("6001");
        }
        // Pause and resume make the port reload; it must now offer renewal and remaining days
        // instead of the non-member label.
        c.pause().resume();
        MyMemberPortActivity port = port(c, "立即续费");
        assertFalse(shown(port).contains("非VIP会员"));
        until(port, "会员到期剩余");

        TheOrderHistoryActivity history = open(port, R.id.llPayHistory, TheOrderHistoryActivity.class);
        until(history, "申请发票");
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // The apply button is the first one found in the list; its intent is captured and the
        // invoice screen built by hand.
        click(list.findViewById(R.id.llItemApply));
        Intent apply = shadowOf(history).getNextStartedActivity();
        InvoiceApplyActivity invoice = Robolectric.buildActivity(InvoiceApplyActivity.class, apply).setup().get();
        // The help button on the invoice screen must open the help list with the invoice-timing
        // question.
        until(open(invoice, R.id.ivBtn2, HelpItemListActivity.class), "发票多久开具？");
        ((EditText) invoice.findViewById(R.id.etInvoiceTitle)).setText("张三");
        ((EditText) invoice.findViewById(R.id.etInvoiceContent)).setText("会员费");
        ((EditText) invoice.findViewById(R.id.etInvoiceEmail)).setText("a@b.cn");
        click(invoice.findViewById(R.id.llConfirm));
        toast("提交成功");
        assertTrue(invoice.isFinishing());
        // The history screen sees the invoice result only when it is delivered by hand; it must
        // then relabel the row as edit-invoice.
        shadowOf(history).receiveResult(apply, Activity.RESULT_OK, null);
        until(history, "修改发票");
        // Status 1 lists only paid orders, as the unpaid test expects none under it; the first one
        // carries the invoice title just typed.
        JsonObject pays = TestServer.post("finance/order/pay/filter", "{\"status\":1}", user).getAsJsonObject("data");
        assertEquals("张三", pays.getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonObject("invoice").get("title").getAsString());
    }

    @Test
    public void unpaidAlipayOrWechatLeavesTheUserANonMember() throws Exception {
        JsonObject user = signIn("13900400002");
        ActivityController<MyMemberPortActivity> c = Robolectric.buildActivity(MyMemberPortActivity.class).setup();
        // The cancelled Alipay attempt and the refused WeChat attempt each still create a pay
        // order, so two exist in total and none with status 1.
        confirmPlan(port(c, "非VIP会员"), R.id.llPayAli);
        toast("用户中途取消");
        confirmPlan(c.get(), R.id.llPayWeixin);
        toast("微信APP未安装，不能使用微信支付。");
        JsonObject pays = TestServer.post("finance/order/pay/filter", "{}", user).getAsJsonObject("data");
        assertEquals(2, pays.get("total").getAsInt());
        assertEquals(0, TestServer.post("finance/order/pay/filter", "{\"status\":1}", user).getAsJsonObject("data").get("total").getAsInt());
        c.pause().resume();
        port(c, "非VIP会员");
    }

    @Test
    public void aTappedPlanShowsCheckedAndConfirmingWithoutTheAgreementAsksForIt() throws Exception {
        signIn("13900400003");
        PayMemberActivity pay = Robolectric.buildActivity(PayMemberActivity.class).setup().get();
        until(pay, "30天");
        // The newline after the price keeps a longer amount that begins with ￥99 from satisfying
        // the wait.
        until(pay, "￥99\n");
        click(row(pay, "90天"));
        // Picking 90 days shows its check mark and clears the 30-day one.
        Screens.waitFor(() -> row(pay, "90天").findViewById(R.id.ivItemChecked).isShown());
        assertFalse(row(pay, "30天").findViewById(R.id.ivItemChecked).isShown());
        click(pay.findViewById(R.id.llConfirm));
        // Confirming without the agreement ticked gives only the reminder toast and opens no alert
        // dialog.
        assertEquals(pay.getString(R.string.please_check_and_agree_member_agreement), ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
