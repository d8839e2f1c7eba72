/*
 * Drives the deposit screens end to end under Robolectric against a test server. The first test
 * pays a deposit through a stubbed Alipay result, withdraws part of it to a bank account and
 * cancels the withdrawal. The second shows that a cancelled recharge leaves the deposit at zero,
 * and the third checks the withdraw form's input messages. The server is used both to set up state
 * (login, certification and its admin approval) and to read back what the screens sent. The
 * my-deposit controller is paused and resumed before each check of changed figures.
 */
package com.privevik.plastic.android.jobs;

import static com.privevik.plastic.android.jobs.MembershipPayJobTest.until;
import static com.privevik.plastic.android.jobs.Steps.click;
import static com.privevik.plastic.android.jobs.Steps.confirm;
import static com.privevik.plastic.android.jobs.Steps.open;
import static com.privevik.plastic.android.jobs.Steps.rowIn;
import static com.privevik.plastic.android.jobs.Steps.signIn;
import static com.privevik.plastic.android.jobs.Steps.toast;
import static com.privevik.plastic.android.jobs.Steps.type;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.Screens;
import com.privevik.plastic.android.TestServer;
import com.privevik.plastic.android.mvp.ui.activity.DepositRechargeActivity;
import com.privevik.plastic.android.mvp.ui.activity.DepositWithdrawActivity;
import com.privevik.plastic.android.mvp.ui.activity.HelpItemListActivity;
import com.privevik.plastic.android.mvp.ui.activity.MyDepositActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Deposit recharge, withdrawal to a bank account and its cancelling, deposit records. */
@RunWith(RobolectricTestRunner.class)
public class DepositJobTest {

    /**
     * Shared recharge path: it opens the recharge screen from the my-deposit screen, waits for the
     * 1000 option, picks Alipay and confirms twice. The outcome depends on the PayTask status the
     * caller left in place, so each caller checks the toast itself.
     */
    static DepositRechargeActivity recharge(MyDepositActivity mine) {
        DepositRechargeActivity recharge = open(mine, R.id.llRechargeDeposit, DepositRechargeActivity.class);
        until(recharge, "保证金1000元");
        click(recharge.findViewById(R.id.llPayAli));
        click(recharge.findViewById(R.id.llConfirm));
        confirm();
        return recharge;
    }

    @Test
    public void aPaidDepositIsWithdrawnToABankAndTheWithdrawalCancelled() throws Exception {
        JsonObject user = TestServer.login("13900400011");
        // The personal certificate is filed by the user and approved through the admin login
        // before the UI session starts, so the withdrawal below runs for a certified user.
        JsonObject cert = TestServer.post("user/personal/cert/new", "{\"name\":\"李四\",\"certificateNo\":\"440300199001011234\"}", user);
        TestServer.post("user/admin/personal/cert/audit/ok", "{\"id\":" + cert.getAsJsonObject("data").get("id") + "}", TestServer.login("13800000000"));
        signIn("13900400011");
        ActivityController<MyDepositActivity> c = Robolectric.buildActivity(MyDepositActivity.class).setup();
        // Status 9000 makes the stubbed payment end in the success toast. The finally block puts
        // back 6001, the status under which the second test sees the cancel toast, so the success
        // status does not outlive this test even if the recharge fails.
        PayTask.setResultStatus("9000");
        try {
            recharge(c.get());
            toast("支付成功");
        } finally {
            PayTask.setResultStatus("6001");
        }
        // The new balance of 1000 and the recharge record are only checked after the screen is
        // paused and resumed. The same is done after each later change.
        c.pause().resume();
        until(c.get(), "￥1000");
        until(c.get(), "充值");

        DepositWithdrawActivity withdraw = open(c.get(), R.id.llWithdraw, DepositWithdrawActivity.class);
        until(withdraw, "");
        type(withdraw, R.id.etAmount, "40");
        type(withdraw, R.id.etBeneficiary, "李四");
        type(withdraw, R.id.etBeneficiaryBank, "招商银行");
        type(withdraw, R.id.etBeneficiaryAccount, "6225880000000000");
        click(withdraw.findViewById(R.id.tvConfirmBtn));
        toast("提交成功！");
        // The withdrawal is read back from the server, which keeps amounts in thousandths: the
        // typed 40 is stored as 40000.
        JsonObject current = TestServer.post("finance/deposit/order/out/info/current", "{}", user).getAsJsonObject("data");
        assertEquals(40000, current.get("amount").getAsLong());
        assertEquals("6225880000000000", current.getAsJsonObject("bankAccount").get("beneficiaryAccount").getAsString());
        c.pause().resume();
        // The pending record appears and the shown amount drops to 960, which is 1000 less the 40
        // being withdrawn.
        until(c.get(), "赎回-待处理");
        Screens.waitFor(() -> "￥960".equals(((TextView) c.get().findViewById(R.id.tvAmount)).getText().toString()));

        // Reopening the withdraw screen while an order is pending shows that order, and its cancel
        // button undoes it.
        DepositWithdrawActivity again = open(c.get(), R.id.llWithdraw, DepositWithdrawActivity.class);
        until(again, "待处理");
        click(again.findViewById(R.id.tvCancelBtn));
        toast("提交成功！");
        c.pause().resume();
        // After cancelling, the full 1000 is back and no withdrawal record remains on screen.
        until(c.get(), "￥1000");
        Screens.waitFor(() -> !Steps.shown(c.get()).contains("赎回"));
    }

