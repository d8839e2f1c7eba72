/*
 * Holds the user-level actions shared by the job tests. They put the app in a signed-in state,
 * click and type, follow the activities an action starts, and find views and list rows by their
 * text. They also wait for toasts and dialogs, and frame a payment query. Navigation always runs
 * in the same order: an action on one screen, then started or open to consume the next started
 * intent and build that activity. Waiting goes through Screens.waitFor, and a helper that waits
 * fails through it when its condition never holds.
 */
package com.privevik.plastic.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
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
import java.util.ArrayList;

/** What the job tests do as a user: sign in as LoginActivity records it, click, type, follow screens, find rows and views, read toasts, pay. */
final class Steps {
    private Steps() {
    }

    /** The app as after the privacy agreement, pointed at the test server. */
    static void agreed() {
        // Both signIn variants call this first, so the server property, the agreement flag and
        // Utils are ready before any activity is built.
        System.setProperty("plastic.server", TestServer.URL);
        PreferencesUtil.setDataBoolean("userAgreement", true);
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /** Signs the phone in on the server and hands the reply to the app as LoginActivity does. */
    static JsonObject signIn(String phone) throws IOException {
        agreed();
        JsonObject user = TestServer.login(phone);
        // The app's user is built from the server's login reply. The token, and the admin token
        // when the reply has one, are stored after it.
        UserManager.getInstance().createUser(new Gson().fromJson(user, UserResponse.class));
        UserManager.getInstance().setToken(user.get("token").getAsString());
        if (user.has("adminToken")) UserManager.getInstance().setAdminToken(user.get("adminToken").getAsString());
        return user;
    }

    /** Signs the phone in, with a personal certificate the admin passed when asked. */
    static JsonObject signIn(String phone, boolean certified) throws IOException {
        // Each server call logs in afresh. The certificate is submitted as the phone's own user
        // and approved as the admin account, using the id from the submit reply.
        if (certified) {
            JsonObject cert = TestServer.post("user/personal/cert/new", "{\"name\":\"张三\",\"certificateNo\":\"110101199001011234\"}", TestServer.login(phone));
            TestServer.post("user/admin/personal/cert/audit/ok", "{\"id\":" + cert.getAsJsonObject("data").get("id") + "}", TestServer.login("13800000000"));
        }
        return signIn(phone);
    }

    /** Clicks as a user would, past the app's guard against fast repeat taps. */
    static void click(View view) {
        try {
            // Every click pays this wait, including the first one on a new screen, so a test's
            // running time grows with its number of clicks.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            // The interrupt is rethrown unchecked so that callers need no throws clause for it.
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
            // On timeout the failure names the toast that was actually shown last, or null if
            // there was none.
            throw new AssertionError("toast: " + ShadowToast.getTextOfLatestToast(), e);
        }
    }

    /** Presses the positive button of the alert dialog the app shows. */
    static void confirm() {
        // The dialog may be shown after the triggering click returns, so this waits for one that
        // is showing.
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The screen the app started next; answers its intent. */
    static Intent started(Activity from) {
        Screens.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // peek only waits, while get takes the intent off the queue. Each started activity is
        // therefore returned once, and a second call moves on to the next started activity.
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
        // The class comes from the intent's component and the cast is unchecked. A mismatch with
        // the caller's type only surfaces where the result is used.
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

    /** The shown TextView under root whose text is the given one, or null. */
    static View withText(View root, String text) {
        // Any view that is not VISIBLE cuts off its whole subtree. The search is depth-first in
        // child order and needs an exact text match.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row (RecyclerView child) that shows the text, or null. */
    static View row(View root, String text) {
        View v = withText(root, text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static View row(Activity a, String text) {
        return row(a.getWindow().getDecorView(), text);
    }

    /** The first view under root of that type, or null. */
    static <T extends View> T find(View v, Class<T> type) {
        // The root itself counts, and the search is depth-first, so a matching outer view wins
        // over its children.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first shown view under root whose text contains the given text, or null. */
    static View shownWith(View root, String text) {
        ArrayList<View> out = new ArrayList<>();
        // findViewsWithText matches text contained in a view, ignoring case. Views found in hidden
        // parts are then filtered out with isShown.
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : out) if (v.isShown()) return v;
        return null;
    }

    /** The list row under root showing a text that contains the given one, once it is there. */
    static View rowIn(View root, String text) {
        Screens.waitFor(() -> shownWith(root, text) != null);
        View v = shownWith(root, text);
        while (!(v.getParent() instanceof RecyclerView) && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    static View rowIn(Activity a, String text) {
        return rowIn(a.getWindow().getDecorView(), text);
    }

    /** The view of the activity's fragment of that class. */
    static View page(FragmentActivity a, Class<? extends Fragment> cls) {
        // Returns the first fragment of that class, and throws an AssertionError when there is
        // none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The view of the activity's fragment at that position, in the order its tabs added them. */
    static View tab(FragmentActivity a, int index) {
        // The index goes straight into the fragment manager's list. An index past the end throws,
        // and a fragment without a view gives null.
        return a.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** Asks the server how a payment went while the Alipay stand-in is told to answer paid. */
    static void paid(JsonObject pay, JsonObject user) throws IOException {
        // The result status is set only for this info request. It is put back in finally, even
        // when the request throws, so later payments in the same run see the other status again.
        PayTask.setResultStatus("9000");
        try {
            TestServer.post("finance/order/pay/info", "{\"id\":" + pay.get("id") + "}", user);
        } finally {
            PayTask.setResultStatus("6001");
        }
    }
}
