/*
 * Walks the settings screen. It opens help items and about us, fetches the service agreement the
 * about screen loads into its WebView, and sends feedback after choosing its type in a picker
 * dialog. Every screen is reached by clicking on the screen before it and building the started
 * activity with Steps.open, so ConfigActivity stays usable as the starting point for several
 * branches.
 */
package com.privevik.plastic.android.jobs;

import static com.privevik.plastic.android.jobs.SignInJobTest.mineTab;
import static com.privevik.plastic.android.jobs.Steps.click;
import static com.privevik.plastic.android.jobs.Steps.find;
import static com.privevik.plastic.android.jobs.Steps.open;
import static com.privevik.plastic.android.jobs.Steps.shown;
import static com.privevik.plastic.android.jobs.Steps.signIn;
import static com.privevik.plastic.android.jobs.Steps.toast;
import static com.privevik.plastic.android.jobs.Steps.type;
import static com.privevik.plastic.android.jobs.Steps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.privevik.plastic.android.MainActivity;
import com.privevik.plastic.android.R;
import com.privevik.plastic.android.Screens;
import com.privevik.plastic.android.mvp.ui.activity.AboutUsActivity;
import com.privevik.plastic.android.mvp.ui.activity.ConfigActivity;
import com.privevik.plastic.android.mvp.ui.activity.FeedbackActivity;
import com.privevik.plastic.android.mvp.ui.activity.HelpItemListActivity;
import com.privevik.plastic.android.mvp.ui.activity.HtmlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Settings, help items, about us with its documents, feedback with its type. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    /** Picks an option of the open picker dialog and confirms it. */
    static void pick(int position) {
        // The picker dialog may be shown after the click returns, so the helper waits until a
        // dialog is both present and showing.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Only the first NumberPicker in the dialog is used; a dialog with several wheels would
        // set just that one.
        NumberPicker wheel = find(root, NumberPicker.class);
        // The wheel's range can be filled in after the dialog appears. Setting a value beyond the
        // current maximum would not select the intended option.
        Screens.waitFor(() -> wheel.getMaxValue() >= position);
        wheel.setValue(position);
        // The confirm button is found by its exact visible text. If it is absent, withText returns
        // null and the call fails.
        withText(root, "确定").performClick();
    }

    @Test
    public void helpAboutUsDocumentsAndFeedback() throws Exception {
        signIn("13900100031");
        MainActivity main = mineTab();
        ConfigActivity config = open(main, main.findViewById(R.id.ivSetting), ConfigActivity.class);
        HelpItemListActivity help = open(config, config.findViewById(R.id.llHelp), HelpItemListActivity.class);
        Screens.waitFor(() -> shown(help).contains("如何发布求购？"));

        AboutUsActivity about = open(config, config.findViewById(R.id.llAboutUs), AboutUsActivity.class);
        // The contact number only appears after the about screen has loaded its content.
        Screens.waitFor(() -> shown(about).contains("400-000-0000"));
        HtmlActivity doc = open(about, about.findViewById(R.id.tvServiceAgreement), HtmlActivity.class);
        // The WebView shadow only records the last URL, so the test fetches that URL itself and
        // checks the document's heading text.
        String url = shadowOf((WebView) doc.findViewById(R.id.webView)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户服务协议"));
        }

        FeedbackActivity feedback = open(config, config.findViewById(R.id.llFeedback), FeedbackActivity.class);
        click(feedback.findViewById(R.id.llFeedbackType));
        // Position 1 must produce the type label asserted next. The label is read as soon as pick
        // returns, since confirming sets it.
        pick(1);
        assertEquals("问题反馈", ((TextView) feedback.findViewById(R.id.tvFeedbackType)).getText().toString());
        type(feedback, R.id.etContent, "列表加载有点慢");
        click(feedback.findViewById(R.id.llConfirm));
        // The feedback screen is expected to be finishing by the time the thanks toast appears.
        toast("感谢您的反馈！");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackWithoutContentShowsItsMessage() throws Exception {
        signIn("13900100032");
        MainActivity main = mineTab();
        ConfigActivity config = open(main, main.findViewById(R.id.ivSetting), ConfigActivity.class);
        FeedbackActivity feedback = open(config, config.findViewById(R.id.llFeedback), FeedbackActivity.class);
        click(feedback.findViewById(R.id.llFeedbackType));
        // A type is chosen so that the empty content is the only thing missing when confirm is
        // pressed.
        pick(0);
        click(feedback.findViewById(R.id.llConfirm));
        toast("反馈内容不能为空");
    }
}