    @Test
    public void withdrawingNeedsAPaidDepositAndUnpaidRechargeAddsNone() throws Exception {
        JsonObject user = signIn("13900400012");
        MyDepositActivity mine = Robolectric.buildActivity(MyDepositActivity.class).setup().get();
        until(mine, "我的保证金");
        // The help button must lead to a help list containing the question on how a deposit is
        // returned.
        until(open(mine, R.id.ivBtn2, HelpItemListActivity.class), "保证金如何退回？");
        DepositRechargeActivity recharge = recharge(mine);
        // PayTask is at its default status here, so the recharge ends in the cancel toast and
        // nothing is paid.
        toast("用户中途取消");
        // Choosing the 5000 row moves the check mark off the 1000 row, so only one amount is
        // selected at a time.
        click(rowIn(recharge, "￥5000"));
        Screens.waitFor(() -> rowIn(recharge, "￥1000").findViewById(R.id.ivItemChecked).getVisibility() != View.VISIBLE
                && rowIn(recharge, "￥5000").findViewById(R.id.ivItemChecked).getVisibility() == View.VISIBLE);
        // With zero deposit, withdrawal is refused on the client, and a direct server order is
        // refused as well. Both prove the cancelled recharge added nothing.
        click(mine.findViewById(R.id.llWithdraw));
        toast("保证金为零，不能提现");
        assertEquals(0, TestServer.post("user/user/account/info/my", "{}", user).getAsJsonObject("data").get("deposit").getAsLong());
        assertEquals("可退保证金不足", TestServer.post("finance/deposit/order/out/new", "{\"amount\":1000}", user).get("message").getAsString());
    }

    @Test
    public void aWithdrawalWithoutABankNameAsksForIt() throws Exception {
        signIn("13900400013");
        DepositWithdrawActivity withdraw = Robolectric.buildActivity(DepositWithdrawActivity.class).setup().get();
        // A lone decimal point counts as an empty or zero amount.
        type(withdraw, R.id.etAmount, ".");
        click(withdraw.findViewById(R.id.tvConfirmBtn));
        toast("提现金额不能为空或0");
        // A valid amount and a payee name still fail on the missing bank name, which is reported
        // even though the account is empty too.
        type(withdraw, R.id.etAmount, "10");
        type(withdraw, R.id.etBeneficiary, "王五");
        click(withdraw.findViewById(R.id.tvConfirmBtn));
        toast("银行名称不能为空");
    }
}
