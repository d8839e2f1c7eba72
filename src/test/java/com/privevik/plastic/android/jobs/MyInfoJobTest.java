/*
 * Tests the my-info screen, the change of mobile number and the push switch, checking each change
 * both on screen and through the server's user/user/info. Media is registered under the MediaStore
 * authority so the image selector lists one picture. The test then fills the crop request's output
 * file by hand and passes each activity result back, after which the avatar must be uploaded. The
 * region and birthday dialogs are driven by collecting their NumberPicker wheels from the view
 * tree. newCode reads each SMS code from the test server so the mobile change can complete.
 */
package com.privevik.plastic.android.jobs;

import static com.privevik.plastic.android.jobs.SignInJobTest.mineTab;
import static com.privevik.plastic.android.jobs.Steps.click;
import static com.privevik.plastic.android.jobs.Steps.find;
import static com.privevik.plastic.android.jobs.Steps.open;
import static com.privevik.plastic.android.jobs.Steps.signIn;
import static com.privevik.plastic.android.jobs.Steps.toast;
import static com.privevik.plastic.android.jobs.Steps.type;
import static com.privevik.plastic.android.jobs.Steps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.privevik.plastic.android.MainActivity;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.Screens;
import com.privevik.plastic.android.TestServer;
import com.dalmenex.utils.StringUtils;
import com.privevik.plastic.android.mvp.ui.activity.ChangeMobileActivity;
import com.privevik.plastic.android.mvp.ui.activity.ConfigActivity;
import com.privevik.plastic.android.mvp.ui.activity.MyInfoActivity;
import com.privevik.plastic.android.mvp.ui.activity.PushSettingActivity;
import com.privevik.plastic.android.utils.SwitchButton;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** My info (nickname, avatar, region, birthday), changing the mobile by SMS codes, push settings. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoJobTest {

    /**
     * Records the phone's current code, clicks send, then waits for a non-null code different from
     * it, so a code left by an earlier send is never returned.
     */
    static String newCode(Activity a, int button, String phone) {
        String old = TestServer.SERVER.smsCode(phone);
        click(a.findViewById(button));
        Screens.waitFor(() -> TestServer.SERVER.smsCode(phone) != null && !Objects.equals(old, TestServer.SERVER.smsCode(phone)));
        return TestServer.SERVER.smsCode(phone);
    }

    /**
     * The IOException is wrapped unchecked so this can be called inside waitFor lambdas.
     */
    static String info(JsonObject user, String field) {
        try {
            return TestServer.post("user/user/info", "{}", user).getAsJsonObject("data").get(field).getAsString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The device's image store as the image selector and the crop lookup query it: one picture. */
    public static class Media extends ContentProvider {
        /**
         * Absolute path returned for non-_ID queries; it must be set before the provider is
         * registered.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // addRow needs exactly one value per column, so queries must project one column: _ID
            // gets 1, any other column gets the path.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{MediaStore.MediaColumns._ID.equals(projection[0]) ? 1 : path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Walks the tree depth-first in child order, so wheel indexes follow layout order; in the
     * region dialog index 2 is the third wheel.
     */
    static List<NumberPicker> wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void avatarRegionBirthdayAndPushSettingsAreSaved() throws Exception {
        JsonObject user = signIn("13900600001");
        MainActivity main = mineTab();
        MyInfoActivity info = open(main, main.findViewById(R.id.rlAvatar), MyInfoActivity.class);
        Screens.waitFor(() -> !text(info, R.id.tvMobile).isEmpty());
        // Three bytes are enough for the pick; the provider points at this file and is registered
        // before the avatar tap.
        File photo = new File(info.getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Media.path = photo.getAbsolutePath();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        click(info.findViewById(R.id.llAvatar));
        // The first item of the avatar choice list starts the image selector, which is then built
        // from the captured intent.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        ImgSelActivity sel = Robolectric.buildActivity(ImgSelActivity.class, pick.intent).setup().get();
        RecyclerView grid = find(sel.getWindow().getDecorView(), RecyclerView.class);
        Screens.waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        // The selector's result is delivered by hand, and the info screen answers it by asking for
        // a crop.
        shadowOf(info).receiveResult(pick.intent, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        // The crop intent's EXTRA_OUTPUT names the file a crop would write; copying the photo
        // there and returning RESULT_OK lets the upload go on.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(photo.toPath(), cropped.toPath());
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The uploaded avatar name ends with _android_ plus the crop file's name, and the source
        // photo must still exist afterwards.
        Screens.waitFor(() -> info(user, "avatar").endsWith("_android_" + cropped.getName()));
        assertTrue(photo.exists());

        // With the camera and media permissions already granted, the second item must not bring up
        // a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        click(info.findViewById(R.id.llAvatar));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt == null || !prompt.isShowing());

        click(info.findViewById(R.id.llCity));
        Dialog city = ShadowDialog.getLatestDialog();
        List<NumberPicker> region = wheels(city.getWindow().getDecorView(), new ArrayList<>());
        // Value 3 on the third wheel selects 海淀区 under 北京市, expected both on the server and in
        // tvCity.
        region.get(2).setValue(3);
        withText(city.getWindow().getDecorView(), "确定").performClick();
        Screens.waitFor(() -> "北京市,北京市,海淀区".equals(info(user, "city")));
        assertEquals("北京市,北京市,海淀区", text(info, R.id.tvCity));

        click(info.findViewById(R.id.llBirthday));
        Dialog date = ShadowDialog.getLatestDialog();
        List<NumberPicker> ymd = wheels(date.getWindow().getDecorView(), new ArrayList<>());
        // Wheels set to 1990, 3 and 7 must give 1990-03-07 on screen and, formatted, from the
        // server's birthday millis.
        ymd.get(0).setValue(1990);
        ymd.get(1).setValue(3);
        ymd.get(2).setValue(7);
        date.findViewById(R.id.dialog_modal_ok).performClick();
        Screens.waitFor(() -> "1990-03-07".equals(text(info, R.id.tvBirthday)));
        assertEquals("1990-03-07", StringUtils.formatDate(Long.parseLong(info(user, "birthday"))));

        ConfigActivity config = open(main, main.findViewById(R.id.ivSetting), ConfigActivity.class);
        PushSettingActivity push = open(config, config.findViewById(R.id.llPushStatus), PushSettingActivity.class);
        SwitchButton on = push.findViewById(R.id.switchButton);
        // The switch starts on; one click must turn it off and set the server's pushStatus to 0.
        Screens.waitFor(on::isSwitchOpen);
        click(on);
        Screens.waitFor(() -> "0".equals(info(user, "pushStatus")));
        assertFalse(on.isSwitchOpen());
    }

    @Test
    public void nicknameAndMobileAreChanged() throws Exception {
        JsonObject user = signIn("13900100041");
        MainActivity main = mineTab();
        MyInfoActivity info = open(main, main.findViewById(R.id.rlAvatar), MyInfoActivity.class);
        Screens.waitFor(() -> !text(info, R.id.tvMobile).isEmpty());
        click(info.findViewById(R.id.llNickname));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).setText("塑料老王");
        // The nickname typed into the dialog is saved when its confirm button is clicked and read
        // back from the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        Screens.waitFor(() -> "塑料老王".equals(info(user, "nickName")));

        ChangeMobileActivity change = open(info, info.findViewById(R.id.llMobile), ChangeMobileActivity.class);
        // The old number's code comes first, then Next, then the new number and its own code;
        // confirm must show the re-login toast, and the server must hold the new mobile.
        type(change, R.id.etCode1, newCode(change, R.id.tvSendCode1, "13900100041"));
        click(change.findViewById(R.id.llNext));
        type(change, R.id.etMobile2, "13900100042");
        type(change, R.id.etCode2, newCode(change, R.id.tvSendCode2, "13900100042"));
        click(change.findViewById(R.id.llConfirm));
        toast("更新成功！请重新登录！");
        assertEquals("13900100042", info(user, "mobile"));
    }
}
