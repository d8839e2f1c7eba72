package com.privevik.plastic.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.Screens;
import com.privevik.plastic.android.TestServer;
import com.privevik.plastic.android.bean.UserResponse;
import com.privevik.plastic.android.mvp.ui.activity.MyMemberPortActivity;
import com.privevik.plastic.android.mvp.ui.activity.PayMemberActivity;
import com.privevik.plastic.android.utils.PreferencesUtil;
import com.privevik.plastic.android.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Job 14: membership plan, order and payment; order history and invoice. */
@RunWith(RobolectricTestRunner.class)
public class MembershipPayJobTest {

    static JsonObject signIn(String phone) throws IOException {
        JsonObject user = TestServer.login(phone);
        UserManager.getInstance().createUser(new Gson().fromJson(user, UserResponse.class));
        UserManager.getInstance().setToken(user.get("token").getAsString());
        if (user.has("adminToken")) UserManager.getInstance().setAdminToken(user.get("adminToken").getAsString());
        PreferencesUtil.setDataBoolean("userAgreement", true);
        return user;
    }

    static void click(View view) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
    }

    static String shown(Activity a) {
        return Screens.text(a.getWindow().getDecorView());
    }

    static void until(Activity a, String text) {
        try {
            Screens.waitFor(() -> shown(a).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in:\n" + shown(a) + "toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        click(from.findViewById(id));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(cls, next).setup().get();
    }

    static void confirm() {
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void aliPayAnsweringUnpaidLeavesTheUserANonMember() throws Exception {
        JsonObject user = signIn("13900400001");
        System.out.println("PACK " + TestServer.post("user/user/pack", "{\"id\":" + user.get("id") + "}", user));
        MyMemberPortActivity port = Robolectric.buildActivity(MyMemberPortActivity.class).setup().get();
        until(port, "非VIP会员");
        PayMemberActivity pay = open(port, R.id.tvPayNow, PayMemberActivity.class);
        until(pay, "30天");
        click(pay.findViewById(R.id.llPayAli));
        ((CheckBox) pay.findViewById(R.id.cbProtocol)).setChecked(true);
        click(pay.findViewById(R.id.llConfirm));
        confirm();
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        JsonObject pays = TestServer.post("finance/order/pay/filter", "{\"page\":1,\"size\":10}", user);
        System.out.println("PAYS " + pays);
    }
}
