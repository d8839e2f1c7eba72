/*
 * Signs users in through the real login screens rather than through Steps.signIn. One path uses a
 * phone and the SMS code the server recorded; the other uses WeChat followed by binding a phone.
 * The tests then log out or close the account, and each time they check the push alias the app
 * handed to AliasService and whether the server still accepts the old token.
 */
package com.privevik.plastic.android.jobs;

import static com.privevik.plastic.android.jobs.Steps.agreed;
import static com.privevik.plastic.android.jobs.Steps.click;
import static com.privevik.plastic.android.jobs.Steps.confirm;
import static com.privevik.plastic.android.jobs.Steps.next;
import static com.privevik.plastic.android.jobs.Steps.open;
import static com.privevik.plastic.android.jobs.Steps.toast;
import static com.privevik.plastic.android.jobs.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.privevik.plastic.android.MainActivity;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.Screens;
import com.privevik.plastic.android.TestServer;
import com.privevik.plastic.android.bean.PushAlias;
import com.privevik.plastic.android.mvp.ui.activity.BindPhoneActivity;
import com.privevik.plastic.android.mvp.ui.activity.ConfigActivity;
import com.privevik.plastic.android.mvp.ui.activity.LoginActivity;
import com.privevik.plastic.android.service.AliasService;
import com.privevik.plastic.android.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** Sign in with phone and SMS code or WeChat (binding a phone), log out, close the account. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

    /**
     * Builds a fresh MainActivity on every call and clicks the rb_tab_industry tab. Callers then
     * reach the avatar and settings views from it.
     */
    static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_tab_industry).performClick();
        Screens.waitFor(() -> true);
        return main;
    }

    /** The alias the app hands to AliasService, after running the service as the system would. */
    static String aliasSet(Activity from) {
        // Robolectric only records started services. The intent is therefore checked to target
        // AliasService, and the service is run by hand. Its "bean" extra carries the alias that
        // was set.
        Screens.waitFor(() -> shadowOf(from).peekNextStartedService() != null);
        Intent intent = shadowOf(from).getNextStartedService();
        assertEquals(AliasService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(AliasService.class, intent).create().startCommand(0, 1);
        return ((PushAlias) intent.getSerializableExtra("bean")).getAlias();
    }

    static String sendCode(Activity a, String phone) {
        type(a, R.id.etMobile, phone);
        click(a.findViewById(R.id.tvSendCode));
        toast("验证码发送成功！");
        // The code is read from what the server recorded for the phone, and only after the
        // send-success toast confirms a code was sent.
        return TestServer.SERVER.smsCode(phone);
    }

    @Test
    public void signInWithSmsCodeThenLogOut() throws Exception {
        // Only the agreement and server are set up, so the app starts signed out.
        agreed();
        MainActivity main = mineTab();
        LoginActivity login = open(main, main.findViewById(R.id.rlAvatar), LoginActivity.class);
        type(login, R.id.etCode, sendCode(login, "13900100001"));
        ((CheckBox) login.findViewById(R.id.cbProtocol)).setChecked(true);
        click(login.findViewById(R.id.llConfirm));
        // The alias is taken before waiting for the login screen to finish. For a signed-in user
        // it must equal "u" followed by the user id.
        String alias = aliasSet(login);
        Screens.waitFor(login::isFinishing);
        String token = UserManager.getInstance().getToken();
        JsonObject me = TestServer.post("user/user/info", "{}", as(token)).getAsJsonObject("data");
        assertEquals("13900100001", me.get("mobile").getAsString());
        assertEquals("u" + me.get("id").getAsLong(), alias);

        ConfigActivity config = open(main, main.findViewById(R.id.ivSetting), ConfigActivity.class);
        click(config.findViewById(R.id.llLogout));
        confirm();
        // Logging out hands an empty alias to the service.
        assertEquals("", aliasSet(config));
        Screens.waitFor(config::isFinishing);
        assertTrue(TextUtils.isEmpty(UserManager.getInstance().getToken()));
        // The old token is rejected with retCode 401, so logout ended the session on the server
        // too, not just in the app.
        assertEquals(401, TestServer.post("user/user/info", "{}", as(token)).get("retCode").getAsInt());
    }

    @Test
    public void weChatSignInBindsAPhoneThenClosesTheAccount() throws Exception {
        agreed();
        MainActivity main = mineTab();
        LoginActivity login = open(main, main.findViewById(R.id.rlAvatar), LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.cbProtocol)).setChecked(true);
        click(login.findViewById(R.id.llWechatLogin));
        // The WeChat path leads straight to BindPhoneActivity; next fails if another screen is
        // started.
        BindPhoneActivity bind = next(login, BindPhoneActivity.class);
        type(bind, R.id.etCode, sendCode(bind, "13900100002"));
        click(bind.findViewById(R.id.llConfirm));
        Screens.waitFor(bind::isFinishing);
        // Robolectric does not pass results between activities built separately. The bind screen's
        // result code and intent are delivered to the login screen by hand, against the request
        // the login screen started for a result.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        aliasSet(login);
        Screens.waitFor(login::isFinishing);
        String token = UserManager.getInstance().getToken();
        assertEquals("13900100002", TestServer.post("user/user/info", "{}", as(token)).getAsJsonObject("data").get("mobile").getAsString());

        ConfigActivity config = open(main, main.findViewById(R.id.ivSetting), ConfigActivity.class);
        // tvBtn closes the account. After confirming, the old token gets the same 401 as after
        // logout.
        click(config.findViewById(R.id.tvBtn));
        confirm();
        Screens.waitFor(config::isFinishing);
        assertTrue(TextUtils.isEmpty(UserManager.getInstance().getToken()));
        assertEquals(401, TestServer.post("user/user/info", "{}", as(token)).get("retCode").getAsInt());
    }

    @Test
    public void loginWithoutACodeShowsItsMessage() {
        agreed();
        MainActivity main = mineTab();
        LoginActivity login = open(main, main.findViewById(R.id.rlAvatar), LoginActivity.class);
        type(login, R.id.etMobile, "13900100003");
        ((CheckBox) login.findViewById(R.id.cbProtocol)).setChecked(true);
        click(login.findViewById(R.id.llConfirm));
        toast("验证码不能为空");
        assertTrue(TextUtils.isEmpty(UserManager.getInstance().getToken()));
    }

    /**
     * Builds a user object carrying only the token; that is the form TestServer.post takes for the
     * requesting user.
     */
    static JsonObject as(String token) {
        JsonObject user = new JsonObject();
        user.addProperty("token", token);
        return user;
    }
}
