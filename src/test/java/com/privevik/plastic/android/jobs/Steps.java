package com.privevik.plastic.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.privevik.plastic.android.Screens;
import com.privevik.plastic.android.TestServer;
import com.privevik.plastic.android.bean.UserResponse;
import com.privevik.plastic.android.utils.PreferencesUtil;
import com.privevik.plastic.android.utils.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** What the job tests do as a user: sign in as LoginActivity records it, click, type, follow screens, read toasts. */
final class Steps {
    private Steps() {
    }

    /** The app as after the privacy agreement, pointed at the test server. */
    static void agreed() {
        System.setProperty("plastic.server", TestServer.URL);
        PreferencesUtil.setDataBoolean("userAgreement", true);
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /** Signs the phone in on the server and hands the reply to the app as LoginActivity does. */
    static JsonObject signIn(String phone) throws IOException {
        agreed();
        JsonObject user = TestServer.login(phone);
        UserManager.getInstance().createUser(new Gson().fromJson(user, UserResponse.class));
        UserManager.getInstance().setToken(user.get("token").getAsString());
        if (user.has("adminToken")) UserManager.getInstance().setAdminToken(user.get("adminToken").getAsString());
        return user;
    }

    /** Signs the phone in, with a personal certificate the admin passed when asked. */
    static JsonObject signIn(String phone, boolean certified) throws IOException {
        if (certified) {
            JsonObject cert = TestServer.post("user/personal/cert/new", "{\"name\":\"张三\",\"certificateNo\":\"110101199001011234\"}", TestServer.login(phone));
            TestServer.post("user/admin/personal/cert/audit/ok", "{\"id\":" + cert.getAsJsonObject("data").get("id") + "}", TestServer.login("13800000000"));
        }
        return signIn(phone);
    }

    /** Clicks as a user would, past the app's guard against fast repeat taps. */
    static void click(View view) {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String shown(View root) {
        return Screens.text(root);
    }

    static String shown(Activity a) {
        return Screens.text(a.getWindow().getDecorView());
    }

    static void toast(String text) {
        try {
            Screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("toast: " + ShadowToast.getTextOfLatestToast(), e);
        }
    }

    /** Presses the positive button of the alert dialog the app shows. */
    static void confirm() {
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The screen the app started next; answers its intent. */
    static Intent started(Activity from) {
        Screens.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The activity the app started next, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = started(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity the app started next, whatever its class. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from) throws Exception {
        Intent next = started(from);
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    static <T extends Activity> T open(Activity from, View view, Class<T> cls) {
        click(view);
        return next(from, cls);
    }

    static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        return open(from, from.findViewById(id), cls);
    }
}
