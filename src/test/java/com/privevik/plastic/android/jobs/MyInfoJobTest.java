package com.privevik.plastic.android.jobs;

import static com.privevik.plastic.android.jobs.SignInJobTest.click;
import static com.privevik.plastic.android.jobs.SignInJobTest.mineTab;
import static com.privevik.plastic.android.jobs.SignInJobTest.open;
import static com.privevik.plastic.android.jobs.SignInJobTest.signIn;
import static com.privevik.plastic.android.jobs.SignInJobTest.type;
import static com.privevik.plastic.android.jobs.SignInJobTest.waitForToast;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.privevik.plastic.android.MainActivity;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.Screens;
import com.privevik.plastic.android.TestServer;
import com.privevik.plastic.android.mvp.ui.activity.ChangeMobileActivity;
import com.privevik.plastic.android.mvp.ui.activity.MyInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Objects;

/** Job 18: my info (nickname) and changing the mobile by SMS codes. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoJobTest {

    static String newCode(Activity a, int button, String phone) {
        String old = TestServer.SERVER.smsCode(phone);
        click(a.findViewById(button));
        Screens.waitFor(() -> TestServer.SERVER.smsCode(phone) != null && !Objects.equals(old, TestServer.SERVER.smsCode(phone)));
        return TestServer.SERVER.smsCode(phone);
    }

    static String info(JsonObject user, String field) {
        try {
            return TestServer.post("user/user/info", "{}", user).getAsJsonObject("data").get(field).getAsString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void nicknameAndMobileAreChanged() throws Exception {
        JsonObject user = signIn("13900100041");
        MainActivity main = mineTab();
        MyInfoActivity info = open(main, main.findViewById(R.id.rlAvatar), MyInfoActivity.class);
        click(info.findViewById(R.id.llNickname));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).setText("塑料老王");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        Screens.waitFor(() -> "塑料老王".equals(info(user, "nickName")));

        ChangeMobileActivity change = open(info, info.findViewById(R.id.llMobile), ChangeMobileActivity.class);
        type(change, R.id.etCode1, newCode(change, R.id.tvSendCode1, "13900100041"));
        click(change.findViewById(R.id.llNext));
        type(change, R.id.etMobile2, "13900100042");
        type(change, R.id.etCode2, newCode(change, R.id.tvSendCode2, "13900100042"));
        click(change.findViewById(R.id.llConfirm));
        waitForToast("更新成功！请重新登录！");
        assertEquals("13900100042", info(user, "mobile"));
    }
}
